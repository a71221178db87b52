/*
 * MIDlet entry point: it builds the Game canvas as a field, shows it from the constructor because
 * startApp does nothing, and passes destroy and pause on to the game.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * <p>MIDlet入口类</p>
 */

public class GameMidlet extends MIDlet
{

    public Game   _game = new Game(this);

    //构造
    public GameMidlet()
    {
        Display.getDisplay(this).setCurrent(_game);
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        _game.doDestroyApp();
    }

    protected void pauseApp()
    {
        _game.doPauseApp();
    }

    protected void startApp()
    {
    }
}
