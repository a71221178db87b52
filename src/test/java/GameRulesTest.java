/*
 * Exercises Game's battle rules on the instance GameDriver.start returns, with the loop stopped so
 * fields set here stay put between calls. compare fills slot 0 of each hand, zeroes the move and
 * ball fields and calls CompareCommand. moves then checks the steps each side got. board resets
 * all nine balls before marking the placed ones, which CheckLine, CheckDiffrentLine and AIPUTCARD
 * then read. All tests share one Game, so each sets the fields it relies on.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that a battle rests on, called on the running game with its loop stopped. */
public class GameRulesTest {
    private static Game g;

    @BeforeClass
    public static void quiet() throws Exception {
        g = GameDriver.start();
        GameDriver.stopLoop();
    }

    private static int compare(int pCard, int pValue, int aiCard, int aiValue) {
        g.m_PlayerCard[0] = new int[] {pCard, pValue};
        g.m_AICard[0] = new int[] {aiCard, aiValue};
        // Zeroed so each assertion sees only what this one comparison sets.
        g.PlayerMoveTime = g.AIMoveTime = g.m_PBall = g.m_AIBall = 0;
        return g.CompareCommand(0, 0);
    }

    private static void moves(int player, int ai) {
        assertEquals("player's move", player, g.PlayerMoveTime);
        assertEquals("AI's move", ai, g.AIMoveTime);
    }

    /** Places balls {cell, colour} on an empty board; ball numbers are cell + 1. */
    private static void board(int[][] placed) {
        for (int i = 0; i < 9; i++) {
            GameHelp._ball[i].init(0, 0, i + 1);
        }
        for (int[] b : placed) {
            GameHelp._ball[b[0]].Statue = true;
            GameHelp._ball[b[0]].Color = b[1];
        }
    }

    @Test
    public void numbersWinHighOrLowAndATieGoesToTheNextRound() throws Exception {
        // With b_CompareBig true, 7 beats 3: result 1 moves the player +1 and the AI -1, and each
        // side's value goes to its ball. With it false, the same cards give result 2.
        g.b_CompareBig = true;
        assertEquals(1, compare(0, 7, 1, 3));
        moves(1, -1);
        assertEquals(7, g.m_PBall);
        assertEquals(3, g.m_AIBall);
        g.b_CompareBig = false;
        assertEquals(2, compare(0, 7, 1, 3));
        moves(-1, 1);
        // In mode 20 with both round counters at 0, equal values 5 and 5 return 0 and set the mode
        // to 1.
        GameDriver.set("by_GameMode", (byte) 20);
        g.PCantPutCardRound = g.PRandomPutCardRound = 0;
        assertEquals(0, compare(2, 5, 0, 5));
        assertEquals((byte) 1, GameDriver.get("by_GameMode"));
    }

    @Test
    public void theLoserOfCounterAgainstSwiftStepsBack() {
        // Card 9 beats card 11 whichever side plays it; the winner steps forward one and the loser
        // back one.
        assertEquals(1, compare(9, 0, 11, 0));
        moves(1, -1);
        assertEquals(2, compare(11, 0, 9, 0));
        moves(-1, 1);
    }

    @Test
    public void hundredBattlesVoidsTheLosersBall() {
        // Card 4 wins against a numbered 7 and sets the loser's ball to 0, on either side.
        assertEquals(1, compare(4, 0, 0, 7));
        moves(1, -1);
        assertEquals(0, g.m_AIBall);
        assertEquals(2, compare(0, 7, 4, 0));
        assertEquals(0, g.m_PBall);
    }

    @Test
    public void aLineOfOneColourGoesToTheLastPlacerAndOfThreeColoursToTheOther() {
        // With CompareResultWiner 1, three balls of colour 2 at cells 6-8 give the line to side 1
        // with m_LineStatue 0 and three steps. Three colours at cells 0, 3, 6 give it to side 2
        // with m_LineStatue 1. Cells 0, 1, 4 make no line.
        g.CompareResultWiner = 1;
        board(new int[][] {{6, 2}, {7, 2}, {8, 2}});
        assertTrue(g.CheckLine(1));
        assertEquals(0, g.m_LineStatue);
        assertEquals(1, g.m_LineWinner);
        moves(3, -3);
        board(new int[][] {{0, 0}, {3, 1}, {6, 2}});
        assertTrue(g.CheckLine(1));
        assertEquals(1, g.m_LineStatue);
        assertEquals(2, g.m_LineWinner);
        moves(-3, 3);
        board(new int[][] {{0, 0}, {1, 0}, {4, 1}});
        assertFalse(g.CheckLine(1));
    }

    @Test
    public void aLineOfThreeColoursIsFoundOffTheFirstRow() {
        board(new int[][] {{3, 0}, {4, 1}});
        // With colours 0 at cell 3 and 1 at cell 4, colour 2 at cell 6 counts as a three-colour
        // line; colour 1 repeats cell 4's colour and does not.
        assertTrue(g.CheckDiffrentLine(6, 2));
        assertFalse(g.CheckDiffrentLine(6, 1));
    }

    @Test
    public void theSearchForTheNextOwnPlaceWrapsAfterTheLastPlace() {
        for (int i = 0; i < 12; i++) {
            // Only place 2 belongs to the player, so a search starting at 11 wraps past the last
            // place and lands on 2.
            g.m_NowPlace[i] = i == 2 ? g.m_Player : g.m_Player + 1;
        }
        g.LeaderIndex = 11;
        g.SearchPlayerOwn();
        assertEquals(2, g.LeaderIndex);
    }

    @Test
    public void theAiPlaysTheCardThatCompletesItsOwnLine() {
        // The AI's balls of colour 1 sit at cells 7 and 8. It picks hand index 1 while that card's
        // code is 1 and falls back to index 0 once the code is 2.
        board(new int[][] {{7, 1}, {8, 1}});
        g.b_CompareBig = false;
        g.m_PlayerCardCount = 0;
        g.m_AICardCount = 2;
        g.m_AICard[0] = new int[] {0, 6};
        g.m_AICard[1] = new int[] {1, 7};
        assertEquals(1, g.AIPUTCARD());
        g.m_AICard[1] = new int[] {2, 7};
        assertEquals(0, g.AIPUTCARD());
    }

    @Test
    public void aKingFightWinRewardsABookThatAddsWisdom() throws Exception {
        // Repeated 40 times with the state keyStage reads reset each pass; every pass must reach
        // mode 12 and raise m_RoleData[4][0] above 50.
        for (int n = 0; n < 40; n++) {
            GameDriver.set("by_GameMode", (byte) 2);
            g.b_ChangeCanvas = false;
            g.StageTalkStatue = 2;
            g.m_DreamStatue = 0;
            g.m_WarKind = 2;
            g.Sword.IsEnd = true;
            g.AttactPlace = 4;
            g.m_RoleData[4][0] = 50;
            g.m_RoleData[4][1] = 0xf00;
            g.keyStage(53, 0);
            assertEquals((byte) 12, GameDriver.get("by_GameMode"));
            assertTrue(g.m_RoleData[4][0] > 50);
        }
    }

    @Test
    public void theHelpTextIsSplitToTheBoxAndPaged() {
        // A width of two '一' fits two characters per line, so "一二三四五" splits into three lines and
        // the empty string adds none.
        String[] lines = g.SplitText(g.m_font, new String[] {"一二三四五", "", "六"}, g.m_font.charWidth('一') * 2);
        assertArrayEquals(new String[] {"一二", "三四", "五", "六"}, lines);
        // Four lines in a box three lines high leave one line to scroll, the 1 held at [2].
        int[] scroll = g.MakeScrollItem(g.m_font, lines, 100, g.m_font.getHeight() * 3);
        assertEquals(4, scroll[8]);
        assertEquals(3, scroll[10]);
        assertEquals(2, scroll[9]);
        assertEquals(1, scroll[2]);
        // Every line of help row 1 must fit n_SHOWTEXT_WIDTH.
        for (String line : g.JPA.m_TextString[1]) {
            assertTrue(line, g.m_font.stringWidth(line) <= g.n_SHOWTEXT_WIDTH);
        }
    }
}
