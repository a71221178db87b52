import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode {

	/* Program Variable */
	JavaPhoneAnimation JPA;

	private byte by_GameMode; // 遊戲狀態

	private int iPageLineCount;

	// For Talk
	String m_TalkString;
	private boolean b_StoryScrollUp;
	private boolean b_StoryScrollDown;

	public void JumpChoose() {
		// m_MoveBall counts the sides that have moved this round. The comparison winner goes
		// first. A ball number of 0 means that side has nothing to place, so the other side goes,
		// and the round ends when neither can.
		if (m_MoveBall == 0) {
			if (CompareResultWiner == 1) {

				if (m_PBall != 0) {
					// P 打先
					m_MoveBall = 1;
					m_PutBallUser = 1;

				} else {
					if (m_AIBall != 0) {
						// AI Good
						m_PutBallUser = 2;
						m_MoveBall = 2;
					} else {
						initNextRound();
					}
				}
			} else if (CompareResultWiner == 2) {
				if (m_AIBall != 0) {
					// AI 打先
					m_MoveBall = 1;
					m_PutBallUser = 2;
				} else {
					if (m_PBall != 0) {
						// P Good
						m_MoveBall = 2;
						m_PutBallUser = 1;
					} else {
						initNextRound();
					}
				}
			}

		} else if (m_MoveBall == 1) {
			if (CompareResultWiner == 1) {
				if (m_AIBall != 0) {
					m_PutBallUser = 2;
					m_MoveBall = 2;
				} else {
					initNextRound();
				}
			} else if (CompareResultWiner == 2) {
				if (m_PBall != 0) {
					m_MoveBall = 2;
					m_PutBallUser = 1;
				} else {
					initNextRound();
				}
			}
		} else if (m_MoveBall == 2) {
			initNextRound();
		}

		// Only the ball whose Num matches the mover's ball is sent to that side's command position
		// and marked as moving.
		if (m_PutBallUser == 1) {
			for (int i = 0; i < 9; i++) {
				if (_ball[i].Num == m_PBall) {
					m_bLCommandShow = false;
					_ball[i].Color_X = m_CommandXY[0][0];
					_ball[i].Color_Y = m_CommandXY[0][1];
					_ball[i].Color = m_PlayerCard[m_PCommand][0];
					_ball[i].Statue = true;
					_ball[i].MoveOk = false;
				}
			}

		} else if (m_PutBallUser == 2) {
			for (int i = 0; i < 9; i++) {
				if (_ball[i].Num == m_AIBall) {
					m_bRCommandShow = false;
					_ball[i].Color_X = m_CommandXY[1][0];
					_ball[i].Color_Y = m_CommandXY[1][1];
					_ball[i].Color = m_AICard[m_AICommand][0];
					_ball[i].Statue = true;
					_ball[i].MoveOk = false;
				}
			}
		}

	}

	public int[] MakeScrollItem(Font font, String text[], int iWidth,
			int iHeight) {
		int iTextWidth = 0;
		int iLineWidth;
		for (int i = 0; i < text.length; i++) {
			iLineWidth = font.stringWidth(text[i]);
			if (iLineWidth > iTextWidth)
				iTextWidth = iLineWidth;
		}

		int iLineCount = text.length;
		iPageLineCount = iHeight / font.getHeight();
		int iTextHeight = iPageLineCount * font.getHeight();

		int[] scroll = new int[12];
		scroll[0] = 0;
		scroll[11] = 0;
		scroll[1] = 0;
		// Highest value for the top line index scroll[11]. It is zero or negative when all lines
		// fit, e.g. 10 lines with 6 per page gives 4.
		scroll[2] = iLineCount - iPageLineCount;
		scroll[8] = iLineCount;
		scroll[3] = iTextWidth;
		scroll[4] = iTextHeight;
		if (iWidth == n_FRAME_WIDTH) {
			scroll[6] = n_SHOWTEXT_X;
		} else {
			scroll[6] = (iWidth - iTextWidth) / 2;
		}
		scroll[7] = n_SHOWTEXT_Y;
		// Page count rounded up, e.g. 10 lines at 6 per page gives 9/6+1 = 2. iHeight must be at
		// least one font height, or iPageLineCount is 0 and this divides by zero.
		scroll[9] = (iLineCount - 1) / iPageLineCount + 1;
		scroll[10] = iPageLineCount;
		scroll[5] = font.getHeight() + 2;

		return scroll;
	}

	public void MessageTalk(String str) {
		// Run the Message Talk String
		short[] layer = JPA.GetLayer(9, 0, 0, 8);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	public void NextRoundAffair() {

		ChooseAIAdd();
		DreamEyesIndex = 0;
		// Round 7 is the last one. m_iRound is raised before it indexes ROUNDLEADER, so
		// ROUNDLEADER needs entries up to index 7.
		if (m_iRound >= 7) {
			m_bKeyLock = false;
			initGameModeAllWin();

		} else {
			/* 刷出新的 Round */
			if (WarCount % 2 == 0) {
				// Only on an even WarCount can a king fight replace the next round, taken when rnd
				// is 25 or less.
				int rnd = GameUtil.getRandomInt(100);
				if (rnd > 25) {
					MapStatue = 0;
					m_iRound++;
					DefendPlace = ROUNDLEADER[m_iRound];

					/* 存檔 */
					setSave();

					initStageName();
				} else {
					initKingFight();

					/* 存檔 */
					setSave();

				}
			} else {
				MapStatue = 0;
				m_iRound++;

				/* 存檔 */
				setSave();

				DefendPlace = ROUNDLEADER[m_iRound];
				initStageName();
			}
		}
	}

	public void PaintScroll(Graphics g, String[] sn_Text, int[] sn_Scroll,
			boolean b_PaintCur) {
		// Reset
		int iDrawY = n_SHOWTEXT_Y;
		String scroll_Text[];
		if (b_PaintCur) {
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);

			for (int i = 0; i < sn_Scroll[10]
					&& i + sn_Scroll[11] < sn_Text.length; i++) {
				scroll_Text = new String[] { sn_Text[i + sn_Scroll[11]],
						sn_Text[i + sn_Scroll[11]] };
				JPA.DrawText(g, scroll_Text, n_SHOWTEXT_X + sn_Scroll[6],
						iDrawY, 1, -1, 38, 1, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
				iDrawY += sn_Scroll[5];
			}
		}
		else {
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);

			for (int i = 0; i < sn_Scroll[10]
					&& i + sn_Scroll[11] < sn_Text.length; i++) {
				scroll_Text = new String[] { sn_Text[i + sn_Scroll[11]],
						sn_Text[i + sn_Scroll[11]] };
				JPA.DrawText(g, scroll_Text, n_SHOWTEXT_X + sn_Scroll[6],
						iDrawY, 1, -1, 38, 1, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
				iDrawY += sn_Scroll[5];
			}
		}

		// The up and down indicator flags follow the current top line after drawing.
		if (sn_Scroll[11] == 0) {
			b_StoryScrollUp = false;
		}

		if (sn_Scroll[2] - sn_Scroll[11] > 0) {
			b_StoryScrollDown = true;
		} else {
			b_StoryScrollDown = false;
		}
	}

	public void RunningTalkLString(String str) {

		m_bTalkL = true;
		m_bTalkR = false;

		// Run the Left Talk String
		short[] layer = JPA.GetLayer(13, 0, 0, 3);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	public void RunningTalkRString(String str) {
		m_bTalkL = false;
		m_bTalkR = true;

		// Run the Right Talk String
		short[] layer = JPA.GetLayer(13, 0, 1, 3);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	public void ScrollDown(int[] scroll) {

		if (scroll[11] < scroll[2]) {
			scroll[11]++;
		}
	}

	/**
	 * Returns true once the top line is already at its maximum, and false when it moved one line.
	 */
	public boolean ScrollDownPage(int[] scroll) {
		if (scroll[11] < scroll[2]) {
			scroll[11]++;
			if (scroll[11] - scroll[1] > 0) {
				b_StoryScrollUp = true;
			}
			return false;
		} else {
			if (scroll[11] - scroll[1] > 0) {
				b_StoryScrollUp = true;
			}
		}

		return true;
	}

	public void ScrollUp(int[] scroll) {

		if (scroll[11] > scroll[1]) {
			scroll[11]--;
		}
	}

	/**
	 * Returns true when the top line reaches or already is line 0.
	 */
	public boolean ScrollUpPage(int[] scroll) {
		if (scroll[11] > scroll[1]) {
			int n_Line = scroll[11] - scroll[1];
			if (n_Line > 0) {
				scroll[11]--;
			} else {
				scroll[11] -= n_Line;
			}
			if (scroll[2] - scroll[11] > 0) {
				b_StoryScrollDown = true;
			}
			if (scroll[11] == 0) {
				b_StoryScrollUp = false;
				return true;
			} else {
				return false;
			}
		} else {
			if (scroll[2] - scroll[11] > 0) {
				b_StoryScrollDown = true;
			}
		}
		return true;
	}

	public void SearchPlayerOwn() {

		LeaderIndex++;
		boolean m_bCheckOk = false;
		// Starts searching after the current leader and wraps at 12. If no place equals m_Player,
		// this loop never ends.
		while (!m_bCheckOk) {
			if (m_NowPlace[LeaderIndex] != m_Player) {
				LeaderIndex++;
				if (LeaderIndex >= 12) {
					LeaderIndex = 0;
				}
			} else {
				m_bCheckOk = true;
			}

		}
	}

	public void SetClipDefault() {
		JPA.SetClipRect(0, 0, 240, 320);
	}

	public void SetCommand() {
		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ")) {
			if(by_GameMode == 10 || by_GameMode == 9 || by_GameMode == 2
					|| by_GameMode == 11 || by_GameMode == 16 || by_GameMode == 3 || by_GameMode == 13 || by_GameMode == 12){
				setLeftCommand("選單");
				setRightCommand("確定");	
			}else if (by_GameMode == 1 || by_GameMode == 9) {
				setLeftCommand("選單");
				setRightCommand("");
			}
			
		}
	}

	public void SetGameModeLose() {
		setSound(5, false);
		by_GameMode = 3;
		StageWinLoseTalk();
		CompareTalkStatue = 5;
		m_bWalkL = false;
		m_bWalkR = false;
		DreamEyesIndex = 0;
		setGameRate(200);
		ChangeMotion = JPA.NewDrawDesc(0, 0, 16,
				5, -1, 0, -1, 0);
	}

	public void SetGameModeWin() {
		// GameMode 2
		by_GameMode = 2;
		CompareTalkStatue = 5;
		setSound(4, false);
		m_bWalkL = false;
		m_bWalkR = false;
		DreamEyesIndex = 0;
		setGameRate(200);
		ChangeMotion = JPA.NewDrawDesc(0, 0, 16,
				5, -1, 0, -1, 0);
		// init Win & Lose
		m_WarAccount--;
		m_WinAccount++;
		if (m_WarAccount == 0) {
			m_DreamStatue = 0;
		} else {
			// Example: with one win and wars still left, this gives 2. When no wars remain it is
			// 0.
			m_DreamStatue = 3 - m_WinAccount;
		}
		StageWinLoseTalk();
	}

	public void Set_CommandXY() {
		short[] Layer;
		for (int i = 0; i < 4; i++) {
			int temp = i * 2;
			Layer = JPA.GetLayer(7, 5, 0, temp);
			m_PCommandXY[i][0] = Layer[image_X];
			m_PCommandXY[i][1] = Layer[image_Y];

			Layer = JPA.GetLayer(7, 5, 0, temp + 1);
			m_PCommandXY[i][2] = Layer[image_X];
			m_PCommandXY[i][3] = Layer[image_Y];
		}
		for (int i = 0; i < 7; i++) {
			Layer = JPA.GetLayer(7, 2, 0, i);
			m_AICommandXY[i][0] = Layer[image_X];
			m_AICommandXY[i][1] = Layer[image_Y];
			// Every AI command shares the x from layer 8, and its second y equals its first.
			Layer = JPA.GetLayer(7, 2, 0, 8);
			m_AICommandXY[i][2] = Layer[image_X];
			m_AICommandXY[i][3] = m_AICommandXY[i][1];
		}
	}

	public void ShowFillUD(Graphics g, int iDrawX, int iDrawY, int iDrawW,
			int iDrawH, int iColor1, int iColor2, int iIncH) {

		int iColorR = iColor1 & 0x000000ff;
		int iColorG = (iColor1 & 0x0000ff00) >> 8;
		int iColorB = (iColor1 & 0x00ff0000) >> 16;
		int R2 = iColor2 & 0x000000ff;
		int G2 = (iColor2 & 0x0000ff00) >> 8;
		int B2 = (iColor2 & 0x00ff0000) >> 16;
		int iIncR = 0;
		int iIncG = 0;
		int iIncB = 0;

		// iDrawH must be at least iIncH, or m_Range is 0 and the divisions below fail. The step
		// per band truncates: 0 to 255 over 60/4 = 15 bands gives 17.
		int m_Range = iDrawH / iIncH;

		iIncR = (iColorR == R2 ? 0 : (R2 - iColorR)) / m_Range;
		iIncG = (iColorG == G2 ? 0 : (G2 - iColorG)) / m_Range;
		iIncB = (iColorB == B2 ? 0 : (B2 - iColorB)) / m_Range;

		JPA.DrawFillUDColorRect(g, iDrawX, iDrawY, iDrawW, iDrawH, iColorR,
				iColorG, iColorB, iIncR, iIncG, iIncB, iIncH);
	}

	public void ShowMoveBack(Graphics g) {
		int m_MoveBlock = 4;
		// Two 60-pixel bands meet at the vertical centre, black to white above and white to black
		// below.
		int drawY = n_FRAME_HEIGHT / 2 - 60;

		ShowFillUD(g, 0, drawY, n_FRAME_WIDTH, 60, 0x000000, 0xffffff,
				m_MoveBlock);
		g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
		ShowFillUD(g, 0, n_FRAME_HEIGHT / 2, n_FRAME_WIDTH, 60, 0xffffff,
				0x000000, m_MoveBlock);

	}

	public void ShowStatue() {
		if (AICantPutCardRound != 0) {
			RunningTalkRString(JPA.m_TextString[43][0]);
		}

	}

	public void SortCard(int[][] Card, int Count) {
		// Sort1 放手牌時最高-->最低
		for (int i = 0; i < Count; i++) {
			for (int j = 0; j < Count; j++) {
				if (i < j && Card[i][0] < Card[j][0]) {
					ChangeCard(Card, i, j);
				}
			}
		}

		// Sort2
		for (int i = 0; i < Count; i++) {
			for (int j = 0; j < Count; j++) {
				if (i < j && Card[i][0] < 3) {
					if (b_CompareBig) // 若是true
					{
						if (Card[i][1] < Card[j][1] && Card[j][0] < 3) {
							ChangeCard(Card, i, j);
						}
					} else {
						if (Card[i][1] > Card[j][1] && Card[j][0] < 3) {
							ChangeCard(Card, i, j);
						}
					}

				}
			}
		}

		if (b_CompareBig) {
			b_CompareBig = b_CompareBig;
		}

	}

	public String[] SplitText(Font font, String text[], int iWidth) {
		Vector ary = new Vector();
		int iLineWidth;
		int iWordWidth;
		int iLinePos;
		char ch;
		String splitLine;
		for (int i = 0; i < text.length; i++) {
			String parseLine = text[i];
			iLinePos = 0;
			// Each pass adds characters while they fit in iWidth. A character wider than iWidth on
			// its own is never added, so the position never advances and this loop does not end.
			// An empty source line adds no output line, so blank lines are dropped.
			while (iLinePos < parseLine.length()) {
				iLineWidth = 0;
				splitLine = "";
				while (iLinePos < parseLine.length()) {
					ch = parseLine.charAt(iLinePos);
					iWordWidth = font.charWidth(ch);
					if (iWordWidth + iLineWidth > iWidth)
						break;
					iLineWidth += iWordWidth;
					splitLine += ch;
					iLinePos++;
				}
				ary.addElement(new String(splitLine));
			}
		}
		String splitText[] = new String[ary.size()];
		for (int i = 0; i < splitText.length; i++) {
			splitText[i] = new String((String) ary.elementAt(i));
		}
		return splitText;
	}
	
}
