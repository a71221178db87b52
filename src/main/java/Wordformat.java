/*
 * Holds the drawing settings that ShowWord reads while painting; init overwrites all of them
 * except timeout and page, so the countdown set by Wordinit survives each play call.
 */
import javax.microedition.lcdui.Graphics;

public class Wordformat {

	public Graphics g;

	public int index = 0;

	public int icolor = 0;
	public int icolorb = 0;
	

	public int timeout = 0;

	public int[] icolorA;

	public int iDrawMode;
	public int iDrawCount;

	/**
	 * 1 draws whole lines and 2 draws colour segments.
	 */
	public int WordMode;
	public int timeMax;
	public int page = 0;

	public void init(Graphics _g, int _index, int _icolor,int _icolorb, int[] _icolorA,
			int _iDrawMode, int _iDrawCount, int _timeMax, int _WordMode) {
		g = _g;
		index = _index;
		icolor = _icolor;
		icolorA = _icolorA;
		timeMax = _timeMax;
		iDrawMode = _iDrawMode;
		iDrawCount = _iDrawCount;
		WordMode = _WordMode;
		icolorb=_icolorb;
	}
}
