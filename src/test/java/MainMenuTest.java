/*
 * Drives the running game through key presses sent with GameDriver and reads its fields back. home
 * returns to state 1 with '*' when needed, then presses '2' until the cursor is on item 0.
 * nothingThrown requires that the game raised nothing. The menu lists the words of row 0 except 1
 * and 5, so cursor positions 3 to 7 show words 4, 6, 7, 8 and 9.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cylalio.mobile.wtk.midp20.Sound;

/** The main menu's jobs, pressed as a player presses them. */
public class MainMenuTest {
    private Game g;
    private String[] words;

    @Before
    public void home() throws Exception {
        g = GameDriver.start();
        words = g.JPA.m_TextString[0];
        // by_GameState is compared as a boxed byte.
        if (!Byte.valueOf((byte) 1).equals(GameDriver.get("by_GameState"))) {
            GameDriver.keys('*');
        }
        // Eight presses reach the top from any of the eight items, since the cursor stops at the
        // first.
        for (int i = 0; i < 8; i++) {
            GameDriver.keys('2');
        }
        assertEquals(0, GameDriver.get("n_iMainMenuCur"));
    }

    @After
    public void nothingThrown() {
        GameDriver.noneThrown();
    }

    private String item() throws Exception {
        return (String) g.m_MenuVector.elementAt((Integer) GameDriver.get("n_iMainMenuCur"));
    }

    private void cursorTo(int index) throws Exception {
        for (int i = 0; i < index; i++) {
            GameDriver.keys('8');
        }
        assertEquals(index, GameDriver.get("n_iMainMenuCur"));
    }

    private void waitState(int state) throws Exception {
        GameDriver.waitField("by_GameState", (byte) state);
    }

    @Test
    public void upAndDownMoveThroughTheItemsAndStopAtBothEnds() throws Exception {
        assertEquals(words[0], item());
        GameDriver.keys('2');
        assertEquals(words[0], item());
        // Three downs from item 0 reach cursor 3, which shows words[4] because words[1] is not
        // listed. Six more stop at the last item, words[9].
        GameDriver.keys('8', '8', '8');
        assertEquals(words[4], item());
        for (int i = 0; i < 6; i++) {
            GameDriver.keys('8');
        }
        assertEquals(words[9], item());
        // The page start must stay between 0 and 8 minus the number of lines per page.
        int start = (Integer) GameDriver.get("n_iMainMenuPageStartLine");
        int perPage = (Integer) GameDriver.get("n_iMainMenuPageLineCount");
        assertTrue(start >= 0 && start <= Math.max(0, 8 - perPage));
        assertTrue(7 >= start && 7 < start + Math.max(perPage, 8));
    }

    @Test
    public void volumeStepsBetweenMuteAndFull() throws Exception {
        cursorTo(3);
        assertEquals(words[4], item());
        // Six '4' presses reach step 0 from any step: sound disabled and n_iPlaySound -1. '6'
        // raises the step to 1 (volume 10) and up to 5 (volume 100). '5' lowers it one at a time,
        // and from 0 it goes to 2 (volume 30) with the title music back at 0.
        for (int i = 0; i < 6; i++) {
            GameDriver.keys('4');
        }
        assertEquals(0, GameHelp.VOLUMEINDEX);
        assertFalse(g.m_sound.isEnabled());
        assertEquals(-1, GameDriver.get("n_iPlaySound"));
        GameDriver.keys('6');
        assertEquals(1, GameHelp.VOLUMEINDEX);
        assertTrue(g.m_sound.isEnabled());
        assertEquals(10, g.m_sound.getVolume());
        for (int i = 0; i < 6; i++) {
            GameDriver.keys('6');
        }
        assertEquals(5, GameHelp.VOLUMEINDEX);
        assertEquals(100, g.m_sound.getVolume());
        GameDriver.keys('5');
        assertEquals(4, GameHelp.VOLUMEINDEX);
        for (int i = 0; i < 4; i++) {
            GameDriver.keys('5');
        }
        assertEquals(0, GameHelp.VOLUMEINDEX);
        assertFalse(g.m_sound.isEnabled());
        GameDriver.keys('5');
        assertEquals(2, GameHelp.VOLUMEINDEX);
        assertTrue(g.m_sound.isEnabled());
        assertEquals(30, g.m_sound.getVolume());
        assertEquals(0, GameDriver.get("n_iPlaySound"));
    }

    @Test
    public void helpScrollsAndOpensAgainAfterASoftKey() throws Exception {
        cursorTo(5);
        assertEquals(words[7], item());
        // A second visit shows help opens again after '*' left it. On return n_HelpScroll is null.
        // [11] moves by one with each '8' and '2'.
        for (int visit = 0; visit < 2; visit++) {
            GameDriver.keys('5');
            waitState(2);
            int[] scroll = (int[]) GameDriver.get("n_HelpScroll");
            assertNotNull(scroll);
            assertEquals(0, scroll[11]);
            assertTrue("the help is longer than a page", scroll[2] > 0);
            GameDriver.keys('8');
            assertEquals(1, scroll[11]);
            GameDriver.keys('2');
            assertEquals(0, scroll[11]);
            GameDriver.keys('*');
            waitState(1);
        }
        assertNull(GameDriver.get("n_HelpScroll"));
    }

    @Test
    public void aboutScrollsAndLeavesWithFire() throws Exception {
        cursorTo(6);
        assertEquals(words[8], item());
        // '#' selects as '5' does. About runs in state 3, and '5' leaves it with the cursor still
        // on the item.
        GameDriver.keys('#');
        waitState(3);
        int[] scroll = (int[]) GameDriver.get("n_AboutScroll");
        assertTrue("the about text is longer than a page", scroll[2] > 0);
        GameDriver.keys('8');
        assertEquals(1, scroll[11]);
        GameDriver.keys('5');
        waitState(1);
        assertEquals(words[8], item());
    }

    @Test
    public void introPagesTurnAndWrapAtBothEnds() throws Exception {
        cursorTo(4);
        assertEquals(words[6], item());
        GameDriver.keys('5');
        // The intro has pages 0..11: '4' twice from 1 wraps to 11, and '6' from 11 wraps to 0.
        // After Sword.IsEnd holds, '5' turns to page 1.
        waitState(8);
        assertEquals(0, g.m_IntroIndex);
        GameDriver.keys('6');
        assertEquals(1, g.m_IntroIndex);
        GameDriver.keys('4', '4');
        assertEquals(11, g.m_IntroIndex);
        GameDriver.keys('6');
        assertEquals(0, g.m_IntroIndex);
        GameDriver.waitFor("the page's text", () -> g.Sword.IsEnd);
        GameDriver.keys('5');
        assertEquals(1, g.m_IntroIndex);
        GameDriver.keys('#');
        waitState(1);
    }

    @Test
    public void theSecretSequenceSetsSuperModeAndStillSelects() throws Exception {
        cursorTo(5);
        // With the cursor on help, 1-6-2-8 then '#' opens help without super mode. 1-6-8-2 sets
        // b_IsSuper and still opens help.
        GameDriver.keys('1', '6', '2', '8', '#');
        waitState(2);
        assertFalse((Boolean) GameDriver.get("b_IsSuper"));
        GameDriver.keys('5');
        waitState(1);
        GameDriver.keys('1', '6', '8', '2', '#');
        waitState(2);
        assertTrue((Boolean) GameDriver.get("b_IsSuper"));
        GameDriver.keys('5');
        waitState(1);
    }

    @Test
    public void theTitleMusicPlaysFromItsFile() throws Exception {
        // After the title music starts, sound 0 loops, and Sound holds both tone data for entry 0
        // and a player object.
        GameDriver.waitFor("the title music", () -> (Boolean) GameDriver.get("b_bSoundPlayed"));
        assertEquals(0, GameDriver.get("n_iPlaySound"));
        assertTrue((Boolean) GameDriver.get("b_bSoundLoop"));
        assertNotNull(((byte[][]) GameDriver.field(Sound.class, "_tones").get(g.m_sound))[0]);
        assertNotNull(GameDriver.field(Sound.class, "_sound").get(g.m_sound));
    }
}
