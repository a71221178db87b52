/*
 * Tests Sound with two entries, a playable MIDI and a missing file; each test starts with entry 0
 * playing.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import cylalio.mobile.wtk.midp20.Sound;

public class SoundTest {
    private Sound s = new Sound();

    @Before
    public void playing() {
        // res/t.mid is a silent MIDI of about five minutes; /res/none.mid does not exist.
        s.createSound(new String[] {"/res/t", "/res/none"});
        s.play(0);
        assertTrue(s.isPlaying());
    }

    @Test
    public void playOutOfRangeIsIgnoredAndWithoutDataPlaysNothing() {
        s.play(-1);
        // Indexes -1 and 2 are out of range and leave playback running; entry 1 has no data, so
        // playing it stops the sound.
        s.play(2, 0, true);
        assertTrue(s.isPlaying());
        s.play(1);
        assertFalse(s.isPlaying());
    }

    @Test
    public void disablingStopsAndBlocksPlay() {
        // Once disabled, play(0) starts nothing.
        s.setEnable(false);
        assertFalse(s.isPlaying());
        s.play(0);
        assertFalse(s.isPlaying());
    }

    @Test
    public void volumeOutside0To100BecomesMinusOne() {
        s.setVolume(0);
        assertEquals(0, s.getVolume());
        s.setVolume(100);
        assertEquals(100, s.getVolume());
        // Any volume outside 0..100 is kept as -1.
        s.setVolume(101);
        assertEquals(-1, s.getVolume());
        s.setVolume(-5);
        assertEquals(-1, s.getVolume());
    }
}
