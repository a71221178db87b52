/*
 * Starts campaigns from the top menu of one shared Game and checks the ways in: the first-play
 * question (state 11) with its 是/否 answer, the tutorial (mode 25), either run to its end or left
 * with 9, and a new game through the opening story and the round title to the map. The start
 * helper reaches the question and answers 4 (tutorial) or 6 (new game), then 5. The tutorial test
 * logs what each TeacherStep shows and afterwards compares that with the demo hands.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starting a campaign from the menu: the first-play question, the tutorial, and the opening story. */
public class CampaignStartTest {
    private static Game g;

    @BeforeClass
    public static void launch() throws Exception {
        g = GameDriver.start();
    }

    @After
    public void nothingThrown() {
        GameDriver.noneThrown();
    }

    /** Start, then the first-play question: a new game, or with 4 the tutorial. */
    private static void start(int answer) throws Exception {
        GameDriver.toMenu();
        GameDriver.menu(0);
        GameDriver.waitField("by_GameState", 11);
        GameDriver.keys(answer, 53);
    }

    @Test
    public void startAsksWhetherThisIsTheFirstPlay() throws Exception {
        GameDriver.toMenu();
        // Read before Start, because opening the question stores Sango12_First as false, and the
        // flag that was stored picks the default answer.
        boolean first = g.b_FirstPlay;
        GameDriver.menu(0);
        GameDriver.waitField("by_GameState", 11);
        assertEquals("the first-play preference picks the answer", first, g.b_TeachMode);
        // The lookup defaults to true, so the check passes only if false has been stored.
        assertFalse("and is stored false", g._props.getBooleanProperty("Sango12_First", true));
        GameDriver.keys(54);
        assertFalse("6 picks 否", g.b_TeachMode);
        GameDriver.keys(52);
        assertTrue("4 picks 是", g.b_TeachMode);
        GameDriver.keys(53);
        GameDriver.waitField("by_GameMode", 25);
    }

    @Test
    public void theTutorialPlaysItsNineteenStepsThenAGameStarts() throws Exception {
        start(52);
        GameDriver.waitField("by_GameMode", 25);
        assertEquals(0, g.TeacherStep);
        assertEquals(4, g.AttactPlace);
        assertEquals(8, g.DefendPlace);
        for (int i = 0; i < 9; i++) {
            assertEquals("balls in order", i + 1, GameHelp._ball[i].Num);
        }
        // Keyed by TeacherStep: the steps shown in mode 25, the card winner once the played cards
        // have settled, the line winner in mode 24, the high or low flag, the steps whose compare
        // talk reached stage 2, and the balls placed during step 1.
        TreeSet<Integer> steps = new TreeSet<Integer>();
        Map<Integer, Integer> winner = new HashMap<Integer, Integer>();
        Map<Integer, Integer> line = new HashMap<Integer, Integer>();
        Map<Integer, Boolean> high = new HashMap<Integer, Boolean>();
        TreeSet<Integer> swaps = new TreeSet<Integer>();
        TreeSet<Integer> placedAtStep1 = new TreeSet<Integer>();
        // Two-minute cap; the loop ends when mode 0 appears, which is the new game that the
        // tutorial hands over to.
        long end = System.currentTimeMillis() + 120000;
        while (GameDriver.mode() != 0) {
            assertTrue("the tutorial ran out of time at step " + g.TeacherStep, System.currentTimeMillis() < end);
            int m = GameDriver.mode();
            int step = g.TeacherStep;
            if (m == 25) {
                steps.add(step);
                // putIfAbsent keeps the first b_CompareBig value seen in a step, not a later one.
                high.putIfAbsent(step, g.b_CompareBig);
            } else if (m == 20 && g.PutCardMoveOK == 2) {
                winner.put(step, g.CompareResultWiner);
                if (g.CompareTalkStatue == 2) {
                    swaps.add(step);
                }
            } else if (m == 24) {
                line.put(step, g.m_LineWinner);
            }
            for (int i = 0; step == 1 && i < 9; i++) {
                if (GameHelp._ball[i].Statue) {
                    placedAtStep1.add(GameHelp._ball[i].Num);
                }
            }
            // 5 is pressed only where the game waits on a talk: the tutorial text, the compare
            // talk before stage 3 and the ball-to-line talk before stage 2. In every other mode
            // the loop only polls.
            boolean talk = m == 25 || m == 20 && g.PutCardMoveOK == 2 && g.CompareTalkStatue < 3 || m == 21 && g.m_BallToLineStatue < 2;
            if (talk) {
                GameDriver.keys(53);
            }
            Thread.sleep(talk ? 40 : 20);
        }
        assertEquals("row 44, steps 0..18", 19, steps.size());
        assertEquals(18, (int) steps.last());
        // The demo hands of initTeachCard: 1 means the player's card won, 2 the computer's.
        Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
        // The maps are compared whole, so steps that are not listed (0, 4, 11, 15, 18) must record
        // no card winner.
        int[][] wins = {{1, 1}, {2, 2}, {3, 1}, {5, 2}, {6, 2}, {7, 1}, {8, 1}, {9, 1}, {10, 1}, {12, 1}, {13, 1}, {14, 2},
            {16, 1}, {17, 1}};
        for (int[] w : wins) {
            expected.put(w[0], w[1]);
        }
        assertEquals(expected, winner);
        // TreeSet sorts the numbers, so the check gives [6, 9] whichever ball was placed first.
        assertEquals("9 beats 6, and both balls go onto the board", Arrays.asList(6, 9), Arrays.asList(placedAtStep1.toArray()));
        assertEquals("block (13) and counter (14) swap in", Arrays.asList(13, 14), Arrays.asList(swaps.toArray()));
        // Step 2 fills a row with one colour, the player placing last; step 3 a row of three colours.
        assertEquals(Integer.valueOf(1), line.get(2));
        assertEquals(Integer.valueOf(2), line.get(3));
        // Only steps 2 and 3 complete a line.
        assertEquals(2, line.size());
        assertTrue(high.get(2));
        assertFalse("each line flips high and low", high.get(3));
        assertTrue(high.get(4));
        // After step 18 the tutorial clears b_TeachMode and starts a game as country 1.
        assertFalse(g.b_TeachMode);
        assertEquals(1, g.m_Player);
    }

    @Test
    public void nineLeavesTheTutorialIntoANewGame() throws Exception {
        start(52);
        GameDriver.waitField("by_GameMode", 25);
        // Waits until the first text has fully shown; 9 (key code 57) then ends the tutorial at
        // once.
        GameDriver.pressUntil(53, "the end of the first line", () -> g.Sword.IsEnd, 20000);
        GameDriver.keys(57);
        assertEquals(0, GameDriver.mode());
        assertEquals("the tutorial does not go on", 0, g.TeacherStep);
        assertFalse(g.b_TeachAction);
        assertFalse(g.b_TeachMode);
        assertEquals(1, g.m_Player);
        assertEquals(Gamenode.ROUNDLEADER[0], g.DefendPlace);
    }

    @Test
    public void aNewGameTellsTheStoryThenTheRoundTitleThenShowsTheMap() throws Exception {
        start(54);
        GameDriver.waitField("by_GameMode", 0);
        assertFalse(g.b_TeachMode);
        // The story starts only once the curtain has finished and b_LockKey is set.
        GameDriver.waitFor("the curtain", () -> (Boolean) GameDriver.get("b_LockKey") && g.b_ChangeOK, 10000);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, g.m_StoryPageIndex);
            // Each page starts below (offset over 20) and rises to 0; 5 turns the page only after
            // that.
            assertTrue("page " + page + " scrolls", g.m_StoryMoveY > 20);
            GameDriver.keys(53);
            assertEquals("5 waits for the text", page, g.m_StoryPageIndex);
            GameDriver.waitFor("page " + page + " to stop", () -> g.m_StoryMoveY == 0, 20000);
            GameDriver.keys(53);
        }
        assertEquals(9, GameDriver.mode());
        assertEquals(0, g.m_iRound);
        assertEquals(Gamenode.ROUNDLEADER[0], g.DefendPlace);
        GameDriver.keys(53);
        assertEquals(10, GameDriver.mode());
        assertEquals(0, g.MapStatue);
        // The player begins with four places.
        assertEquals(4, g.m_PlayerOwnPlace);
        assertEquals("the cursor starts on the first place of 蜀", 4, g.LeaderIndex);
    }
}
