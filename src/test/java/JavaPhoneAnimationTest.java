/*
 * Tests JavaPhoneAnimation without a Game. play builds a one-node index by hand and records the
 * frames ComputeNextFrame walks for a direction and loop count. GetLayerData is checked on
 * hand-made reference and link records. LoadAni's tables are compared between the normal class and
 * a copy defined by a loader whose resource streams give one byte per read.
 */
import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import org.junit.Test;

public class JavaPhoneAnimationTest {
    private final JavaPhoneAnimation a = new JavaPhoneAnimation(null);

    /**
     * Node 0 has one page (entry 1) with frames 0..2 at entries 2..4; frame 1 lasts two calls.
     * Returns the frame number before each of n calls, with E where IsEnd holds.
     */
    private String play(int dir, int loops, int n) {
        // Entry 0 points to page entry 1, which spans entries 2..4. With m_FrameStartIndex 2,
        // frame number = entry − 2.
        a.m_SIndex = new short[] {1, 2, 0, 0, 0};
        a.m_EIndex = new short[] {1, 4, 0, 0, 0};
        a.m_FrameStartIndex = 2;
        a.m_FrameDelayCount = new byte[] {1, 2, 1};
        short[] d = a.NewDrawDesc(0, 0, 0, 0, dir, 0, -1, loops);
        String s = "";
        for (int i = 0; i < n; i++) {
            s += (d[JavaPhoneAnimation.DESC_NextFrameIndex] - 2) + (JavaPhoneAnimation.IsEnd(d) ? "E" : "");
            a.ComputeNextFrame(d);
        }
        return s;
    }

    @Test
    public void framesAndEndForEachDirection() {
        // Direction 1 plays 0,1,1,2 and then holds 2 with IsEnd; frame 1 shows twice because its
        // delay is 2. Direction 2 repeats the pass until the loops are used, and loops 0 gives no
        // end in 8 calls. Direction 4 runs forward then back. Negative directions start at frame 2
        // and run backward. Direction 0 ends on frame 0 at once.
        assertEquals("01122E2E", play(1, 0, 6));
        assertEquals("011201120E1E", play(2, 2, 10));
        assertEquals("01120112", play(2, 0, 8));
        assertEquals("01121101E1E", play(4, 1, 9));
        assertEquals("21100E0E", play(-1, 0, 6));
        assertEquals("21102E1E", play(-2, 1, 6));
        assertEquals("21101121E", play(-4, 1, 8));
        assertEquals("0E", play(0, 0, 1));
    }

    @Test
    public void layerDataFollowsReferenceAndLink() {
        a.m_LayerData = new short[][] {
            {1024, 1},              // reference to record 1
            {3073, 10, 11, 2},      // link position 3, value 1: index 3 on comes from record 2
            {0, 20, 21, 22, 23}};
        short[] l = a.m_LayerData[0];
        // Record 0 resolves through record 1, whose link sends reads from index 3 on to record 2.
        // So index 2 gives 11, but 3 and 4 give 22 and 23.
        assertEquals(1, a.GetLayerData(l, 0));
        assertEquals(11, a.GetLayerData(l, 2));
        assertEquals(22, a.GetLayerData(l, 3));
        assertEquals(23, a.GetLayerData(l, 4));
        assertEquals(21, a.GetLayerData(a.m_LayerData[2], 2));
    }

    /** The tables are whole when the resource stream gives one byte a read, as a phone's may. */
    @Test
    public void loadAniReadsWholeTablesFromAStreamThatGivesFewerBytes() throws Exception {
        assertTrue(a.LoadAni("/png/240x320.jAni"));
        // Defining JavaPhoneAnimation in this loader makes its Class.getResourceAsStream calls go
        // through the override below; every other class still comes from the parent.
        ClassLoader oneByte = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("JavaPhoneAnimation")) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] b = Files.readAllBytes(Paths.get(getParent().getResource(name + ".class").toURI()));
                    return defineClass(name, b, 0, b.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(getParent().getResourceAsStream(name)) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Each read returns at most one byte, so LoadAni gets whole tables only if
                        // it keeps reading until each is filled.
                        return super.read(b, off, Math.min(len, 1));
                    }
                };
            }
        };
        // The copy is a different class from the test's JavaPhoneAnimation, so it is reached by
        // reflection. Its constructor still takes the parent's Game, and the cast to Object passes
        // null as one argument.
        Object b = oneByte.loadClass("JavaPhoneAnimation").getConstructor(Game.class).newInstance((Object) null);
        assertEquals(true, b.getClass().getMethod("LoadAni", String.class).invoke(b, "/png/240x320.jAni"));
        for (String table : new String[] {"m_FrameDelayCount", "m_SIndex", "m_TextString", "m_LayerData"}) {
            // deepEquals compares nested arrays element by element.
            assertTrue(table, Objects.deepEquals(GameDriver.field(a.getClass(), table).get(a), GameDriver.field(b.getClass(), table).get(b)));
        }
    }

    @Test
    public void loadAniOfMissingFileFails() {
        assertFalse(a.LoadAni("/png/none.jAni"));
    }

    @Test
    public void drawingTextWithoutGraphicsDoesNothing() {
        // Null Graphics must not throw.
        a.DrawString(null, "x", 0, 0, 0, 2, 0, 0, 0);
        a.DrawText(null, new String[] {"x"}, 0, 0, 0, 0, 0, 2, 0, 0, 0);
    }
}
