import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import cylalio.mobile.GameUtil;

/**
 * Paints every game screen, chosen by by_GameMode, and advances the per-frame animation and state
 * changes that belong to each screen.
 */
public class Game extends GameHelp implements Gamenode
{
	public boolean[] FlagR;
	JavaPhoneAnimation JPA;
	int m_CavasStatue;
	Vector m_MenuVector;
	/**
	 * One fallen flag per computer country; only entries 0 to 2 are read.
	 */
	boolean[] m_bCrumble;
	private byte by_GameMode;
	private boolean b_ChangeCanvasFinal;
	private boolean b_StoryScrollDown;
	private boolean b_LockKey;
	private boolean b_StarChange;
	private int by_NowStage;
	private boolean b_MainMenu;
	private boolean b_bPaused;
	private short sha_STAGE[];
	private short sha_BACKGRIUND[];
	private short sha_STAGENUMBER[][];
	private short na_STAGE_AXIS[];
	private boolean b_isGameLoading;
	private boolean b_IsSuper;

	/**
	 * Draws the current game mode
	 */
	public void paintStage(Graphics g)
	{
		// While loading, images are released and the menu is rebuilt; nothing is drawn this frame.
		if (b_isGameLoading)
		{
			FreeImg();
			m_MenuVector = null;
			initMainMenu();
			return;
		}
		// Pausing only switches the mode, so the pause screen first appears on the next paint.
		if (b_bPaused)
		{
			by_GameMode = 4;
		}
		else if (by_GameMode == 25) // teaching
		{
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			// The comparison hint is always drawn except on teaching step 1, where it blinks with
			// m_bShine.
			if (TeacherStep != 1 || TeacherStep == 1 && m_bShine)
			{
				if (b_CompareBig)
				{
					JPA.DrawFrame(g, null, 0, 0, 6, 10, 0);
				}
				else
				{
					JPA.DrawFrame(g, null, 0, 0, 6, 10, 1);
				}
			}
			for (int i = 0; i < 9; i++)
			{
				// Ball numbers are 1-based, so frame Num - 1 is drawn.
				JPA.DrawFrame(g, null, GameHelp._ball[i].X + m_BallNumX, GameHelp._ball[i].Y + m_BallNumY, 6, 8,
						GameHelp._ball[i].Num - 1);
				if (GameHelp._ball[i].Statue)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 7,
							GameHelp._ball[i].Color);
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X + m_BallNumX,
							GameHelp._ball[i].Color_Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
				}
			}
			// While a side's random-put round is nonzero its portrait shakes sideways by 5 minus a
			// random value each frame.
			JPA.DrawFrame(g, null,
					m_WarRHeadXY[0] + (AIRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarRHeadXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
					m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
			JPA.DrawFrame(g, null, m_WarLHeadXY[0] + (PRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarLHeadXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
					m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
			JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 3, AttactPlace);
			JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 11, DefendPlace);
			JPA.DrawFrame(g, null, 0, 0, 6, 4, 0);
			// Left markers fill slots upward from 0 and right markers fill downward from 9, so
			// each count must stay within 0 to 10 for the slot index to stay valid.
			for (int i = 0; i < m_LQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 0, i);
			}
			for (int i = 0; i < m_RQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 1, 9 - i);
			}
			if (!m_bTalkL && m_bWarStartTalk > 2)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 0, 1, 0);
				// Picks the cursor frame. Indexes 0 to 2 use their own frame, the last card uses
				// frame 3, and anything between uses frame 2. With 6 cards, index 5 gives 3 and
				// index 4 gives 2.
				JPA.DrawFrame(g, null, 0, 0, 7, 6,
						m_CommandIndex < 3 ? m_CommandIndex : m_CommandIndex == m_PlayerCardCount - 1 ? 3 : 2);
				// The teaching screen reuses m_StartCommandIndex as left by earlier frames instead
				// of recomputing the window.
				for (int i = 0; i < 4 && i < m_PlayerCardCount; i++)
				{
					JPA.DrawFrame(g, null, m_PCommandXY[i][0], m_PCommandXY[i][1], 7, 3,
							m_PlayerCard[i + m_StartCommandIndex][0]);
					// Only card types below 3 carry a second value, drawn as a number.
					if (m_PlayerCard[i + m_StartCommandIndex][0] < 3)
					{
						JPA.DrawFrame(g, null, m_PCommandXY[i][2], m_PCommandXY[i][3], 7, 4,
								m_PlayerCard[i + m_StartCommandIndex][1]);
					}
				}
				if (m_StartCommandIndex != 0)
				{
					JPA.DrawLayer(g, null, 0, 0, 7, 7, 0, 0);
				}
				if (m_StartCommandIndex + 4 < m_PlayerCardCount)
				{
					JPA.DrawLayer(g, null, 0, 0, 7, 7, 0, 1);
				}
			}
			if (!m_bTalkR && m_bWarStartTalk > 2)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 0, 1, 1);
				for (int i = 0; i < m_AICardCount; i++)
				{
					// The computer's hand is hidden unless b_IsSuper is set. Types 0 to 2 show
					// their own back, 3 to 6 share back 3, 7 to 9 share back 4, and types of 10 or
					// more draw nothing.
					if (!b_IsSuper)
					{
						if (m_AICard[i][0] < 3)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, m_AICard[i][0]);
						}
						else if (m_AICard[i][0] < 7)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, 3);
						}
						else if (m_AICard[i][0] < 10)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, 4);
						}
					}
					else
					{
						JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 3, m_AICard[i][0]);
						if (m_AICard[i][0] < 3)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][2], m_AICommandXY[i][3], 7, 4, m_AICard[i][1]);
						}
					}
				}
			}
			// Marker counts move one step toward their target per walk. The walk flag blocks the
			// next step until it is cleared again, so a change of several markers plays as several
			// walks.
			if (!m_bWalkL && m_LQManIndex != m_LQManNextIndex)
			{
				if (m_LQManIndex < m_LQManNextIndex)
				{
					m_LQManIndex++;
				}
				else if (m_LQManIndex > m_LQManNextIndex)
				{
					m_LQManIndex--;
				}
				m_bWalkL = true;
			}
			if (m_bWalkL)
			{
				WalkMoveL();
			}
			if (!m_bWalkR && m_RQManIndex != m_RQManNextIndex)
			{
				if (m_RQManIndex < m_RQManNextIndex)
				{
					m_RQManIndex++;
				}
				else if (m_RQManIndex > m_RQManNextIndex)
				{
					m_RQManIndex--;
				}
				m_bWalkR = true;
			}
			if (m_bWalkR)
			{
				WalkMoveR();
			}
			// Teaching text for the current step starts only once both sides have settled.
			// b_TeachAction makes sure it is started only once per step.
			if (m_RQManIndex == m_RQManNextIndex && m_LQManIndex == m_LQManNextIndex && !b_TeachAction)
			{
				RunningTalkLString(JPA.m_TextString[44][TeacherStep]);
				b_TeachAction = true;
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				// Resets the clip before the text, since earlier drawing may have narrowed it.
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
		}
		else if (by_GameMode == 1) // running battle
		{
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			if (b_CompareBig)
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 0);
			}
			else
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 1);
			}
			for (int i = 0; i < 9; i++)
			{
				JPA.DrawFrame(g, null, GameHelp._ball[i].X + m_BallNumX, GameHelp._ball[i].Y + m_BallNumY, 6, 8,
						GameHelp._ball[i].Num - 1);
				if (GameHelp._ball[i].Statue)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 7,
							GameHelp._ball[i].Color);
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X + m_BallNumX,
							GameHelp._ball[i].Color_Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
				}
			}
			JPA.DrawFrame(g, null,
					m_WarRHeadXY[0] + (AIRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarRHeadXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
					m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
			JPA.DrawFrame(g, null, m_WarLHeadXY[0] + (PRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarLHeadXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
					m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
			JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 3, AttactPlace);
			JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 11, DefendPlace);
			JPA.DrawFrame(g, null, 0, 0, 6, 4, 0);
			for (int i = 0; i < m_LQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 0, i);
			}
			for (int i = 0; i < m_RQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 1, 9 - i);
			}
			if (!m_bTalkL && m_bWarStartTalk > 2)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 0, 1, 0);
				JPA.DrawFrame(g, null, 0, 0, 7, 6,
						m_CommandIndex < 3 ? m_CommandIndex : m_CommandIndex == m_PlayerCardCount - 1 ? 3 : 2);
				// Keeps up to four cards visible around the cursor. Below index 3 the window
				// starts at 0; otherwise it starts two cards above the cursor, clamped so it never
				// runs past the end. With 8 cards, index 5 starts at 3 (cards 3 to 6), and index 7
				// gives 5, clamped to 4 (cards 4 to 7). With fewer than 4 cards it is always 0.
				m_StartCommandIndex = m_CommandIndex < 3 ? 0 : m_CommandIndex - 4 + 2;
				for (int i = 0; i < 4 && i < m_PlayerCardCount; i++)
				{
					if (m_PlayerCardCount < 4)
					{
						m_StartCommandIndex = 0;
					}
					else if (m_StartCommandIndex >= m_PlayerCardCount - 4)
					{
						m_StartCommandIndex = m_PlayerCardCount - 4;
					}
					JPA.DrawFrame(g, null, m_PCommandXY[i][0], m_PCommandXY[i][1], 7, 3,
							m_PlayerCard[i + m_StartCommandIndex][0]);
					if (m_PlayerCard[i + m_StartCommandIndex][0] < 3)
					{
						JPA.DrawFrame(g, null, m_PCommandXY[i][2], m_PCommandXY[i][3], 7, 4,
								m_PlayerCard[i + m_StartCommandIndex][1]);
					}
				}
				if (m_StartCommandIndex != 0)
				{
					JPA.DrawLayer(g, null, 0, 0, 7, 7, 0, 0);
				}
				if (m_StartCommandIndex + 4 < m_PlayerCardCount)
				{
					JPA.DrawLayer(g, null, 0, 0, 7, 7, 0, 1);
				}
			}
			if (!m_bTalkR && m_bWarStartTalk > 2)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 0, 1, 1);
				for (int i = 0; i < m_AICardCount; i++)
				{
					if (!b_IsSuper)
					{
						if (m_AICard[i][0] < 3)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, m_AICard[i][0]);
						}
						else if (m_AICard[i][0] < 7)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, 3);
						}
						else if (m_AICard[i][0] < 10)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 1, 4);
						}
					}
					else
					{
						JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 3, m_AICard[i][0]);
						if (m_AICard[i][0] < 3)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][2], m_AICommandXY[i][3], 7, 4, m_AICard[i][1]);
						}
					}
				}
			}
			// In battle a side whose marker count reaches zero ends the war. The left side is
			// checked first, so if both are empty the player loses. These checks wait until the
			// opening walk (m_bWarStartWalk) has finished, and the return skips the rest of the
			// frame.
			if (!m_bWalkL)
			{
				if (m_LQManIndex <= 0 && !m_bWarStartWalk)
				{
					SetGameModeLose();
					return;
				}
				if (m_LQManIndex != m_LQManNextIndex)
				{
					if (m_LQManIndex < m_LQManNextIndex)
					{
						m_LQManIndex++;
					}
					else if (m_LQManIndex > m_LQManNextIndex)
					{
						m_LQManIndex--;
					}
					m_bWalkL = true;
				}
			}
			if (m_bWalkL)
			{
				WalkMoveL();
			}
			if (!m_bWalkR)
			{
				if (m_RQManIndex <= 0 && !m_bWarStartWalk)
				{
					SetGameModeWin();
					return;
				}
				if (m_RQManIndex != m_RQManNextIndex)
				{
					if (m_RQManIndex < m_RQManNextIndex)
					{
						m_RQManIndex++;
					}
					else if (m_RQManIndex > m_RQManNextIndex)
					{
						m_RQManIndex--;
					}
					m_bWalkR = true;
				}
			}
			if (m_bWalkR)
			{
				WalkMoveR();
			}
			// When the opening walk settles, talk state 1 starts with text 6.
			if (m_RQManIndex == m_RQManNextIndex && m_LQManIndex == m_LQManNextIndex && m_bWarStartWalk)
			{
				m_bWarStartWalk = false;
				m_bWarStartTalk = 1;
				RunningTalkLString(JPA.m_TextString[6][0]);
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
		}
		else if (by_GameMode == 20) // cards being played and compared
		{
			// The slide distance doubles each frame and stops at the panel width. With width 100
			// and a start of 1 it runs 2, 4, 8, 16, 32, 64, 100.
			m_CommandFrameMove = m_CommandFrameMove * 2 <= m_CommandFrameWidth ? m_CommandFrameMove * 2
					: m_CommandFrameWidth;
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			if (b_CompareBig)
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 0);
			}
			else
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 1);
			}
			for (int i = 0; i < 9; i++)
			{
				JPA.DrawFrame(g, null, GameHelp._ball[i].X + m_BallNumX, GameHelp._ball[i].Y + m_BallNumY, 6, 8,
						GameHelp._ball[i].Num - 1);
				if (GameHelp._ball[i].Statue)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 7,
							GameHelp._ball[i].Color);
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X + m_BallNumX,
							GameHelp._ball[i].Color_Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
				}
			}
			// The two command panels slide apart by the same distance, left panel to the left and
			// right panel to the right.
			JPA.DrawLayer(g, null, -m_CommandFrameMove, 0, 6, 0, 1, 0);
			JPA.DrawLayer(g, null, m_CommandFrameMove, 0, 6, 0, 1, 1);
			JPA.DrawFrame(g, null,
					m_WarRHeadXY[0] + (AIRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarRHeadXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
					m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
			JPA.DrawFrame(g, null, m_WarLHeadXY[0] + (PRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarLHeadXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
					m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
			// The winner's hit effect depends on the card type: below 3 gives 0, below 7 gives 1,
			// below 10 gives 2, otherwise 3.
			if (CompareTalkStatue == 3)
			{
				if (CompareResultWiner == 1)
				{
					JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 6,
							m_PlayerCard[m_PCommand][0] < 3 ? 0
							: m_PlayerCard[m_PCommand][0] < 7 ? 1 : m_PlayerCard[m_PCommand][0] < 10 ? 2 : 3);
				}
				else if (CompareResultWiner == 2)
				{
					JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 6,
							m_AICard[m_AICommand][0] < 3 ? 0
							: m_AICard[m_AICommand][0] < 7 ? 1 : m_AICard[m_AICommand][0] < 10 ? 2 : 3);
				}
			}
			JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 3, AttactPlace);
			JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 11, DefendPlace);
			JPA.DrawFrame(g, null, 0, 0, 6, 4, 0);
			for (int i = 0; i < m_LQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 0, i);
			}
			for (int i = 0; i < m_RQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 1, 9 - i);
			}
			JPA.DrawFrame(g, null, -m_CommandFrameMove, 0, 7, 6,
					m_CommandIndex < 3 ? m_CommandIndex : m_CommandIndex == m_PlayerCardCount - 1 ? 3 : 2);
			for (int i = 0; i < 4; i++)
			{
				m_StartCommandIndex = m_CommandIndex < 3 ? 0 : m_CommandIndex - 4 + 2;
				if (m_PlayerCardCount < 4)
				{
					m_StartCommandIndex = 0;
				}
				else if (m_StartCommandIndex >= m_PlayerCardCount - 4)
				{
					m_StartCommandIndex = m_PlayerCardCount - 4;
				}
				// The played card glides toward the centre slot while the other cards slide off
				// with the panel.
				if (i + m_StartCommandIndex == m_PCommand)
				{
					// the played card slides to its place in the middle
					if (m_bLCommandShow)
					{
						m_PCommandXY[i][0] = AMoveToB(m_PCommandXY[i][0], m_CommandXY[0][0]);
						m_PCommandXY[i][1] = AMoveToB(m_PCommandXY[i][1], m_CommandXY[0][1]);
						m_PCommandXY[i][2] = AMoveToB(m_PCommandXY[i][2], m_CommandXY[0][2]);
						m_PCommandXY[i][3] = AMoveToB(m_PCommandXY[i][3], m_CommandXY[0][3]);
						// PutCardMoveOK goes 0, then 1, then 2. Whichever played card reaches its
						// slot first moves it from 0 to 1. The step below then moves it to 2, so
						// the comparison runs once per play.
						if (m_PCommandXY[i][0] == m_CommandXY[0][0] && m_PCommandXY[i][1] == m_CommandXY[0][1]
								&& PutCardMoveOK == 0)
						{
							PutCardMoveOK = 1;
						}
						JPA.DrawFrame(g, null, m_PCommandXY[i][0], m_PCommandXY[i][1], 7, 3,
								m_PlayerCard[i + m_StartCommandIndex][0]);
						if (m_PlayerCard[i + m_StartCommandIndex][0] < 3)
						{
							JPA.DrawFrame(g, null, m_PCommandXY[i][2], m_PCommandXY[i][3], 7, 4,
									m_PlayerCard[i + m_StartCommandIndex][1]);
						}
					}
				}
				else
				{
					JPA.DrawFrame(g, null, m_PCommandXY[i][0] - m_CommandFrameMove, m_PCommandXY[i][1], 7, 3,
							m_PlayerCard[i + m_StartCommandIndex][0]);
					if (m_PlayerCard[i + m_StartCommandIndex][0] < 3)
					{
						JPA.DrawFrame(g, null, m_PCommandXY[i][2] - m_CommandFrameMove, m_PCommandXY[i][3], 7, 4,
								m_PlayerCard[i + m_StartCommandIndex][1]);
					}
				}
			}
			for (int i = 0; i < m_AICardCount; i++)
			{
				if (i == m_AICommand)
				{
					if (m_bRCommandShow)
					{
						m_AICommandXY[i][0] = AMoveToB(m_AICommandXY[i][0], m_CommandXY[1][0]);
						m_AICommandXY[i][1] = AMoveToB(m_AICommandXY[i][1], m_CommandXY[1][1]);
						m_AICommandXY[i][2] = AMoveToB(m_AICommandXY[i][2], m_CommandXY[1][2]);
						m_AICommandXY[i][3] = AMoveToB(m_AICommandXY[i][3], m_CommandXY[1][3]);
						JPA.DrawFrame(g, null, m_AICommandXY[i][0], m_AICommandXY[i][1], 7, 3,
								m_AICard[m_AICommand][0]);
						if (m_AICommandXY[i][0] == m_CommandXY[1][0] && m_AICommandXY[i][1] == m_CommandXY[1][1]
								&& PutCardMoveOK == 0)
						{
							PutCardMoveOK = 1;
						}
						if (m_AICard[m_AICommand][0] < 3)
						{
							JPA.DrawFrame(g, null, m_AICommandXY[i][2], m_AICommandXY[i][3], 7, 4,
									m_AICard[m_AICommand][1]);
						}
					}
				}
				else if (m_AICard[i][0] < 3)
				{
					JPA.DrawFrame(g, null, m_AICommandXY[i][0] + m_CommandFrameMove, m_AICommandXY[i][1], 7, 1,
							m_AICard[i][0]);
				}
				else if (m_AICard[i][0] < 7)
				{
					JPA.DrawFrame(g, null, m_AICommandXY[i][0] + m_CommandFrameMove, m_AICommandXY[i][1], 7, 1, 3);
				}
				else if (m_AICard[i][0] < 10)
				{
					JPA.DrawFrame(g, null, m_AICommandXY[i][0] + m_CommandFrameMove, m_AICommandXY[i][1], 7, 1, 4);
				}
			}
			// Runs the card comparison and its talk exactly once, on the first frame after a
			// played card arrives.
			if (PutCardMoveOK == 1)
			{
				PutCardMoveOK = 2;
				CompareResultWiner = CompareCommand(m_PCommand, m_AICommand);
				CompareTalk();
			}
			if (!m_bWalkL)
			{
				if (m_LQManIndex <= 0)
				{
					SetGameModeLose();
					return;
				}
				if (m_LQManIndex != m_LQManNextIndex)
				{
					// Stops the current sound and plays sound 12 for each marker step, only while
					// the comparison result is being shown.
					if (CompareTalkStatue == 3)
					{
						setSound(-1, false);
						setSound(12, false);
					}
					if (m_LQManIndex < m_LQManNextIndex)
					{
						m_LQManIndex++;
					}
					else if (m_LQManIndex > m_LQManNextIndex)
					{
						m_LQManIndex--;
					}
					m_bWalkL = true;
				}
			}
			if (m_bWalkL)
			{
				WalkMoveL();
			}
			if (!m_bWalkR)
			{
				if (m_RQManIndex <= 0)
				{
					SetGameModeWin();
					return;
				}
				if (m_RQManIndex != m_RQManNextIndex)
				{
					if (CompareTalkStatue == 3)
					{
						setSound(-1, false);
						setSound(12, false);
					}
					if (m_RQManIndex < m_RQManNextIndex)
					{
						m_RQManIndex++;
					}
					else if (m_RQManIndex > m_RQManNextIndex)
					{
						m_RQManIndex--;
					}
					m_bWalkR = true;
				}
			}
			if (m_bWalkR)
			{
				WalkMoveR();
			}
			if (m_RQManIndex == m_RQManNextIndex && m_LQManIndex == m_LQManNextIndex && m_bWarStartWalk)
			{
				m_bWarStartWalk = false;
				m_bWarStartTalk = 1;
				RunningTalkLString(JPA.m_TextString[6][0]);
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			if (CompareTalkStatue == 3)
			{
				// State 3 waits until the losing side's markers have settled (winner 2 waits on
				// the left, winner 1 on the right). It then calls EndMove and moves to state 4.
				// State 4 waits for the winner's side to settle before the ball step.
				if (CompareResultWiner == 2 && m_LQManIndex == m_LQManNextIndex && !m_bWalkL
						|| CompareResultWiner == 1 && m_RQManIndex == m_RQManNextIndex && !m_bWalkR)
				{
					CompareTalkStatue = 4;
					EndMove(CompareResultWiner);
				}
			}
			else if (CompareTalkStatue == 4 && (CompareResultWiner == 1 && m_LQManIndex == m_LQManNextIndex && !m_bWalkL
					|| CompareResultWiner == 2 && m_RQManIndex == m_RQManNextIndex && !m_bWalkR))
			{
				// With m_MoveBall 0 the next play is chosen. With 1 or 2 a ball moves, unless a
				// line is already won, in which case the line picture starts instead.
				if (m_MoveBall == 0)
				{
					JumpChoose();
				}
				else if (m_MoveBall <= 2)
				{
					if (m_LineWinner == 0)
					{
						Ball_Move();
					}
					else
					{
						initBallLineCanvas();
					}
				}
			}
		}
		else if (by_GameMode == 24) // ball line picture
		{
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			JPA.DrawNodeRect(g, 0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT, 0);
			ShowMoveBack(g);
			JPA.DrawFrame(g, null, BallLineHeadXY[0] - m_BallLineMoveXY, BallLineHeadXY[1], 4, 4,
					m_LineWinner == 1 ? AttactPlace : DefendPlace);
			JPA.DrawLayer(g, null, m_BallLineMoveXY, 0, 15, 0, 0, 4);
			// Integer division truncates toward zero, so a positive offset of 160 goes 80, 40, 20,
			// 10, 5, 2, 1, 0. A result below zero is snapped to zero at once and the shine counter
			// restarts.
			m_BallLineMoveXY /= 2;
			if (m_BallLineMoveXY < 0 && m_BallLineMoveXY != 0)
			{
				m_BallLineMoveXY = 0;
				m_ShineCount = 0;
			}
			if (m_BallLineMoveXY == 0)
			{
				m_ShineCount++;
				// Holds the finished picture for m_Sec / 2 frames, then frees images before
				// entering ball line mode.
				if (m_ShineCount > m_Sec / 2)
				{
					FreeImg();
					by_GameMode = 21;
					BallToLineTalk();
				}
			}
		}
		else if (by_GameMode == 21) // ball line
		{
			m_CommandFrameMove = m_CommandFrameMove * 2 <= m_CommandFrameWidth ? m_CommandFrameMove * 2
					: m_CommandFrameWidth;
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			if (b_CompareBig)
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 0);
			}
			else
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 10, 1);
			}
			for (int i = 0; i < 9; i++)
			{
				if (GameHelp._ball[i].m_bLine && m_bShine && m_BallToLineStatue < 2)
				{
					if (m_LineStatue == 0)
					{
						JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 12, 1);
					}
					else if (m_LineStatue == 1)
					{
						JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 12, 0);
					}
				}
			}
			for (int i = 0; i < 9; i++)
			{
				if (!GameHelp._ball[i].Statue)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].X + m_BallNumX, GameHelp._ball[i].Y + m_BallNumY,
							6, 8, GameHelp._ball[i].Num - 1);
				}
				else if (GameHelp._ball[i].Statue && !GameHelp._ball[i].m_bLine
						|| GameHelp._ball[i].m_bLine && m_bShine && m_BallToLineStatue < 2)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 7,
							GameHelp._ball[i].Color);
					JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X + m_BallNumX,
							GameHelp._ball[i].Color_Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
				}
			}
			JPA.DrawFrame(g, null,
					m_WarRHeadXY[0] + (AIRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarRHeadXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6, m_PlaceLeader[DefendPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
					m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
			JPA.DrawFrame(g, null,
					m_WarLHeadXY[0] + (PRandomPutCardRound == 0 ? 0 : 5 - GameUtil.getRandomInt(10)),
					m_WarLHeadXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6, m_PlaceLeader[AttactPlace]);
			JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
					m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
			if (m_BallToLineStatue == 2)
			{
				if (m_LineWinner == 1)
				{
					JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 6, 4);
				}
				else if (m_LineWinner == 2)
				{
					JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 6, 4);
				}
			}
			JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 3, AttactPlace);
			JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 11, DefendPlace);
			JPA.DrawFrame(g, null, 0, 0, 6, 4, 0);
			for (int i = 0; i < m_LQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 0, i);
			}
			for (int i = 0; i < m_RQManIndex; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 6, 5, 1, 9 - i);
			}
			if (!m_bWalkL)
			{
				if (m_LQManIndex <= 0)
				{
					SetGameModeLose();
					return;
				}
				if (m_LQManIndex != m_LQManNextIndex)
				{
					if (m_BallToLineStatue == 2)
					{
						setSound(-1, false);
						setSound(12, false);
					}
					if (m_LQManIndex < m_LQManNextIndex)
					{
						m_LQManIndex++;
					}
					else if (m_LQManIndex > m_LQManNextIndex)
					{
						m_LQManIndex--;
					}
					m_bWalkL = true;
				}
			}
			if (m_bWalkL)
			{
				WalkMoveL();
			}
			if (!m_bWalkR)
			{
				if (m_RQManIndex <= 0)
				{
					SetGameModeWin();
					return;
				}
				if (m_RQManIndex != m_RQManNextIndex)
				{
					if (m_BallToLineStatue == 2)
					{
						setSound(-1, false);
						setSound(12, false);
					}
					if (m_RQManIndex < m_RQManNextIndex)
					{
						m_RQManIndex++;
					}
					else if (m_RQManIndex > m_RQManNextIndex)
					{
						m_RQManIndex--;
					}
					m_bWalkR = true;
				}
			}
			if (m_bWalkR)
			{
				WalkMoveR();
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, 320);
				Sword.play(g, 0, 16777215, WordColor, 0);
			}
			// Same two-stage wait as the compare flow. State 2 waits on the loser and calls
			// EndMove; state 3 waits on the winner, then returns to mode 20.
			if (m_BallToLineStatue == 2)
			{
				if (m_LineWinner == 2 && m_LQManIndex == m_LQManNextIndex && !m_bWalkL
						|| m_LineWinner == 1 && m_RQManIndex == m_RQManNextIndex && !m_bWalkR)
				{
					m_BallToLineStatue = 3;
					EndMove(m_LineWinner);
				}
			}
			else if (m_BallToLineStatue == 3 && (m_LineWinner == 1 && m_LQManIndex == m_LQManNextIndex && !m_bWalkL
					|| m_LineWinner == 2 && m_RQManIndex == m_RQManNextIndex && !m_bWalkR))
			{
				// After a finished line the comparison direction flips, and every ball in the line
				// is reset before the next play is chosen.
				b_CompareBig = !b_CompareBig;
				by_GameMode = 20;
				m_BallToLineStatue = 0;
				m_LineWinner = 0;
				for (int j = 0; j < GameHelp._ball.length; j++)
				{
					if (GameHelp._ball[j].m_bLine)
					{
						GameHelp._ball[j].init();
					}
				}
				JumpChoose();
			}
		}
		else if (by_GameMode == 13)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 2, 0, 0);
			if (m_WarKind == 0)
			{
				// The post-decrement draws at the current offset and then lowers it. Under the ">=
				// 0" test the field ends at -1, and the picture then stays drawn at 0.
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 2, 0, 1);
			}
			else if (m_WarKind == 1)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 5, 0, 1);
			}
			else if (m_WarKind == 2)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10, 1, 1);
			}
			JPA.DrawLayer(g, null, 0, 0, 12, 2, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			if (b_ChangeCanvas)
			{
				// State 2 plays transition 5 and, once it is done, opens the main menu; state 3
				// only plays transition 3.
				if (m_CavasStatue == 2)
				{
					ChangeCanvas(g, 5);
					if (b_ChangeOK)
					{
						initMainMenu();
					}
				}
				else if (m_CavasStatue == 3)
				{
					ChangeCanvas(g, 3);
				}
			}
		}
		else if (by_GameMode == 22)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 1, 0, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					initStage();
				}
			}
		}
		else if (by_GameMode == 23)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10, 1, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					// After the transition the map opens in state 4 with the flag showing.
					by_GameMode = 10;
					MapStatue = 4;
					m_bShowFlag = true;
				}
			}
		}
		else if (by_GameMode == 17)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10,
					m_StoryPageIndex, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			short[] Layer3 = JPA.GetLayer(12, 0, 0, 4);
			JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
			// The assignment inside the call stores the new scroll position. The text rises 1
			// pixel per frame until it reaches -m_StoryOutH.
			JPA.DrawLayer(g, null, 0,
					m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12, 10,
					m_StoryPageIndex, 3);
			SetClipDefault();
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					m_MenuVector = null;
					// Cleared before initMainMenu so the menu is built again from scratch.
					b_MainMenu = false;
					initMainMenu();
				}
			}
		}
		else if (by_GameMode == 19)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 3, 0, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					// Owning 12 or more places ends the campaign as a win; otherwise the next
					// round begins.
					if (m_PlayerOwnPlace >= 12)
					{
						m_bKeyLock = false;
						initGameModeAllWin();
					}
					else
					{
						NextRoundAffair();
					}
				}
			}
		}
		else if (by_GameMode == 18)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 8, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 8,
					m_StoryPageIndex, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 8, 0, 2);
			JPA.DrawLayer(g, null, 0, 0, 12, 8, 0, 4);
			short[] Layer3 = JPA.GetLayer(12, 0, 0, 4);
			JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
			JPA.DrawLayer(g, null, 0,
					m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12, 8,
					m_StoryPageIndex, 3);
			SetClipDefault();
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					m_MenuVector = null;
					b_MainMenu = false;
					initMainMenu();
				}
			}
		}
		else if (by_GameMode == 12)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 0);
			if (m_WarKind == 0)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12,
						Gamenode.WINCANVAS[m_iRound], 0, 1);
			}
			else if (m_WarKind == 2)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10, 1, 1);
			}
			JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			if (b_ChangeCanvas)
			{
				if (m_CavasStatue == 2)
				{
					ChangeCanvas(g, 5);
					if (b_ChangeOK)
					{
						initStage();
					}
				}
				else if (m_CavasStatue == 3)
				{
					ChangeCanvas(g, 3);
				}
			}
		}
		else if (by_GameMode == 9) // round story
		{
			short[] Layer3 = JPA.GetLayer(12, m_iRound, 0, 3);
			switch (m_iRound)
			{
				case 0:
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 0);
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 1);
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 2);
					// Round 0 slides in four pictures one after another, and round 1 slides in
					// two. Each offset halves per frame; on reaching 0 it resets to the frame
					// width for the next picture. A width of 240 settles in 8 frames.
					if (m_StoryPCount < 4)
					{
						JPA.DrawLayer(g, null, -m_StoryPY, 0, 12, 0, 0, 8 - m_StoryPCount);
						m_StoryPY /= 2;
						if (m_StoryPY == 0)
						{
							m_StoryPY = n_FRAME_WIDTH;
							m_StoryPCount++;
						}
					}
					for (int i = 0; i < m_StoryPCount; i++)
					{
						JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 8 - i);
					}
					Layer3 = JPA.GetLayer(12, 0, 0, 4);
					JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
					JPA.DrawLayer(g, null, 0,
							m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12,
							m_iRound, 0, 3);
					SetClipDefault();
					break;
				case 1:
					JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 0);
					JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 1);
					JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 2);
					if (m_StoryPCount < 2)
					{
						JPA.DrawLayer(g, null, -m_StoryPY, 0, 12, 1, 0, 5 - m_StoryPCount);
						m_StoryPY /= 2;
						if (m_StoryPY == 0)
						{
							m_StoryPY = n_FRAME_WIDTH;
							m_StoryPCount++;
						}
					}
					for (int i = 0; i < m_StoryPCount; i++)
					{
						JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 5 - i);
					}
					Layer3 = JPA.GetLayer(12, 0, 0, 4);
					JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
					JPA.DrawLayer(g, null, 0,
							m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12,
							m_iRound, 0, 3);
					SetClipDefault();
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					// Rounds 2 to 7 draw layers 0 to 5, skipping layer 3, which is drawn below as
					// the clipped scrolling text.
					for (int i = 0; i < 6; i++)
					{
						if (i != 3)
						{
							JPA.DrawLayer(g, null, 0, 0, 12, m_iRound, 0, i);
						}
					}
					Layer3 = JPA.GetLayer(12, 0, 0, 4);
					JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
					JPA.DrawLayer(g, null, 0,
							m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12,
							m_iRound, 0, 3);
					SetClipDefault();
					break;
				default:
					break;
			}
			if (b_ChangeCanvas)
			{
				// On the story and map screens only transition state 3 is drawn; any other state
				// drops the transition.
				if (m_CavasStatue == 3)
				{
					ChangeCanvas(g, 3);
				}
				else
				{
					b_ChangeCanvas = false;
				}
			}
			// Keeps the shine counter bounded while the story screen waits.
			m_ShineCount = m_ShineCount > 900 ? 0 : m_ShineCount;
		}
		else if (by_GameMode == 10) // map
		{
			JPA.DrawLayer(g, null, 0, 0, 4, 0, 0, 0);
			for (int i = 0; i < 12; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 5, m_NowPlace[i], 0, i);
			}
			if (MapStatue == 0)
			{
				if (m_bShowFlag)
				{
					// FlagR picks between flag sets 13 and 5 for the leader's country.
					if (FlagR[LeaderIndex])
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 13, 0);
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 5, 0);
					}
				}
				if (m_bShine)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, 3, 0, LeaderIndex);
				}
				// With MapStatue 0 the right panel shows the defender and the left panel shows
				// LeaderIndex.
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 1);
				// Shows a two-digit value as tens then units, so 47 draws 4 and 7. Values above 99
				// would need a tens frame of 10 or more.
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0],
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[DefendPlace][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[DefendPlace][0] % 10);
				int temp = 0;
				for (int i = 0; i < 4; i++)
				{
					// The shift binds looser than the addition, so this is 1 << (i + 3): the loop
					// tests bits 3 to 6 of the role's second value. A clear bit draws frame i of
					// set 10, and a set bit draws frame i + 3 of set 3. temp always equals i, so
					// slots 1 to 4 of m_RoleDataXY2 hold the four icon offsets.
					int mask = 1 << i + 3;
					if ((m_RoleData[DefendPlace][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				JPA.DrawFrame(g, null, m_PlayerRXY[0], m_PlayerRXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6,
						m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
						m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 1);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0],
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] % 10);
				temp = 0;
				for (int i = 0; i < 4; i++)
				{
					int mask = 1 << i + 3;
					if ((m_RoleData[LeaderIndex][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				JPA.DrawFrame(g, null, m_PlayerLXY[0], m_PlayerLXY[1], 4, 4, m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6,
						m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_NameCountry[LeaderIndex][0] + m_PlayerNameLXY[0],
						m_NameCountry[LeaderIndex][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[LeaderIndex]);
			}
			else if (MapStatue == 1)
			{
				if (m_bShowFlag)
				{
					if (FlagR[LeaderIndex])
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 13, 1);
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 5, 1);
					}
				}
				// With MapStatue 1 the sides swap: LeaderIndex appears on the right and the
				// attacker on the left.
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 1);
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0],
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] % 10);
				int temp = 0;
				for (int i = 0; i < 4; i++)
				{
					int mask = 1 << i + 3;
					if ((m_RoleData[LeaderIndex][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				JPA.DrawFrame(g, null, m_PlayerRXY[0], m_PlayerRXY[1], 4, 4, m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6,
						m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_NameCountry[LeaderIndex][0] + m_PlayerNameRXY[0],
						m_NameCountry[LeaderIndex][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[LeaderIndex]);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 1);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0],
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[AttactPlace][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[AttactPlace][0] % 10);
				temp = 0;
				for (int i = 0; i < 4; i++)
				{
					int mask = 1 << i + 3;
					if ((m_RoleData[AttactPlace][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				JPA.DrawFrame(g, null, m_PlayerLXY[0], m_PlayerLXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
				JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6,
						m_PlaceLeader[AttactPlace]);
				JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
						m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
				JPA.DrawLayer(g, null, 0, 0, 5, 3, 0, AttactPlace);
				if (m_bShine)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, 3, 0, LeaderIndex);
				}
			}
			else if (MapStatue == 2) // dream
			{
				if (m_DreamMotionStatue == 0)
				{
					short[] Layer3 = JPA.GetLayer(16, 0, 0, 0);
					// Reveals the dream picture with m_StoryOutH random 2-pixel rows per frame,
					// growing by 10 each frame. Once the picture height is reached it switches to
					// the animated stage: slower frame rate, looping sound, and fresh motions.
					if (m_StoryOutH < Layer3[image_H])
					{
						// reveal the picture in random horizontal stripes
						for (int i = 0; i < m_StoryOutH; i++)
						{
							JPA.SetClipRect(Layer3[image_X],
									Layer3[image_Y] + GameUtil.getRandomInt(Layer3[image_H]),
									Layer3[image_W], 2);
							JPA.DrawFrame(g, null, 0, 0, 16, 0, 0);
						}
					}
					else
					{
						setGameRate(200);
						m_DreamMotionStatue = 1;
						setSound(15, true);
						JPA.DrawFrame(g, null, 0, 0, 16, 0, 0);
						DreamMotion = JPA.NewDrawDesc(0, 0, 16, 0, 1, 0, -1, 0);
						TalkMotion = JPA.NewDrawDesc(0, 0, 16, 4, 2, 0, -1, 3);
						ChangeMotion = JPA.NewDrawDesc(0, 0, 16, 5, 1, 0, -1, 0);
					}
					m_StoryOutH = m_StoryOutH < Layer3[image_H] ? m_StoryOutH + 10 : Layer3[image_H];
					SetClipDefault();
				}
				else if (m_DreamMotionStatue == 1)
				{
					JPA.DrawDesc(g, DreamMotion);
					// The motions play in order (dream, then talk, then change), each starting
					// only after the previous one ends. The change motion is then rebuilt for
					// state 2.
					if (JavaPhoneAnimation.IsEnd(DreamMotion))
					{
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 0);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 1);
						JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[AttactPlace]);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 2);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 3);
						JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[DefendPlace]);
						JPA.DrawDesc(g, TalkMotion);
						if (JavaPhoneAnimation.IsEnd(TalkMotion))
						{
							JPA.DrawDesc(g, ChangeMotion);
							if (JavaPhoneAnimation.IsEnd(ChangeMotion))
							{
								m_DreamMotionStatue = 2;
								ChangeMotion = JPA.NewDrawDesc(0, 0, 16, 5, -1, 0, -1, 0);
							}
						}
					}
				}
				else if (m_DreamMotionStatue == 2)
				{
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 0);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 1);
					JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[AttactPlace]);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 2);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 3);
					JPA.DrawDesc(g, TalkMotion);
					if (ChangeMotion != null)
					{
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, 1);
						JPA.DrawDesc(g, ChangeMotion);
						if (JavaPhoneAnimation.IsEnd(ChangeMotion))
						{
							ChangeMotion = null;
						}
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
								Gamenode.EYESCLOSELEVEL1[DreamEyesIndex]);
						// Closes the eyes one frame per paint. After the last frame the index
						// stays put, the dream is flagged as started, and the normal frame rate
						// returns.
						if (DreamEyesIndex + 1 < Gamenode.EYESCLOSELEVEL1.length)
						{
							DreamEyesIndex++;
						}
						else
						{
							JPA.DrawFrame(g, null, 0, 0, 16, 8, 0);
							b_DreamStart = true;
							setGameRate(n_GAMERATE);
						}
					}
				}
			}
			else if (MapStatue == 3) // a place changes its owner
			{
				// The changed place blinks three frames on and three off; the change itself is
				// applied after 18 frames, three blinks.
				m_ShineCount++;
				if (m_ShineCount % 6 < 3)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, m_ChangeCountry, 0, m_ChangeMap);
				}
				if (m_ShineCount >= 18)
				{
					if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
					{
						setLeftCommand("\u9078\u55ae");
						setRightCommand("\u78ba\u5b9a");
					}
					// Every ownership change is counted against or for the player. If the place
					// belonged to the player the count drops; otherwise it rises. The owner test
					// must run before the owner is overwritten below.
					if (m_NowPlace[m_ChangeMap] == m_Player)
					{
						m_PlayerOwnPlace--;
					}
					else
					{
						m_PlayerOwnPlace++;
					}
					// Written only after the count above, because that count reads the previous
					// owner.
					m_NowPlace[m_ChangeMap] = m_ChangeCountry;
					if (m_PlayerOwnPlace <= 0)
					{
						m_bKeyLock = false;
						initGameModeAllLose();
						return;
					}
					if (m_PlayerOwnPlace > 0)
					{
						m_bKeyLock = false;
						SearchPlayerOwn();
					}
					// a computer country without any place left has fallen
					for (int i = 0; i < 3; i++)
					{
						if (!m_bCrumble[i] && i != m_Player)
						{
							boolean b_Crumble = true;
							for (int j = 0; j < m_NowPlace.length && b_Crumble; j++)
							{
								b_Crumble = m_NowPlace[j] != i;
							}
							if (b_Crumble)
							{
								m_bCrumble[i] = true;
								initAIAllLose(i);
								return;
							}
						}
					}
					// There are 12 places on the map; owning all of them ends the campaign as a
					// win.
					if (m_PlayerOwnPlace >= 12)
					{
						m_bKeyLock = false;
						initGameModeAllWin();
					}
					else
					{
						MapStatue = 0;
						initGameMap();
					}
				}
			}
			else if (MapStatue == 4)
			{
				if (m_bShowFlag)
				{
					if (FlagR[LeaderIndex])
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 13, 0);
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 3, 5, 0);
					}
				}
				JPA.DrawFrame(g, null, m_PlayerRXY[0], m_PlayerRXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6,
						m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
						m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerRXY[2], m_PlayerRXY[3], 3, 10, 0, 1);
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0],
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[DefendPlace][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerRXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[DefendPlace][0] % 10);
				int temp = 0;
				for (int i = 0; i < 4; i++)
				{
					int mask = 1 << i + 3;
					if ((m_RoleData[DefendPlace][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerRXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerRXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				JPA.DrawFrame(g, null, m_PlayerLXY[0], m_PlayerLXY[1], 4, 4, m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6,
						m_PlaceLeader[LeaderIndex]);
				JPA.DrawFrame(g, null, m_NameCountry[LeaderIndex][0] + m_PlayerNameLXY[0],
						m_NameCountry[LeaderIndex][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[LeaderIndex]);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 0);
				JPA.DrawLayer(g, null, m_PlayerLXY[2], m_PlayerLXY[3], 3, 10, 0, 1);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0],
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] / 10);
				JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[0][0] + NUMWIDTH,
						m_PlayerLXY[3] + m_RoleDataXY2[0][1], 7, 4, m_RoleData[LeaderIndex][0] % 10);
				temp = 0;
				for (int i = 0; i < 4; i++)
				{
					int mask = 1 << i + 3;
					if ((m_RoleData[LeaderIndex][1] & mask) != mask)
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 10, i);
					}
					else
					{
						JPA.DrawFrame(g, null, m_PlayerLXY[2] + m_RoleDataXY2[temp + 1][0],
								m_PlayerLXY[3] + m_RoleDataXY2[temp + 1][1], 7, 3, i + 3);
					}
					temp++;
				}
				if (m_bShine)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, 3, 0, LeaderIndex);
				}
			}
			if (b_ChangeCanvas)
			{
				if (m_CavasStatue == 3)
				{
					ChangeCanvas(g, 3);
				}
				else
				{
					b_ChangeCanvas = false;
				}
			}
		}
		else if (by_GameMode == 4) // paused
		{
			JPA.DrawDesc(g, sha_BACKGRIUND);
			JPA.DrawDesc(g, sha_STAGENUMBER[by_NowStage], na_STAGE_AXIS[by_X], na_STAGE_AXIS[by_Y]);
			JPA.DrawDesc(g, sha_STAGE);
			JPA.DrawString(g, "\u66ab\u505c", 50, 50, 32, 1, 16777215, 16711680, 20);
		}
		else if (by_GameMode == 0) // opening story
		{
			// When the opening transition completes, keys lock, the story starts scrolling, and a
			// second transition is armed. That transition is initialised on the same frame just
			// below.
			if (b_ChangeCanvas)
			{
				ChangeCanvas(g, 2);
				if (b_ChangeOK)
				{
					b_StoryScrollDown = true;
					b_LockKey = true;
					if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
					{
						setLeftCommand(null);
						setRightCommand("\u8df3\u904e");
					}
					b_StarChange = true;
					b_ChangeCanvasFinal = true;
				}
			}
			if (b_ChangeCanvasFinal)
			{
				initChangeCanvas(2);
				b_ChangeCanvasFinal = false;
			}
			if (b_StarChange)
			{
				if (m_PicSlowMotionMove == 0)
				{
					// The story text scrolls only after the picture has slid into place, and it
					// stops at 0.
					m_StoryMoveY = m_StoryMoveY > 0 ? m_StoryMoveY - 1 : 0;
				}
				JPA.DrawLayer(g, null, 0, 0, 2, 0, 0, 0);
				// Here the test is "> 0", so the offset stops at 0. Text scrolling, which waits
				// for 0, can then begin.
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove > 0 ? m_PicSlowMotionMove-- : 0, 2, 0, 0, 1);
				JPA.DrawLayer(g, null, 0, 0, 2, 0, 0, 2);
				JPA.DrawLayer(g, null, 0, 0, 2, 0, 0, 3);
				short[] Layer2 = JPA.GetLayer(2, 0, 0, 4);
				JPA.SetClipRect(Layer2[oblong_X], Layer2[oblong_Y], Layer2[oblong_W], Layer2[oblong_H]);
				JPA.DrawFrame(g, null, 0, m_StoryMoveY, 2, 1, m_StoryPageIndex);
				SetClipDefault();
				if (m_StoryPageIndex == 1)
				{
					short[] Layer3 = JPA.GetLayer(2, 0, 1, 0);
					// Page 1 unrolls its picture downward 3 pixels per frame by growing the clip
					// height.
					JPA.SetClipRect(Layer3[image_X], Layer3[image_Y], Layer3[image_W],
							m_StoryOutH = m_StoryOutH < Layer3[image_H] ? m_StoryOutH + 3 : Layer3[image_H]);
					JPA.DrawFrame(g, null, 0, 0, 2, 0, 1);
					SetClipDefault();
				}
				else if (m_StoryPageIndex == 2)
				{
					short[] Layer3 = JPA.GetLayer(2, 0, 2, 0);
					// Page 2 reveals its picture with m_StoryOutH random 1-pixel columns per
					// frame, growing by 10 each frame until the full height.
					if (m_StoryOutH < Layer3[image_H])
					{
						// reveal the picture in random vertical stripes
						for (int i = 0; i < m_StoryOutH; i++)
						{
							JPA.SetClipRect(Layer3[image_X] + GameUtil.getRandomInt(Layer3[image_W]),
									Layer3[image_Y], 1, Layer3[image_H]);
							JPA.DrawFrame(g, null, 0, 0, 2, 0, 2);
						}
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 2, 0, 2);
					}
					m_StoryOutH = m_StoryOutH < Layer3[image_H] ? m_StoryOutH + 10 : Layer3[image_H];
					SetClipDefault();
				}
				if (b_ChangeCanvas)
				{
					ChangeCanvas(g, 3);
				}
			}
		}
		else if (by_GameMode == 14 || by_GameMode == 15) // all won or all lost
		{
			JPA.DrawLayer(g, null, 0, 0, 4, 0, 0, 0);
			JPA.DrawFrame(g, null, 0, 0, 5, 0, 2);
			for (int i = 0; i < 12; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 5, m_NowPlace[i], 0, i);
			}
			JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
			g.setClip(0, 0, n_FRAME_WIDTH, 320);
			Sword.play(g, 0, 16777215, WordColor, 0);
			// After the transition a win leads to story mode 17 and a loss to mode 18. Only the
			// loss music loops. The picture starts n_FRAME_HEIGHT / 6 down, so 53 pixels for a
			// height of 320.
			if (b_ChangeCanvas && m_CavasStatue == 2)
			{
				ChangeCanvas(g, 2);
				if (b_ChangeOK)
				{
					if (by_GameMode == 14)
					{
						by_GameMode = 17;
						setSound(6, false);
						WinLoseTalkString(JPA.m_TextString[16][m_Player]);
						m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
					}
					else if (by_GameMode == 15)
					{
						by_GameMode = 18;
						setSound(11, true);
						WinLoseTalkString(JPA.m_TextString[15][m_Player]);
						m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
					}
				}
			}
		}
		else if (by_GameMode == 3 || by_GameMode == 2) // war start
		{
			if (StageTalkStatue < 2)
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
				for (int i = 0; i < 9; i++)
				{
					JPA.DrawFrame(g, null, GameHelp._ball[i].X + m_BallNumX,
							GameHelp._ball[i].Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
					if (GameHelp._ball[i].Statue)
					{
						JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X, GameHelp._ball[i].Color_Y, 6, 7,
								GameHelp._ball[i].Color);
						JPA.DrawFrame(g, null, GameHelp._ball[i].Color_X + m_BallNumX,
								GameHelp._ball[i].Color_Y + m_BallNumY, 6, 8, GameHelp._ball[i].Num - 1);
					}
				}
				JPA.DrawFrame(g, null, m_WarRHeadXY[0], m_WarRHeadXY[1], 4, 4, m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_PlayerNameRXY[0], m_PlayerNameRXY[1], 4, 6,
						m_PlaceLeader[DefendPlace]);
				JPA.DrawFrame(g, null, m_NameCountry[DefendPlace][0] + m_PlayerNameRXY[0],
						m_NameCountry[DefendPlace][1] + m_PlayerNameRXY[1], 4, 8, m_NowPlace[DefendPlace]);
				JPA.DrawFrame(g, null, m_WarLHeadXY[0], m_WarLHeadXY[1], 4, 4, m_PlaceLeader[AttactPlace]);
				JPA.DrawFrame(g, null, m_PlayerNameLXY[0], m_PlayerNameLXY[1], 4, 6,
						m_PlaceLeader[AttactPlace]);
				JPA.DrawFrame(g, null, m_NameCountry[AttactPlace][0] + m_PlayerNameLXY[0],
						m_NameCountry[AttactPlace][1] + m_PlayerNameLXY[1], 4, 8, m_NowPlace[AttactPlace]);
				JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 3, AttactPlace);
				JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 11, DefendPlace);
				JPA.DrawFrame(g, null, 0, 0, 6, 4, 0);
				for (int i = 0; i < m_LQManIndex; i++)
				{
					JPA.DrawLayer(g, null, 0, 0, 6, 5, 0, i);
				}
				for (int i = 0; i < m_RQManIndex; i++)
				{
					JPA.DrawLayer(g, null, 0, 0, 6, 5, 1, 9 - i);
				}
				if (m_bTalkL)
				{
					JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
					g.setClip(0, 0, n_FRAME_WIDTH, 320);
					Sword.play(g, 0, 16777215, WordColor, 0);
				}
				else if (m_bTalkR)
				{
					JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
					g.setClip(0, 0, n_FRAME_WIDTH, 320);
					Sword.play(g, 0, 16777215, WordColor, 0);
				}
				// Mode 3 marks the left fighter and mode 2 the right one.
				if (by_GameMode == 3)
				{
					JPA.DrawFrame(g, null, m_LQManXY[0], m_LQManXY[1], 6, 6, 4);
				}
				else
				{
					JPA.DrawFrame(g, null, m_RQManXY[0], m_RQManXY[1], 6, 6, 4);
				}
			}
			else if (StageTalkStatue == 2)
			{
				JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
				if (by_GameMode == 2)
				{
					if (m_DreamStatue == 0)
					{
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 0);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 1);
						JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[AttactPlace]);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 2);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 3);
						JPA.DrawDesc(g, TalkMotion);
						if (ChangeMotion != null)
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, 1);
							JPA.DrawDesc(g, ChangeMotion);
							if (JavaPhoneAnimation.IsEnd(ChangeMotion))
							{
								ChangeMotion = null;
							}
						}
						else
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
									Gamenode.EYESCLOSE[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < Gamenode.EYESCLOSE.length)
							{
								DreamEyesIndex++;
							}
							else
							{
								JPA.DrawFrame(g, null, 0, 0, 16, 8, 1);
								b_DreamStart = true;
								setGameRate(n_GAMERATE);
							}
						}
					}
					else
					{
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 0);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 1);
						JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[AttactPlace]);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 2);
						JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 3);
						JPA.DrawDesc(g, TalkMotion);
						if (ChangeMotion != null)
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, 1);
							JPA.DrawDesc(g, ChangeMotion);
							if (JavaPhoneAnimation.IsEnd(ChangeMotion))
							{
								ChangeMotion = null;
							}
						}
						else if (m_DreamStatue == 2)
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
									Gamenode.EYESCLOSELEVEL2[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < Gamenode.EYESCLOSELEVEL2.length)
							{
								DreamEyesIndex++;
							}
							else
							{
								JPA.DrawFrame(g, null, 0, 0, 16, 8, 0);
								// m_WinAccount must be at least 1 here, since the layer index is
								// m_WinAccount - 1.
								JPA.DrawLayer(g, null, 0, 0, 16, 8, 4, m_WinAccount - 1);
								b_DreamStart = true;
								setGameRate(n_GAMERATE);
							}
						}
						else if (m_DreamStatue == 1)
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
									Gamenode.EYESCLOSELEVEL3[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < Gamenode.EYESCLOSELEVEL3.length)
							{
								DreamEyesIndex++;
							}
							else
							{
								JPA.DrawFrame(g, null, 0, 0, 16, 8, 0);
								JPA.DrawLayer(g, null, 0, 0, 16, 8, 4, m_WinAccount - 1);
								b_DreamStart = true;
								setGameRate(n_GAMERATE);
							}
						}
					}
				}
				else
				{
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 0);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 1);
					JPA.DrawFrame(g, null, 0, 0, 16, 3, m_PlaceLeader[AttactPlace]);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 2);
					JPA.DrawLayer(g, null, 0, 0, 16, 0, 4, 3);
					JPA.DrawDesc(g, TalkMotion);
					if (ChangeMotion != null)
					{
						// The change frame counts down as m_WarAccount grows, so m_WarAccount must
						// stay within 0 to 3.
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, 3 - m_WarAccount);
						JPA.DrawDesc(g, ChangeMotion);
						if (JavaPhoneAnimation.IsEnd(ChangeMotion))
						{
							ChangeMotion = null;
						}
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, Gamenode.EYESOPEN[DreamEyesIndex]);
						if (DreamEyesIndex + 1 < Gamenode.EYESOPEN.length)
						{
							DreamEyesIndex++;
						}
						else
						{
							JPA.DrawFrame(g, null, 0, 0, 16, 8, 2);
							b_DreamStart = true;
							setGameRate(n_GAMERATE);
						}
					}
				}
			}
		}
	}
}
