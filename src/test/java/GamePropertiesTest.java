/*
 * Checks the "Prefs" store behind GameProperties on an emulated host, so Emu.init must run before
 * any load. Values set as int, boolean or string are saved, reloaded through a fresh singleton and
 * read back as text or typed, with defaults for absent keys. The second test rewrites record 1
 * directly. It shows that save(false) writes nothing when the instance is unchanged since its
 * load, while save(true) writes regardless.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import cylalio.mobile.GameProperties;

public class GamePropertiesTest {
    @BeforeClass
    public static void host() throws Exception {
        Emu.init();
    }

    /** A new load of "Prefs": getInstance keeps one instance for good, so the singleton is dropped. */
    private static GameProperties load() throws Exception {
        Field f = GameProperties.class.getDeclaredField("_prefs");
        f.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new instance, so reads see
        // what save wrote rather than values still held in memory.
        f.set(null, null);
        return GameProperties.getInstance(null);
    }

    @Test
    public void valuesAreStoredAsTextAndReadBackTyped() throws Exception {
        GameProperties p = load();
        p.setIntProperty("i", -42);
        p.setBooleanProperty("t", true);
        p.setStringProperty("one", "1");
        p.setStringProperty("s", "12a");
        p.save(false);
        p = load();
        assertEquals(-42, p.getIntProperty("i", 0));
        assertEquals("-42", p.getStringProperty("i", null));
        assertEquals("true", p.getStringProperty("t", null));
        assertTrue(p.getBooleanProperty("t", false));
        // "1" reads as true. "12a" reads as false even with default true, while getIntProperty of
        // it falls back to the default 7 because it does not parse as a number.
        assertTrue(p.getBooleanProperty("one", false));
        assertFalse(p.getBooleanProperty("s", true));
        assertEquals(7, p.getIntProperty("s", 7));
        assertEquals(7, p.getIntProperty("none", 7));
        assertTrue(p.getBooleanProperty("none", true));
        assertEquals("d", p.getStringProperty("none", "d"));
    }

    @Test
    public void unforcedSaveWritesOnlyAfterAChangeAndNullsAreRefused() throws Exception {
        GameProperties p = load();
        p.setStringProperty("k", "mine");
        p.save(true);
        p = load();
        // A null key or null value is refused with false, and "k" keeps its saved value.
        assertFalse(p.setStringProperty(null, "v"));
        assertFalse(p.setStringProperty("k", null));
        assertEquals("mine", p.getStringProperty("k", null));
        // Someone else rewrites record 1; p is unchanged since its load.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // The record is built as an int 1, then key and value in writeUTF form.
        d.writeInt(1);
        d.writeUTF("k");
        d.writeUTF("other");
        RecordStore rs = RecordStore.openRecordStore("Prefs", false);
        rs.setRecord(1, b.toByteArray(), 0, b.size());
        rs.closeRecordStore();
        // p is unchanged since load, so this unforced save leaves "other" in the store; the forced
        // save below puts p's "mine" back.
        p.save(false);
        assertEquals("other", load().getStringProperty("k", null));
        p.save(true);
        assertEquals("mine", load().getStringProperty("k", null));
    }
}
