import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator headless, as the host starts it, and drives it like a player:
 * keys go through the emulator's display, and the test waits for what the game shows or holds.
 */
public final class GameDriver {
    /** What was thrown on any thread that the game or the emulator runs. */
    public static final List<Throwable> THROWN = new ArrayList<Throwable>();

    private GameDriver() {
    }

    /** Starts GameMidlet once in this JVM and waits until its loading has ended in the main menu. */
    public static synchronized Game start(String... options) throws Exception {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (!(m instanceof GameMidlet)) {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                synchronized (THROWN) {
                    THROWN.add(e);
                }
                e.printStackTrace();
            });
            Headless.main(args(options, "--appclassloader", "system"));
            waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null);
        }
        waitLoaded();
        return game();
    }

    /**
     * Starts GameMidlet again after it has exited, as the phone starts a new run: through the
     * emulator's own MIDlet class loader, so the game's classes and static state are fresh. Its
     * game is then reached through get and set only.
     */
    public static void restart(String... options) throws Exception {
        Headless.main(args(options));
        waitFor("the new MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet().getClass() != GameMidlet.class);
        waitLoaded();
    }

    private static String[] args(String[] options, String... more) {
        List<String> a = new ArrayList<String>(java.util.Arrays.asList(options));
        a.addAll(java.util.Arrays.asList(more));
        a.addAll(java.util.Arrays.asList("--resizableDevice", "240", "320", "GameMidlet"));
        return a.toArray(new String[0]);
    }

    private static void waitLoaded() throws Exception {
        waitFor("the game screen", () -> screen() != null && screen().getClass().getName().equals("Game"));
        waitFor("the end of loading", () -> ((Number) get("by_GameState")).intValue() != 0);
    }

    /** Hides the screen, as an incoming call does, and waits until the game loop has stopped. */
    public static void stopLoop() throws Exception {
        game().hideNotify();
        waitFor("the game loop to stop", () -> getStatic(cylalio.mobile.nokia.n6280.Canvas.class, "_currentThread") == null);
    }

    /** From the top menu: Start, no tutorial, the opening story and the round title, to the map. */
    public static void newGameToMap() throws Exception {
        keys('5');
        waitField("by_GameState", (byte) 11);
        keys('6', '5');
        pressUntil('5', "by_GameMode", (byte) 10);
    }

    /** Presses the key again and again until field name of the game holds value. */
    public static void pressUntil(int keyCode, String name, Object value) throws Exception {
        pressUntil(keyCode, name + " == " + value, () -> String.valueOf(value).equals(String.valueOf(get(name))), 60000);
    }

    /** Hides the game behind another screen and shows it again, as an incoming call does. */
    public static void interrupt() throws Exception {
        Display d = Display.getDisplay(midlet());
        Object game = d.getCurrent();
        d.setCurrent(new javax.microedition.lcdui.Form("call"));
        waitFor("the call screen", () -> d.getCurrent() != game);
        d.setCurrent((javax.microedition.lcdui.Displayable) game);
        waitFor("the game screen", () -> d.getCurrent() == game);
        idle();
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Game game() {
        return (Game) screen();
    }

    /** The screen that the current MIDlet shows. */
    public static Object screen() {
        MIDlet m = midlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** Presses and releases a key the way the phone's keypad does. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyReleased(keyCode);
    }

    /** Presses the keys one by one, waiting until the game has taken each. */
    public static void keys(int... keyCodes) throws Exception {
        for (int k : keyCodes) {
            press(k);
            idle();
        }
    }

    /** Waits until the emulator's event queue has handled what was sent before. */
    public static void idle() throws Exception {
        final boolean[] done = {false};
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().getDisplay().callSerially(() -> {
            synchronized (done) {
                done[0] = true;
            }
        });
        waitFor("the key queue", () -> {
            synchronized (done) {
                return done[0];
            }
        });
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 30000);
    }

    public static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until field name of the game holds value. */
    public static void waitField(String name, Object value) throws Exception {
        waitFor(name + " == " + value, () -> String.valueOf(value).equals(String.valueOf(get(name))));
    }

    public static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    public static int state() throws Exception {
        return num("by_GameState");
    }

    public static int mode() throws Exception {
        return num("by_GameMode");
    }

    /** Presses key until condition holds, giving the game up to 250 ms to show the effect of each press. */
    public static void pressUntil(int key, String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out pressing " + key + " for " + what);
            }
            keys(key);
            long step = System.currentTimeMillis() + 250;
            while (!Boolean.TRUE.equals(condition.call()) && System.currentTimeMillis() < step) {
                Thread.sleep(20);
            }
        }
    }

    /** From a stage, a message or the first-play question, back to the main menu. */
    public static void toMenu() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (state() != 1) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no way to the menu from state " + state() + " mode " + mode());
            }
            keys(state() == 4 ? -6 : 53);
            Thread.sleep(100);
        }
    }

    /** In the main menu, moves the cursor to the item that shows word (text row 0) and presses the keys given, or 5. */
    public static void menu(int word, int... select) throws Exception {
        String item = game().JPA.m_TextString[0][word];
        int target = ((Vector<?>) get("m_MenuVector")).indexOf(item);
        if (target < 0) {
            throw new AssertionError("no " + item + " in " + get("m_MenuVector"));
        }
        while (num("n_iMainMenuCur") != target) {
            keys(num("n_iMainMenuCur") < target ? 56 : 50);
        }
        keys(select.length == 0 ? new int[] {53} : select);
    }

    /** Brings a campaign to the map: by Load when one is saved, else by a new game that is then saved from the map. */
    public static void toMap() throws Exception {
        toMenu();
        boolean saved = game()._props.getIntProperty("Sango12_LeaderInt0", 99) != 99;
        if (saved) {
            menu(3);
        } else {
            menu(0);
            keys('6', '5');
        }
        pressUntil('5', "by_GameMode", (byte) 10);
        if (!saved) {
            toMenu();
            menu(2);
            waitField("by_GameState", 9);
            pressUntil(53, "the save message", () -> state() == 1, 10000);
            menu(1);
            waitField("by_GameState", 4);
        }
    }

    /** Milliseconds per frame of the game loop: 100, or 200 while the dream and the war-end scenes play. */
    public static int rate() throws Exception {
        return (Integer) getStatic(cylalio.mobile.nokia.n6280.Canvas.class, "GAMERATE");
    }

    /** Waits until the dream has played to its end: motions done, eyes closed, the normal frame rate back. */
    public static void dreamEnd() throws Exception {
        waitFor("the end of the dream", () -> game().b_DreamStart && game().m_DreamMotionStatue == 2 && rate() == 100, 30000);
    }

    /** On the map, 5 starts the dream; once it has played, 5 starts the battle. */
    public static void dream() throws Exception {
        keys(53);
        waitField("MapStatue", 2);
        dreamEnd();
        keys(53);
        waitField("by_GameMode", 1);
    }

    /** Waits for the figures to walk in and pages the opening talk until a card can be played. */
    public static void openBattle() throws Exception {
        waitField("by_GameMode", 1);
        pressUntil(53, "the opening talk", () -> game().m_bWarStartTalk >= 3, 20000);
    }

    /** Ends a battle in a win or a loss: the loser's marker index is set to 0 (state the game holds), mode 2 or 3 follows. */
    public static void endBattle(boolean win) throws Exception {
        openBattle();
        if (win) {
            game().m_RQManIndex = game().m_RQManNextIndex = 0;
        } else {
            game().m_LQManIndex = game().m_LQManNextIndex = 0;
        }
        waitField("by_GameMode", win ? 2 : 3);
    }

    /** In mode 2 or 3, pages the result talk with 5 and waits until the eyes scene has played. */
    public static void resultTalk() throws Exception {
        pressUntil(53, "the result talk", () -> game().StageTalkStatue == 2, 20000);
        waitFor("the eyes scene", () -> game().b_DreamStart, 20000);
    }

    public static void noneThrown() {
        synchronized (THROWN) {
            if (!THROWN.isEmpty()) {
                throw new AssertionError("thrown: " + THROWN);
            }
        }
    }

    public static Object get(String name) throws Exception {
        return get(screen(), name);
    }

    public static Object get(Object game, String name) throws Exception {
        return field(game.getClass(), name).get(game);
    }

    public static void set(String name, Object value) throws Exception {
        field(screen().getClass(), name).set(screen(), value);
    }

    public static Object getStatic(Class<?> c, String name) throws Exception {
        return field(c, name).get(null);
    }

    public static Field field(Class<?> c, String name) throws Exception {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
