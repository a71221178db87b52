import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The game loads its resources and reaches the top menu, whose items are words of text row 0. */
public class GameStartTest {

    @Test
    public void startsInTheMainMenu() throws Exception {
        GameDriver.start();
        assertEquals(1, ((Number) GameDriver.get("by_GameState")).intValue());

        // Top menu: start, save, load, volume, intro, help, about, exit (not 1 continue, 5 sound off).
        String[] w = ((JavaPhoneAnimation) GameDriver.get("JPA")).m_TextString[0];
        assertEquals(Arrays.asList(w[0], w[2], w[3], w[4], w[6], w[7], w[8], w[9]), GameDriver.get("m_MenuVector"));
        GameDriver.noneThrown();
    }
}
