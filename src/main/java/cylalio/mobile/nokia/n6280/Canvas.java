package cylalio.mobile.nokia.n6280;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import cylalio.mobile.GameProperties;

/**
 * Base game screen. One thread calls gameAction once per GAMERATE ms. State is static, so only one
 * instance should be live.
 */
public abstract class Canvas extends GameCanvas implements Runnable {
    public static final int FRAME_WIDTH = 240;
    public static final int FRAME_HEIGHT = 320;
    public static final String PHONE_BRAND = "NOKIA";
    public static final String PHONE_TYPE = "N6280";
    public static final String SOUND_TYPE = ".mid";
    public static final int KEYCODE_SOFTLEFT = -6;
    public static final int KEYCODE_SOFTCENTER = 23;
    public static final int KEYCODE_SOFTRIGHT = -7;
    public static final int KEYCODE_PHONEOFF = -99;
    public static final int KEYCODE_PHONEON = -10;
    private static final int SLEEPGAP = 25;
    private static int GAMERATE = 100;
    private static MIDlet _midlet;
    private static Thread _currentThread;
    private static GameProperties _props;
    public static boolean vibrate = true;
    private static boolean _bRunThread = false;
    private static boolean _bInThread = false;
    private static boolean _bAppInited = false;
    private static boolean _bDestroyApp = false;

    // Here define properties
    public static final boolean USE_MENU = false;
    public static final boolean USE_RANK = true;
    public static final boolean USE_VIBRATE = true;
    public static final boolean USE_SOUND = true;

    public Canvas(MIDlet midlet) {
        // false leaves key events delivered to the normal key callbacks.
        super(false);
        setFullScreenMode(true);
        _midlet = midlet;
    }

    public abstract void callAction();

    public abstract void destroyAction();

    // notifies the midlet that the application is dead
    private void destroyApp() {
        destroyAction();
        try {
            if (_props != null) {
                // Forced, so properties are written even if unchanged.
                _props.save(true);
            }
        } catch (Exception e) {
            // ignored
        }
        _midlet.notifyDestroyed();
    }

    // Called from outside the thread to set a new lifecycle status.
    // The thread will check the state and change as soon as it can.
    public void doDestroyApp() {
        // Set before checking, so a running loop sees it on exit and calls destroyApp itself.
        // Otherwise nothing else would call it and it runs here.
        _bDestroyApp = true;
        if (_bInThread) {
            _bRunThread = false;
        } else {
            destroyApp();
        }
    }

    // Not used, we don't save nor resume anything
    public void doPauseApp() {
    }

    // Not used, we don't save nor resume anything
    public void doStartApp() {
    }

    public void exitGame() {
        doDestroyApp();
    }

    public void flashBacklight(int duration) {
        // Negative durations become 0, which Display treats as stopping the flash.
        if (duration < 0) {
            duration = 0;
        }
        getDisplay().flashBacklight(duration);
    }

    public void flushGraphics() {
        // Drawing goes through paint and paintAction, and serviceRepaints waits until that paint
        // has finished.
        repaint();
        serviceRepaints();
    }

    public abstract void gameAction();

    public Display getDisplay() {
        return Display.getDisplay(_midlet);
    }

    public MIDlet getMidlet() {
        return _midlet;
    }

    public GameProperties getProperties() {
        // Loaded lazily. On failure _props stays null and the next call tries again.
        if (_props == null) {
            try {
                _props = GameProperties.getInstance(_midlet);
            } catch (Exception ex) {
                // ignored
            }
        }
        return _props;
    }

    public abstract void hangupAction();

    // Called when the MIDP environment wants to exit current screen.
    // Setting _bRunThread to false will cause the thread to finish
    // running.
    public void hideNotify() {
        // Ends the game loop. callAction is skipped while the app is being destroyed.
        _bRunThread = false;
        if (!_bDestroyApp) // not while the application is being destroyed
        // stop current process.
        {
            callAction();
        }
    }

    public abstract void initAction();

    public void paint(Graphics g) {
        paintAction(g);
    }

    public abstract void paintAction(Graphics g);

    public void run() {
        // state for dealing with thread lifecycle
        _bInThread = true;

        // initAction runs only on the first thread run. A later thread resumes with hangupAction.
        if (!_bAppInited) {
            initAction();
            _bAppInited = true;
        } else {
            hangupAction();
        }

        while (_bRunThread) {
            long t = System.currentTimeMillis();
            gameAction();
            long dt = System.currentTimeMillis() - t;
            try {
                // Keeps a fixed frame period. For example, with GAMERATE 100 and gameAction taking
                // 30 ms, the thread sleeps 70 ms. An overrun only yields.
                if (dt < GAMERATE) {
                    Thread.sleep(GAMERATE - dt);
                } else {
                    Thread.yield();
                }
            } catch (Exception e) {
                // ignored
            }
        }

        // Cleared so the next showNotify starts a fresh thread. A showNotify that came after the
        // loop had ended found this thread still set, so the loop is started again here.
        synchronized (Canvas.class) {
            _currentThread = null;
            _bInThread = false;
            if (_bRunThread) {
                showNotify();
                return;
            }
        }
        if (_bDestroyApp) // game is exiting
        {
            destroyApp();
        }
    }

    public void setGameRate(int rate) {
        // Milliseconds per frame, shared by all instances. It takes effect on the next frame.
        GAMERATE = rate;
    }

    // Soft menu is not supported; does nothing.
    public void setLeftCommand(String command) {
    }

    // Soft menu is not supported; does nothing.
    public void setRightCommand(String command) {
    }

    // Called when the MIDP environment wants to show current screen.
    // The while loop in the thread will update the screen
    public void showNotify() {
        _bRunThread = true;
        // If the previous thread has not yet exited, it keeps looping because _bRunThread is true
        // again.
        synchronized (Canvas.class) {
            if (_currentThread == null) {
                // this is the first scene
                _currentThread = new Thread(this);
                _currentThread.start();
            } else {
                // resume
                hangupAction();
            }
        }
    }

    public void vibrate(int duration) {
        // vibration is skipped while the vibrate flag is off
        if (!vibrate) {
            return;
        }

        // Negative durations become 0, which Display treats as stopping the vibrator.
        if (duration < 0) {
            duration = 0;
        }
        getDisplay().vibrate(duration);
    }

}
