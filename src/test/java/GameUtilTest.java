/*
 * Checks GameUtil's static helpers on an emulated host: random bounds, digit extraction, a sort
 * that carries names with values, fallbacks for missing resources, and key lookup in a file of UTF
 * pairs.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import cylalio.mobile.GameUtil;

public class GameUtilTest {
    @BeforeClass
    public static void host() throws Exception {
        Emu.init();
    }

    @Test
    public void randomIntStaysBelowEndAndIsZeroWithoutRange() {
        // A range of zero or below gives 0 rather than throwing.
        assertEquals(0, GameUtil.getRandomInt(0));
        assertEquals(0, GameUtil.getRandomInt(-3));
        boolean[] seen = new boolean[5];
        // With 2000 draws over five values, every value from 0 to 4 is expected to appear.
        for (int i = 0; i < 2000; i++) {
            int r = GameUtil.getRandomInt(5);
            assertTrue("" + r, r >= 0 && r < 5);
            seen[r] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true, true, true}, seen);
    }

    @Test
    public void digitCountsFromTheRightAndIsZeroPastTheLength() {
        // Position 0 is the units digit, so 305 gives 5, 0 and 3, then 0 once the position passes
        // the length.
        assertEquals(5, GameUtil.getDigit(305, 0));
        assertEquals(0, GameUtil.getDigit(305, 1));
        assertEquals(3, GameUtil.getDigit(305, 2));
        assertEquals(0, GameUtil.getDigit(305, 3));
    }

    @Test
    public void sortMovesNamesWithValuesAndKeepsTies() {
        int[] v = {2, 5, 1, 5};
        String[] n = {"a", "b", "c", "d"};
        // Direction 1 sorts descending and 0 ascending. Names move with their values, and the tied
        // 5s ("b", "d") keep their order.
        GameUtil.sort(v, n, 1);
        assertArrayEquals(new int[] {5, 5, 2, 1}, v);
        assertArrayEquals(new String[] {"b", "d", "a", "c"}, n);
        GameUtil.sort(v, n, 0);
        assertArrayEquals(new int[] {1, 2, 5, 5}, v);
        assertArrayEquals(new String[] {"c", "a", "b", "d"}, n);
    }

    @Test
    public void missingResourceGivesNullDataAndBlankImage() {
        assertNull(GameUtil.loadData("/none.bin"));
        // A missing image yields a mutable 1x1 image instead of null.
        Image i = GameUtil.loadImage("/none.png");
        assertEquals(1, i.getWidth());
        assertEquals(1, i.getHeight());
        assertTrue(i.isMutable());
    }

    @Test
    public void resourceValueSkipsValuesAndIsEmptyWhenMissing() {
        // res/t.txt holds the UTF pairs a=b, b=c.
        assertEquals("b", GameUtil.getResourceValue("t", "a"));
        assertEquals("c", GameUtil.getResourceValue("t", "b"));
        // An absent key or an absent file gives the empty string.
        assertEquals("", GameUtil.getResourceValue("t", "z"));
        assertEquals("", GameUtil.getResourceValue("none", "a"));
    }
}
