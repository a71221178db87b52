import javax.microedition.lcdui.Image;

import cylalio.mobile.GameProperties;
import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode {
	
	Image _titleImg;
	GameProperties _props;

	JavaPhoneAnimation JPA;


	private byte by_GameMode;
	private byte by_GameState;

	private boolean b_bSoundLoop;
	private boolean b_bSoundPlayed;

	private boolean b_StoryScrollUp;
	private boolean b_StoryScrollDown;

	int m_CavasStatue;

	private short[] sha_BACKGRIUND;
	private short[][] sha_STAGENUMBER;
	private short[][] sha_NUMBER;

	short[] sha_STORY_Position;

	int[] SkillAccount;

	private int[] n_AboutScroll;

	int[] n_HelpScroll;

	private int[] n_StoryScroll;
	
	int[][] m_MoveLine;

	private int n_iPlaySound;
	
	private int n_rankLoad;
	private int n_maxStage;
	
	public int ii;
	
	public int iii;
	
	int iDrawMode;

	public void gameAction() {
		if (by_GameState == 1) {
			actionMainMenu();
		} else if (by_GameState == 4) {
			actionStage();
		} else if (by_GameState == 2) {
			actionHelp();
		} else if (by_GameState == 3) {
			actionAbout();
		} else if (by_GameState == 6) {
			actionStageSelect();
		} else {
			super.flushGraphics();
		}

		if (m_sound.isEnabled()) {
			// A value of -1 asks for silence: the current sound is stopped once and the latch is
			// set, so nothing restarts on later frames.
			if (n_iPlaySound == -1) {
				if (!b_bSoundPlayed) {
					m_sound.stop();
				}
				b_bSoundPlayed = true;
			} else {
				// The latch lets a requested sound start only once. While sound is disabled the
				// latch stays clear, so the request still plays once sound is enabled.
				if (!b_bSoundPlayed) {
					m_sound.stop();
					if (b_bSoundLoop) {
						m_sound.play(n_iPlaySound, 0, true);
					} else {
						m_sound.play(n_iPlaySound);
					}
				}
				b_bSoundPlayed = true;
			}
		}
	}

	/**
	 * 來電後動作
	 */
	public void hangupAction() {
		if (by_GameState == 4)
			hangupStage();
	}

	/**
	 * 由遊戲畫面的來電控制
	 */
	public void hangupStage() {

		// An incoming call during a stage drops back to the main menu.
		initMainMenu();
	}

	// Reads the on-screen positions of the interface elements from the animation layers
	public void determin() {
		short[] Layer;
		Layer = JPA.GetLayer(6, 1, 0, 2);
		m_PlayerLXY[0] = Layer[oblong_X];
		m_PlayerLXY[1] = Layer[oblong_Y];
		Layer = JPA.GetLayer(6, 1, 0, 0);
		m_PlayerLXY[2] = Layer[image_X];
		m_PlayerLXY[3] = Layer[image_Y];
		Layer = JPA.GetLayer(6, 1, 0, 4);
		m_PlayerRXY[0] = Layer[oblong_X];
		m_PlayerRXY[1] = Layer[oblong_Y];
		Layer = JPA.GetLayer(6, 1, 0, 1);
		m_PlayerRXY[2] = Layer[image_X];
		m_PlayerRXY[3] = Layer[image_Y];

		Layer = JPA.GetLayer(4, 5, 0, 0);
		m_WarLHeadXY[0] = Layer[oblong_X];
		m_WarLHeadXY[1] = Layer[oblong_Y];
		Layer = JPA.GetLayer(4, 5, 0, 3);
		m_WarRHeadXY[0] = Layer[oblong_X];
		m_WarRHeadXY[1] = Layer[oblong_Y];

		Layer = JPA.GetLayer(6, 2, 0, 0);
		m_PlayerNameLXY[0] = Layer[oblong_X];
		m_PlayerNameLXY[1] = Layer[oblong_Y];
		Layer = JPA.GetLayer(6, 2, 0, 1);
		m_PlayerNameRXY[0] = Layer[oblong_X];
		m_PlayerNameRXY[1] = Layer[oblong_Y];
		for (int i = 0; i < 12; i++) {
			Layer = JPA.GetLayer(4, 6, i, 0);
			m_NameCountry[i][0] = Layer[oblong_X];
			m_NameCountry[i][1] = Layer[oblong_Y];
		}

		for (int i = 0; i < 11; i++) {
			Layer = JPA.GetLayer(6, 4, 0, i + 3);
			m_LQManBasicXY[i][0] = Layer[oblong_X];
			m_LQManBasicXY[i][1] = Layer[oblong_Y];
			// The right side reads its layers in reverse: i=0 takes layer 14 and i=10 takes layer
			// 4, while the left side takes 3 to 13.
			Layer = JPA.GetLayer(6, 4, 0, 14 - i);
			m_RQManBasicXY[i][0] = Layer[oblong_X];
			m_RQManBasicXY[i][1] = Layer[oblong_Y];
		}

		for (int i = 0; i < 4; i++) {
			// Each entry uses a pair of layers: i=3 reads layers 6 and 7.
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
			// Every AI command takes its second X from layer 8 and reuses its own first Y.
			Layer = JPA.GetLayer(7, 2, 0, 8);
			m_AICommandXY[i][2] = Layer[image_X];
			m_AICommandXY[i][3] = m_AICommandXY[i][1];
		}

		for (int i = 0; i < 2; i++) {
			int temp = i * 2;
			Layer = JPA.GetLayer(7, 9, 0, temp);
			m_CommandXY[i][0] = Layer[image_X];
			m_CommandXY[i][1] = Layer[image_Y];
			Layer = JPA.GetLayer(7, 9, 0, temp + 1);
			m_CommandXY[i][2] = Layer[image_X];
			m_CommandXY[i][3] = Layer[image_Y];
		}

		Layer = JPA.GetLayer(6, 0, 1, 0);
		m_CommandFrameWidth = Layer[image_W];

		for (int i = 0; i < 9; i++) {
			Layer = JPA.GetLayer(6, 9, 0, i);
			m_BallXY[i][0] = Layer[image_X];
			m_BallXY[i][1] = Layer[image_Y];
		}

		Layer = JPA.GetLayer(6, 9, 1, 0);
		int temp1 = Layer[image_X];
		int temp2 = Layer[image_Y];
		Layer = JPA.GetLayer(6, 9, 1, 1);
		// This is a spacing, not a position: it is the offset between two layers.
		m_BallNumX = Layer[image_X] - temp1;
		m_BallNumY = Layer[image_Y] - temp2;

		for (int i = 0; i < 5; i++) {
			// Only the first entry uses image coordinates and sets NUMWIDTH. The rest use oblong
			// coordinates.
			if (i == 0) {
				Layer = JPA.GetLayer(3, 10, 0, 2);
				m_RoleDataXY2[i][0] = Layer[image_X];
				m_RoleDataXY2[i][1] = Layer[image_Y];
				NUMWIDTH = Layer[image_W];
			} else {
				Layer = JPA.GetLayer(3, 10, 0, 3 + i);
				m_RoleDataXY2[i][0] = Layer[oblong_X];
				m_RoleDataXY2[i][1] = Layer[oblong_Y];
			}
		}

		Layer = JPA.GetLayer(9, 1, 0, 0);
		m_IntroXY[0][0] = Layer[oblong_X];
		m_IntroXY[0][1] = Layer[oblong_Y];

		Layer = JPA.GetLayer(9, 1, 0, 2);
		m_IntroXY[1][0] = Layer[oblong_X];
		m_IntroXY[1][1] = Layer[oblong_Y];

		Layer = JPA.GetLayer(9, 1, 1, 1);
		m_IntroXY[2][0] = Layer[image_X];
		m_IntroXY[2][1] = Layer[image_Y];

		Layer = JPA.GetLayer(9, 1, 1, 3);
		m_IntroXY[3][0] = Layer[image_X];
		m_IntroXY[3][1] = Layer[image_Y];

		for (int i = 0; i < 4; i++) {
			Layer = JPA.GetLayer(9, 1, 2, i);
			m_IntroXY[4 + i][0] = Layer[oblong_X];
			m_IntroXY[4 + i][1] = Layer[oblong_Y];
		}

		Layer = JPA.GetLayer(15, 0, 0, 2);
		BallLineHeadXY[0] = Layer[oblong_X];
		BallLineHeadXY[1] = Layer[oblong_Y];

	}

	/**
	 * 初始化整個應用程式
	 */
	public void initAction() {

		by_GameState = 0;

		_titleImg = GameUtil.loadImage("/png/title.png");

		// The deadline is set before loading, so the wait below only adds time when loading took
		// under 100 ms.
		long lShowTitleTime = System.currentTimeMillis() + 100;

		// Eleven passes (0 to 100 in steps of 10), each repainting the progress. Order matters:
		// properties load at 10 before they are read at 20, the animation loads at 60 before use
		// at 80, text geometry at 80 is needed to split text at 90, and the split text is needed
		// for the scroll items at 100.
		for (int i = 0; i <= 100; i += 10) {
			paintTitle(i);
			if (i == 10) {
				m_sound.createSound(SOUND_FILES);
				_props = getProperties();
			} else if (i == 20) {
				m_sound.setEnable(_props.getBooleanProperty("scmj2_snd", true));
				b_FirstPlay = _props.getBooleanProperty("Sango12_First", true);
			} else if (i == 40) {
				m_sound.setVolume(MUSICVOLUME[GameHelp.VOLUMEINDEX]);
				n_rankLoad = _props.getIntProperty("Sango12_LeaderInt", 0);
			} else if (i == 60) {
				JPA = new JavaPhoneAnimation(this);
				JPA.LoadAni("/png/240x320.jAni");

			} else if (i == 80) {
				JPA.SetClipRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);

				sha_STORY_Position = JPA.GetLayer(9, 0, 0, 8);
				iDrawMode = JPA.GetLayerData(sha_STORY_Position, 0);
				if (iDrawMode == 17) {
					n_SHOWTEXT_X = JPA.GetLayerData(sha_STORY_Position, 1);
					n_SHOWTEXT_Y = JPA.GetLayerData(sha_STORY_Position, 2);
					n_SHOWTEXT_WIDTH = JPA.GetLayerData(sha_STORY_Position, 3);
					n_SHOWTEXT_HEIGHT = JPA.GetLayerData(sha_STORY_Position, 4);
					// For example, Y 40 and height 200 give 160.
					n_ScoreHeight = n_SHOWTEXT_HEIGHT - n_SHOWTEXT_Y;
				}
			} else if (i == 90) {
				JPA.m_TextString[2] = SplitText(m_font, JPA.m_TextString[2],
						n_SHOWTEXT_WIDTH);
				JPA.m_TextString[5] = SplitText(m_font, JPA.m_TextString[5],
						n_SHOWTEXT_WIDTH);
				JPA.m_TextString[1] = SplitText(m_font, JPA.m_TextString[1],
						n_SHOWTEXT_WIDTH);
			} else if (i == 100) {
				for (int q = 0; q < 12; q++) {
					sha_STAGENUMBER[q] = JPA.NewDrawDesc(0, 0, 10, q, 0, 0, -1,
							0);
				}
				for (int p = 0; p < 10; p++) {
					sha_NUMBER[p] = JPA.NewDrawDesc(0, 0, 10, 4 + p, 0, 0, -1,
							0);
				}
				n_HelpScroll = MakeScrollItem(m_font, JPA.m_TextString[1],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
				n_StoryScroll = MakeScrollItem(m_font, JPA.m_TextString[5],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
				n_AboutScroll = MakeScrollItem(m_font, JPA.m_TextString[2],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
			}
		}
		// keep the title on screen for at least 100 ms
		while (lShowTitleTime > System.currentTimeMillis())
			;

		_ball = null;
		_ball = new Ball[9];
		for (int i = 0; i < _ball.length; i++)
			_ball[i] = new Ball();

		// This must run after the animation file is loaded at step 60.
		determin();

		Sword = new ShowWord(JPA);

		setGameRate(n_GAMERATE);
		initMainMenu();
		// Integer milliseconds per frame: a rate of 20 gives 50, and a rate of 30 truncates to 33.
		m_Sec = 1000 / n_GAMERATE;
		FontWidth = m_font.charWidth('左');

		if (_titleImg != null) {
			_titleImg = null;
		}
	}

	public void initLoadStage() {
		// This clamps only a positive value. With 12 stages a stored 15 becomes 11, and zero is
		// left as is.
		if (n_maxStage > 0 && n_maxStage >= n_GameMaxStage)
			n_maxStage = n_GameMaxStage - 1;

		super.flushGraphics();
	}

	public void initGameStart() {
	}

	public void initGameMap() {
		setSound(1, true);
		by_GameMode = 10;
		m_bShowFlag = true;

		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP")
				|| "NOKIA".equals("BENQ")) {
			setLeftCommand("選單");
			setRightCommand("確定");
		}

		LeaderIndex = 0;
		DreamEyesIndex = 0;

		if (MapStatue == 0 || MapStatue == 3)
			SearchPlayerOwn();

		FreeImg();
	}

	public void initAiAttact() {
		setSound(2, false);
		FreeImg();
		by_GameMode = 22;
		AttactPlace = ChooseLowPlayer();
		DefendPlace = ChooseBestAI();
		m_WarKind = 0;
		WinLoseTalkString("緊急戰報" + JPA.m_TextString[13][m_NowPlace[DefendPlace]]
				+ "國" + JPA.m_TextString[14][DefendPlace] + "向我國"
				+ JPA.m_TextString[11][AttactPlace] + "發動攻擊，"
				+ JPA.m_TextString[14][AttactPlace] + "應戰");
	}

	public void initAIAllLose(int AILose) {
		by_GameMode = 19;
		setSound(6, false);
		WinLoseTalkString(JPA.m_TextString[16][AILose]);
		// A sixth of the frame height: 320 gives 53.
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
	}

	public void initGameModeAllWin() {
		by_GameMode = 18;
		setSound(11, true);
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
		m_StoryPageIndex = 0;
		short[] Layer3 = JPA.GetLayer(12, 8, m_StoryPageIndex, 3);
		m_StoryOutH = Layer3[image_H];
		m_StoryMoveY = 0;
	}

	public void initGameModeAllLose() {
		by_GameMode = 14;
		setSound(6, true);
		MessageTalk("豪氣山河盡消逝,夢境虛有終歸無...");
		m_StoryPageIndex = 0;
		short[] Layer3 = JPA.GetLayer(12, 10, m_StoryPageIndex, 3);
		m_StoryOutH = Layer3[image_H];
		m_StoryMoveY = 0;
	}

	public void initKingFight() {
		FreeImg();
		by_GameMode = 23;
		DefendPlace = ChooseBestAI();
		// Below 80 m_WarAccount is not assigned and keeps its earlier value.
		if (m_RoleOriginalData[DefendPlace][0] >= 90) {
			m_WarAccount = 3;
		} else if (m_RoleOriginalData[DefendPlace][0] >= 85) {
			m_WarAccount = 2;
		} else if (m_RoleOriginalData[DefendPlace][0] >= 80) {
			m_WarAccount = 1;
		}
		m_WinAccount = 0;
		m_WarKind = 2;
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
		WinLoseTalkString("詔曰：奉天承運，皇夢盃催眠大賽開始，請各國派出1名夢術師參賽，欽此。");
		setSound(11, true);
		// Places 3, 7 and 11 set b_Woman.
		if (DefendPlace == 3 || DefendPlace == 7 || DefendPlace == 11) {
			b_Woman = true;
		} else {
			b_Woman = false;
		}
	}

	public void initBallLineCanvas() {
		by_GameMode = 24;
		// With a height of 320 the base is 100, and the four lines sit at Y 124, 148, 172 and 196.
		int baseY = n_FRAME_HEIGHT / 2 - 60;
		m_BallLineMoveXY = n_FRAME_WIDTH;
		for (int i = 0; i < 4; i++) {
			// The start X is shifted 80 to the left, so a line can begin off the left edge.
			m_MoveLine[i][0] = GameUtil.getRandomInt(n_FRAME_WIDTH + 80) - 80;
			m_MoveLine[i][1] = baseY + (24 * (i + 1));
		}
		setSound(13, false);
	}

	public void initIntro() {
		by_GameState = 8;
		m_IntroIndex = 0;
		InTroTalk(JPA.m_TextString[17][m_IntroIndex]);
		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP")
				|| "NOKIA".equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}
	
	public void initHelp() {
		b_StoryScrollUp = false;
		b_StoryScrollDown = true;
		by_GameState = 2;
		n_HelpScroll[0] = 0;
		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP")
				|| "NOKIA".equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}

	public void initAbout() {
		b_StoryScrollUp = false;
		b_StoryScrollDown = true;
		// The About scroll is rebuilt on each entry, while Help reuses the scroll built at startup
		// and only resets its position.
		n_AboutScroll = MakeScrollItem(m_font, JPA.m_TextString[2],
				n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
		by_GameState = 3;
		n_AboutScroll[0] = 0;
		sha_BACKGRIUND = JPA.NewDrawDesc(0, 0, 1, 1, 0, 0, -1, 0);
		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP")
				|| "NOKIA".equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}
	
	public void initChangeCanvas(int Statue) {
		ii = 0;
		iii = 0;
		b_ChangeCanvas = true;
		b_ChangeOK = false;
		m_CavasStatue = Statue;
	}
	
	public void initDealingCard() {
		// Only exactly 99 reaches the top tier, and 95 to 98 share the next one.
		if (m_RoleData[AttactPlace][0] == 99) {
			m_PlayerCardCount = SkillAccount[4];
		} else if (m_RoleData[AttactPlace][0] >= 95) {
			m_PlayerCardCount = SkillAccount[3];
		} else if (m_RoleData[AttactPlace][0] >= 90) {
			m_PlayerCardCount = SkillAccount[2];
		} else if (m_RoleData[AttactPlace][0] >= 85) {
			m_PlayerCardCount = SkillAccount[1];
		} else {
			m_PlayerCardCount = SkillAccount[0];
		}

		for (int i = 0; i < m_PlayerCardCount; i++) {
			m_PlayerCard[i][0] = GetCard(AttactPlace);

			// Only card types below 3 carry a number. Other types keep 0.
			if (m_PlayerCard[i][0] < 3) {
				m_PlayerCard[i][1] = GameUtil.getRandomInt(9) + 1;
			} else {
				m_PlayerCard[i][1] = 0;
			}
		}
		SortCard(m_PlayerCard, m_PlayerCardCount);
		// Type 12 is written just after the sorted hand, so the array needs at least count + 1
		// rows.
		m_PlayerCard[m_PlayerCardCount][0] = 12;

		if (m_RoleData[DefendPlace][0] == 99) {
			m_AICardCount = SkillAccount[4];
		} else if (m_RoleData[DefendPlace][0] >= 95) {
			m_AICardCount = SkillAccount[3];
		} else if (m_RoleData[DefendPlace][0] >= 90) {
			m_AICardCount = SkillAccount[2];
		} else if (m_RoleData[DefendPlace][0] >= 85) {
			m_AICardCount = SkillAccount[1];
		} else {
			m_AICardCount = SkillAccount[0];
		}

		for (int i = 0; i < m_AICardCount; i++) {
			m_AICard[i][0] = GetCard(DefendPlace);

			if (m_AICard[i][0] < 3) {
				m_AICard[i][1] = GameUtil.getRandomInt(9) + 1;
			} else {
				m_AICard[i][1] = 0;
			}
		}
		SortCard(m_AICard, m_AICardCount);
		m_AICard[m_AICardCount][0] = 12;
	}

}
