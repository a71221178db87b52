/*
 * Lays out a text string into lines that fit a box, then draws one page of those lines per call,
 * with inline colour runs and an end-of-text countdown. Wordinit wraps the text into woeddata,
 * fixes the box and the page height, and resets all paging and colour state, so it must run before
 * any play call. Each play call loads drawing settings into the shared Wordformat and runs
 * wordaddressed, which centres the current page and paints it through paintword and the
 * JavaPhoneAnimation drawing call. word_Next moves to the next page and carries over the colour
 * state where the previous page stopped.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ShowWord {

	int wordX = 0;
	int wordY = 0;
	int wordW = 0;
	int wordH = 0;
	int ShowWordY = 0;

	int Sindex = 0;
	/**
	 * Index in woeddata of the first line on the current page; it moves in steps of NextH.
	 */
	int DESC_CurrentFrameIndex = 0;
	public boolean IsEnd = true;
	public boolean IsTimeEnd = false;
	boolean AutoIsEnd = true;
	boolean m_bKeyEnd = false;
	boolean runnext = false;
	String AutoStr = "";
	int AutoNext = 1;
	int AutoNextA = -1;
	int AutoIndex = 0;
	boolean changcolor = false;
	int icolorindex = 0;
	int icolorindexA[] = new int[10];
	/**
	 * Wrapped lines of the text, each still holding its '@' markers and colour digits.
	 */
	String woeddata[];
	String sword[] = new String[10];
	boolean swordColor[] = new boolean[10];
	Wordformat _wordformat;
	/**
	 * changcolortemp and icolorindextemp hold the colour state at the end of the last painted
	 * page; word_Next copies them into kennextcolor and keyicolorindextemp, which each paint
	 * starts from.
	 */
	boolean changcolortemp = false;
	boolean kennextcolor = false;

	boolean keyAutoRun[] = new boolean[10];

	boolean keyAutoRunMode = false;
	int icolorindextemp = 0;
	int keyicolorindextemp = 0;
	boolean keybark = false;
	boolean keyAutoRunModeA[] = new boolean[10];
	byte AutoRunModeAindex = 0;
	String StrAutoRunMode = "";

	Font _wordfont;
	int fontH;
	int fontW;
	int timeDelay;
	int NextH;
	JavaPhoneAnimation _jpa;

	public ShowWord(JavaPhoneAnimation _jpaw) {
		_jpa = _jpaw;
		_wordformat = new Wordformat();

	}

	/**
	 * Dword[1] to Dword[4] give the box x, y, width and height, and mean centres the first line
	 * horizontally. A height below the font height is raised to font height plus 5, so at least
	 * one line fits.
	 */
	public void Wordinit(short[] Dword, String stxt, Font _font, int endtime,
			boolean mean, String[] ADDtxt) {
		fontW = _font.charWidth('1');
		if (Dword[4] < _font.getHeight()) {
			Dword[4] = (short) (_font.getHeight() + 5);
		}
		// Each '&' is replaced by the next ADDtxt entry, and '&' beyond the entries are dropped.
		if (stxt.indexOf("&") >= 0) {
			stxt = splittxt(stxt, ADDtxt);
		}
		char tempw[] = stxt.toCharArray();
		int index = 0;
		int LWH = 0;
		int QWH = 0;
		woeddata = null;
		boolean such = false;
		changcolor = false;
		// First pass only counts lines: character widths are summed, and a new line starts when
		// the next character would pass the box width. An opening '@', the one character after it,
		// and a closing '@' add no width, because changcolor stays set for exactly that one
		// following character.
		for (int i = 0; i < tempw.length; i++) {
			if (tempw[i] != '@' && changcolor == false) {
				QWH = LWH + _font.charWidth(tempw[i]);
				if (QWH > Dword[3]) {
					LWH = 0;
					index++;
				}
				LWH += _font.charWidth(tempw[i]);
			}
			if (changcolor) {
				changcolor = false;
			}
			if (tempw[i] == '@') {
				if (such == false) {
					changcolor = true;
					such = true;
				} else {
					such = false;
				}
			}
		}
		woeddata = new String[index + 1];
		wordX = Dword[1];
		wordY = Dword[2];
		wordW = Dword[3]; // 显示宽
		wordH = Dword[4];// 显示高
		index = 0;
		LWH = 0;
		QWH = 0;
		such = false;
		for (int i = 0; i < woeddata.length; i++) {
			woeddata[i] = "";
		}
		// Second pass repeats the same wrapping so the line breaks match the count, but appends
		// every character, markers included, to its line.
		for (int i = 0; i < tempw.length; i++) {
			if (tempw[i] != '@' && changcolor == false) {
				QWH = LWH + _font.charWidth(tempw[i]);
				if (QWH > Dword[3]) {
					LWH = 0;
					index++;
				}
				LWH += _font.charWidth(tempw[i]);
			}
			if (changcolor) {
				changcolor = false;
			}
			if (tempw[i] == '@') {
				if (such == false) {
					changcolor = true;
					such = true;
				} else {
					such = false;
				}
			}
			woeddata[index] = woeddata[index] + tempw[i];
		}
		IsEnd = false;
		DESC_CurrentFrameIndex = 0;
		fontH = _font.getHeight();
		NextH = Dword[4] / _font.getHeight(); // 显示行数
		timeDelay = -1;
		AutoIsEnd = false;
		AutoIndex = 0;
		AutoNext = 1;
		AutoNextA = -1;
		AutoStr = "";
		changcolor = false;
		changcolortemp = false;
		keybark = false;
		icolorindex = 0;
		_wordfont = _font;
		kennextcolor = false;
		icolorindextemp = 0;
		keyicolorindextemp = 0;
		StrAutoRunMode = "";
		AutoRunModeAindex = 0;
		IsTimeEnd = false;
		_wordformat.timeout = endtime;
		boolean such1 = false;
		char[] temp;
		int wordCount = 0;
		int CountMouse = 0;
		// Example: width 100, a first line measuring 60 with two '@' and a '1' width of 6 gives 60
		// - 6 = 54, so wordX moves right by (100 - 54) / 2 = 23.
		if (mean) {
			temp = woeddata[0].toCharArray();
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] != '@') {
					wordCount += _font.charWidth(temp[i]);
				} else {
					if (temp[i] == '@') {
						CountMouse++;
					}
				}
			}

			wordX = wordX
					+ (wordW - (wordCount - (CountMouse * fontW / 2))) / 2;

		}
	}

	/** * 文字翻页 */
	private void nexttfont() {
		// Advances a page only while the text is unfinished, the auto state is done and m_bKeyEnd
		// is false; a page start past the last line is undone.
		if (IsEnd == false && AutoIsEnd == true && m_bKeyEnd == false) {
			boolean key_next = false;
			DESC_CurrentFrameIndex += NextH;
			if (DESC_CurrentFrameIndex < woeddata.length) {
				key_next = true;
			} else {
				if (DESC_CurrentFrameIndex == woeddata.length - 1) {
					if (woeddata[DESC_CurrentFrameIndex] == "") {
						key_next = false;
					} else {
						key_next = true;
					}
				}
			}
			if (key_next) {
				AutoStr = "";
				AutoNext = 1;
				AutoIndex = DESC_CurrentFrameIndex;
				AutoNextA = -1;
				AutoIsEnd = false;
				timeDelay = -1;
			} else {
				DESC_CurrentFrameIndex -= NextH;
			}
		}
	}

	/** * 输出文字 */
	private void paintword(String textData, int X, int Y) {
		// WordMode 1 draws the line as one string, WordMode 2 splits it into colour segments, and
		// any other mode draws nothing.
		switch (_wordformat.WordMode) {
		case 1:
			_jpa.DrawString(_wordformat.g, textData, X, Y, _wordformat.iDrawMode,
					_wordformat.iDrawCount, _wordformat.icolor,
					_wordformat.icolorb, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			/** * 分开字符串 */

			Sindex = 0;
			char[] temp = textData.toCharArray();
			for (int i = 0; i < sword.length; i++) {
				sword[i] = "";
				swordColor[i] = false;
				icolorindexA[i] = icolorindex;
			}
			// A colour run left open at the end of the previous line continues into this line's
			// first segment.
			swordColor[0] = changcolor;
			for (int i = 0; i < temp.length; i++) {

				// An opening '@' starts a coloured segment whose index is the next character minus
				// '0', so '@3' selects icolorA[3], and a closing '@' starts a plain segment. The
				// arrays have room for 10 segments; for example 'ab@2cd@ef' gives 'ab', then 'cd'
				// in icolorA[2], then 'ef'.
				if (temp[i] == '@') {
					if (changcolor == false) {
						// the character after '@' is the colour index digit
						String ks = "";
						ks += temp[i + 1];
						byte k[] = ks.getBytes();
						k[0] -= 48;
						icolorindex = k[0];
						icolorindexA[Sindex + 1] = icolorindex;
						swordColor[(Sindex + 1)] = true;
						changcolor = true;
						i++;
					} else {
						changcolor = false;
					}
					Sindex++;
				} else {
					sword[Sindex] = sword[Sindex] + temp[i];
				}
			}
			// Segments are drawn only when play was called with index 0, and each one is placed
			// after the summed widths of the segments before it.
			if (keyAutoRunMode == false) {
				int LWH = 0;
				for (int i = 0; i <= Sindex; i++) {
					if (sword[i] != "") {
						if (swordColor[i] == false) {
							_jpa.DrawString(_wordformat.g, sword[i],
									(X + LWH), Y, 32, 1, 0, _wordformat.icolor,
									Graphics.TOP | Graphics.LEFT);
						} else {
							_jpa.DrawString(_wordformat.g, sword[i],
									(X + LWH), Y, 32, 1,
									_wordformat.icolorA[icolorindexA[i]],
									0xffffff, Graphics.TOP | Graphics.LEFT);
						}
						temp = sword[i].toCharArray();
						if (i < Sindex)
							for (int j = 0; j < temp.length; j++) {
								LWH += _wordfont.charWidth(temp[j]);
							}
					}
				}

			}
		}
	}

	public void play(Graphics g, int index, int icolor, int[] icolorA,
			int timemax) {
		// A nonzero index suppresses segment drawing in paintword and also skips the page layout
		// in wordaddressed.
		if (index == 0) {
			keyAutoRunMode = false;
		} else {
			keyAutoRunMode = true;
		}
		_wordformat.init(g, index, icolor, 0, icolorA, 0, 0, timemax, 2);
		wordaddressed();
	}

	public void play(Graphics g, int index, int icolor, int icolorb,
			int timemax, int iDrawMode, int iDrawCount) {
		_wordformat.init(g, index, icolor, icolorb, null, iDrawMode,
				iDrawCount, timemax, 1);
		wordaddressed();
	}

	/**
	 * WordMode 0 matches no case in paintword, so this overload marks the end and runs the timeout
	 * without drawing.
	 */
	public void play(Graphics g, int index, int icolor, int timemax) {
		_wordformat.init(g, index, icolor, 0, null, 0, 0, timemax, 0);
		wordaddressed();
	}

	/***************************************************************************
	 * 用传入的字符代替某个标记的字符
	 **************************************************************************/
	private String splittxt(String txt, String[] ADDtxt) {
		String sstt = "";
		int sindex = 0;
		char[] tempsplit = txt.toCharArray();
		for (int ss = 0; ss < tempsplit.length; ss++) {
			if (tempsplit[ss] != '&') {
				sstt += tempsplit[ss];
			} else {
				// With ADDtxt null, every '&' is dropped.
				if (ADDtxt != null && sindex < ADDtxt.length) {
					sstt += ADDtxt[sindex];
					sindex++;
				}
			}
		}
		return sstt;
	}

	public void word_Next() {
		// Only index 0 has paging; the step back keeps the page start inside woeddata when the
		// last page is already shown.
		switch (_wordformat.index) {
		case 0:
			if (IsEnd == false) {
				DESC_CurrentFrameIndex += NextH;
				if (DESC_CurrentFrameIndex >= woeddata.length) {
					DESC_CurrentFrameIndex -= NextH;
				}
				changcolor = changcolortemp;
				kennextcolor = changcolor;
				keyicolorindextemp = icolorindextemp;
			}

			break;
		default:

			break;
		}
	}

	/***************************************************************************
	 * 文字描述
	 **************************************************************************/
	private void wordaddressed() {
		// Wordinit must have run first; until then woeddata is null and nothing happens.
		if (woeddata != null) {
			int tbl = 0;
			switch (_wordformat.index) {
			case 0:
				tbl = DESC_CurrentFrameIndex;
				int tbc = 0;
				// Starting from the saved colour state makes repeated calls on the same page paint
				// the same colours.
				changcolor = kennextcolor;
				icolorindex = keyicolorindextemp;
				// Centres the page vertically; for example wordY 10, wordH 60 and fontH 16 with
				// only 2 lines left gives 10 + (60 - 32) / 2 = 24.
				if ((woeddata.length - tbl) < NextH) {
					ShowWordY = (wordY + (wordH - (woeddata.length - tbl)
							* fontH) / 2);
				} else {
					ShowWordY = (wordY + (wordH - NextH * fontH) / 2);
				}
				for (int i = tbl; i < tbl + NextH; i++) {
					// Reaching the last line marks the text as ended.
					if (i >= woeddata.length - 1) {
						if (tbc > NextH) {
							DESC_CurrentFrameIndex = woeddata.length - 1;

						}
						IsEnd = true;
					}
					if (i >= woeddata.length) {
						break;
					} else {
						paintword(woeddata[i], wordX, (ShowWordY + tbc * fontH));
					}
					tbc++;
				}
				icolorindextemp = icolorindex;
				changcolortemp = changcolor;
				break;
			default:

				break;
			}
			// After the end, each call counts timeout down by one. An endtime of 0 sets IsTimeEnd
			// on the first call, even before the end, and a negative one never sets it.
			if (IsEnd == true && _wordformat.timeout > 0) {
				_wordformat.timeout -= 1;
			}
			if (_wordformat.timeout == 0) {
				IsTimeEnd = true;
			}
		}
	}
}
