/*
 * Runs on one started game in name order, a_ to d_. Each test continues from the screen and data
 * the previous one left: nothing saved, then a stage in progress, then a save and load, then
 * interruptions. message waits for a state, checks its text and presses '0' until the menu is
 * back.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save, load, the in-stage menu and an interruption, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest {
    private static Game g;

    @BeforeClass
    public static void begin() throws Exception {
        g = GameDriver.start();
    }

    @After
    public void nothingThrown() {
        GameDriver.noneThrown();
    }

    private static void message(int state, String text) throws Exception {
        GameDriver.waitField("by_GameState", (byte) state);
        assertEquals(text, GameDriver.get("m_TalkString"));
        GameDriver.pressUntil('0', "by_GameState", (byte) 1);
    }

    @Test
    public void a_loadAndSaveWithNothingSavedSayTheyCannot() throws Exception {
        // Before any save the menu has no continue item: two downs from item 0 reach load (state
        // 10), and one up reaches save (state 9).
        GameDriver.keys('8', '8', '5');
        message(10, "無檔案可讀取");
        GameDriver.keys('2', '5');
        message(9, "無資料可儲存!");
        // Leaves the cursor on item 0 for the next test.
        GameDriver.keys('2');
    }

    @Test
    public void b_continueReturnsToTheStageWhereItWas() throws Exception {
        GameDriver.newGameToMap();
        // Sound 1 shows the stage music is playing. '*' returns to the menu, which now has
        // continue at index 1 with the cursor on it and the title music back at 0.
        GameDriver.waitField("n_iPlaySound", 1);
        GameDriver.keys('*');
        GameDriver.waitField("by_GameState", (byte) 1);
        assertEquals(1, GameDriver.get("n_iMainMenuCur"));
        assertEquals(g.JPA.m_TextString[0][1], g.m_MenuVector.elementAt(1));
        assertEquals(0, GameDriver.get("n_iPlaySound"));
        GameDriver.keys('5');
        GameDriver.waitField("by_GameState", (byte) 4);
        assertEquals((byte) 10, GameDriver.get("by_GameMode"));
        assertEquals(1, GameDriver.get("n_iPlaySound"));
    }

    @Test
    public void c_saveWritesTheCampaignAndLoadBringsItBack() throws Exception {
        g.m_iRound = 2;
        g.m_RoleData[5][0] = 77;
        // From continue, '8' reaches save; after its message, '8' then '5' reach load.
        GameDriver.keys('*', '8', '5');
        assertEquals("存檔成功", GameDriver.get("SaveLoadMessage"));
        message(9, "存檔成功");
        // Values changed after the save must be replaced by the saved ones once the load ends in
        // mode 9.
        g.m_iRound = 6;
        g.m_RoleData[5][0] = 10;
        g.m_NowPlace[4] = 2;
        GameDriver.keys('8', '5');
        GameDriver.waitField("by_GameMode", (byte) 9);
        assertEquals((byte) 4, GameDriver.get("by_GameState"));
        assertEquals(2, g.m_iRound);
        assertEquals(77, g.m_RoleData[5][0]);
        assertEquals(1, g.m_NowPlace[4]);
        assertEquals(1, g.m_Player);
        assertEquals(Gamenode.ROUNDLEADER[2], g.DefendPlace);
    }

    @Test
    public void d_anInterruptionDropsAStageToTheMenuAndLeavesOtherScreens() throws Exception {
        // An interruption during a stage drops to state 1. Help is at index 6 now that continue is
        // listed, and an interruption there keeps state 2 and restarts the loop thread.
        GameDriver.pressUntil('5', "by_GameMode", (byte) 10);
        GameDriver.interrupt();
        GameDriver.waitField("by_GameState", (byte) 1);
        GameDriver.pressUntil('8', "n_iMainMenuCur", 6);
        GameDriver.keys('5');
        GameDriver.waitField("by_GameState", (byte) 2);
        GameDriver.interrupt();
        assertEquals((byte) 2, GameDriver.get("by_GameState"));
        GameDriver.waitFor("the game loop", () -> GameDriver.getStatic(cylalio.mobile.nokia.n6280.Canvas.class, "_currentThread") != null);
        GameDriver.keys('5');
        GameDriver.waitField("by_GameState", (byte) 1);
    }
}
