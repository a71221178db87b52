/*
 * Plays one campaign turn on the shared Game: the map cursor over the player's places, the dream
 * and the opening of a battle, a battle played card by card to its end, and a war of several
 * battles through the win canvas into the next round. The own helper follows the cursor's wrap
 * over the 12 places, so each key's expected position is worked out from m_NowPlace first. Where
 * the test is about the flow rather than the play, GameDriver.endBattle forces the outcome by
 * zeroing a marker.
 */
import static org.junit.Assert.*;

import java.util.TreeSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A campaign turn as GameMidlet runs it: the map, the dream, a battle and the end of a war. */
public class CampaignTest {
    private static Game g;

    @BeforeClass
    public static void launch() throws Exception {
        g = GameDriver.start();
    }

    @After
    public void nothingThrown() {
        GameDriver.noneThrown();
    }

    /** The player's place after (step 1) or before (step -1) place p. */
    private static int own(int p, int step) {
        do {
            p = (p + step + 12) % 12;
        } while (g.m_NowPlace[p] != g.m_Player);
        return p;
    }

    @Test
    public void theMapCyclesThePlayersPlacesAndTheDreamLeadsIntoBattle() throws Exception {
        GameDriver.toMap();
        assertEquals(0, g.MapStatue);
        int first = g.LeaderIndex;
        assertEquals(g.m_Player, g.m_NowPlace[first]);
        // m_PlayerOwnPlace presses of 6 visit each owned place once and end on the first again.
        for (int i = 0; i < g.m_PlayerOwnPlace; i++) {
            int next = own(g.LeaderIndex, 1);
            GameDriver.keys(54);
            assertEquals("6 goes to the next place", next, g.LeaderIndex);
        }
        assertEquals("and round to the first", first, g.LeaderIndex);
        // Pairs of key code and direction: 4 and 8 move back, 2 and # move forward.
        int[][] moves = {{52, -1}, {56, -1}, {50, 1}, {35, 1}};
        for (int[] k : moves) {
            int expected = own(g.LeaderIndex, k[1]);
            GameDriver.keys(k[0]);
            assertEquals("key " + k[0], expected, g.LeaderIndex);
        }
        int target = g.DefendPlace;
        assertEquals(Gamenode.ROUNDLEADER[g.m_iRound], target);
        int intel = GameHelp.m_RoleOriginalData[target][0];
        GameDriver.keys(53);
        assertEquals(2, g.MapStatue);
        assertEquals(first, g.AttactPlace);
        assertEquals(0, g.m_WarKind);
        // Wisdom 90 or more gives 3 wars, 85 to 89 gives 2, anything lower 1; so 92 gives 3, 87
        // gives 2 and 70 gives 1.
        assertEquals("wars by the target's wisdom", intel >= 90 ? 3 : intel >= 85 ? 2 : 1, g.m_WarAccount);
        GameDriver.keys(53);
        // The first 5 started the dream; this second 5 falls during its motions and leaves the map
        // mode unchanged.
        assertEquals("5 waits while the dream is revealed", 10, GameDriver.mode());
        GameDriver.waitFor("the dream's motions", () -> g.m_DreamMotionStatue == 1, 10000);
        assertEquals(200, GameDriver.rate());
        GameDriver.dreamEnd();
        // The dream stops on the last frame of the first eye-closing level.
        assertEquals(Gamenode.EYESCLOSELEVEL1.length - 1, g.DreamEyesIndex);
        int count = g.WarCount;
        GameDriver.keys(53);
        assertEquals(1, GameDriver.mode());
        assertEquals(count + 1, g.WarCount);
        assertEquals(target, GameDriver.num("by_NowStage"));
        // A side loses once its marker index reaches 0.
        assertEquals("both figures walk in to marker 5", 5, g.m_LQManNextIndex);
        assertEquals(5, g.m_RQManNextIndex);
        TreeSet<Integer> numbers = new TreeSet<Integer>();
        for (Ball b : GameHelp._ball) {
            assertFalse(b.Statue);
            numbers.add(b.Num);
        }
        assertEquals("nine balls numbered 1 to 9", 9, numbers.size());
        assertEquals(9, (int) numbers.last());
        assertEquals("the pass slot after the hand", 12, g.m_PlayerCard[g.m_PlayerCardCount][0]);
        GameDriver.openBattle();
    }

    @Test
    public void aBattlePlayedCardByCardEndsWhenOneSideHasNoMarkersLeft() throws Exception {
        GameDriver.toMap();
        GameDriver.dream();
        GameDriver.openBattle();
        int plays = 0;
        int compared = 0;
        boolean placed = false;
        boolean moved = false;
        long end = System.currentTimeMillis() + 150000;
        while (GameDriver.mode() != 2 && GameDriver.mode() != 3) {
            assertTrue("the battle ran out of time", System.currentTimeMillis() < end);
            int m = GameDriver.mode();
            moved |= g.m_LQManIndex != 5;
            for (Ball b : GameHelp._ball) {
                placed |= b.Statue;
            }
            // A card is chosen only in mode 1 and while neither figure is walking.
            if (m == 1 && !g.m_bWalkL && !g.m_bWalkR) {
                // The player plays the last card of the sorted hand, the weakest: the battle ends in a few exchanges.
                int last = g.m_PlayerCardCount - 1;
                // The sorted hand puts the weakest card last; 8 steps the cursor down to it one
                // place at a time.
                while (g.m_CommandIndex < last) {
                    int before = g.m_CommandIndex;
                    GameDriver.keys(56);
                    assertEquals("8 moves down the hand", before + 1, g.m_CommandIndex);
                }
                // On the first play only, 2 is checked to move up one place and 8 to move back.
                if (plays == 0) {
                    GameDriver.keys(50);
                    assertEquals("2 moves up", last - 1, g.m_CommandIndex);
                    GameDriver.keys(56);
                }
                GameDriver.keys(53);
                // A play is counted only when the comparison (mode 20) follows.
                if (GameDriver.mode() == 20) {
                    assertEquals("5 plays the chosen card", last, g.m_PCommand);
                    plays++;
                }
            } else if (m == 20 && g.PutCardMoveOK == 2 && g.CompareTalkStatue < 3) {
                // A decision is counted at talk stage 0 with a non-zero winner.
                compared += g.CompareTalkStatue == 0 && g.CompareResultWiner != 0 ? 1 : 0;
                GameDriver.keys(53);
            } else if (m == 21 && g.m_BallToLineStatue < 2) {
                GameDriver.keys(53);
            }
            Thread.sleep(20);
        }
        assertTrue("cards were played", plays > 0);
        assertTrue("CompareCommand decided and its talk was paged", compared > 0);
        assertTrue("balls went onto the board", placed);
        assertTrue("the markers moved", moved);
        // Mode 2 means the computer's marker reached 0, and mode 3 means the player's did.
        int loser = GameDriver.mode() == 2 ? g.m_RQManIndex : g.m_LQManIndex;
        assertEquals("the side with no marker left loses", 0, loser);
    }

    @Test
    public void aWonWarEndsWithTalkAndEyesThenAnotherBattleThenTheWinCanvasAndTheNextRound() throws Exception {
        GameDriver.toMap();
        int round = g.m_iRound;
        int target = g.DefendPlace;
        GameDriver.dream();
        // The loop below needs at least two wars, which takes a target with wisdom 85 or more.
        assertTrue("this round's target is worth more than one war", g.m_WarAccount >= 2);
        for (int won = 1; ; won++) {
            GameDriver.endBattle(true);
            assertEquals(won, g.m_WinAccount);
            GameDriver.resultTalk();
            // The eyes close by level: m_DreamStatue 2 uses level 2, 1 uses level 3, and 0 (war
            // won) closes them fully.
            int[] eyes = g.m_DreamStatue == 0 ? Gamenode.EYESCLOSE : g.m_DreamStatue == 2 ? Gamenode.EYESCLOSELEVEL2 : Gamenode.EYESCLOSELEVEL3;
            assertEquals("the target's eyes close further", eyes.length - 1, g.DreamEyesIndex);
            if (g.m_WarAccount == 0) {
                break;
            }
            // Counts down one per win: 2 after the first win, 1 after the second.
            assertEquals(3 - won, g.m_DreamStatue);
            int count = g.WarCount;
            GameDriver.keys(53);
            assertEquals("another battle while wars remain", 1, GameDriver.mode());
            assertEquals(count + 1, g.WarCount);
            assertEquals(target, g.DefendPlace);
        }
        assertEquals(0, g.m_DreamStatue);
        GameDriver.keys(53);
        assertEquals("the round's win canvas", 12, GameDriver.mode());
        GameDriver.waitFor("the win picture and its text", () -> g.Sword.IsEnd, 10000);
        g.WarCount |= 1; // an odd count of battles: NextRoundAffair goes to the next round, no king fight
        GameDriver.pressUntil(53, "the next round", () -> GameDriver.mode() != 12, 10000);
        assertEquals(9, GameDriver.mode());
        assertEquals(round + 1, g.m_iRound);
        assertEquals(Gamenode.ROUNDLEADER[round + 1], g.DefendPlace);
        // Reaching the next round writes the round number to the preferences.
        assertEquals("autosaved", round + 1, g._props.getIntProperty("Sango12_Round", -1));
    }
}
