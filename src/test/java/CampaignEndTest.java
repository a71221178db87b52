/*
 * Drives the campaign's endings against one Game launched once for the class: a king fight after a
 * won round, the all-win ending after round 7, and the all-lost ending once every place is gone.
 * Each test starts from the map through toMap, then sets game fields directly to steer the game's
 * choices, such as WarCount and the seed of GameUtil's random source. After every test,
 * nothingThrown fails it if any thread of the game or the emulator threw.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import cylalio.mobile.GameUtil;

/** The king fight and the two endings, each back to the top menu. */
public class CampaignEndTest {
    /**
     * Shared by all tests, so state carries from one test to the next; that is why each test first
     * returns to the map.
     */
    private static Game g;

    @BeforeClass
    public static void launch() throws Exception {
        g = GameDriver.start();
    }

    @After
    public void nothingThrown() {
        GameDriver.noneThrown();
    }

    /** From the map, one war to the round's win canvas (mode 12): one battle, won. */
    private static void winTheRound() throws Exception {
        GameDriver.keys(53);
        // Overwrites the war count that 5 (key code 53) has just derived from the target's wisdom,
        // so a single won battle finishes the war.
        g.m_WarAccount = 1;
        GameDriver.dreamEnd();
        GameDriver.keys(53);
        GameDriver.endBattle(true);
        GameDriver.resultTalk();
        GameDriver.keys(53);
        assertEquals(12, GameDriver.mode());
    }

    /** Top menu again: the list is rebuilt without 繼續遊戲 and the cursor is on 開始遊戲. */
    private static void assertTopMenu() throws Exception {
        GameDriver.waitField("by_GameState", 1);
        assertFalse(((java.util.Vector<?>) GameDriver.get("m_MenuVector")).contains(g.JPA.m_TextString[0][1]));
        assertEquals(0, GameDriver.num("n_iMainMenuCur"));
    }

    /** Each page of an ending canvas (mode 17 or 18) takes 5 only once its text has risen. */
    private static void pageTheEnding(int mode, int pages) throws Exception {
        for (int page = 0; page < pages; page++) {
            assertEquals(mode, GameDriver.mode());
            assertEquals(page, g.m_StoryPageIndex);
            // Only while text is still rising can a 5 be shown to leave the page unchanged.
            if (g.m_StoryOutH > 10) {
                GameDriver.keys(53);
                assertEquals("5 waits for the text", page, g.m_StoryPageIndex);
            }
            // The text has fully risen once its offset equals minus its height.
            GameDriver.waitFor("page " + page, () -> g.m_StoryMoveY == -g.m_StoryOutH, 10000);
            GameDriver.keys(53);
        }
    }

    @Test
    public void aKingFightOpensWithTheDecreeAndEndsInAPenaltyAfterALoss() throws Exception {
        GameDriver.toMap();
        int round = g.m_iRound;
        winTheRound();
        // NextRoundAffair calls a king fight on an even battle count and a draw of 0..25 (of 100). Steered by
        // state the game holds: the count, and a seed for its own random source whose next draws all qualify.
        g.WarCount += g.WarCount % 2;
        // Searches seeds upward from 0 for one whose first six nextInt draws each give 0..25
        // modulo 100 and, modulo 12, pick a place the player does not own; that seed is then set
        // on the game's own Random.
        Random random = (Random) GameDriver.getStatic(GameUtil.class, "_random");
        for (long seed = 0;; seed++) {
            Random r = new Random(seed);
            boolean low = true;
            for (int i = 0; i < 6 && low; i++) {
                int v = r.nextInt();
                // Math.abs is needed because % keeps the sign of a negative int: -137 gives 37 and
                // 5.
                low = Math.abs(v % 100) <= 25 && g.m_NowPlace[Math.abs(v % 12)] != g.m_Player;
            }
            if (low) {
                random.setSeed(seed);
                break;
            }
        }
        GameDriver.pressUntil(53, "the king fight", () -> GameDriver.mode() != 12, 10000);
        assertEquals("the decree", 23, GameDriver.mode());
        assertTrue(g.m_TalkString.startsWith("詔曰"));
        assertEquals(2, g.m_WarKind);
        assertNotEquals("the opponent is a computer's place", g.m_Player, g.m_NowPlace[g.DefendPlace]);
        assertEquals("no new round yet", round, g.m_iRound);
        int opponent = g.DefendPlace;
        // 5 pages the decree until the canvas change starts; the map then opens in MapStatue 4.
        GameDriver.pressUntil(53, "the curtain", () -> g.b_ChangeCanvas, 10000);
        GameDriver.waitField("by_GameMode", 10);
        assertEquals("the map in king mode", 4, g.MapStatue);
        int next = g.LeaderIndex;
        // Finds the next place the player owns, wrapping at 12 (11 goes to 0); 6 must move there
        // and leave the opponent fixed.
        do {
            next = (next + 1) % 12;
        } while (g.m_NowPlace[next] != g.m_Player);
        GameDriver.keys(54);
        assertEquals(next, g.LeaderIndex);
        assertEquals(opponent, g.DefendPlace);
        GameDriver.keys(53);
        assertEquals(2, g.MapStatue);
        assertEquals(next, g.AttactPlace);
        assertFalse("the dream plays before 5 starts the battle", g.b_DreamStart);
        GameDriver.dreamEnd();
        GameDriver.keys(53);
        // Wisdom is index 0 of m_RoleData; a leader at 80 must drop to 78, and the talk must read
        // 智力80-2.
        int wisdom = g.m_RoleData[next][0];
        GameDriver.endBattle(false);
        GameDriver.resultTalk();
        GameDriver.keys(53);
        assertEquals(13, GameDriver.mode());
        assertEquals("the king's penalty", wisdom - 2, g.m_RoleData[next][0]);
        assertTrue(g.m_TalkString.contains("智力" + wisdom + "-2"));
        // An odd count keeps NextRoundAffair from starting another king fight.
        g.WarCount |= 1;
        GameDriver.pressUntil(53, "the next round", () -> GameDriver.mode() != 13, 10000);
        assertEquals(9, GameDriver.mode());
        assertEquals(round + 1, g.m_iRound);
    }

    @Test
    public void allWinAfterTheLastRoundThenTheTopMenu() throws Exception {
        GameDriver.toMap();
        winTheRound();
        // Marks this as the last round, so leaving the win canvas goes to ending 18.
        g.m_iRound = 7;
        GameDriver.pressUntil(48, "the ending", () -> GameDriver.mode() != 12, 10000);
        assertEquals("0 skips the text, and after round 7 the campaign is won", 18, GameDriver.mode());
        pageTheEnding(18, 2);
        assertTopMenu();
    }

    @Test
    public void aLostWarGivesThePlaceAwayAndWithNoPlaceLeftAllIsLostThenTheTopMenu() throws Exception {
        GameDriver.toMap();
        GameDriver.toMenu();
        // Word 3 is Load; the keys 1, 6, 8, 2 and # are pressed in place of 5.
        GameDriver.menu(3, 49, 54, 56, 50, 35);
        assertTrue("1-6-8-2-# is the secret", (Boolean) GameDriver.get("b_IsSuper"));
        GameDriver.waitField("by_GameMode", 9);
        GameDriver.keys(53);
        // Each 1 followed by 6 gives away the cursor's place, until the single place that will
        // attack is left.
        while (g.m_PlayerOwnPlace > 1) {
            int place = g.LeaderIndex;
            GameDriver.keys(49, 54);
            assertEquals("super 1 gives the place away", 0, g.m_NowPlace[place]);
        }
        int last = g.LeaderIndex;
        int target = g.DefendPlace;
        GameDriver.keys(53);
        GameDriver.dreamEnd();
        GameDriver.keys(53);
        GameDriver.openBattle();
        // The player's next marker drops from 5 to 4 and the computer's rises to 6.
        GameDriver.keys(51);
        assertEquals("super 3 moves a marker to the computer", 4, g.m_LQManNextIndex);
        assertEquals(6, g.m_RQManNextIndex);
        GameDriver.endBattle(false);
        GameDriver.resultTalk();
        GameDriver.keys(53);
        assertEquals("the lose canvas", 13, GameDriver.mode());
        GameDriver.pressUntil(53, "the map", () -> GameDriver.mode() == 10, 10000);
        assertEquals("the lost place blinks on the map", 3, g.MapStatue);
        assertTrue(g.m_bKeyLock);
        GameDriver.waitField("by_GameMode", 14);
        assertEquals("the attacking place passes to the target's country", g.m_NowPlace[target], g.m_NowPlace[last]);
        assertEquals(0, g.m_PlayerOwnPlace);
        for (int p = 0; p < 12; p++) {
            assertNotEquals(g.m_Player, g.m_NowPlace[p]);
        }
        // From mode 14, 5 leads to the three-page lost ending.
        GameDriver.pressUntil(53, "the lost canvas", () -> GameDriver.mode() == 17, 10000);
        pageTheEnding(17, 3);
        assertTopMenu();
    }
}
