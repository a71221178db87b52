import java.util.Vector;
import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode
{
	private boolean b_Ability;
	private boolean b_StarChange;
	private int b_AbilityAxis;
	int m_AbilityFly;
	private boolean b_StoryScrollDown;
	private boolean b_StoryScrollUp;
	private boolean b_PassChange;
	private int n_PassChangeTimer;
	private boolean b_LockKey;
	boolean b_DrawGirlSpecial;
	int n_DrawGirlGap;
	private boolean b_MainMenu;
	private byte by_GameMode;
	private int by_NowStage;// 当前的关卡
	private int n_maxStage;
	private byte by_GameState;// 游戏状态
	private short[] na_STAGE_AXIS;//坐标
	private short[][] na_TIME_AXIS;
	private int[] n_StageMenu;
	private String[] s_StageText;
	private int n_rankSave;
	private int n_GetTimer;
	private short[] sha_BACKGRIUND;
	private short[][] sha_STAGESELECT;
	short[] sha_STORY_Position;
	private short[] sha_STAGE;
	int iDrawMode;
	JavaPhoneAnimation JPA;
	private int n_iMainMenuCur;
	private int n_iMainMenuPageStartLine;
	private int n_iMainMenuPageLineCount;
	private int n_iMainMenuLineCount;
	Vector m_MenuVector;
	private int n_iPlaySound;
	short[] MenuDesc;
	boolean[] m_bCrumble;
	int m_bChangeMjSite;

	public void initMainMenu()
	{
		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
		{
			setLeftCommand(null);
			setRightCommand("選擇");
		}

		MenuDesc = JPA.NewDrawDesc(0, 0, 1, 0, 1, 0, -1, 0);

		iDrawMode = JPA.GetLayerData(sha_STORY_Position, 0);
		if (iDrawMode == 17)
		{
			n_SHOWTEXT_X = JPA.GetLayerData(sha_STORY_Position, 1);
			n_SHOWTEXT_Y = JPA.GetLayerData(sha_STORY_Position, 2);
			n_SHOWTEXT_WIDTH = JPA.GetLayerData(sha_STORY_Position, 3);
			n_SHOWTEXT_HEIGHT = JPA.GetLayerData(sha_STORY_Position, 4);
			// n_ScoreHeight is updated only in draw mode 17. For example, height 220 and y 40 give
			// 180.
			n_ScoreHeight = n_SHOWTEXT_HEIGHT - n_SHOWTEXT_Y;
		}
		by_GameState = 1;
		// The menu is built only once. Later calls keep the existing items and the current cursor.
		if (m_MenuVector == null)
		{
			m_MenuVector = new Vector();

			// Without b_MainMenu the list skips text 1, so it starts with two entries and the
			// cursor at 0.
			if (b_MainMenu)
			{

				m_MenuVector.addElement(new String(JPA.m_TextString[0][0]));
				m_MenuVector.addElement(new String(JPA.m_TextString[0][1]));
				m_MenuVector.addElement(new String(JPA.m_TextString[0][2]));
				n_iMainMenuCur = 1;
				SoundSave = n_iPlaySound;
			}
			else
			{

				m_MenuVector.addElement(new String(JPA.m_TextString[0][0]));
				m_MenuVector.addElement(new String(JPA.m_TextString[0][2]));

				n_iMainMenuCur = 0;
				n_iMainMenuPageStartLine = 0;
			}

			m_MenuVector.addElement(new String(JPA.m_TextString[0][3]));
			m_MenuVector.addElement(new String(JPA.m_TextString[0][4]));
			m_MenuVector.addElement(new String(JPA.m_TextString[0][6]));
			m_MenuVector.addElement(new String(JPA.m_TextString[0][7]));
			m_MenuVector.addElement(new String(JPA.m_TextString[0][8]));
			m_MenuVector.addElement(new String(JPA.m_TextString[0][9]));

			// For example, a height of 180 with a 20-pixel font gives 9 visible lines.
			n_iMainMenuPageLineCount = n_ScoreHeight / m_font.getHeight();
			n_iMainMenuLineCount = m_MenuVector.size();

		}

		setSound(0, true);

		FreeImg();

	}

	public void initNextRound()
	{
		by_GameMode = 1;
		if(!b_TeachMode) ShowStatue();
		AIMoveTime = 0;
		PlayerMoveTime = 0;
		CompareTalkStatue = 0;
		PutCardMoveOK = 0;
		m_PBall = 0;
		m_AIBall = 0;
		m_MoveBall = 0;
		m_bTakeDefend = false;

		Set_CommandXY();
		// A full redraw replaces every card in the hand. Otherwise only the card just played is
		// replaced, or slot m_PlayerCardCount gets 12 when the command was one past the hand.
		if (m_P_ReGetCard)
		{
			for (int i = 0; i < m_PlayerCardCount; i++)
			{
				m_PlayerCard[i][0] = GetCard(AttactPlace);
				// Only cards below 3 carry a random second value, getRandomInt(9) + 1. Every other
				// card keeps 0 there.
				if (m_PlayerCard[i][0] < 3)
				{
					m_PlayerCard[i][1] = GameUtil.getRandomInt(9) + 1;
				}
				else
				{
					m_PlayerCard[i][1] = 0;
				}
			}
		}
		else if (m_PCommand == m_PlayerCardCount)
			m_PlayerCard[m_PCommand][0] = 12;
		else
		{
			m_PlayerCard[m_PCommand][0] = GetCard(AttactPlace);
			if (m_PlayerCard[m_PCommand][0] < 3)
			{
				m_PlayerCard[m_PCommand][1] = GameUtil.getRandomInt(9) + 1;
			}
			else
			{
				m_PlayerCard[m_PCommand][1] = 0;
			}
		}

		// Re-sort after the draw so the hand is in order again before the next pick.
		SortCard(m_PlayerCard, m_PlayerCardCount);

		if (m_AIReGetCard)
		{
			for (int i = 0; i < m_AICardCount; i++)
			{
				m_AICard[i][0] = GetCard(DefendPlace);
				if (m_AICard[i][0] < 3)
				{
					m_AICard[i][1] = GameUtil.getRandomInt(9) + 1;
				}
				else
				{
					m_AICard[i][1] = 0;
				}
			}
		}
		else if (m_AICommand == m_AICardCount)
			m_AICard[m_AICommand][0] = 12;
		else
		{
			m_AICard[m_AICommand][0] = GetCard(DefendPlace);
			if (m_AICard[m_AICommand][0] < 3)
			{
				m_AICard[m_AICommand][1] = GameUtil.getRandomInt(9) + 1;
			}
			else
			{
				m_AICard[m_AICommand][1] = 0;
			}
		}

		SortCard(m_AICard, m_AICardCount);
		m_LineWinner = 0;
		m_BallToLineStatue = 0;
		// Both redraw flags are cleared only after both hands are refilled, so each full redraw
		// happens once.
		m_AIReGetCard = false;
		m_P_ReGetCard = false;

		// The no-card penalty is checked before the random-card penalty, so only one of the two
		// counters is decremented in a round.
		if (PCantPutCardRound != 0)
		{
			PCantPutCardRound--;
			by_GameMode = 20;
			setSound(3, false);
			m_bLCommandShow = true;
			m_bRCommandShow = true;
			PutCardMoveOK = 0;
			m_CommandFrameMove = 1;
			// The forced command points one past the hand, so the next round takes the branch that
			// writes 12 into slot m_PlayerCardCount instead of drawing a card.
			m_PCommand = m_PlayerCardCount;
			m_AICommand = AIPUTCARD();
		}
		else if (PRandomPutCardRound != 0)
		{
			PRandomPutCardRound--;
			by_GameMode = 20;
			setSound(3, false);
			m_bLCommandShow = true;
			m_bRCommandShow = true;
			PutCardMoveOK = 0;
			m_CommandFrameMove = 1;
			m_PCommand = GameUtil.getRandomInt(m_PlayerCardCount);
			m_CommandIndex = m_PCommand;
			m_AICommand = AIPUTCARD();
		}
		// Teach mode runs last and replaces whatever game mode the penalty branches set. It then
		// passes key code 53 (the '5' key in MIDP) to the same handler a real key press uses.
		if(b_TeachMode){
			by_GameMode = 25;
			b_TeachAction = false;
			keyPressed(53);
		}
	}

	public void initNextStage()
	{
		FreeImg();
		initChangeCanvas(3);
		b_LockKey = true;
	}

	public void initStage()
	{
		m_StoryMoveY = 0;
		m_StoryPageIndex = 0;
		m_StoryOutH = 0;
		m_StoryPCount = 0;
		m_StoryPY = 0;
		m_DreamMotionStatue = 0;
		DreamEyesIndex = 0;
		b_DreamStart = false;
		b_LearnSkill = false;
		m_bShowFlag = true;
		WarCount++;
		FreeImg();
		n_GetTimer = 0;
		by_NowStage = DefendPlace;
		sha_BACKGRIUND = JPA.NewDrawDesc(0, 0, 6, 0, 0, 0, -1, 0);
		short[] sha_STAGE_LAYER = null;

		sha_STAGE_LAYER = JPA.GetLayer(11, 0, 0, 0);
		// Entries 2 and 3 of the layer hold its x and y.
		na_STAGE_AXIS[by_X] = sha_STAGE_LAYER[2];
		na_STAGE_AXIS[by_Y] = sha_STAGE_LAYER[3];

		short[][] sha_TIME_LAYER = new short[3][];
		sha_TIME_LAYER[0] = JPA.GetLayer(11, 0, 1, 0);
		na_TIME_AXIS[0][by_X] = sha_TIME_LAYER[0][2];
		na_TIME_AXIS[0][by_Y] = sha_TIME_LAYER[0][3];
		sha_TIME_LAYER[1] = JPA.GetLayer(11, 0, 1, 1);
		na_TIME_AXIS[1][by_X] = sha_TIME_LAYER[1][2];
		na_TIME_AXIS[1][by_Y] = sha_TIME_LAYER[1][3];
		sha_TIME_LAYER[2] = JPA.GetLayer(11, 0, 1, 2);
		na_TIME_AXIS[2][by_X] = sha_TIME_LAYER[2][2];
		na_TIME_AXIS[2][by_Y] = sha_TIME_LAYER[2][3];

		sha_STAGE = JPA.NewDrawDesc(0, 0, 4, 0, 0, 0, -1, 0);

		b_Ability = false;
		by_GameState = 4;

		n_DrawGirlGap = 0;
		b_DrawGirlSpecial = false;
		b_StoryScrollDown = true;
		b_StoryScrollUp = false;
		n_PassChangeTimer = 0;
		b_PassChange = false;
		m_ShineCount = 0;
		by_GameMode = 1;
		b_StarChange = false;

		if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
		{
			setLeftCommand("選單");
			setRightCommand("");
		}
		m_bChangeMjSite = 0;
		//初始化动画
		m_AbilityFly = 0;
		m_LQManIndex = 0;
		m_RQManIndex = 0;
		m_LQManNextIndex = 5;
		m_RQManNextIndex = 5;
		// Positions come from the base table at the index just set, so these copies must follow
		// the index assignments.
		m_LQManXY[0] = m_LQManBasicXY[m_LQManIndex][0];
		m_LQManXY[1] = m_LQManBasicXY[m_LQManIndex][1];
		m_RQManXY[0] = m_RQManBasicXY[m_RQManIndex][0];
		m_RQManXY[1] = m_RQManBasicXY[m_RQManIndex][1];
		m_bWarStartWalk = true;
		m_StartCommandIndex = 0;

		// shuffle the ball numbers
		int[] temp =
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		// Nine random swaps of two positions (which may be the same) keep each of 1..9 exactly
		// once, so every ball gets a distinct number.
		for (int j = 0; j < 9; j++)
		{
			Change(temp, GameUtil.getRandomInt(9), GameUtil.getRandomInt(9));
		}
		for (int i = 0; i < 9; i++)
		{
			_ball[i].init(m_BallXY[i][0], m_BallXY[i][1], temp[i]);
		}

		m_MoveBall = 0;
		m_PBall = 0;
		m_AIBall = 0;

		m_bLCommandShow = false;
		m_bRCommandShow = false;
		AICantPutCardRound = 0;
		AIRandomPutCardRound = 0;
		PCantPutCardRound = 0;
		PRandomPutCardRound = 0;
		m_AIReGetCard = false;
		m_P_ReGetCard = false;

		m_bWalkL = false;
		m_bWalkR = false;
		m_bTalkL = false;
		m_bTalkR = false;
		Set_CommandXY();
		m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, 1, 0, -1, 0);
		m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, 1, 0, -1, 0);

		StageTalkStatue = 0;
		m_LineWinner = 0;
		m_BallToLineStatue = 0;
		CompareTalkStatue = 0;
		m_bWarStartTalk = 0;
		m_CommandIndex = 0;
		b_CompareBig = true;
		setSound(-1, false);
		setSound(2, false);
		// Dealing comes last, after every per-stage counter and flag has been reset.
		initDealingCard();
	}

	public void initStageName()
	{
		by_GameState = 4;
		by_GameMode = 9;
		m_bShowFlag = true;
		setLeftCommand("選單");
		setRightCommand("確定");
		short[] sha_StoryImage = null;
		sha_StoryImage = JPA.GetLayer(2, 1, 0, m_StoryPageIndex);
		// Rounds 0..7 replace the story-page layer. Any other round keeps the layer read from
		// m_StoryPageIndex.
		switch (m_iRound)
		{
		case 0:
			sha_StoryImage = JPA.GetLayer(12, 0, 0, 3);
			break;
		case 1:
			sha_StoryImage = JPA.GetLayer(12, 1, 0, 3);
			break;
		case 2:
			sha_StoryImage = JPA.GetLayer(12, 2, 0, 3);
			break;
		case 3:
			sha_StoryImage = JPA.GetLayer(12, 3, 0, 3);
			break;
		case 4:
			sha_StoryImage = JPA.GetLayer(12, 4, 0, 3);
			break;
		case 5:
			sha_StoryImage = JPA.GetLayer(12, 5, 0, 3);
			break;
		case 6:
			sha_StoryImage = JPA.GetLayer(12, 6, 0, 3);
			break;
		case 7:
			sha_StoryImage = JPA.GetLayer(12, 7, 0, 3);
			break;
		}

		m_StoryPCount = 0;
		m_StoryMoveY = 0;

		m_StoryOutH = sha_StoryImage[image_H];
		m_StoryPY = n_FRAME_WIDTH;
		super.flushGraphics();
	}

	public void initStageSelect()
	{
		sha_STAGESELECT = new short[n_GameMaxStage][];
		by_GameState = 6;

		if (n_maxStage > 0)
		{
			// Clamp so at most n_GameMaxStage names are listed. For example, with n_GameMaxStage 8
			// and n_maxStage 10, it becomes 7 and 8 names are shown.
			if (n_maxStage >= n_GameMaxStage)
				n_maxStage = n_GameMaxStage - 1;
			s_StageText = new String[n_maxStage + 1];

			for (int i = 0; i < n_maxStage + 1; i++)
				s_StageText[i] = JPA.m_TextString[3][i];
			n_StageMenu = MakeScrollItem(m_font, s_StageText, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
			{
				setLeftCommand(null);
				setRightCommand("返回");
			}
		}
		else
		{
			// With nothing unlocked past the first stage, the list is skipped. initStage then sets
			// the state to 4, replacing the 6 set above.
			by_NowStage = 0;
			initStage();
		}
		super.flushGraphics();
	}

	public void initStory()
	{
		by_GameState = 4;
		by_GameMode = 0;
		m_StoryPageIndex = 0;
		m_StoryOutH = 0;

		short[] sha_StoryImage = null;
		sha_StoryImage = JPA.GetLayer(2, 0, 0, 4);

		m_StoryMoveY = sha_StoryImage[oblong_H];

		// For example, a frame height of 240 gives a step of 40.
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
		m_Player = 1;
		m_iRound = 0;

		// A new story restores places, leaders and role data from the original tables.
		System.arraycopy(m_OriginalPlace, 0, m_NowPlace, 0, 12);

		for (int i = 0; i < 12; i++)
			m_PlaceLeader[i] = i;
		for (int i = 0; i < 12; i++)
			System.arraycopy(m_RoleOriginalData[i], 0, m_RoleData[i], 0, 3);
		// With m_Player 1, rows 3 and 11 get +256 and +1 in their second and third fields. Row 7,
		// the player's row, is left unchanged.
		for (int i = 0; i < 3; i++)
		{
			if (i != m_Player)
			{
				m_RoleData[i * 4 + 3][1] += 256;
				m_RoleData[i * 4 + 3][2] += 1;
			}
		}
	}

	public void initTeach()
    {
        FreeImg();
        n_rankSave = 0;
        b_AbilityAxis = 0;
        m_bWalkL = false;
        m_bWalkR = false;
        m_ShineCount = 0;
        m_ChangeMap = 0;
        m_ChangeCountry = 0;
        m_PicSlowMotionMove = 0;
        m_PlayerOwnPlace = 0;
        LeaderIndex = 0;
        LeaderAppointCount = 0;
        AttactPlace = 0;
        DefendPlace = 0;
        m_Player = 0;
        MapStatue = 0;
        for (int i = 0; i < 4; i++)
            AppointLeader[i] = i;

        for (int i = 0; i < 3; i++)
            m_bCrumble[i] = false;

        FreeImg();
        by_GameState = 4;
        {

            b_StoryScrollDown = true;
            b_StoryScrollUp = false;
            m_ShineCount = 0;
            by_GameMode = 25;
            if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
            {
                setLeftCommand("選單");
                setRightCommand("");
            }

            //初始化动画
            m_LQManIndex = 5;
            m_RQManIndex = 5;
            m_LQManNextIndex = 5;
            m_RQManNextIndex = 5;
            m_LQManXY[0] = m_LQManBasicXY[m_LQManIndex][0];
            m_LQManXY[1] = m_LQManBasicXY[m_LQManIndex][1];
            m_RQManXY[0] = m_RQManBasicXY[m_RQManIndex][0];
            m_RQManXY[1] = m_RQManBasicXY[m_RQManIndex][1];
            m_bWarStartWalk = false;

            int[] temp =
                { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

            // The tutorial keeps the balls at 1..9 in order instead of shuffling them.
            for (int i = 0; i < 9; i++)
            {
                _ball[i].init(m_BallXY[i][0], m_BallXY[i][1], temp[i]);
            }

            m_MoveBall = 0;
            m_PBall = 0;
            m_AIBall = 0;

            m_bLCommandShow = false;
            m_bRCommandShow = false;
            AICantPutCardRound = 0;
            AIRandomPutCardRound = 0;
            PCantPutCardRound = 0;
            PRandomPutCardRound = 0;
            m_AIReGetCard = false;
            m_P_ReGetCard = false;

            m_bWalkL = false;
            m_bWalkR = false;
            m_bTalkL = false;
            m_bTalkR = false;
            Set_CommandXY();
            m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, 1, 0, -1, 0);
            m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, 1, 0, -1, 0);

            StageTalkStatue = 0;
            m_LineWinner = 0;
            m_BallToLineStatue = 0;
            CompareTalkStatue = 0;
            TeacherStep = 0;
            b_CompareBig = true;
            // These override the zeros set above, so the tutorial always fights from place 4
            // against place 8.
            AttactPlace = 4;
            DefendPlace = 8;
            m_Player = 0;
            System.arraycopy(m_OriginalPlace, 0, m_NowPlace, 0,
                             12);
            for (int i = 0; i < 12; i++)
                System.arraycopy(m_RoleOriginalData[i], 0, m_RoleData[i],
                                 0, 3);
            for (int i = 0; i < 12; i++)
                m_PlaceLeader[i] = i;
             b_ChangeCanvas = false;
             LeaderIndex = 0;
        }
          // The tutorial flags are set before dealing begins.
          b_TeachMode = true;
          b_TeachAction = false;
          m_StartCommandIndex = 0;
          initDealingCard();
    }
}
