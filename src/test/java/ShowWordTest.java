/*
 * Exercises ShowWord's wrapping, paging and end flags with the default font. draw calls play with
 * null Graphics, so only state changes are observed. The box's [3] sets the wrap width and [4] the
 * height, and the strings passed after the flag replace each '&' in order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShowWordTest {
    private static Font f;
    private final ShowWord w = new ShowWord(new JavaPhoneAnimation(null));
    private final int[] colors = new int[10];

    @BeforeClass
    public static void host() throws Exception {
        Emu.init();
        f = Font.getDefaultFont();
    }

    private void draw() {
        w.play(null, 0, 0, colors, 0);
    }

    @Test
    public void wrapsByWidthReplacesAmpersandsAndPages() {
        // Digits share one width: three fit a line. The third '&' has no text and is dropped.
        short[] box = {0, 0, 0, (short) (3 * f.charWidth('1')), (short) (2 * f.getHeight())};
        w.Wordinit(box, "1&2&3&", f, 2, false, new String[] {"45", "67"});
        assertArrayEquals(new String[] {"145", "267", "3"}, w.woeddata);
        // Two lines fit the box, so "3" is on a second page. word_Next moves to index 2 and stays
        // there. IsEnd comes on the next draw, and with end time 2, IsTimeEnd comes one draw
        // later.
        draw();
        assertFalse(w.IsEnd);
        w.word_Next();
        assertEquals(2, w.DESC_CurrentFrameIndex);
        w.word_Next();
        assertEquals(2, w.DESC_CurrentFrameIndex);
        assertFalse(w.IsEnd);
        draw();
        assertTrue(w.IsEnd);
        assertFalse(w.IsTimeEnd);
        draw();
        assertTrue(w.IsTimeEnd);
    }

    @Test
    public void aTextAfterOneThatEndedInAColouredRunWrapsByItsOwnWidths() {
        short[] box = {0, 0, 0, (short) (3 * f.charWidth('1')), (short) (2 * f.getHeight())};
        // A text that ended inside an '@' colour run must not change how the next text wraps:
        // "1234" still splits as "123" and "4".
        w.Wordinit(box, "@11", f, 0, false, null);
        draw();
        w.Wordinit(box, "1234", f, 0, false, null);
        assertArrayEquals(new String[] {"123", "4"}, w.woeddata);
    }

    @Test
    public void endTimeZeroEndsAtFirstDrawAndNegativeNever() {
        short[] box = {0, 0, 0, 100, 0};
        w.Wordinit(box, "&1", f, 0, false, new String[] {"9"});
        // A zero height becomes one line plus 5.
        assertEquals(f.getHeight() + 5, box[4]);
        assertArrayEquals(new String[] {"91"}, w.woeddata);
        draw();
        assertTrue(w.IsTimeEnd);
        // End time -1 lets IsEnd come after two draws but never sets IsTimeEnd.
        w.Wordinit(box, "1", f, -1, false, null);
        assertFalse(w.IsTimeEnd);
        assertFalse(w.IsEnd);
        draw();
        draw();
        assertTrue(w.IsEnd);
        assertFalse(w.IsTimeEnd);
    }
}
