import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import cylalio.mobile.GameProperties;

public class Game extends GameHelp implements Gamenode
{
	JavaPhoneAnimation JPA;
	GameProperties _props;
	private boolean b_MainMenu;
	Vector m_MenuVector;
	boolean[] m_bCrumble;
	private byte by_GameState;
	private boolean b_GameModel;
	private int b_AbilityAxis;
	private boolean b_StoryScrollUp;		// 捲動說明
	private boolean b_StoryScrollDown;
	private int n_iMainMenuCur, n_iMainMenuLineCount, n_iMainMenuPageStartLine;		// 主選單目前行數, 行數
	private int n_iMainMenuPageLineCount, n_maxStage, n_GameScore, n_rankSave;
	private boolean b_PrevSoundLoop;
	private int n_AboutScroll[];
	int n_HelpScroll[];
	private byte passGameKey;
	private boolean b_IsSuper;

	public void initTeachCard()
	{

		// 依教學步驟指定雙方手牌
		switch (TeacherStep)
		{
			case 1:
				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 9;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 6;
				break;
			case 2:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				// Steps 2 and 3 clear all nine balls and then preset balls 0 and 1 as already
				// placed at their own positions.
				_ball[0].Color = 0;
				_ball[0].Statue = true;
				_ball[0].MoveOk = true;
				_ball[0].Color_X = _ball[0].X;
				_ball[0].Color_Y = _ball[0].Y;

				_ball[1].Color = 0;
				_ball[1].Statue = true;
				_ball[1].MoveOk = true;
				_ball[1].Color_X = _ball[1].X;
				_ball[1].Color_Y = _ball[1].Y;

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 3;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 6;
				break;
			case 3:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				_ball[0].Color = 0;
				_ball[0].Statue = true;
				_ball[0].MoveOk = true;
				_ball[0].Color_X = _ball[0].X;
				_ball[0].Color_Y = _ball[0].Y;

				_ball[1].Color = 1;
				_ball[1].Statue = true;
				_ball[1].MoveOk = true;
				_ball[1].Color_X = _ball[1].X;
				_ball[1].Color_Y = _ball[1].Y;

				m_PlayerCard[0][0] = 2;
				m_PlayerCard[0][1] = 3;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 6;
				break;
			case 5:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 6;
				m_AICard[0][0] = 3;
				m_AICard[0][1] = 0;
				break;
			case 6:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 5;
				m_AICard[0][0] = 4;
				m_AICard[0][1] = 0;
				break;
			case 7:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 5;
				m_PlayerCard[0][1] = 0;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 4;
				AICantPutCardRound = 0;

				break;
			case 8:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 5;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 2;
				break;
			case 9:
				for (int i = 0; i < 9; i++)
					_ball[i].init();
					
				m_PlayerCard[0][0] = 6;
				m_PlayerCard[0][1] = 0;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 2;
				break;
			case 10:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 5;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 1;
				break;
			case 12:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 7;
				m_PlayerCard[0][1] = 0;
				m_AICard[0][0] = 3;
				m_AICard[0][1] = 0;
				break;
			case 13:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 0;
				m_PlayerCard[0][1] = 6;
				// Only this step gives the player a second card, and step 14 gives one only to the
				// AI.
				m_PlayerCard[1][0] = 8;
				m_PlayerCard[1][1] = 0;
				m_AICard[0][0] = 3;
				m_AICard[0][1] = 0;
				break;
			case 14:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_AICard[0][0] = 0;
				m_AICard[0][1] = 6;
				m_AICard[1][0] = 9;
				m_AICard[1][1] = 0;
				m_PlayerCard[0][0] = 3;
				m_PlayerCard[0][1] = 0;
				break;
			case 16:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 10;
				m_PlayerCard[0][1] = 0;
				m_AICard[0][0] = 3;
				m_AICard[0][1] = 0;
				break;
			case 17:
				for (int i = 0; i < 9; i++)
					_ball[i].init();

				m_PlayerCard[0][0] = 11;
				m_PlayerCard[0][1] = 0;
				m_AICard[0][0] = 0;
				m_AICard[0][1] = 7;
				AICantPutCardRound = 0;

				break;
			case 18:
				AIRandomPutCardRound = 0;
				break;
		}
	}

	public void initWrite()
	{
		super.flushGraphics();
	}

	private byte[] input2Byte(String str_font)
	{
		// Always returns 5 bytes. Null, empty or blank input and any casing of CAROL all give
		// "CAROL".
		byte[] by_fontTemp = new byte[5];

		if ((str_font == null) || (str_font.length() == 0)
			|| (str_font.trim().length() == 0) || str_font.toUpperCase().equals("CAROL"))
		{
			String strCAROL = "CAROL";
			return strCAROL.getBytes();
		}
		else
		{
			// Input longer than five characters keeps only its first five bytes.
			byte[] by_font = str_font.getBytes();

			// 不足五字以 '[' 補滿
			for (int i = 0; i < 5; ++i)
			{
				if (i >= str_font.length()) by_fontTemp[i] = 91;
				else by_fontTemp[i] = by_font[i];
			}

			return by_fontTemp;
		}
	}

	private String input2String(byte[] by_font)
	{
		// A null array throws here. Bytes after the fifth are ignored.
		int by_font_length = by_font.length;
		byte[] by_fontTemp = new byte[5];

		String str_fint = null;

		// 不足五字以空白補滿
		for (int i = 0; i < 5; ++i)
		{
			if (i >= by_font_length) by_fontTemp[i] = 32;
			else
			{
				by_fontTemp[i] = by_font[i];
			}
		}

		str_fint = new String(by_fontTemp);

		return str_fint;
	}

	public void keyAbout(int n_KeyCode, int n_GameAction)
	{
		// Both soft keys leave and drop the scroll state. FIRE also leaves but keeps
		// n_AboutScroll.
		if (n_KeyCode == -6)
		{
			initMainMenu();
			n_AboutScroll = null;
		}
		else if (n_KeyCode == -7)
		{
			initMainMenu();
			n_AboutScroll = null;
		}
		else if ((n_KeyCode == KEY_NUM2)
					|| (n_GameAction == Canvas.UP))
		{
			if (!ScrollUpPage(n_AboutScroll))
				b_StoryScrollUp = true;
			else
				b_StoryScrollUp = false;
		}
		else if ((n_KeyCode == KEY_NUM8)
					|| (n_GameAction == Canvas.DOWN))
		{
			if (!ScrollDownPage(n_AboutScroll))
				b_StoryScrollDown = true;
			else
				b_StoryScrollDown = false;
		}
		else if ((n_KeyCode == KEY_NUM5)
					|| (n_GameAction == Canvas.FIRE))
		{
			initMainMenu();
		}
	}

	public void keyAskTeach(int n_KeyCode, int n_GameAction)
	{
		if ((n_KeyCode == KEY_NUM5)
				|| (n_GameAction == Canvas.FIRE))
		{
			if (b_TeachMode)
				initTeach();
			else
				InitStartGame();
		}
		else if ((n_KeyCode == KEY_NUM4)
			  || (n_GameAction == Canvas.LEFT))
		{
			b_TeachMode = true;
		}
		else if ((n_KeyCode == KEY_NUM6)
					|| (n_GameAction == Canvas.RIGHT))
		{
			b_TeachMode = false;
		}
	}

	public void keyHelp(int n_KeyCode, int n_GameAction)
	{
		if (n_KeyCode == -6)
		{
			initMainMenu();
			n_HelpScroll = null;
		}
		else if (n_KeyCode == -7)
		{
			initMainMenu();
			n_HelpScroll = null;
		}
		else if ((n_KeyCode == KEY_NUM2)
					|| (n_GameAction == Canvas.UP))
		{
			if (!ScrollUpPage(n_HelpScroll))
				b_StoryScrollUp = true;
			else
				b_StoryScrollUp = false;
		}
		else if ((n_KeyCode == KEY_NUM8)
					|| (n_GameAction == Canvas.DOWN))
		{
			if (!ScrollDownPage(n_HelpScroll))
				b_StoryScrollDown = true;
			else
				b_StoryScrollDown = false;
		}
		else if ((n_KeyCode == KEY_NUM5)
					|| (n_GameAction == Canvas.FIRE))
		{
			initMainMenu();
		}
	}

	public void keyIntro(int n_KeyCode, int n_GameAction)
	{
		if (n_KeyCode == -6)
		{
			initMainMenu();
		}
		else if (n_KeyCode == -7)
		{
			initMainMenu();
		}
		else if ((n_KeyCode == KEY_NUM5)
				|| (n_GameAction == Canvas.FIRE)
				|| (n_KeyCode == KEY_NUM8)
				|| (n_GameAction == Canvas.DOWN)
				|| (n_KeyCode == KEY_NUM2) || (n_GameAction == Canvas.UP))
		{
			if (!Sword.IsEnd)
				Sword.word_Next();
			else
			{
				// The intro has 12 pages (0 to 11) in text row 17, and all three paths wrap at
				// both ends. FIRE, up and down first finish the current text, then turn the page.
				m_IntroIndex = m_IntroIndex + 1 > 11 ? 0 : m_IntroIndex + 1;
				InTroTalk(JPA.m_TextString[17][m_IntroIndex]);
			}
		}
		else if ((n_KeyCode == KEY_NUM4)
					|| (n_GameAction == Canvas.LEFT))
		{
			m_IntroIndex = m_IntroIndex - 1 < 0 ? 11 : m_IntroIndex - 1;
			InTroTalk(JPA.m_TextString[17][m_IntroIndex]);
		}
		else if ((n_KeyCode == KEY_NUM6)
					|| (n_GameAction == Canvas.RIGHT))
		{
			m_IntroIndex = m_IntroIndex + 1 > 11 ? 0 : m_IntroIndex + 1;
			InTroTalk(JPA.m_TextString[17][m_IntroIndex]);
		}
	}

	public void keyMainMenu(int n_KeyCode, int n_GameAction)
	{
		if ((n_KeyCode == KEY_NUM4)
				|| (n_GameAction == Canvas.LEFT))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[0][4]))
			{
				// Volume index 0 means mute. It disables the sound object and stops the music, and
				// the index never goes below 0.
				if (GameHelp.VOLUMEINDEX - 1 >= 0) --GameHelp.VOLUMEINDEX;

				if (GameHelp.VOLUMEINDEX == 0)
				{
					m_sound.setEnable(false);
					setSound(-1, true);
				}
				else m_sound.setVolume(MUSICVOLUME[GameHelp.VOLUMEINDEX]);
			}
		}
		else if ((n_KeyCode == KEY_NUM6)
				|| (n_GameAction == Canvas.RIGHT))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[0][4]))
			{
				// At the top index the volume is reapplied and the music restarted without
				// changing the index.
				if (GameHelp.VOLUMEINDEX + 1 < MUSICVOLUME.length)
				{
					++GameHelp.VOLUMEINDEX;
					m_sound.setEnable(true);
				}
				m_sound.setVolume(MUSICVOLUME[GameHelp.VOLUMEINDEX]);
				setSound(0, true);
			}
		}
		else if ((n_KeyCode == KEY_NUM2)
					|| (n_GameAction == Canvas.UP))
		{
			if (n_iMainMenuCur > 0) --n_iMainMenuCur;
			// The page scrolls up only when the cursor moves above the first visible line.
			if (n_iMainMenuCur <= (n_iMainMenuPageStartLine - 1)
					&& n_iMainMenuPageStartLine > 0)
				--n_iMainMenuPageStartLine;
		}
		else if ((n_KeyCode == KEY_NUM8)
					|| (n_GameAction == Canvas.DOWN))
		{
			// Example with 9 lines, 5 per page and page start 0: the page scrolls once the cursor
			// reaches row 4, and the page start stops at 4, so the last page still shows five
			// lines.
			if (n_iMainMenuCur < n_iMainMenuLineCount - 1) ++n_iMainMenuCur;

			if (n_iMainMenuCur >= (n_iMainMenuPageStartLine +
				n_iMainMenuPageLineCount - 1)
					&& n_iMainMenuPageStartLine < n_iMainMenuLineCount -
					n_iMainMenuPageLineCount) ++n_iMainMenuPageStartLine;
		}
		else if ((n_KeyCode == KEY_NUM5)
					|| (n_GameAction == Canvas.FIRE)
					|| (n_KeyCode == -7)
					|| (n_KeyCode == -6))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[0][9]))
			{
				// 離開遊戲
				setSound(-1, false);
				super.doDestroyApp();
			}
			else if (s_Item.equals(JPA.m_TextString[0][0]))
			{
				by_GameState = 11;
				// Teach mode starts from the first-play flag. Clearing the stored flag makes later
				// starts default to no teaching.
				b_TeachMode = b_FirstPlay;
				_props.setBooleanProperty("Sango12_First", false);
			}
			else if (s_Item.equals(JPA.m_TextString[0][1]))
			{
				// 繼續遊戲
				FreeImg();
				SetCommand();
				// Restores the music that was playing before the menu opened.
				setSound(SoundSave, b_PrevSoundLoop);
				by_GameState = 4;
				b_MainMenu = false;
			}
			else if (s_Item.equals(JPA.m_TextString[0][2]))
			{
				// 存檔
				if (m_NowPlace[0] != 99 &&
					m_PlayerOwnPlace < 12 && m_PlayerOwnPlace > 0)
				{
					by_GameState = 9;
					setSave();
					MessageTalk(SaveLoadMessage);
				}
				else
				{
					by_GameState = 9;
					MessageTalk("無資料可儲存!");
				}
			}
			else if (s_Item.equals(JPA.m_TextString[0][3]))
			{
				// 讀檔
				if (setLoad())
				{
					for (int i = 0; i < 12; i++)
					{
						m_RoleData[i][0] = _props.getIntProperty("Sango12_LeaderInt" + i, 99);
						m_NowPlace[i] = _props.getIntProperty("Sango12_Place" + i, 99);
						m_RoleData[i][1] = _props.getIntProperty("Sango12_LeaderSkill" + i, 99);
						m_RoleData[i][2] = _props.getIntProperty("Sango12_SkillAcount" + i, 99);
					}
					
					m_Player = _props.getIntProperty("Sango12_Player", 99);
					m_iRound = _props.getIntProperty("Sango12_Round", 0);
					b_GameModel = true;
					b_AbilityAxis =  n_maxStage = n_GameScore = n_rankSave = 0;
					m_bWalkL = false;
					m_ShineCount = m_ChangeCountry = m_ChangeMap = 0;
					m_PicSlowMotionMove =  LeaderIndex = LeaderAppointCount
							= AttactPlace = DefendPlace = MapStatue = 0;

					for (int i = 0; i < 4; i++)
						AppointLeader[i] = i;

					by_GameState = 4;

					m_PlayerOwnPlace = 0;

					// Owned places are recounted instead of saved, so m_PlayerOwnPlace always
					// matches the loaded map.
					for (int i = 0; i < 12; i++)
					{
						if (m_NowPlace[i] == m_Player)
							m_PlayerOwnPlace++;
					}

					// 沒有任何地方屬於該君主時視為滅亡
					for (int i = 0; i < 3; i++)
					{
						boolean b_Crumble = true;

						for (int j = 0; j < m_NowPlace.length && b_Crumble; j++)
							b_Crumble = (m_NowPlace[j] != i);

						m_bCrumble[i] = b_Crumble;
					}

					for (int i = 0; i < 12; i++)
						m_PlaceLeader[i] = i;

					MapStatue = 0;
				
					// m_iRound comes from storage, and ROUNDLEADER must have an entry for it.
					DefendPlace = Gamenode.ROUNDLEADER[m_iRound];
					initStageName();
					setLeftCommand("選單");
					setRightCommand("確定");
				}
				else
				{
					by_GameState = 10;
					MessageTalk("無檔案可讀取");
				}
			}
			else if (s_Item.equals(JPA.m_TextString[0][4]))
			{
				// FIRE steps the volume down. From mute it jumps to index 2 and turns sound back
				// on.
				if (GameHelp.VOLUMEINDEX != 0)
				{
					GameHelp.VOLUMEINDEX--;
					if (GameHelp.VOLUMEINDEX == 0)
					{
						m_sound.setEnable(false);
						setSound(-1, true);
					}
				}
				else
				{
					GameHelp.VOLUMEINDEX = 2;
					m_sound.setEnable(true);
					setSound(0, true);
				}
				m_sound.setVolume(MUSICVOLUME[GameHelp.VOLUMEINDEX]);
			}
			else if (s_Item.equals(JPA.m_TextString[0][7]))
			{
				// 操作說明
				initHelp();
			}
			else if (s_Item.equals(JPA.m_TextString[0][8]))
			{
				// 製作群
				initAbout();
			}
			else if (s_Item.equals(JPA.m_TextString[0][6]))
			{
				// 劇情介紹
				initIntro();
			}
		}
	}

	public void keyPressed(int n_KeyCode)
	{
		int n_GameAction = 0;
		
		// getGameAction throws for key codes with no game action. The exception is swallowed so
		// that n_GameAction stays 0 and only the raw key code is matched.
		try
		{
			n_GameAction = getGameAction(n_KeyCode);
		}
		catch(Exception ex)
		{

		}

		// 秘技按鍵順序 1, 6, 8, 2, #
		if(by_GameState == 1
			|| by_GameState == 6)
		{
			if(n_KeyCode == KEY_NUM1)
			{
				passGameKey = 1;
			}
			else if(n_KeyCode == KEY_NUM6)
			{
				if(passGameKey == 1)
				{
					passGameKey = 2;
				}
				else passGameKey = 0;
			}
			else if(n_KeyCode == KEY_NUM8)
			{
				if(passGameKey == 2)
				{
					passGameKey = 3;
				}
				else passGameKey = 0;
			}
			else if(n_KeyCode == KEY_NUM2)
			{
				if(passGameKey == 3)
				{
					passGameKey = 4;
				}
				else passGameKey = 0;
			}
			else if(n_KeyCode == KEY_POUND)
			{
				// After a success passGameKey stays at 4, so each further # keeps b_IsSuper set.
				// The # is still remapped to the right soft key and handled by the current screen.
				if(passGameKey == 4)
					b_IsSuper = true;
				else passGameKey = 0;
			}
		}

		// * 與 # 當作左右軟鍵
		if((n_KeyCode == KEY_STAR))
			n_KeyCode = -6;
		else if ((n_KeyCode == KEY_POUND))
			n_KeyCode = -7;
		
		// State codes: 1 main menu, 2 help, 3 about, 4 stage, 6 stage select, 8 intro, 9 save
		// message, 10 load message, 11 teach prompt. Any other state ignores keys.
		if (by_GameState == 1)
			keyMainMenu(n_KeyCode, n_GameAction);
		else if (by_GameState == 2)
			keyHelp(n_KeyCode, n_GameAction);
		else if (by_GameState == 3)
			keyAbout(n_KeyCode, n_GameAction);
		else if (by_GameState == 6)
			keyStageSelect(n_KeyCode, n_GameAction);
		else if (by_GameState == 4)
			keyStage(n_KeyCode, n_GameAction);
		else if (by_GameState == 8)
			keyIntro(n_KeyCode, n_GameAction);
		else if (by_GameState == 9)
			keySave(n_KeyCode, n_GameAction);
		else if (by_GameState == 10)
			keySave(n_KeyCode, n_GameAction);
		else if (by_GameState == 11)
			keyAskTeach(n_KeyCode, n_GameAction);
	}

	public void keyReleased(int n_KeyCode)
	{
	}

	public void keySave(int n_KeyCode, int n_GameAction)
	{
		// Any key advances the message text. Once it has ended, the next key returns to the main
		// menu.
		if (!Sword.IsEnd)
			Sword.word_Next();
		else
			initMainMenu();
	}

}
