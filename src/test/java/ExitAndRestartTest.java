/*
 * Checks that leaving through the menu's exit item writes the preferences to a file-backed record
 * store, and that a new run of the MIDlet reads them back. The test empties the emulator's store
 * directory, starts with --rms file, reaches the map, sets round 3 and exits. GameDriver.restart
 * then loads fresh game classes, so the second half reads fields only through GameDriver.get.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the menu, and what the preferences carry to the next start of the game. */
public class ExitAndRestartTest {
    @Test
    public void exitSavesThePreferencesAndTheNextStartLoadsTheSavedRound() throws Exception {
        Path stores = Paths.get(System.getProperty("user.home"), ".microemulator");
        if (Files.exists(stores)) {
            // Deepest paths come first, so each file is deleted before its directory.
            try (Stream<Path> old = Files.walk(stores)) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Game g = GameDriver.start("--rms", "file");
        GameDriver.newGameToMap();
        g.m_iRound = 3;
        GameDriver.keys('*', '8', '5');
        GameDriver.pressUntil('0', "by_GameState", (byte) 1);
        GameDriver.pressUntil('8', "n_iMainMenuCur", 8);
        GameDriver.keys('5');
        GameDriver.waitFor("the MIDlet to be destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
        assertEquals(-1, GameDriver.get(g, "n_iPlaySound"));
        RecordStore prefs = RecordStore.openRecordStore("Prefs", false);
        // All the preferences are held in one record.
        assertEquals(1, prefs.getNumRecords());
        prefs.closeRecordStore();

        GameDriver.restart("--rms", "file");
        assertEquals(false, GameDriver.get("b_FirstPlay"));
        GameDriver.keys('8', '8', '5');
        GameDriver.waitField("by_GameMode", (byte) 9);
        // Loading the save lands in state 4, with round 3 and its target restored.
        assertEquals((byte) 4, GameDriver.get("by_GameState"));
        assertEquals(3, GameDriver.get("m_iRound"));
        assertEquals(Gamenode.ROUNDLEADER[3], GameDriver.get("DefendPlace"));
        GameDriver.noneThrown();
    }
}
