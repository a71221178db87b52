/*
 * Runs a turn-based card and board game on a javax.microedition canvas as two nested state
 * machines. by_GameState picks the screen: title, menus, help, about, intro, save/load, the
 * tutorial question or the stage. Inside the stage, by_GameMode picks the phase: opening story,
 * map, card duel, ball placement, line picture, and the result and story canvases. keyPressed
 * sends each key to a key* handler, which mostly calls init* methods to change phase; paintAction
 * sends drawing to paint* methods, which also advance animations, and several phases move on from
 * inside paintStage when an animation ends. gameAction runs each tick, calls the state's action
 * method and then starts any sound queued by setSound. Role stats, place ownership, both hands and
 * the nine balls are fields shared through GameHelp and used by many of these methods, and
 * initAction must run first because it creates JPA, the balls, the text player Sword and the
 * scroll states the rest relies on.
 */
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import cylalio.mobile.GameProperties;
import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode {

    public static final byte COLLISION_SIZE = 4;
    public static final byte COLLISION_L = 15;
    public static final byte COLLISION_R = 16;
    public static final byte COLLISION_T = 17;
    public static final byte COLLISION_B = 18;

    static final boolean DEBUG_MODE = false;

	/**
	 * Slot indexes into the int[] that MakeScrollItem returns and the scroll methods read and
	 * write. SCROLL_SIZE is the array length, so a new slot needs index 12 and a larger
	 * SCROLL_SIZE. SCROLL_VALUE is the cursor of the stage-select menu, while SCROLL_PAGESTARTLINE
	 * is the first visible line of the text screens.
	 */
	private final int SCROLL_VALUE = 0;
	private final int SCROLL_MINVALUE = 1;
	private final int SCROLL_MAXVALUE = 2;
	private final int SCROLL_TEXTWIDTH = 3; ///width in pixel of a string
	private final int SCROLL_TEXTHEIGHT = 4; ///height in pixel of a string
	private final int SCROLL_LINEHEIGHT = 5; ///height of the line gap
	private final int SCROLL_DRAWX = 6;
	private final int SCROLL_DRAWY = 7;
	private final int SCROLL_LINECOUNT = 8; ///total number of lines to display
	private final int SCROLL_PAGECOUNT = 9; ///total number of pages
	private final int SCROLL_PAGELINE = 10; ///number of lines per page
	private final int SCROLL_PAGESTARTLINE = 11;///current starting line index, with index starting from 0
	private final int SCROLL_SIZE = 12; /// size of int array
	
    /**
     * Property keys for the saved game in _props. SAVE, SAVE2, SAVE4 and SAVE5 get a place index
     * 0..11 appended (for example SAVE + 3), giving twelve keys each for intelligence, owner,
     * skill bits and skill count. SAVE3 holds the player's country and SAVE6 the round. setSave
     * writes all of them, and setLoad treats a missing SAVE + 0, which reads back as 99, as no
     * save.
     */
    private static final String  SAVE = "Sango12_LeaderInt";
	private static final String  SAVE2 = "Sango12_Place";
	private static final String  SAVE3 = "Sango12_Player";
	private static final String  SAVE4 = "Sango12_LeaderSkill";
	private static final String  SAVE5 = "Sango12_SkillAcount";
	private static final String  SAVE6 = "Sango12_Round";
	private static final String  RANK = "scmj2_rank";               // Store rank info
	private static final String  RANKNAME = "scmj2_rankname";       // Store rank user name
	private static final String  FIRSTPLAY = "Sango12_First";       // Record the first time to play the game
	/**
	 * Boolean property read in initAction to enable or disable sound; a missing key reads as true.
	 */
	private static final String  SOUND = "scmj2_snd";
	private static final int  RANKCOUNT = 5;
	
	int  m_CavasStatue = 0;  // Flag to control the main canvas page
	/**
	 * Values for m_CavasStatue, passed to initChangeCanvas. The paint branches use CLOSE to run a
	 * covering transition (effect 5 or 2) before switching phase, and OPEN to run the uncovering
	 * effect 3.
	 */
	final static int  CLOSE = 2;
    final static int  OPEN = 3;
	/* Program Variable */
	JavaPhoneAnimation  JPA;

	
	/** 声音关联变量 **/
	private final byte SOUND_TITLE = 0;
	private final byte SOUND_MAP = 1;
	private final byte SOUND_AIATTACT = 2;
	private final byte SOUND_PUTCARD = 3;
	private final byte SOUND_WIN = 4;
	private final byte SOUND_LOSE = 5;
	private final byte SOUND_ALLLOSE = 6;
	private final byte SOUND_FIGHT = 7;
	private final byte SOUND_WINCANVAS = 8;
	private final byte SOUND_SAMECOMMAND = 9;
	private final byte SOUND_KINDLEARN = 10;
	private final byte SOUND_KINDCONTEST = 11;
	private final byte SOUND_HURT = 12;
	private final byte SOUND_LINE = 13;
	private final byte SOUND_CHOOSE = 14;
	private final byte SOUND_HYPNOTISM = 15;
	
	/**
	 * Sound table indexed by the SOUND_ constants above, so the entry order must match them:
	 * SOUND_TITLE (0) is the first path and SOUND_HYPNOTISM (15) the last. initAction hands the
	 * whole array to m_sound.createSound, and gameAction later passes the queued index to
	 * m_sound.play.
	 */
	public static final String[] SOUND_FILES = {
	    "/snd/start",
		"/snd/map",
		"/snd/aiattact",
		"/snd/putcard",
		"/snd/win",
		"/snd/lose",
		"/snd/alllose",
		"/snd/fight",
		"/snd/wincanvas",
		"/snd/samecommand",
		"/snd/teach",
		"/snd/contest",
		"/snd/hurt",
		"/snd/line",
		"/snd/choose",
		"/snd/hypnotism"
	};
	
	private boolean b_bSoundLoop;				//音樂是否不停重複播放
	private boolean b_bSoundPlayed;				//音樂是否已經播放
	
	/** 游戏状态机关联变量 */
	private final byte GAMESTATE_INIT               = 0;
	private final byte GAMESTATE_MAINMENU           = 1;
	private final byte GAMESTATE_HELP               = 2;
	private final byte GAMESTATE_ABOUT              = 3;
	private final byte GAMESTATE_STAGE              = 4;
	private final byte GAMESTATE_STAGESELECT        = 6;
	private final byte GAMESTATE_RANK               = 7;
	private final byte GAMESTATE_INTRO              = 8;
	private final byte GAMESTATE_SAVE               = 9;
	private final byte GAMESTATE_LOAD               = 10;
	private final byte GAMESTATE_ASKTEACH           = 11;
	
	/**
	 * Current screen. keyPressed, gameAction and paintAction each branch on it separately, so a
	 * new state needs a branch in all three or it will ignore keys, skip its action or draw
	 * nothing.
	 */
	private byte by_GameState = GAMESTATE_INIT;				// 游戏状态

	/**
	 * Set to DefendPlace (0..11) in initStage. The paused view uses it as an index into
	 * sha_STAGENUMBER, which has twelve entries, so it must stay below 12.
	 */
	private int by_NowStage = 0;				// 当前的关卡
	private int n_maxStage = 0;
	
	short[] MenuDesc;
	private final byte TEXTNODE_WORD = 0;
/////////////
	private final byte TEXTWORD_STARTGAME = 0;
	private final byte TEXTWORD_GAMECONTIUNE = 1;
	private final byte TEXTWORD_SAVE = 2;
	private final byte TEXTWORD_READ = 3;
	private final byte TEXTWORD_SOUND_ON = 4;
	private final byte TEXTWORD_SOUND_OFF = 5;
	private final byte TEXTWORD_INTRO = 6;
	private final byte TEXTWORD_HELP = 7;
	private final byte TEXTWORD_ABOUT = 8;
	private final byte TEXTWORD_EXIT = 9;
	
	private final byte TEXTNODE_GAMEHELP = 1;
	private final byte TEXTNODE_GAMEABOUT = 2;
	private final byte TEXTNODE_STAGE = 3;
	private final byte TEXTNODE_STORY = 5; // 游戏剧情
	private final byte TEXTNODE_PASSSTORY1 = 6; // 过关剧情1
	
	private final byte NODE_GAME = 1;
	private final byte Page_MENU = 1;
	private final byte NODE_STAGE = 3; //关卡资源
		
	private final byte NODE_FONT = 4; //字体图像资源
	private final byte NODE_NUMBER = 10; //数字资源	
	private final byte NODE_MAP = 4; //地图资源
	private final byte NODE_TILE = 12; //地图场景
	
	private final byte NODE_MESSAGE = 9;
	private final byte NODE_RANK = 10; //排行榜资源
	private final byte NODE_WORD = 11;
	
	/**
	 * Chooses which item list initMainMenu builds. True adds the continue item and starts the
	 * cursor on it, for a menu opened from inside a stage; false gives the title-screen list.
	 * keyStage sets it before leaving a stage, and the continue action and the end canvases clear
	 * it.
	 */
	private boolean b_MainMenu = false;
	private boolean b_GameModel = false;
	private short[] sha_MENU_BACKGRIUND = null;				//借場景左上角的選單底圖像素用
	
	/* 开机画面需要的变量 */
	Image _titleImg;
	
	int n_DrawGirlGap = 0;
	
	GameProperties _props;
	
/*****************************
 *** 以上为引擎库中参数框架部分 ***
 *****************************/	

/*****************************
 *** 以下为游戏中参数框架部分 ***
 *****************************/

	
	boolean b_DrawGirlSpecial = false;
	
	private boolean b_bPaused = false;
	
	
	private final byte GAMEMODE_STAR        = 0;
	private final byte GAMEMODE_RUNNING     = 1;
	private final byte GAMEMODE_WIN         = 2;
	private final byte GAMEMODE_LOSE        = 3;
	private final byte GAMEMODE_WAIT        = 4;
	private final byte GAMEMODE_ALLPASS     = 6;	
	private final byte GAMEMODE_SHOW        = 7;
	private final byte GAMEMODE_INPUT       = 8;
	private final byte GAMEMODE_STAGENAME   = 9;
	private final byte GAMEMODE_MAP         = 10; 
	private final byte GAMEMODE_APPOINTLEADER = 11;
	private final byte GAMEMODE_STAGEWIN    = 12;	
	private final byte GAMEMODE_STAGELOSE   = 13;
	private final byte GAMEMODE_ALLLOSE     = 14;
	private final byte GAMEMODE_ALLWIN      = 15;
	private final byte GAMEMODE_ALLLOSECANVAS = 17;
	private final byte GAMEMODE_ALLWINCANVAS = 18;
	private final byte GAMEMODE_WINCANVAS = 16;
	private final byte GAMEMODE_AILOSECANVAS = 19;
	private final byte GAMEMODE_PUTCARD = 20;
	private final byte GAMEMODE_BALLTOLINE = 21;
	private final byte GAMEMODE_AIATTACTCANVAS = 22;
	
	private final byte GAMEMODE_KINGFIGHTCANVAS = 23;
	
	private final byte GAMEMODE_BALLLINECANVAS = 24;
	private final byte GAMEMODE_TEACHER = 25;
	
	/**
	 * Phase inside GAMESTATE_STAGE; keyStage and paintStage both branch on it. Several phases
	 * advance from paintStage when an animation ends rather than from a key, so a change to one
	 * phase can need edits in both methods.
	 */
	private byte by_GameMode = GAMEMODE_INPUT;				// 遊戲狀態

	private short[] sha_BACKGRIUND = null;
	
	/**
	 * Digit and stage-number draw descriptors, filled in initAction's last loading step from
	 * animation node 10. The paused view indexes sha_STAGENUMBER with by_NowStage.
	 */
	private short[][] sha_NUMBER = new short[10][];              //数字
	private short[][] sha_STAGENUMBER = new short[12][];         //关卡数字
	private short[][] sha_STAGESELECT;				//選關畫面像素
	private short[] na_STAGE_AXIS = new short[2];				//坐标
	private short[][] na_TIME_AXIS = new short[3][2];
	private short[] sha_STAGE = null;
	private short[] na_USEDSTAGE_AXIS = new short[2];
	private short[][] na_USEDTIME_AXIS = new short[3][2];
	private short[] sha_USEDSTAGE = null;                       //使用技能

	private short[] na_TOTALSTAGE_AXIS = new short[2];
	private short[][]  na_TOTALTIME_AXIS = new short[4][2];
	private short[] sha_TOTALSTAGE = null;                      //总分技能

	
	private short[][] na_ABILITY1 = new short[3][]; //开始画面技能 
	private short[][] na_ABILITY2 = new short[3][];
	private boolean b_Ability = false;
	private int b_AbilityAxis = 0;
	
	private byte passGameKey = 0;
	
	private short[][] sha_RANKINPUT = new short[3][];
	private short[][] sha_RANKINPUT_AXIS = new short[5][2];
	
	private int[][] sha_MjArray = null;
	

	/**
	 * Loading progress in percent, 0..100. paintTitle(int) stores it and paintTitle(Graphics)
	 * turns it into the bar width.
	 */
	private int n_PaintTitleCount; //开机画面第一帧随机图 //Title的繪圖次數
	
	/**
	 * Arrow flags for the scrolling text screens. PaintScroll, ScrollUpPage and ScrollDownPage
	 * update them from the scroll state, and the key handlers overwrite them from those methods'
	 * return values.
	 */
	private boolean b_StoryScrollDown = true;
	private boolean b_StoryScrollUp = true;				// 捲動說明
	
	/** 游戏名称 */
	private byte[] by_GameName = new byte[5];
	private int n_GameNameAxis  = 0;
	
	/** 游戏当前分数 */
	private int n_GameScore = 0;
	
    private boolean b_IsSuper = false;
	
	private int n_GetTimer = 0;
	
	private boolean b_PassChange = false;
	private boolean b_StarChange = false;
	
	int n_GameTimer = 60;
	
	private int n_PassChangeTimer = 0;
	
	/* 游戏过关剧情实现相关变量 */
	short[] sha_STORY_Position = null;
	int iDrawMode = 0;
	
	private String[] s_StageText; //过关剧情用
	
	int n_HelpScroll[];
	int n_PassScroll[] = null;
	private int n_AboutScroll[];
	private int[] n_StoryScroll;
	
    private boolean b_ChangeCanvasFinal = false;

    private boolean b_LockKey = false;				//鍵盤鎖
    
    private int n_iPlaySound = -1;				//要播放的音樂編號
    private boolean b_PrevSoundLoop = false;				//上一次音樂是否不停重複播放
    
    /**
     * Deferred return to the main menu. keyStage only sets the flag; the next paintAction or
     * paintStage then frees images, drops m_MenuVector and calls initMainMenu, so the switch
     * happens on the paint path.
     */
    private boolean b_isGameLoading = false;
    
    Vector m_MenuVector;				//暫存選單選項的Vector
    private int n_iMainMenuCur;				// 主選單目前行數, 行數
    private int n_iMainMenuLineCount;
    private int n_iMainMenuPageLineCount;
    private int n_iMainMenuPageStartLine;
    private int iPageLineCount = 0;
    
	/**
	 * Four rows of x and y, filled by initBallLineCanvas. x is random from -80 up to the frame
	 * width, and y is spaced 24 pixels apart below the line picture's top.
	 */
	int[][] m_MoveLine = new int[4][2];
	/**
	 * One flag per country 0..2, set once no place in m_NowPlace belongs to that country. The map
	 * phase checks it so each fallen computer country is announced once.
	 */
	boolean m_bCrumble[] = new boolean[3];
    private int n_rankSave = 0;
    private int n_rankLoad = 0;
    
    public int n_ChangeColumnStep = 0;
    public int n_ChangeBorderStep = 0;
    
    int m_bShineX = 0;
    
    static final int m_FightBackDX = 160;
    
	/**
	 * One-slot placeholder until initStageSelect replaces it with a full MakeScrollItem array. The
	 * stage-select handlers read SCROLL_VALUE and SCROLL_LINECOUNT from it.
	 */
	private int[] n_StageMenu={0};				//关卡选择用 //選關資料
	public int[] na_STAGE_TIME = {60,90,70,70,90,60,200,80,80,90,100,70,140,100,80,70,90,100,90,100};
	public int[] na_STAGE_TOTALTIME = {180,0,0,380,300,230,0,0,360,0,0,150};
	int m_bChangeMjSite = 0; //交换麻将
	boolean m_bAI = false;   //电脑预测
	int m_MJFly = 0;
	int m_AbilityFly = 0;
	// For Talk
	String m_TalkString;
	
	/**
	 * Hand sizes by intelligence band, read by initDealingCard: below 85 and 85..89 both give 4
	 * cards, 90..94 gives 5, 95..98 gives 6, and exactly 99 gives 7. The hand arrays also need one
	 * row past the largest size, for the type-12 row.
	 */
	int[] SkillAccount = {4,4,5,6,7};
	/**
	 * One entry per place 0..11. The map phase draws flag frame 13 for the highlighted place when
	 * its entry is true and frame 5 otherwise.
	 */
	public boolean[] FlagR = {true,false,false,false,true,true,true,true,false,false,false,false};
	
	/**
	 * Only hands the MIDlet to GameHelp; images, text, balls and sound are loaded later in
	 * initAction.
	 */
	public Game(MIDlet midlet)
	{
		super(midlet);
	}
	
	/**
	 * Returns a position half of the way from AX toward BX, snapping onto BX when only one unit
	 * away. Integer division truncates toward zero, so repeated calls reach BX in a few steps; for
	 * example 0 toward 10 gives 5, 7, 8, 9, then 10. Ball slides and card slides call it once per
	 * frame.
	 */
	public int AMoveToB(int AX ,int BX)
	{
		int temp = BX - AX;
		int temp2 = 0;
		if((temp < 0 && temp == -1) || (temp > 0 && temp ==1))
		{
			temp2 = BX;
		}
		else
		{
			temp2 = AX + temp / 2;
		}
		return temp2;
	}
	
	/**
	 * Returns the index of the AI card to play, trying rules in this order. First, a number card
	 * (type 0..2) that would complete a same-colour line. Next, if a player number card could
	 * complete such a line, an AI number card for the same ball. Then a card of type 3..6, then
	 * one of type 10 or above, each taken when a roll of 100 exceeds 30. Then the best number card
	 * that would not complete an all-different line. Failing all of these, a random index.
	 */
	public int AIPUTCARD()
	{
		boolean bGo = false;
		int PubCard = 99;
		for(int i = 0 ; i < m_AICardCount && !bGo ; i++ )
		{
			// CheckSameLine marks the balls of any line it finds with m_bLine. The marks are
			// cleared before returning so they do not show up in the line drawing.
			if(m_AICard[i][0] < 3 && CheckSameLine(m_AICard[i][1],m_AICard[i][0]))
			{
				bGo = true;
				for(int j = 0;j < _ball.length;j++)
				{
					_ball[j].m_bLine = false;
				}
				return i;
			}
		}
		for(int i = 0 ; i < m_PlayerCardCount && !bGo ; i++ )
		{
			if(m_PlayerCard[i][0] < 3 && CheckSameLine(m_PlayerCard[i][1],m_PlayerCard[i][0]))
			{
				bGo = true;
				// AIPutCutLineCard must run before the clearing loop below, because it reads the
				// m_bLine marks this CheckSameLine call just left on the threatened balls. When no
				// AI card matches it returns -1 and the search falls through to the later rules.
				int card = AIPutCutLineCard();
				for(int j = 0;j < _ball.length;j++)
				{
					_ball[j].m_bLine = false;
				}
				if(card != -1)
				{
					return card;
				}
			}
		}
		for(int i = 0 ; i < m_AICardCount ; i++ )
		{
			if(m_AICard[i][0] >= 3 && m_AICard[i][0] < 7 && GameUtil.getRandomInt(100) > 30)
			{
				return i;
			}
		}
		for(int i = 0 ; i < m_AICardCount ; i++ )
		{
			if(m_AICard[i][0] >= 10 && GameUtil.getRandomInt(100) > 30 )
			{
				return i;
			}
		}
		boolean TestReGetCard = true;
		for(int i = 0;i < m_AICardCount && TestReGetCard; i++)
		{
			if(m_AICard[i][0] == 7)
			{
				TestReGetCard = false;//不交牌
				int temp = 0;
				for(int j = 0;j < m_AICardCount;j++)
				{
					if(b_CompareBig)
					{
						if(m_AICard[j][0] < 3 && m_AICard[j][1] >= 7)
						{
							temp++;
						}
					}
					else
					{
					    if(m_AICard[j][0] < 3 && m_AICard[j][1] <= 3)
					    {
                            temp++;
					    }
					}//else
				}
				if(temp < 0)
				{
					return  i;//交这张没用的牌
				}
			}
		}
		// Temp_Big holds the best value so far, with -1 meaning none yet. With b_CompareBig the
		// highest safe number is kept and otherwise the lowest, matching the duel rule in
		// CompareCommand. For example, safe values 3, 8 and 5 give the index of the 8 when big and
		// of the 3 when small.
		int Temp_Big = -1;
		int Index = -1;
		for(int i = 0 ; i < m_AICardCount ; i++ )
		{
			if(m_AICard[i][0] < 3 && !CheckDiffrentLine(m_AICard[i][1],m_AICard[i][0]))
			{
                if(Temp_Big == -1)
                {
                	Index = i;
                	Temp_Big = m_AICard[i][1];
                }
                else
                {
                	if( b_CompareBig )//值大
                	{
                		if(m_AICard[i][1] >  Temp_Big)
                		{
                			Index = i;
                			Temp_Big = m_AICard[i][1];
                		}
                	}
                	else {//值小
                		if(m_AICard[i][1] <  Temp_Big)
                		{
                			Index = i;
                			Temp_Big = m_AICard[i][1];
                		}
					}//else
                }//else
			}
		}
		// Nothing qualified, so a random index from 0 to m_AICardCount - 1 is played, which leaves
		// out the type-12 row at m_AICardCount.
		if(Index == -1)
		{
			Index = GameUtil.getRandomInt(m_AICardCount);
		}
		return Index;
	}
	
	/**
	 * Returns the first AI number card whose value equals the number of a ball marked by the
	 * preceding CheckSameLine call, so the AI takes a ball the player needs. Returns -1 when none
	 * matches.
	 */
	public int AIPutCutLineCard()
	{
		boolean bGo = false;
		for(int i = 0;i < _ball.length;i++)
		{
			if(_ball[i].m_bLine)
			{
                for(int j = 0; j < m_AICardCount && !bGo; j++)
                {
                	if(m_AICard[j][0] < 3 && m_AICard[j][1] == _ball[i].Num)
                	{
                		return j;
                	}
                }
			}
		}
		return -1;
	}


/**
 * Plays the two talk lines after a line forms: at step 0 the line winner speaks, at step 1 the
 * other side answers. Lines come from row 31 plus the speaker's place, columns 2 and 3. Winner 1
 * is the left side (AttactPlace) and 2 the right side (DefendPlace); keyStage advances
 * m_BallToLineStatue between the steps.
 */
public  void BallToLineTalk()
{
 switch (m_BallToLineStatue)
 {
     case 0:
         if (m_LineWinner==1)
             RunningTalkLString(JPA.m_TextString[31+AttactPlace][2]);
         else if (m_LineWinner==2)
             RunningTalkRString(JPA.m_TextString[31+DefendPlace][2]);
       break;
     case 1:
     if (m_LineWinner==1)
         RunningTalkRString(JPA.m_TextString[31+DefendPlace][3]);
         else if (m_LineWinner==2)
             RunningTalkLString(JPA.m_TextString[31+AttactPlace][3]);
       break;
 }
 } 

/**
 * Moves every placed ball that has not arrived one AMoveToB step from its drawn position toward
 * its board slot. When a ball lands, CheckLine scores any line with the current m_MoveBall; with
 * no line, JumpChoose decides the next placement or ends the turn. The bound 9 matches the nine
 * balls made in initAction.
 */
public void Ball_Move()
{
 for(int i=0;i<9;i++)
 { 
  if(!_ball[i].MoveOk&&_ball[i].Statue)
  {
   _ball[i].Color_X=AMoveToB(_ball[i].Color_X,_ball[i].X);
   _ball[i].Color_Y=AMoveToB(_ball[i].Color_Y,_ball[i].Y);  
   if(_ball[i].Color_X==_ball[i].X&&_ball[i].Color_Y==_ball[i].Y)
    {
      _ball[i].MoveOk=true; 
      if(!CheckLine(m_MoveBall))
       JumpChoose();
    } 
  }
 }
}

/**
 * Returns a random skill bit in 3..11 that role who lacks in m_RoleData[who][1], or -1 when all
 * nine are set. The first pass counts the clear bits, a is drawn in 1..n, and the second pass
 * stops at the a-th clear bit. For example, with bits 4, 7 and 9 clear, n is 3 and a = 2 returns
 * 7. ChooseAIAdd adds 1 << result to grant the skill.
 */
public int CHECKAIATTACTSKILL(int who)
{
 int PlayerNoSkills=-1;
 int PlayerNoSkillAccount=0;
 boolean b_Find=false;
 for(int i=0;i<=8;i++)
 {
  if((m_RoleData[who][1]&(1<<(i+3)))==0)
   PlayerNoSkillAccount++;
 }
 if(PlayerNoSkillAccount!=0)
 { 
  int a=GameUtil.getRandomInt(PlayerNoSkillAccount)+1;//[1,n]
  PlayerNoSkillAccount=0;
  for(int i=0;i<=8&&!b_Find;i++)
  {
   if((m_RoleData[who][1]&(1<<(i+3)))==0)
    if(++PlayerNoSkillAccount==a)
     {
      PlayerNoSkills=i+3;
      b_Find=true;
     }
  }
 } 
 return PlayerNoSkills;
}
/**
 * Searches from bit 6 down to bit 3 for a skill the attacker lacks and the defender owns, and
 * returns the highest such bit or -1. StageWinLoseTalk uses the result to name a skill the
 * defender could teach.
 */
public int CHECKATTACTSKILL()
{
 int PlayerNoSkills=-1;
 boolean b_Find=false;
 
 for(int i=3;i>=0&&!b_Find;i--)
 {
  if((m_RoleData[AttactPlace][1]&(1<<(i+3)))==0)
   if((m_RoleData[DefendPlace][1]&(1<<(i+3)))==(1<<(i+3)))
   {
    b_Find=true;
    PlayerNoSkills=i+3;
   }
 }
 return PlayerNoSkills;
}
/**
 * Same two-pass random pick as CHECKAIATTACTSKILL, but over bits 8..11; returns the bit number, or
 * -1 when all four are owned. Callers add 1 << result to the role and use result - 7, that is
 * 1..4, as the index into text row 8.
 */
public int CHECKDEFENDSKILL(int Who)
{
 int PlayerNoSkills=-1;
 int PlayerNoSkillAccount=0;
 boolean b_Find=false;
 for(int i=0;i<=3;i++)
 {
  if((m_RoleData[Who][1]&(1<<(i+8)))==0)
   PlayerNoSkillAccount++;
 }
 if(PlayerNoSkillAccount!=0)
 {
  PlayerNoSkills=-1;
  int a=GameUtil.getRandomInt(PlayerNoSkillAccount)+1;//[1,n]
  PlayerNoSkillAccount=0;
  for(int i=0;i<=3&&!b_Find;i++)
  {
   if((m_RoleData[Who][1]&(1<<(i+8)))==0)
   {
    if(++PlayerNoSkillAccount==a)
     {     
      PlayerNoSkills=i+8;  
      b_Find=true;
     }
   }
  }
 }  
 return PlayerNoSkills;
}
  /**
   * Swaps two entries; initStage uses it to shuffle the ball numbers.
   */
  public void Change(int []values,int i,int j)
  {
   int temp1=values[i];
   
   values[i]=values[j];
   values[j]=temp1;
  }
  
/**
 * Draws one frame of a black screen transition and grows its step counter. When the effect
 * completes it sets b_ChangeOK and clears b_ChangeCanvas, so the calling paint branch can change
 * phase. Effects 1, 2 and 5 cover more of the screen each frame (columns, all four edges, left and
 * right edges). Effects 0, 3 and 4 uncover it (shrinking columns, bars shrinking outward from the
 * centre).
 */
public void ChangeCanvas(Graphics g,int n_choose)
{
// n_ChangeColumnStep and n_ChangeBorderStep only grow here, so they must be reset before each
// transition starts.
if(!b_ChangeCanvas)
 return;
g.setColor(0,0,0);

int m_TempOut=0;
 switch(n_choose)
{
case 0:
 // Four columns shrink by 10 per frame until n_ChangeColumnStep passes n_Width.
 if(n_ChangeColumnStep<=n_Width)
 {
  g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
  for(int i=0;i<4;i++)
  {
   g.fillRect(i*n_Width,0,n_Width-n_ChangeColumnStep,n_FRAME_HEIGHT);
  }
 }
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
  n_ChangeColumnStep+=10;
break;

case 1:
 if(n_ChangeColumnStep<n_Width) 
 {
  g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
  if(n_ChangeColumnStep+10>=n_Width)
   n_ChangeColumnStep=n_Width;
  else
   n_ChangeColumnStep+=10;
  for(int i=0;i<4;i++)
  {
   g.fillRect(i*n_Width,0,n_ChangeColumnStep,n_FRAME_HEIGHT);
  } 
 }
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
  n_ChangeColumnStep+=10;
break;
case 2:
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,n_FRAME_WIDTH,n_ChangeBorderStep);//up
 g.fillRect(0,0,n_ChangeBorderStep,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-n_ChangeBorderStep,0,n_ChangeBorderStep,n_FRAME_HEIGHT);//right
 g.fillRect(0,n_FRAME_HEIGHT-n_ChangeBorderStep,n_FRAME_WIDTH,n_ChangeBorderStep);//down
 // Case 2 grows 16 pixels per frame until the step reaches the frame width. With a 240-pixel frame
 // the step runs 0, 16, ... 240, and the sixteenth call reports completion.
 if(n_ChangeBorderStep<n_FRAME_WIDTH)
  n_ChangeBorderStep+=16;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 3:
 m_TempOut=n_FRAME_WIDTH/2-n_ChangeBorderStep;
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,n_FRAME_WIDTH,m_TempOut);//up
 g.fillRect(0,0,m_TempOut,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-m_TempOut,0,m_TempOut,n_FRAME_HEIGHT);//right
 g.fillRect(0,n_FRAME_HEIGHT-m_TempOut,n_FRAME_WIDTH,m_TempOut);//down
 // Case 3 starts fully black, with bars of half the frame width, and shrinks them 8 pixels per
 // frame. With a 240-pixel frame m_TempOut runs 120, 112, ... 0, and the call with step 120
 // completes.
 if(n_ChangeBorderStep<n_FRAME_WIDTH/2)
 n_ChangeBorderStep+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 4:
 m_TempOut=n_FRAME_WIDTH/2-n_ChangeBorderStep;
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,m_TempOut,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-m_TempOut,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);//right
 if(n_ChangeBorderStep<n_FRAME_WIDTH/2)
 n_ChangeBorderStep+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 5:
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,n_ChangeBorderStep,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-n_ChangeBorderStep,0,n_ChangeBorderStep,n_FRAME_HEIGHT);//right
 if(n_ChangeBorderStep<n_FRAME_WIDTH)
 n_ChangeBorderStep+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
}
}
  /**
   * Swaps both columns, type and value, of two card rows, so a card keeps its value when SortCard
   * moves it.
   */
  public void ChangeCard(int [][]cards,int i,int j)
  {
   int temp1=cards[i][0];
   int temp2=cards[i][1];
    
   cards[i][0]=cards[j][0];
   cards[i][1]=cards[j][1];
   
   cards[j][0]=temp1;
   cards[j][1]=temp2;
  }
  
 /**
  * Marks all 12 places as attackable except AttactPlace.
  */
 public void CheckAttactPlace()
 { 
  for(int i=0;i<12;i++)
  {
   if(i!=AttactPlace)
    PlayerCanAttact[i]=true;
   else
    PlayerCanAttact[i]=false;
  }
 }
/**
 * Reports whether putting a card of colour Color on the ball numbered Num would complete a line of
 * three different colours. The ball is recoloured and flagged TestLine so it counts as placed,
 * each LineBall row is tested, then colour and flag are restored. Ball numbers are a permutation
 * of 1..9, so one ball matches Num and the saved colour is its own.
 */
public boolean CheckDiffrentLine(int Num,int Color)
{
 int OriginalColor=0;
 boolean BallToLine=false;
 for(int j=0;j<_ball.length;j++)
 {
  if(_ball[j].Num==Num)
  {
   OriginalColor=_ball[j].Color;
   _ball[j].Color=Color;
   _ball[j].TestLine=true;
  }
 }
 
 boolean CheckDiffrentColor;
 for(int j=0;j<LineBall.length;j++)
 {
  CheckDiffrentColor=true;
  // A row passes only when every slot is placed or under test and no earlier slot shares its
  // colour; the inner loop compares slot i with slots 0..i-1.
  for(int i=0;i<LineBall[0].length&&CheckDiffrentColor;i++)
  {
   if(_ball[LineBall[j][i]].Statue||_ball[LineBall[j][i]].TestLine)
   {
    for(int k=0;k<i;k++)
    {
     if (_ball[LineBall[j][k]].Color==_ball[LineBall[j][i]].Color)
      CheckDiffrentColor=false;
    }
   }
   else
    CheckDiffrentColor=false;
  }
  if(CheckDiffrentColor)
   BallToLine=true;
 }
 
 for(int j=0;j<_ball.length;j++)
 {
  if(_ball[j].Num==Num)
  {
   _ball[j].TestLine=false;
   _ball[j].Color=OriginalColor;
  }
 }
 return BallToLine;
}
 /*check if there is a line*/
 public boolean CheckLine(int BallMove)
 { 
  // Scores lines after a ball lands. A LineBall row whose three placed balls share a colour sets
  // m_LineStatue 0; one with all three placed in different colours sets 1; both mark the row's
  // balls m_bLine. BallMove is m_MoveBall: 1 means the duel winner placed the ball, 2 the other
  // side. A same-colour line credits the side that placed the ball, an all-different line the
  // other side, and if several rows qualify the last one scanned sets m_LineWinner.
  int m_TempColor=0;
  int m_SameColor=0;
  boolean BallToLine=false;
  boolean CheckSameColor;
  boolean CheckDiffrentColor;
  
  /*check same color*/
  for(int j=0;j<LineBall.length;j++)
  {
   /*First Check Same Color then Check LineBall Color is Diffrent*/
   m_SameColor=0;
   // 99 stands for no colour seen yet in this row; ball colours come from number-card types 0..2,
   // so 99 cannot clash. Unplaced slots are skipped, and m_SameColor must reach 3, so a row counts
   // only when all three of its balls are placed.
   m_TempColor=99;
   CheckSameColor=true;
   for(int i=0;i<LineBall[0].length&&CheckSameColor;i++)
   {
    if(_ball[LineBall[j][i]].Statue)
    {     
     if(m_TempColor==99)
     {
      m_TempColor=_ball[LineBall[j][i]].Color;
      m_SameColor++;
     }
     else if(m_TempColor==_ball[LineBall[j][i]].Color)
     {
      m_SameColor++;
     }
     else
      CheckSameColor=false;
    }
   }//if there is same color
   if(m_SameColor==3)
   {
    BallToLine=true;
    m_LineStatue=0;
    if(BallMove==1)
    {
     m_LineWinner=CompareResultWiner;
    }
    else
    {
     m_LineWinner=CompareResultWiner==1?2:1;
    }
    for(int i=0;i<LineBall[0].length;i++)
    { 
     _ball[LineBall[j][i]].m_bLine=true;
    }    
   }
   else
   {
   /*Second Check Diffrent Color then Check LineBall Color is Same*/
   CheckDiffrentColor=true;
   for(int i=0;i<LineBall[0].length&&CheckDiffrentColor;i++)
   {
    if(_ball[LineBall[j][i]].Statue)
    {
     for(int k=0;k<i;k++)
     {
      if (_ball[LineBall[j][k]].Color==_ball[LineBall[j][i]].Color)
       CheckDiffrentColor=false;
     }
    }
    else
     CheckDiffrentColor=false;
   }
   if(CheckDiffrentColor)
   {
    BallToLine=true;
    m_LineStatue=1;
    if(BallMove==1)
    {
     m_LineWinner=(CompareResultWiner==1?2:1);
    }
    else
    {
     m_LineWinner=CompareResultWiner;
    }
    for(int i=0;i<LineBall[0].length;i++)
    { 
     _ball[LineBall[j][i]].m_bLine=true;
    }
   }//if somebody win         
   }
  }
  
  // A line moves its winner three steps forward and the other side three back. These values
  // replace the steps CompareCommand set for the duel, and EndMove turns them into target indexes.
  if(BallToLine)
  {
            if(m_LineWinner==1)
            {
                PlayerMoveTime = 3;
                AIMoveTime = -3;
            }
            else
            {
                PlayerMoveTime = -3;
                AIMoveTime = 3;
            }
  } 
  return BallToLine;  
 }
 /**
  * Reports whether a card of colour Color on ball Num would complete a same-colour line, using the
  * same temporary recolour and restore as CheckDiffrentLine. Unlike that method it leaves m_bLine
  * set on the balls of each matching row. AIPUTCARD and AIPutCutLineCard depend on those marks,
  * and AIPUTCARD clears them.
  */
 public boolean CheckSameLine(int Num,int Color)
 {
  int OriginalColor=0;
  boolean CheckSameColor;
  boolean BallToLine=false;
  int m_SameColor=0;
  int m_TempColor=0;
  for(int j=0;j<_ball.length;j++)
  {
   if(_ball[j].Num==Num)
   {
    OriginalColor=_ball[j].Color;
    _ball[j].Color=Color;
    _ball[j].TestLine=true;
   }
  }
  for(int j=0;j<LineBall.length;j++)
  {
   /*Check Same Color*/
   m_SameColor=0;
   m_TempColor=99;
   CheckSameColor=true;
   for(int i=0;i<LineBall[0].length&&CheckSameColor;i++)
   {
    if(_ball[LineBall[j][i]].Statue||_ball[LineBall[j][i]].TestLine)
    {
     
     if(m_TempColor==99)
     {
      m_TempColor=_ball[LineBall[j][i]].Color;
      m_SameColor++;
     }
     else if(m_TempColor==_ball[LineBall[j][i]].Color)
     {
      m_SameColor++;
     }
     else
      CheckSameColor=false;
    }
   }//if there is same color
   if(m_SameColor==3)
   {
    for(int i=0;i<LineBall[0].length;i++)
    { 
     _ball[LineBall[j][i]].m_bLine=true;
    }
    
    BallToLine=true;
   }
  }
  for(int j=0;j<_ball.length;j++)
  {
   if(_ball[j].Num==Num)
   {
    _ball[j].TestLine=false;
    _ball[j].Color=OriginalColor;
   }
  }
  return BallToLine;
 }
 /**
  * Strengthens one computer-owned role after each round. Random places are drawn until one not
  * owned by m_Player turns up, so at least one such place must exist. If no new skill is
  * available, or a roll below 70 hits while intelligence is under 99, intelligence rises by 1 or
  * 2, capped at 99. Otherwise the role gains the bit from CHECKAIATTACTSKILL and its skill count
  * m_RoleData[...][2] rises by one.
  */
 public void ChooseAIAdd()
 { 
  boolean SearchAI=false;
  int Temp_Index=0; 
  while(!SearchAI)
  {
   Temp_Index=GameUtil.getRandomInt(12);
   if(m_NowPlace[Temp_Index]!=m_Player)
    SearchAI=true;
  }
  int m_CheckSkills=CHECKAIATTACTSKILL(Temp_Index);
  if(m_CheckSkills==-1||(GameUtil.getRandomInt(100)<70&&m_RoleData[Temp_Index][0]<99))
  {
   m_RoleData[Temp_Index][0]+=GameUtil.getRandomInt(2)+1; 
   if(m_RoleData[Temp_Index][0]>99)
   {
    m_RoleData[Temp_Index][0]=99;
   }
  }
  else
  { 
   m_RoleData[Temp_Index][1]+=(1<<m_CheckSkills);
   m_RoleData[Temp_Index][2]++;
  }
 }
 
/**
 * Returns a random place in 0..3 or 8..11. It draws 0..7 and shifts 4..7 up by four, so a draw of
 * 5 becomes 9 and places 4..7 are never chosen.
 */
public int ChooseBestAI()
{
 int Temp_Int=GameUtil.getRandomInt(8);
 if(Temp_Int>=4)
  Temp_Int+=4;
 return Temp_Int;
}
/**
 * Returns the player-owned place with the lowest intelligence, keeping the first on ties. 100 is
 * above the 99 cap, so any owned place qualifies; with no owned place the result is 0.
 */
public int ChooseLowPlayer()
{
 int Temp_Int=100;
 int Temp_Index=0;
 for(int i=0;i<12;i++)
 {
  if(m_NowPlace[i]==m_Player&&m_RoleData[i][0]<Temp_Int)
  {
   Temp_Int=m_RoleData[i][0];
   Temp_Index=i;
  }
 }
 return Temp_Index;
}
 public void ColorChange(String s) 
 {
   m_TalkString = "";
   	char[] c = s.toCharArray();
for (int i = 0; i < s.length(); i++) {
if(c[i] == 'P') {
if(by_GameMode != GAMEMODE_RUNNING && by_GameMode != GAMEMODE_BALLTOLINE
&& by_GameMode != GAMEMODE_PUTCARD && by_GameMode != GAMEMODE_LOSE &&
by_GameMode != GAMEMODE_WIN) {
m_TalkString += '@'; m_TalkString += m_NowPlace[DefendPlace]; }
}else if(c[i] == 'N') {
if(by_GameMode != GAMEMODE_RUNNING && by_GameMode != GAMEMODE_BALLTOLINE
&& by_GameMode != GAMEMODE_PUTCARD && by_GameMode != GAMEMODE_LOSE &&
by_GameMode != GAMEMODE_WIN) {
m_TalkString += '@'; m_TalkString += m_Player; }
}else if(c[i] == 'E'){
if(by_GameMode != GAMEMODE_RUNNING && by_GameMode != GAMEMODE_BALLTOLINE
&& by_GameMode != GAMEMODE_PUTCARD && by_GameMode != GAMEMODE_LOSE &&
by_GameMode != GAMEMODE_WIN) {
m_TalkString += '@'; }
}else if(c[i] == 'K'){ if(by_GameMode != GAMEMODE_RUNNING
&& by_GameMode != GAMEMODE_BALLTOLINE && by_GameMode != GAMEMODE_PUTCARD &&
by_GameMode != GAMEMODE_LOSE && by_GameMode != GAMEMODE_WIN) {
m_TalkString += "@4"; }
}else if(c[i] == 'I'){ if(by_GameMode !=
GAMEMODE_RUNNING && by_GameMode != GAMEMODE_BALLTOLINE && by_GameMode !=
GAMEMODE_PUTCARD && by_GameMode != GAMEMODE_LOSE && by_GameMode !=
GAMEMODE_WIN) {
m_TalkString += "@3"; }
}else if(c[i] == 'S'){ if(by_GameMode != GAMEMODE_RUNNING
&& by_GameMode != GAMEMODE_BALLTOLINE && by_GameMode != GAMEMODE_PUTCARD &&
by_GameMode != GAMEMODE_LOSE && by_GameMode != GAMEMODE_WIN) {
m_TalkString += "@5"; }
}else { m_TalkString += c[i]; } }
  	}


    /**
     * Resolves one duel between m_PlayerCard[P_Command] and m_AICard[AICommand]. It returns 1 when
     * the player wins, 2 when the AI wins, and 0 in most ties. Card types are 0..2 for number
     * cards with values 1..9, 3..6 for helper cards, 7..9 for answer cards (7 also redraws the
     * hand), then 10 and 11, and 12 for the row after the hand. Besides the result it sets the
     * PlayerMoveTime and AIMoveTime steps, the ball numbers m_PBall and m_AIBall (0 for none),
     * round penalties, redraw flags and m_bTakeDefend.
     */
    public int CompareCommand(int P_Command,int AICommand)// 比較雙方命令結果
	{
		int Win=0;                           //判斷雙方命令誰獲勝  1為我方  2為AI  0為平手
		
		// Number card against number card: with b_CompareBig the higher value wins, otherwise the
		// lower, and the sides move one step each way. For example 7 against 4 gives the player
		// +1, the AI -1 and a result of 1 when b_CompareBig is true, and the opposite when it is
		// false. Equal values start the next turn at once.
		if(m_PlayerCard[P_Command][0]<3)//P命令為數值
		{
			m_PBall=m_PlayerCard[P_Command][1];//取得數值
			if(m_AICard[AICommand][0]<3)//AI命令為數值
			{
				m_AIBall=m_AICard[AICommand][1];//取得數值
				//由大至小進行比較
				if(b_CompareBig)
				{
					if(m_PlayerCard[P_Command][1]>m_AICard[AICommand][1])//P命令大
					{
						PlayerMoveTime=1;//我方往正方向走一格
						AIMoveTime=-1;
						Win=1;              //我方獲勝
					}
					else if(m_PlayerCard[P_Command][1]<m_AICard[AICommand][1])//P命令小
					{
						PlayerMoveTime=-1;
						AIMoveTime=1;
						Win=2;              //AI獲勝
					}
					else if(m_PlayerCard[P_Command][1]==m_AICard[AICommand][1])//兩命令相同
					{
						
						initNextRound();
					    setSound(SOUND_SAMECOMMAND,false);   //打平SOUND
					}
				}
				else
				{
					if(m_PlayerCard[P_Command][1]<m_AICard[AICommand][1])//P命令小
					{
						PlayerMoveTime=1;
						AIMoveTime=-1;
						Win=1;
					}
					else if(m_PlayerCard[P_Command][1]>m_AICard[AICommand][1])//P命令大
					{
						PlayerMoveTime=-1;
						AIMoveTime=1;
						Win=2;
					}
					else if(m_PlayerCard[P_Command][1]==m_AICard[AICommand][1])//兩命令相同
					{
						
						initNextRound();
						setSound(SOUND_SAMECOMMAND,false);
					}
				}
			}
			
			else if(m_AICard[AICommand][0]<7)//AI命令為助手
			{
				if(m_AICard[AICommand][0]==3)//AI命令大小意
				{
				   PlayerMoveTime=-2;
				   AIMoveTime=2;		
				}
				else if(m_AICard[AICommand][0]==4)//AI命令為百戰
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					m_PBall=0;
				}
				else if(m_AICard[AICommand][0]==5)//AI命令為火烤	
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					PCantPutCardRound=1;
				}
				else if(m_AICard[AICommand][0]==6)//AI命令為迷陣 
				{
					PRandomPutCardRound=2;
					PlayerMoveTime=0;
					AIMoveTime=0;		
				}	
				Win=2;
			}
			else if(m_AICard[AICommand][0]<10)//AI命令為重抽/封鎖/反攻
			{
				// Against types 7..9 the AI wins and places no ball. m_PBall was already set
				// above, so the player's number can still be placed. Only type 9 moves the
				// figures, one step in the AI's favour; type 7 also makes initNextRound redraw the
				// AI's whole hand.
				m_bTakeDefend=true;
				m_AIBall=0;
				if(m_AICard[AICommand][0]==7)//AI命令為重抽
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_AIReGetCard=true;
				}
				else if(m_AICard[AICommand][0]==8)//AI命令為封鎖
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_AICard[AICommand][0]==9)//AI命令為反攻
				{
					PlayerMoveTime=-1;//我方後退1
					AIMoveTime=1;  //對方前進1
				}
				
				Win=2;          //對方獲勝
			}
			else if(m_AICard[AICommand][0]==12)//AI命令為排陣
			{	
				// The AI's type-12 card loses to a number card: the player steps forward and the
				// AI back.
				m_bTakeDefend = true;
				
				PlayerMoveTime=1;			//我方往正方向走一格
				AIMoveTime=-1;			//AI往負方向走一格
				Win=1;                       	               //我方獲勝
				
			}
			
			else//AI命令為敏捷/迅速戰
			{
				
				// Types 10 and 11 beat a number card. Type 10 bars the player for two rounds; type
				// 11 pushes one step and forces two random rounds.
				if(m_AICard[AICommand][0]==10)//AI命令為敏捷戰
				{
					PCantPutCardRound=2;                   //友方不能出牌的牌局數 
				}
				
				else if(m_AICard[AICommand][0]==11)//AI命令為迅速戰
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					PRandomPutCardRound=2;
				}
				
				Win=2;
			}
		}
		
		else if(m_PlayerCard[P_Command][0]<7)//P命令為助手
		{
			// Helper against a number card or the type-12 card: the helper wins, with the mirror
			// of the effects the AI's helper would have had. The AI may still place its number.
			if(m_AICard[AICommand][0]<3||m_AICard[AICommand][0]==12)
			{
				if(m_AICard[AICommand][0]==12)//AI命令為排陣
				{
					 
					m_bTakeDefend = true;
				}
				m_AIBall=m_AICard[AICommand][1];			
				if(m_PlayerCard[P_Command][0]==3)//P命令為意
				{
					PlayerMoveTime=2;
					AIMoveTime=-2;
				}
				else if(m_PlayerCard[P_Command][0]==4)//P命令為百戰
				{
					PlayerMoveTime=1;
					AIMoveTime=-1;
					m_AIBall=0;
				}
				else if(m_PlayerCard[P_Command][0]==5)//P為火烤		
				{
					PlayerMoveTime=1;
					AIMoveTime=-1;
					AICantPutCardRound=1;
				}
				else if(m_PlayerCard[P_Command][0]==6)//P命令為迷陣
				{
					AIRandomPutCardRound = 2;
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				Win=1;
			}
			
			else if(m_AICard[AICommand][0]<7)//AI 為助手
			{	
				// Two helper cards tie and the turn restarts.
				initNextRound();
				setSound(SOUND_SAMECOMMAND,false);
			}
			else if(m_AICard[AICommand][0]<10)//AI 為重抽/封鎖/反攻
			{
				// Helper against types 7..9: the AI wins every pairing, with steps and side
				// effects depending on both types. For example, helper 3 against type 9 pushes the
				// player back two steps.
				m_bTakeDefend=true;
				m_AIBall=0;
				if(m_PlayerCard[P_Command][0]==3)//P命令為意
				{
					if(m_AICard[AICommand][0]==7)//AI命令為重抽
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						m_AIReGetCard=true;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==8)//AI命令為封鎖
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						Win=2;
	  				
					}
					else if(m_AICard[AICommand][0]==9)//AI命令為反攻
					{
						PlayerMoveTime=-2;
						AIMoveTime=2;
						Win=2;
					}
				}
				else if(m_PlayerCard[P_Command][0]==4)//P命令為百戰
				{
					if(m_AICard[AICommand][0]==7)//AI命令為重抽
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						m_AIReGetCard=true;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==8)//AI命令為封鎖
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==9)//AI命令為反攻
					{
						PlayerMoveTime=-1;
						AIMoveTime=1;
						Win=2;
					}
				}
				else if(m_PlayerCard[P_Command][0]==5)//P命令為火烤
				{
					if(m_AICard[AICommand][0]==7)//AI命令為重抽
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						m_AIReGetCard=true;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==8)//AI命令為封鎖
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==9)//AI命令為反攻
					{
						PlayerMoveTime=-1;
						AIMoveTime=1;
						PCantPutCardRound=1;
						Win=2;
					}
				}
				else if(m_PlayerCard[P_Command][0]==6)//P命令為迷陣
				{
					if(m_AICard[AICommand][0]==7)//AI命令為重抽
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						Win=2;
						m_AIReGetCard=true;
					}
					else if(m_AICard[AICommand][0]==8)//AI命令為封鎖
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						Win=2;
					}
					else if(m_AICard[AICommand][0]==9)//AI命令為反攻
					{
						PlayerMoveTime=0;
						AIMoveTime=0;
						PRandomPutCardRound = 2;
						Win = 2;
					}
				}
			}
			else//AI命令為敏捷/迅速
			{
				if(m_AICard[AICommand][0]==10)//AI命令為敏捷戰
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					PCantPutCardRound=2;
				}
				else if(m_AICard[AICommand][0]==11)//AI命令為迅速戰
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					PRandomPutCardRound=2;
				}
				Win=2;
			}
		}
		
		else if(m_PlayerCard[P_Command][0]<10)//P 為重抽/封鎖/反攻
		{
			// Player types 7..9 place no ball and return 1 against number, helper, type-12 and
			// type 10/11 cards. Type 9 moves the figures, except against type 12, where it
			// restarts the turn. Type 7 makes the player redraw.
			m_bTakeDefend=true;
			m_PBall=0;
			if(m_AICard[AICommand][0]<3)//AI 為數值
			{
				m_AIBall=m_AICard[AICommand][1];
				if(m_PlayerCard[P_Command][0]==7)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_P_ReGetCard=true;				
				}
				else if(m_PlayerCard[P_Command][0]==8)//P 為封鎖
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_PlayerCard[P_Command][0]==9)//P 為反攻
				{
					PlayerMoveTime=1;
					AIMoveTime=-1;
				}
				Win=1;
			}
			else if(m_AICard[AICommand][0]<7)//AI 為助手
			{
				if(m_PlayerCard[P_Command][0]==7)//P 為重抽
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_P_ReGetCard=true;
				}
				else if(m_PlayerCard[P_Command][0]==8)//P命令為封鎖
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_PlayerCard[P_Command][0]==9)//P命令為反攻
				{
					if(m_AICard[AICommand][0]==3)//AI 為意
					{
						PlayerMoveTime=2;
						AIMoveTime=-2;
					}
					else if(m_AICard[AICommand][0]==4)//AI命令為百戰
					{
						PlayerMoveTime=1;
						AIMoveTime=-1;
						m_PBall=0;
					}
					else if(m_AICard[AICommand][0]==5)//AI命令為火烤	
					{
						PlayerMoveTime=1;
						AIMoveTime=-1;
						AICantPutCardRound=1;
					}
					else if(m_AICard[AICommand][0]==6)//AI命令為迷陣 
					{
						AIRandomPutCardRound = 2;
						PlayerMoveTime=0;
						AIMoveTime=0;
					}
				}
				Win=1;
			}
			else if(m_AICard[AICommand][0]<10)//AI 為重抽/封鎖/反攻
			{
				// Two cards of types 7..9 tie. The redraw flags are recorded first, so
				// initNextRound redraws the hand of whichever side played type 7.
				if(m_PlayerCard[P_Command][0]==7)
				{
					m_P_ReGetCard=true;
				}
				if(m_AICard[AICommand][0]==7)
				{
					m_AIReGetCard=true;
				}
				else if(m_PlayerCard[P_Command][0]==8)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				initNextRound();
				setSound(SOUND_SAMECOMMAND,false);
			}
			else if(m_AICard[AICommand][0]==12)//AI排陣旗
			{
				m_bTakeDefend = true;
				m_AIBall=m_AICard[AICommand][1];
				
				if(m_PlayerCard[P_Command][0]==7)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_P_ReGetCard=true;
				}
				else if(m_PlayerCard[P_Command][0]==8)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_PlayerCard[P_Command][0]==9)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					initNextRound();
					setSound(SOUND_SAMECOMMAND,false);
				}					
				Win=1;
			}
			else//AI敏捷/迅速
			{
				if(m_PlayerCard[P_Command][0]==7)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_P_ReGetCard=true;
				}
				else if(m_PlayerCard[P_Command][0]==8)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_PlayerCard[P_Command][0]==9)
				{
					if(m_AICard[AICommand][0]==10)//AI敏捷
					{
						AICantPutCardRound=2;
					}
					else if(m_AICard[AICommand][0]==11)//AI命令為迅速戰
					{
						PlayerMoveTime=1;
						AIMoveTime=-1;
						AIRandomPutCardRound=2;
					}
				}
				Win=1;
			}
		}
		
		else if(m_PlayerCard[P_Command][0]==12)//P 排陣
		{
			// The player's type-12 card returns 2 against every AI card type, with steps and
			// penalties mirroring the AI's card.
			m_bTakeDefend=true;
			if(m_AICard[AICommand][0]<3)//AI為數值
			{
				m_AIBall=m_AICard[AICommand][1];
				PlayerMoveTime=-1;
				AIMoveTime=1;
				Win=2;
			}
			else if(m_AICard[AICommand][0]<7)//AI為助手
			{
				if(m_AICard[AICommand][0]==3)//AI命令大小意
				{
					PlayerMoveTime=-2;
					AIMoveTime=2;
				}
				else if(m_AICard[AICommand][0]==4)//AI命令為百戰
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					m_PBall=0;
				}
				else if(m_AICard[AICommand][0]==5)//AI命令為火烤	
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					PCantPutCardRound=1;
				}
				else if(m_AICard[AICommand][0]==6)//AI命令為迷陣 
				{
					PRandomPutCardRound = 2;
				}
				Win=2;   
			}
			else if(m_AICard[AICommand][0]<10)//AI為重抽/封鎖/反攻
			{
				m_bTakeDefend=true;
				m_AIBall=0;
				if(m_AICard[AICommand][0]==7)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_AIReGetCard=true;
				}
				else if(m_AICard[AICommand][0]==8)
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_AICard[AICommand][0]==9)
				{
					initNextRound();
					setSound(SOUND_SAMECOMMAND,false);
				}
				Win=2;
			}
			else//AI敏捷/迅速戰
			{
				if(m_AICard[AICommand][0]==10)//AI命令為敏捷戰
				{
					PCantPutCardRound=2;                   //友方不能出牌的牌局數 
				}
				else if(m_AICard[AICommand][0]==11)//AI命令為迅速戰
				{
					PlayerMoveTime=-1;
					AIMoveTime=1;
					PRandomPutCardRound=2;    
				}
				Win=2;
			}
			
		}
		
		else if(m_AICard[AICommand][0]>=3&&m_AICard[AICommand][0]!=12)//P為敏捷/迅速戰  AI不為數值或排陣
		{
			if(m_AICard[AICommand][0]<7)
			{
				if(m_PlayerCard[P_Command][0]==10)//P敏捷戰
				{
					AICantPutCardRound=2;                   //敵方不能出牌的牌局數       
				}
				else if(m_PlayerCard[P_Command][0]==11)//P迅速戰
				{
					PlayerMoveTime=1;
					AIMoveTime=-1;
					AIRandomPutCardRound=2;    
				}
				Win=1;
			}
			else if(m_AICard[AICommand][0]<10)//AI為重抽/封鎖/反攻
			{
				m_bTakeDefend=true;
				m_AIBall=0;
				if(m_AICard[AICommand][0]==7)//AI重抽
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
					m_AIReGetCard=true;
				}
				else if(m_AICard[AICommand][0]==8)//AI封鎖
				{
					PlayerMoveTime=0;
					AIMoveTime=0;
				}
				else if(m_AICard[AICommand][0]==9)//反攻旗
				{
					if(m_PlayerCard[P_Command][0]==10)//P敏捷戰
					{
						PCantPutCardRound=2;                   //友方不能出牌的牌局數       
					}
					else if(m_PlayerCard[P_Command][0]==11)//P迅速戰
					{
						PlayerMoveTime=-1;
						AIMoveTime=1;
						PRandomPutCardRound=2;    
					}
				}
				Win=2;
			}
			else//AI敏捷/迅速戰
			{
				initNextRound();
				setSound(SOUND_SAMECOMMAND,false);
			}
		}
		else//AI為數值或排陣旗
		{
			if(m_AICard[AICommand][0]==12)//AI命令為排陣
			{
				 
				m_bTakeDefend = true;
			}
			m_AIBall=m_AICard[AICommand][1];//取得數值
			if(m_PlayerCard[P_Command][0]==10)//P 為敏捷戰
			{
				AICantPutCardRound=2;                   //敵方不能出牌的牌局數
				
			}
			else if(m_PlayerCard[P_Command][0]==11)//P 為迅速戰 
			{
				PlayerMoveTime=1;
				AIMoveTime=-1;
				AIRandomPutCardRound = 2;
			}
			Win=1;	
		}
		
		return Win;
	}
		
	//控制文字打印
	public void CompareTalk()
	{
		switch(CompareTalkStatue)
		{
		case 0:
			if(CompareResultWiner==1)
				RunningTalkRString(JPA.m_TextString[18+(m_AICard[m_AICommand][0])][1]);
			else if(CompareResultWiner==2)
				RunningTalkLString(JPA.m_TextString[18+(m_PlayerCard[m_PCommand][0])][1]);
				break;
		case 1:
			if(CompareResultWiner==1)
				RunningTalkLString(JPA.m_TextString[18+(m_PlayerCard[m_PCommand][0])][0]);
			else if(CompareResultWiner==2)
				RunningTalkRString(JPA.m_TextString[18+(m_AICard[m_AICommand][0])][0]);
				break;
		}
	}
	
	/**
	 * Loads an intro page into Sword in the text box of layer (9,1,0,5), without the name and code
	 * substitutions the talk methods apply.
	 */
	public void InTroTalk(String s)
	{
		short[] layer = JPA.GetLayer(9, 1, 0, 5);
		Sword.Wordinit(layer, s, m_font, 0, true, null);
	}
	
	public void InitReturnCard()//初始化跳次數
	{
		AICantPutCardRound=0;     //敵方不能出牌的牌局數    
		PCantPutCardRound=0;      //友方不能出牌的牌局數                  
		PRandomPutCardRound=0;          //友方隨地放卡的牌局數          
		AIRandomPutCardRound=0;        //敵方隨地放卡的牌局數
	}
	
	
	/**
	 * Resets campaign counters and map state for a new game. initStory then restores ownership and
	 * roles from the original tables and sets the opening-story phase. DefendPlace is read from
	 * ROUNDLEADER only after initStory has set m_iRound to 0, so those two calls must keep their
	 * order. initChangeCanvas(CLOSE) arms the transition the story phase draws first.
	 */
	public void InitStartGame()
	{
         WarCount=0;
		
         b_GameModel=true;
         n_maxStage=0;
         n_GameScore=0;
         n_rankSave=0;
         b_AbilityAxis=0;
         
		 m_bWalkL = false;
		 m_bWalkR = false;
		 m_ShineCount = 0;
		 m_ChangeMap = 0;
		 m_ChangeCountry = 0;
		 m_PicSlowMotionMove = 0;
		 m_PlayerOwnPlace = 0;
         LeaderIndex=0;
		 LeaderAppointCount=0;
		
		 AttactPlace = 0;
		 DefendPlace = 0;
		 m_Player = 0;
		 
		 MapStatue = 0;
		
		for(int i = 0 ;i<4;i++)
			AppointLeader[i] = i;
		for(int i = 0 ;i<3;i++)
			m_bCrumble[i]=false;
		initChangeCanvas(CLOSE);
		initStory();
			
		DefendPlace = ROUNDLEADER[m_iRound];
	}
	
	/**
	 * Turns a side's step count into a target board index. The left figure (m_Role 1) aims at its
	 * index plus PlayerMoveTime, and the right one at its index plus AIMoveTime; paintStage then
	 * walks each figure one index at a time. Both talk flags are cleared so no talk box shows
	 * during the move. For example, index 5 with AIMoveTime -3 targets 2.
	 */
	public void EndMove(int m_Role)//角色結束移動
	{
		m_bTalkL = false;
		m_bTalkR = false;
		if(m_Role==1)
			m_LQManNextIndex=m_LQManIndex + PlayerMoveTime;
		else
			m_RQManNextIndex=m_RQManIndex + AIMoveTime;
	}
	
	public void FreeImg()
	{  
		   //釋放所有圖片
		 JPA.FreeAllImage();
	}
	
	//抽牌
	public int GetCard(int WHO)
	{
		boolean GetOk = false;
		boolean TestReGetCard = true;
		if(WHO==DefendPlace)// AI
		{
			for(int i = 0 ;i< m_AICardCount && TestReGetCard;i++)
				if(m_AICard[i][0]==7)
					TestReGetCard=false;
		}
		else
		{
			for(int i = 0 ;i< m_PlayerCardCount && TestReGetCard;i++)
				if(m_PlayerCard[i][0]==7)
					TestReGetCard=false;
		}
		int Card = 99;
		while(!GetOk)
		{
			int CountCard = 0;
			int NUM = 0;
			int temp=GameUtil.getRandomInt(100);
			int temp2=15+((m_RoleData[WHO][2]>2)? 1:0)*((m_RoleData[WHO][0]>90)? (m_RoleData[WHO][0]-90):0);
			if(temp<temp2)
				NUM = GameUtil.getRandomInt(m_RoleData[WHO][2])+4;
			else
				NUM = GameUtil.getRandomInt(3)+1;
				
			// Walks bits 0..11, counting the set ones, until the NUM-th. Card stays 99 until then,
			// and a match also ends the loop.
			for(int j = 0;j<12&&Card==99;j++)
			{
				int mask = 1<<j;
				if((m_RoleData[WHO][1]&mask)==mask)
				{	
				  CountCard++;
				 if(CountCard==NUM)
					 Card=j;
				}
			}

			//已持有重抽卡時不再抽到重抽卡
			if(Card==7&&!TestReGetCard)
			{
				GetOk = false;
				Card = 99;
			}
			else
				GetOk  = true;
		}
		return Card;
	}


	/**
	 * Decides who places a ball after a duel, then places it. From m_MoveBall 0, the duel winner
	 * places first if it won a ball (m_MoveBall 1), otherwise the loser does (2). From 1 the loser
	 * follows, and from 2, or when no side has a ball, initNextRound ends the turn. The ball
	 * starts at that side's played-card spot, in the card's colour, with MoveOk false so Ball_Move
	 * slides it into its slot.
	 */
	public void JumpChoose() {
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

		// After initNextRound both ball numbers are 0 and no ball is numbered 0, so these loops
		// place nothing even though m_PutBallUser keeps its previous value.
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

	/**
	 * Builds the scroll state for a list of lines. Width is the widest line in pixels, lines per
	 * page is iHeight divided by the font height, pages are rounded up, and the line step is font
	 * height plus 2. For example, 10 lines in a 100-pixel box with a 16-pixel font give 6 lines
	 * per page and (10 - 1) / 6 + 1 = 2 pages. The per-page count is also left in the field
	 * iPageLineCount, and iHeight must be at least one font height, since that count is a divisor.
	 */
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

		int[] scroll = new int[SCROLL_SIZE];
		scroll[SCROLL_VALUE] = 0;
		scroll[SCROLL_PAGESTARTLINE] = 0;
		scroll[SCROLL_MINVALUE] = 0;
		// Highest value for the top line index, SCROLL_PAGESTARTLINE. It is zero or negative when
		// all lines fit, e.g. 10 lines with 6 per page gives 4.
		scroll[SCROLL_MAXVALUE] = iLineCount - iPageLineCount;
		scroll[SCROLL_LINECOUNT] = iLineCount;
		scroll[SCROLL_TEXTWIDTH] = iTextWidth;
		scroll[SCROLL_TEXTHEIGHT] = iTextHeight;
		// Full-width text keeps the fixed left margin n_SHOWTEXT_X, while narrower text is
		// centred; PaintScroll adds DRAWX to n_SHOWTEXT_X.
		if (iWidth == n_FRAME_WIDTH) {
			scroll[SCROLL_DRAWX] = n_SHOWTEXT_X;
		} else {
			scroll[SCROLL_DRAWX] = (iWidth - iTextWidth) / 2;
		}
		scroll[SCROLL_DRAWY] = n_SHOWTEXT_Y;
		scroll[SCROLL_PAGECOUNT] = (iLineCount - 1) / iPageLineCount + 1;
		scroll[SCROLL_PAGELINE] = iPageLineCount;
		scroll[SCROLL_LINEHEIGHT] = font.getHeight() + 2;

		return scroll;
	}

	/**
	 * Shows a message in the message box. WordAdd replaces the name letters first, ColorChange
	 * then turns the marker letters into codes, and Sword starts playing the result.
	 */
	public void MessageTalk(String str) {
		// Run the Message Talk String
		short[] layer = JPA.GetLayer(9, 0, 0, 8);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	/**
	 * Closes a round. ChooseAIAdd first strengthens one computer role, and after round 7 the game
	 * ends in the all-win picture. Otherwise, when WarCount is even, a roll above 25 out of 100
	 * moves to the next round and its defender, and any other roll starts a contest through
	 * initKingFight. With WarCount odd the round always advances. Each path saves through setSave,
	 * and a round advance shows the stage-name story next.
	 */
	public void NextRoundAffair() {

		ChooseAIAdd();
		DreamEyesIndex = 0;
		if (m_iRound >= 7) {
			m_bKeyLock = false;
			initGameModeAllWin();

		} else {
			/* 刷出新的 Round */
			if (WarCount % 2 == 0) {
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

			for (int i = 0; i < sn_Scroll[SCROLL_PAGELINE]
					&& i + sn_Scroll[SCROLL_PAGESTARTLINE] < sn_Text.length; i++) {
				scroll_Text = new String[] { sn_Text[i + sn_Scroll[SCROLL_PAGESTARTLINE]],
						sn_Text[i + sn_Scroll[SCROLL_PAGESTARTLINE]] };
				JPA.DrawText(g, scroll_Text, n_SHOWTEXT_X + sn_Scroll[SCROLL_DRAWX],
						iDrawY, 1, -1, 38, 1, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
				iDrawY += sn_Scroll[SCROLL_LINEHEIGHT];
			}
		}
		else {
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);

			for (int i = 0; i < sn_Scroll[SCROLL_PAGELINE]
					&& i + sn_Scroll[SCROLL_PAGESTARTLINE] < sn_Text.length; i++) {
				scroll_Text = new String[] { sn_Text[i + sn_Scroll[SCROLL_PAGESTARTLINE]],
						sn_Text[i + sn_Scroll[SCROLL_PAGESTARTLINE]] };
				JPA.DrawText(g, scroll_Text, n_SHOWTEXT_X + sn_Scroll[SCROLL_DRAWX],
						iDrawY, 1, -1, 38, 1, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
				iDrawY += sn_Scroll[SCROLL_LINEHEIGHT];
			}
		}

		if (sn_Scroll[SCROLL_PAGESTARTLINE] == 0) {
			b_StoryScrollUp = false;
		}

		if (sn_Scroll[SCROLL_MAXVALUE] - sn_Scroll[SCROLL_PAGESTARTLINE] > 0) {
			b_StoryScrollDown = true;
		} else {
			b_StoryScrollDown = false;
		}
	}

	/**
	 * Starts a talk line in the left box. m_bTalkL and m_bTalkR are set before WordAdd because
	 * WordAdd reads them to decide which general 'A' and 'B' name.
	 */
	public void RunningTalkLString(String str) {

		m_bTalkL = true;
		m_bTalkR = false;

		// Run the Left Talk String
		short[] layer = JPA.GetLayer(13, 0, 0, 3);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	/**
	 * Right-box counterpart of RunningTalkLString. The flags are set first for the same reason, so
	 * here 'A' becomes the defender's name.
	 */
	public void RunningTalkRString(String str) {
		m_bTalkL = false;
		m_bTalkR = true;

		// Run the Right Talk String
		short[] layer = JPA.GetLayer(13, 0, 1, 3);
		WordAdd(str);
		ColorChange(m_TalkString);
		Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
	}

	/**
	 * Moves the visible window down one line, stopping at SCROLL_MAXVALUE.
	 */
	public void ScrollDown(int[] scroll) {

		if (scroll[SCROLL_PAGESTARTLINE] < scroll[SCROLL_MAXVALUE]) {
			scroll[SCROLL_PAGESTARTLINE]++;
		}
	}

	/**
	 * Moves down one line and returns false while there was room. Returns true when already at
	 * SCROLL_MAXVALUE, which keyStage's ALLPASS handler treats as the end of the text. The up
	 * arrow is switched on whenever the start line is above SCROLL_MINVALUE.
	 */
	public boolean ScrollDownPage(int[] scroll) {
		if (scroll[SCROLL_PAGESTARTLINE] < scroll[SCROLL_MAXVALUE]) {
			scroll[SCROLL_PAGESTARTLINE]++;
			if (scroll[SCROLL_PAGESTARTLINE] - scroll[SCROLL_MINVALUE] > 0) {
				b_StoryScrollUp = true;
			}
			return false;
		} else {
			if (scroll[SCROLL_PAGESTARTLINE] - scroll[SCROLL_MINVALUE] > 0) {
				b_StoryScrollUp = true;
			}
		}

		return true;
	}

	public void ScrollUp(int[] scroll) {

		if (scroll[SCROLL_PAGESTARTLINE] > scroll[SCROLL_MINVALUE]) {
			scroll[SCROLL_PAGESTARTLINE]--;
		}
	}

	public boolean ScrollUpPage(int[] scroll) {
		if (scroll[SCROLL_PAGESTARTLINE] > scroll[SCROLL_MINVALUE]) {
			int n_Line = scroll[SCROLL_PAGESTARTLINE] - scroll[SCROLL_MINVALUE];
			if (n_Line > 0) {
				scroll[SCROLL_PAGESTARTLINE]--;
			} else {
				scroll[SCROLL_PAGESTARTLINE] -= n_Line;
			}
			if (scroll[SCROLL_MAXVALUE] - scroll[SCROLL_PAGESTARTLINE] > 0) {
				b_StoryScrollDown = true;
			}
			if (scroll[SCROLL_PAGESTARTLINE] == 0) {
				b_StoryScrollUp = false;
				return true;
			} else {
				return false;
			}
		} else {
			if (scroll[SCROLL_MAXVALUE] - scroll[SCROLL_PAGESTARTLINE] > 0) {
				b_StoryScrollDown = true;
			}
		}
		return true;
	}

	/**
	 * Moves LeaderIndex to the next place owned by m_Player, cycling over 0..11 and starting one
	 * past the current place. The search runs until it finds one, so the player must own at least
	 * one place.
	 */
	public void SearchPlayerOwn() {

		LeaderIndex = LeaderIndex + 1 >= 12 ? 0 : LeaderIndex + 1;
		boolean m_bCheckOk = false;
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
		JPA.SetClipRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
	}

	/**
	 * Restores the soft-key labels for resuming a stage, only on the three phone brands checked
	 * through PHONE_BRAND, as most label changes in this class are. Map, result and story phases
	 * get both labels; RUNNING gets only the left one.
	 */
	public void SetCommand() {
		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ")) {
			if(by_GameMode == GAMEMODE_MAP || by_GameMode == GAMEMODE_STAGENAME || by_GameMode == GAMEMODE_WIN
					|| by_GameMode == GAMEMODE_APPOINTLEADER || by_GameMode == GAMEMODE_WINCANVAS || by_GameMode == GAMEMODE_LOSE
					|| by_GameMode == GAMEMODE_STAGELOSE || by_GameMode == GAMEMODE_STAGEWIN){
				setLeftCommand("選單");
				setRightCommand("確定");	
			}else if (by_GameMode == GAMEMODE_RUNNING || by_GameMode == GAMEMODE_STAGENAME) {
				setLeftCommand("選單");
				setRightCommand("");
			}
			
		}
	}

	/**
	 * Enters the lose result. by_GameMode must be LOSE before StageWinLoseTalk runs, since that
	 * method branches on it. CompareTalkStatue 5 puts the duel talk past its steps.
	 * setGameRate(200) changes the tick rate for the result animations until the dream picture
	 * restores n_GAMERATE, and ChangeMotion is set to play node 16's transition backwards.
	 */
	public void SetGameModeLose() {
		setSound(SOUND_LOSE, false);
		by_GameMode = GAMEMODE_LOSE;
		StageWinLoseTalk();
		CompareTalkStatue = 5;
		m_bWalkL = false;
		m_bWalkR = false;
		DreamEyesIndex = 0;
		setGameRate(200);
		ChangeMotion = JPA.NewDrawDesc(0, 0, 16,
				5, JavaPhoneAnimation.AnimationDir_Backward, 0, -1, 0);
	}

	/**
	 * Enters the win result and counts the win. m_WarAccount is the number of wins still needed,
	 * and m_DreamStatue is 0 when it reaches zero and otherwise 3 minus the wins so far. For
	 * example, with 3 needed, the first win gives m_DreamStatue 2, the second 1 and the third 0.
	 * StageWinLoseTalk runs last because it reads m_DreamStatue; keyStage later starts another
	 * duel or ends the stage.
	 */
	public void SetGameModeWin() {
		// GameMode 2
		by_GameMode = GAMEMODE_WIN;
		CompareTalkStatue = 5;
		setSound(SOUND_WIN, false);
		m_bWalkL = false;
		m_bWalkR = false;
		DreamEyesIndex = 0;
		setGameRate(200);
		ChangeMotion = JPA.NewDrawDesc(0, 0, 16,
				5, JavaPhoneAnimation.AnimationDir_Backward, 0, -1, 0);
		// init Win & Lose
		m_WarAccount--;
		m_WinAccount++;
		if (m_WarAccount == 0) {
			m_DreamStatue = 0;
		} else {
			m_DreamStatue = 3 - m_WinAccount;
		}
		StageWinLoseTalk();
	}

	/**
	 * Reloads the resting positions of the player's four visible card slots and the AI's seven
	 * cards from animation layers. The PUTCARD paint writes slide positions into these arrays and
	 * keyStage moves swapped cards off screen, so this reset must run before each new duel.
	 */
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
			Layer = JPA.GetLayer(7, 2, 0, 8);
			m_AICommandXY[i][2] = Layer[image_X];
			m_AICommandXY[i][3] = m_AICommandXY[i][1];
		}
	}

	/**
	 * Prepares a top-to-bottom gradient between two colours, split into iDrawH / iIncH bands, and
	 * lets JPA draw it. The low byte is read as red and bits 16..23 as blue. For example, 60
	 * pixels with iIncH 4 make 15 bands, and black to white steps 255 / 15 = 17 per band. iDrawH
	 * must be at least iIncH, since the band count is a divisor.
	 */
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

		int m_Range = iDrawH / iIncH;

		iIncR = (iColorR == R2 ? 0 : (R2 - iColorR)) / m_Range;
		iIncG = (iColorG == G2 ? 0 : (G2 - iColorG)) / m_Range;
		iIncB = (iColorB == B2 ? 0 : (B2 - iColorB)) / m_Range;

		JPA.DrawFillUDColorRect(g, iDrawX, iDrawY, iDrawW, iDrawH, iColorR,
				iColorG, iColorB, iIncR, iIncG, iIncB, iIncH);
	}

	/**
	 * Draws a 120-pixel band centred vertically as the line picture's background: the top 60
	 * pixels fade black to white and the bottom 60 white to black.
	 */
	public void ShowMoveBack(Graphics g) {
		int m_MoveBlock = 4;
		int drawY = n_FRAME_HEIGHT / 2 - 60;

		ShowFillUD(g, 0, drawY, n_FRAME_WIDTH, 60, 0x000000, 0xffffff,
				m_MoveBlock);
		g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
		ShowFillUD(g, 0, n_FRAME_HEIGHT / 2, n_FRAME_WIDTH, 60, 0xffffff,
				0x000000, m_MoveBlock);

	}

	/**
	 * Shows the right-side notice from row 43 while the AI is barred from playing.
	 */
	public void ShowStatue() {
		if (AICantPutCardRound != 0) {
			RunningTalkRString(JPA.m_TextString[43][0]);
		}

	}

	/**
	 * Orders a hand in place over rows 0..Count-1. The first pass sorts by type descending, so
	 * helper and answer cards come before number cards (types 0..2). The second pass orders the
	 * number cards by value: highest first when b_CompareBig, lowest first otherwise. For example,
	 * types (5,1,0) with values (0,3,8) become types (5,0,1) with values (0,8,3). The type-12 row
	 * at index Count is not touched.
	 */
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
	}

	/**
	 * Wraps each input line greedily by character width into pieces no wider than iWidth, and
	 * returns all pieces in order. An input line of length zero produces no output, so blank lines
	 * vanish from the wrapped text.
	 */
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
	



    /**
     * Per-tick action while in a stage. Once the blink branch has run, the counter is set back to
     * 0 right after the post-increment read it, so from then on m_bShine flips on each call.
     * Pausing switches to WAIT. In SHOW, b_PassChange is forced when b_GameModel is false or
     * by_NowStage is even, and initNextStage then starts the opening transition.
     */
    public void actionStage() {
        if ((m_ShineAccount++ % 5) == 0) {
            m_bShine = !m_bShine;
            m_ShineAccount = 0;
        }

        if (b_bPaused) {
            by_GameMode = GAMEMODE_WAIT;
            return;
        }
        if (by_GameMode == GAMEMODE_INPUT) {
            super.flushGraphics();
        } else if (by_GameMode == GAMEMODE_STAR) {
            super.flushGraphics();
        } else if (by_GameMode == GAMEMODE_LOSE) {
        } else if (by_GameMode == GAMEMODE_SHOW) {
            if (!b_GameModel) {
                b_PassChange = true;
            } else if ((by_NowStage % 2) == 0) {
                b_PassChange = true;
            }
            if (b_PassChange) {
                b_LockKey = true;
                initNextStage();
                n_PassChangeTimer = 0;
            }
            super.flushGraphics();
        } else if (by_GameMode == GAMEMODE_APPOINTLEADER) {
        } else if (by_GameMode == GAMEMODE_WAIT) {
        } else if (by_GameMode == GAMEMODE_ALLPASS) {
        } else if (by_GameMode == GAMEMODE_RUNNING) {
        }
        super.flushGraphics();
    }

    /**
     * Plays the post-battle talk for StageTalkStatue 0 and 1, chosen by win or loss and by
     * m_WarKind. The literal strings use 'A' and 'B' as name markers, which WordAdd fills in. For
     * a kind 0 win the line depends on m_DreamStatue: 2 picks one of three at random, 1 gives a
     * fixed line, and 0 a line for the current round 0..7.
     */
    public void StageWinLoseTalk() {
        int temp;
        switch (StageTalkStatue) {
            case 0:
                if (by_GameMode == GAMEMODE_WIN) {
                    if (m_WarKind == 0) {
                        if (m_DreamStatue == 2) {

                            temp = GameUtil.getRandomInt(3);
                            switch (temp) {
                                case 0:
                                    RunningTalkLString("B\uff0c\u4e8b\u5be6\u771f\u662f\u5982\u6b64\uff0c\u60a8\u4e00\u5b9a\u8981\u76f8\u4fe1A");
                                    break;
                                case 1:
                                    RunningTalkLString("B\uff0c\u5982\u6b64\u5982\u6b64\uff0c\u9019\u822c\u9019\u822c...");
                                    break;
                                case 2:
                                    RunningTalkLString("B\uff0cA\u8a18\u5f97\u662f\u60a8\u8ddf\u6211\u8aaa\u7684\uff0c\u4f60\u5fd8\u4e86?");
                                    break;
                            }
                        } else if (m_DreamStatue == 1) {
                            RunningTalkLString("B\uff0c\u4e8b\u5be6\u5df2\u64fa\u5728\u773c\u524d\uff0c\u60a8\u96e3\u9053\u9084\u4e0d\u76f8\u4fe1");
                        } else if (m_DreamStatue == 0) {
                            switch (m_iRound) {
                                case 0:
                                    RunningTalkLString("B\u5c07\u8ecd\uff0c\u66f9\u64cd\u6709\u7d71\u4e00\u4e0b\u7684\u91ce\u5fc3\uff0c\u5433\u570b\u53ef\u771f\u8981\u5c0f\u5fc3");
                                    break;
                                case 1:
                                    RunningTalkLString("B\uff0c\u9192\u4f86\u5f8c\u59b3\u6703\u8a18\u5f97\u6628\u665a\u66f9\u64cd\u8d81\u59b3\u5728\u6c90\u6d74\u6642\uff0c\u5077\u7aba\u59b3");
                                    break;
                                case 2:
                                    RunningTalkLString("B\u5c07\u8ecd\uff0c\u60a8\u8207\u8af8\u845b\u5148\u751f\u771f\u7684\u662f\u4e16\u4ea4\u5440!");
                                    break;
                                case 3:
                                    RunningTalkLString("B\uff0c\u66f9\u64cd\u4e0b\u4ee4\u5efa\u9285\u96c0\u53f0\u7684\u76ee\u5730\u96e3\u9053\u60a8\u4e0d\u6e05\u695a\u55ce?");
                                    break;
                                case 4:
                                    RunningTalkLString("B\uff0c\u9192\u4f86\u5f8c\u59b3\u6703\u8a18\u5f97\u59b3\u6709\u770b\u5230\u53f8\u99ac\u61ff\u8207\u5433\u5b9a\u8a02\u7684\u5bc6\u79d8\u5354\u5b9a");
                                    break;
                                case 5:
                                    RunningTalkLString("B\u5c07\u8ecd\uff0c\u5982\u679c\u66f9\u5433\u53cd\u76ee\uff0c\u60a8\u53ef\u5f9e\u4e2d\u7372\u6f01\u7fc1\u4e4b\u5229");
                                    break;
                                case 6:
                                    RunningTalkLString("B\u5c07\u8ecd\uff0c\u60a8\u89aa\u773c\u76ee\u7779\u5433\u570b\u6b63\u5728\u5099\u6230\u6e96\u5099\u9032\u653b\u5433\u570b");
                                    break;
                                case 7:
                                    RunningTalkLString("B\u5c07\u8ecd\uff0c\u5433\u7684\u78ba\u5728\u6574\u8ecd\u6e96\u5099\u806f\u8700\u6297\u66f9\u3002");
                                    break;
                            }
                        }
                    } else if (m_WarKind == 1) {
                        RunningTalkLString("B\u5c07\u8ecd\u627f\u8b93\u4e86!!\u3000\u904e\u7a0b\u4e2d\uff0c\u543e\u4f3c\u4e4e\u66f4\u52a0\u7cbe\u9032...");
                    } else if (m_WarKind == 2) {
                        RunningTalkLString("B\u5c07\u8ecd\uff0c\u627f\u8b93\u4e86!!");
                    }
                } else if (by_GameMode == GAMEMODE_LOSE) {
                    if (m_WarKind == 0) {
                        temp = GameUtil.getRandomInt(3);
                        switch (temp) {
                            case 0:
                                RunningTalkRString("A\u7adf\u60f3\u7528\u50ac\u7720\u4f86\u9677\u5bb3\u6211\uff0cB\u7684\u5fe0\u8aa0\u5929\u5730\u70ba\u9451");
                                break;
                            case 1:
                                RunningTalkRString("A\u5c07\u8ecd\uff0c\u60a8\u7684\u8a08\u5006\u543e\u5bb6\u4e3b\u516c\u65e9\u5df2\u8996\u7834");
                                break;
                            case 2:
                                RunningTalkRString("A\u5c07\u8ecd\uff0c\u60a8\u9192\u4f86\u5f8c\u6703\u8a18\u5f97\u60a8\u662f\u543e\u570b\u7684\u5c07\u8ecd");
                                break;
                        }
                    } else if (m_WarKind == 1) {
                        RunningTalkRString("B\u5c07\u8ecd\u60a8\u80fd\u529b\u5c1a\u672a\u7d14\u719f\uff0c\u543e\u7121\u6cd5\u6559\u5c0e\u60a8...");
                    } else if (m_WarKind == 2) {
                        RunningTalkRString("B\u5c07\u8ecd\u96d6\u6557\u4e0d\u9912\uff0c\u4f46\u543e\u4ee5\u70ba\u541b\u975e\u6d6a\u5f97\u865b\u540d\uff0c\u656c\u4f69\u4e4b\u81f3\uff01");
                    }
                }
                break;
            case 1:
                if (by_GameMode == GAMEMODE_WIN) {
                    if (m_WarKind == 0) {
                        if (m_DreamStatue == 2) {

                            temp = GameUtil.getRandomInt(3);
                            switch (temp) {
                                case 0:
                                    RunningTalkRString("\u771f\u7684\u662f\u9019\u6a23\u55ce?(\u8d77\u7591)");
                                    break;
                                case 1:
                                    RunningTalkRString("B\u6240\u8a00\u4e0d\u7121\u53ef\u80fd\uff0c\u96e3\u9053\u771f\u7684\u662f\u6211\u8a18\u932f?(\u8d77\u7591)");
                                    break;
                                case 2:
                                    RunningTalkRString("\u4e0d...\u4e0d\u6703\u7684...\u4e0d\u53ef\u80fd...");
                                    break;
                            }
                        } else if (m_DreamStatue == 1) {
                            RunningTalkRString("B\u53e5\u53e5\u4e0d\u5047\uff0c\u96e3\u9053\u771f\u662f\u5982\u6b64?");
                        } else if (m_DreamStatue == 0) {
                            switch (m_iRound) {
                                case 0:
                                    RunningTalkRString("\u771f\u7684\uff0c\u66f9\u64cd\u771f\u6709\u7d71\u4e00\u4e0b\u7684\u91ce\u5fc3\uff0c\u543e\u7a1f\u5831\u4e3b\u516c");
                                    break;
                                case 1:
                                    RunningTalkRString("\u6628\u665a\u66f9\u64cd\u771f\u7684\u8d81\u6211\u6c90\u6d74\u6642\u5077\u7aba\uff0c\u592a\u53ef\u60e1\u4e86\u3002\u8981\u544a\u8a34\u5468\u90ce");
                                    break;
                                case 2:
                                    RunningTalkRString("\u6211\u5bb6\u672c\u5c31\u8207\u8af8\u845b\u5148\u751f\u662f\u4e16\u4ea4!");
                                    break;
                                case 3:
                                    RunningTalkRString("\u53ef\u60e1\uff0c\u66f9\u64cd\u4e0b\u4ee4\u5efa\u9285\u96c0\u53f0\u771f\u7684\u662f\u70ba\u8fce\u5a36\u5927\u5c0f\u55ac\u5440");
                                    break;
                                case 4:
                                    RunningTalkRString("B\uff0c\u59b3\u6709\u770b\u5230\u53f8\u99ac\u61ff\u8207\u5433\u5b9a\u8a02\u5bc6\u79d8\u5354\u5b9a");
                                    break;
                                case 5:
                                    RunningTalkRString("B\u5c07\u8ecd\uff0c\u5982\u679c\u66f9\u5433\u53cd\u76ee\uff0c\u60a8\u53ef\u5f9e\u4e2d\u7372\u6f01\u7fc1\u4e4b\u5229");
                                    break;
                                case 6:
                                    RunningTalkRString("B\u5c07\u8ecd\uff0c\u60a8\u89aa\u773c\u76ee\u7779\u5433\u570b\u6b63\u5728\u5099\u6230\u6e96\u5099\u9032\u653b\u5433\u570b");
                                    break;
                                case 7:
                                    RunningTalkRString("B\u5c07\u8ecd\uff0c\u5433\u7684\u78ba\u5728\u6574\u8ecd\u6e96\u5099\u806f\u8700\u6297\u66f9\u3002");
                                    break;
                            }
                        }
                    } else if (m_WarKind == 1) {
                        // For kind 1 the right speaker offers a skill when CHECKATTACTSKILL finds
                        // one and either the 50 percent roll set b_LearnSkill or the attacker's
                        // intelligence is already 99. The break then leaves the switch, skipping
                        // the lines below. Once set, b_LearnSkill stays true until initStage
                        // clears it.
                        int m_CheckSkills;

                        m_CheckSkills = CHECKATTACTSKILL();
                        if (GameUtil.getRandomInt(100) < 50) {
                            b_LearnSkill = true;
                        }

                        if (m_CheckSkills != -1) {
                            if (b_LearnSkill || m_RoleData[AttactPlace][0] >= 99) {
                                RunningTalkRString("B\u5c07\u8ecd\uff0c\u60a8\u627f\u8b93\u4e86!\u543e\u5c07" + JPA.m_TextString[7][m_CheckSkills] + "\u50b3\u6388\u4e88\u60a8...");
                                break;
                            }
                        }

                        if (m_RoleData[AttactPlace][0] < 99) {
                            RunningTalkRString("B\u5c07\u8ecd\u627f\u8b93\u4e86!\u606d\u559c\u60a8\u667a\u6167\u66f4\u4e0a\u4e00\u5c64...");
                        } else {
                            RunningTalkRString("B\u5c07\u8ecd\uff0c\u60a8\u5ba2\u5957\u4e86!\u662f\u60a8\u6559\u5c0e\u6211\u5427...");
                        }
                    } else if (m_WarKind == 2) {
                        RunningTalkRString("B\u5c07\u8ecd\u96d6\u52dd\u4e0d\u9a55\uff0c\u679c\u975e\u6c60\u4e2d\u51e1\u7269\uff0c\u9eef\u541b\u5b50\u63d6\u8b93\u4e4b\u9053\uff0c\u4f69\u670d\u4f69\u670d...");
                    }
                } else if (by_GameMode == GAMEMODE_LOSE) {
                    if (m_WarKind == 0) {
                        RunningTalkLString("\u9020\u5922\u4e0d\u53ef\u800c\u70ba\u4e4b\uff0c\u70ba\u4e4b\uff0c\u9053\u7834\uff0c\u5c0f\u5f1fA\u6295\u964d\u2026");
                    } else {
                        RunningTalkLString("\u770b\u4f86\u543e\u5c1a\u9700\u78e8\u7df4...");
                    }
                }
                break;
        }
    }

    /**
     * 'A' becomes the name of the side now speaking and 'B' the other side's, read from text row
     * 14 by place. For a left talk 'A' is AttactPlace and 'B' DefendPlace; for a right talk they
     * swap. The talk flags must already be set, as the two RunningTalk methods do.
     */
    public void WordAdd(String s) {
        m_TalkString = "";

        char[] c = s.toCharArray();

        // 'A' and 'B' are placeholders for the names of the talking generals
        for (int i = 0; i < s.length(); i++) {
            if (c[i] == 'A') {
                if (m_bTalkL) {
                    m_TalkString += JPA.m_TextString[14][AttactPlace];
                } else {
                    m_TalkString += JPA.m_TextString[14][DefendPlace];
                }
            } else {
                if (c[i] == 'B') {
                    if (m_bTalkR) {
                        m_TalkString += JPA.m_TextString[14][AttactPlace];
                    } else {
                        m_TalkString += JPA.m_TextString[14][DefendPlace];
                    }
                } else {
                    m_TalkString += c[i];
                }
            }
        }
    }

    /**
     * Shows result text in the layer (12,0,0,4) box. It skips WordAdd, so any literal 'A' or 'B'
     * stays as written, and passes the text straight to ColorChange.
     */
    public void WinLoseTalkString(String s) {
        short[] layer = JPA.GetLayer(12, 0, 0, 4);
        ColorChange(s);

        Sword.Wordinit(layer, m_TalkString, m_font, 0, true, null);
    }

    /**
     * Runs one tutorial step once its explanation text has ended. Steps 4, 11 and 15 only advance
     * TeacherStep, deal the next scripted cards and show the next text. The other steps start a
     * duel by entering PUTCARD. Step 8 first shows the barred notice and enters PUTCARD only while
     * the AI is barred, playing index m_AICardCount, the type-12 row. Step 10 clears a forced
     * random round.
     */
    public void TeachAction() {
        switch (TeacherStep) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                by_GameMode = GAMEMODE_PUTCARD;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(SOUND_PUTCARD, false);
                break;
            case 4:
            case 11:
            case 15:
                TeacherStep++;
                initTeachCard();

                b_TeachAction = true;
                RunningTalkLString(JPA.m_TextString[44][TeacherStep]);
                break;
            case 8:
                ShowStatue();
                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;

                if (AICantPutCardRound != 0) {
                    AICantPutCardRound = 0;
                    by_GameMode = GAMEMODE_PUTCARD;
                    m_AICommand = m_AICardCount;
                }

                setSound(SOUND_PUTCARD, false);
                break;
            case 9:
                by_GameMode = GAMEMODE_PUTCARD;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(SOUND_PUTCARD, false);
                break;
            case 10:
                by_GameMode = GAMEMODE_PUTCARD;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                if (AIRandomPutCardRound != 0) {
                    m_AICommand = 0;
                    AIRandomPutCardRound = 0;
                }
                setSound(SOUND_PUTCARD, false);
                break;
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
                by_GameMode = GAMEMODE_PUTCARD;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(SOUND_PUTCARD, false);
                break;
        }
    }

    /**
     * Moves the left figure half the remaining distance per frame toward its slot
     * m_LQManBasicXY[m_LQManIndex], snapping when one pixel away, as AMoveToB does. When both axes
     * arrive it clears m_bWalkL and restarts the idle animation, which lets paintStage take the
     * next index step.
     */
    public void WalkMoveL() {
        boolean b_X = false;
        boolean b_Y = false;
        if (m_LQManXY[0] != m_LQManBasicXY[m_LQManIndex][0]) {
            if (((m_LQManXY[0] - m_LQManBasicXY[m_LQManIndex][0]) == 1) || ((m_LQManXY[0] - m_LQManBasicXY[m_LQManIndex][0]) == -1)) {
                m_LQManXY[0] = m_LQManBasicXY[m_LQManIndex][0];
            } else {
                m_LQManXY[0] = m_LQManXY[0] + ((m_LQManBasicXY[m_LQManIndex][0] - m_LQManXY[0]) / 2);
            }
        } else {
            b_X = true;
        }

        if (m_LQManXY[1] != m_LQManBasicXY[m_LQManIndex][1]) {
            if (((m_LQManXY[1] - m_LQManBasicXY[m_LQManIndex][1]) == 1) || ((m_LQManXY[1] - m_LQManBasicXY[m_LQManIndex][1]) == -1)) {
                m_LQManXY[1] = m_LQManBasicXY[m_LQManIndex][1];
            } else {
                m_LQManXY[1] = m_LQManXY[1] + ((m_LQManBasicXY[m_LQManIndex][1] - m_LQManXY[1]) / 2);
            }
        } else {
            b_Y = true;
        }

        if (b_X && b_Y) {
            m_bWalkL = false;
            m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
        }
    }

    /**
     * Right-side mirror of WalkMoveL; restarts animation 11 of node 6 on arrival.
     */
    public void WalkMoveR() {
        boolean b_X = false;
        boolean b_Y = false;
        if (m_RQManXY[0] != m_RQManBasicXY[m_RQManIndex][0]) {
            if (((m_RQManXY[0] - m_RQManBasicXY[m_RQManIndex][0]) == 1) || ((m_RQManXY[0] - m_RQManBasicXY[m_RQManIndex][0]) == -1)) {
                m_RQManXY[0] = m_RQManBasicXY[m_RQManIndex][0];
            } else {
                m_RQManXY[0] = m_RQManXY[0] + ((m_RQManBasicXY[m_RQManIndex][0] - m_RQManXY[0]) / 2);
            }
        } else {
            b_X = true;
        }

        if (m_RQManXY[1] != m_RQManBasicXY[m_RQManIndex][1]) {
            if (((m_RQManXY[1] - m_RQManBasicXY[m_RQManIndex][1]) == 1) || ((m_RQManXY[1] - m_RQManBasicXY[m_RQManIndex][1]) == -1)) {
                m_RQManXY[1] = m_RQManBasicXY[m_RQManIndex][1];
            } else {
                m_RQManXY[1] = m_RQManXY[1] + ((m_RQManBasicXY[m_RQManIndex][1] - m_RQManXY[1]) / 2);
            }
        } else {
            b_Y = true;
        }

        if (b_X && b_Y) {
            m_bWalkR = false;

            m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
        }
    }

    public void actionHelp() {
        super.flushGraphics();
    }

    public void actionAbout() {

        super.flushGraphics();
    }

    public void actionWrite() {
    }

    public void actionMainMenu() {

        super.flushGraphics();
    }

    public void actionStageSelect() {
    }

    public void callAction() {
    }

    public void destroyAction() {
    }


	/**
	 * Per-tick driver: runs the current state's action, most of which just flush the frame, then
	 * starts any queued sound. setSound only records the index and loop flag and clears
	 * b_bSoundPlayed; here the old sound is stopped and the new one started once, so several
	 * setSound calls in one tick leave only the last. Index -1 stops playback. While sound is
	 * disabled nothing happens, and the request waits until sound is enabled again.
	 */
	public void gameAction() {
		if (by_GameState == GAMESTATE_MAINMENU) {
			actionMainMenu();
		} else if (by_GameState == GAMESTATE_STAGE) {
			actionStage();
		} else if (by_GameState == GAMESTATE_HELP) {
			actionHelp();
		} else if (by_GameState == GAMESTATE_ABOUT) {
			actionAbout();
		} else if (by_GameState == GAMESTATE_STAGESELECT) {
			actionStageSelect();
		} else {
			super.flushGraphics();
		}

		if (m_sound.isEnabled()) {
			if (n_iPlaySound == -1) {
				if (!b_bSoundPlayed) {
					m_sound.stop();
				}
				b_bSoundPlayed = true;
			} else {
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
		// Reacts to the end of an incoming call. Only a stage is interrupted, by returning to the
		// main menu.
		if (by_GameState == GAMESTATE_STAGE)
			hangupStage();
	}

	/**
	 * 由遊戲畫面的來電控制
	 */
	public void hangupStage() {

		initMainMenu();
	}

	// Reads the on-screen positions of the interface elements from the animation layers
	public void determin() {
		// Caches screen positions from animation layers into GameHelp fields: map panels, portrait
		// and name spots, per-place country label offsets, eleven board positions for each figure,
		// card slots, the two played-card spots, ball slots and number offset, stat digit and
		// skill icon offsets, intro layout and the line picture's head. It needs JPA loaded and
		// must run before initStage, which reads the board and ball positions.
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

		// Board index i maps to layer i + 3 for the left figure and to 14 - i for the right one,
		// so both sides count from their own end. paintStage treats index 0 as the losing
		// position.
		for (int i = 0; i < 11; i++) {
			Layer = JPA.GetLayer(6, 4, 0, i + 3);
			m_LQManBasicXY[i][0] = Layer[oblong_X];
			m_LQManBasicXY[i][1] = Layer[oblong_Y];
			Layer = JPA.GetLayer(6, 4, 0, 14 - i);
			m_RQManBasicXY[i][0] = Layer[oblong_X];
			m_RQManBasicXY[i][1] = Layer[oblong_Y];
		}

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
		// The ball's number is drawn at the ball's position plus this offset, taken as the
		// distance between two layer points.
		m_BallNumX = Layer[image_X] - temp1;
		m_BallNumY = Layer[image_Y] - temp2;

		for (int i = 0; i < 5; i++) {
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

		by_GameState = GAMESTATE_INIT;

		_titleImg = GameUtil.loadImage("/png/title.png");

		long lShowTitleTime = System.currentTimeMillis() + 100;

		for (int i = 0; i <= 100; i += 10) {
			paintTitle(i);
			if (i == 10) {
				m_sound.createSound(SOUND_FILES);
				_props = getProperties();
			} else if (i == 20) {
				m_sound.setEnable(_props.getBooleanProperty(SOUND, true));
				b_FirstPlay = _props.getBooleanProperty(FIRSTPLAY, true);
			} else if (i == 40) {
				m_sound.setVolume(MUSICVOLUME[VOLUMEINDEX]);
				n_rankLoad = _props.getIntProperty(SAVE, 0);
			} else if (i == 60) {
				JPA = new JavaPhoneAnimation(this);
				JPA.LoadAni(s_jAniName);

			} else if (i == 80) {
				JPA.SetClipRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);

				sha_STORY_Position = JPA.GetLayer(9, 0, 0, 8);
				iDrawMode = JPA.GetLayerData(sha_STORY_Position, 0);
				// Layer data mode 17 holds the text box rectangle; without it the n_SHOWTEXT_
				// values keep their previous contents. n_ScoreHeight is the box bottom minus its
				// top and sets the menu's lines per page.
				if (iDrawMode == 17) {
					n_SHOWTEXT_X = JPA.GetLayerData(sha_STORY_Position, 1);
					n_SHOWTEXT_Y = JPA.GetLayerData(sha_STORY_Position, 2);
					n_SHOWTEXT_WIDTH = JPA.GetLayerData(sha_STORY_Position, 3);
					n_SHOWTEXT_HEIGHT = JPA.GetLayerData(sha_STORY_Position, 4);
					n_ScoreHeight = n_SHOWTEXT_HEIGHT - n_SHOWTEXT_Y;
				}
			} else if (i == 90) {
				JPA.m_TextString[TEXTNODE_GAMEABOUT] = SplitText(m_font, JPA.m_TextString[TEXTNODE_GAMEABOUT],
						n_SHOWTEXT_WIDTH);
				JPA.m_TextString[TEXTNODE_STORY] = SplitText(m_font, JPA.m_TextString[TEXTNODE_STORY],
						n_SHOWTEXT_WIDTH);
				JPA.m_TextString[TEXTNODE_GAMEHELP] = SplitText(m_font, JPA.m_TextString[TEXTNODE_GAMEHELP],
						n_SHOWTEXT_WIDTH);
			} else if (i == 100) {
				for (int q = 0; q < 12; q++) {
					sha_STAGENUMBER[q] = JPA.NewDrawDesc(0, 0, 10, q, JavaPhoneAnimation.AnimationDir_None, 0, -1,
							0);
				}
				for (int p = 0; p < 10; p++) {
					sha_NUMBER[p] = JPA.NewDrawDesc(0, 0, 10, 4 + p, JavaPhoneAnimation.AnimationDir_None, 0, -1,
							0);
				}
				n_HelpScroll = MakeScrollItem(m_font, JPA.m_TextString[TEXTNODE_GAMEHELP],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
				n_StoryScroll = MakeScrollItem(m_font, JPA.m_TextString[TEXTNODE_STORY],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
				n_AboutScroll = MakeScrollItem(m_font, JPA.m_TextString[TEXTNODE_GAMEABOUT],
						n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
			}
		}
		// keep the title on screen for at least 100 ms
		while (lShowTitleTime > System.currentTimeMillis())
			;

		_ball = new Ball[9];
		for (int i = 0; i < _ball.length; i++)
			_ball[i] = new Ball();

		determin();

		Sword = new ShowWord(JPA);

		setGameRate(n_GAMERATE);
		initMainMenu();
		// 1000 divided by n_GAMERATE; for a rate of 100 this is 10. The line picture waits until
		// m_ShineCount passes m_Sec / 2.
		m_Sec = 1000 / n_GAMERATE;
		// Width of one full-width character. paintAskTeach uses it to centre its prompt as five
		// characters wide.
		FontWidth = m_font.charWidth('左');

		if (_titleImg != null) {
			_titleImg = null;
		}
	}

	/**
	 * Keeps n_maxStage below n_GameMaxStage when it is positive.
	 */
	public void initLoadStage() {
		if (n_maxStage > 0 && n_maxStage >= n_GameMaxStage)
			n_maxStage = n_GameMaxStage - 1;

		super.flushGraphics();
	}

	public void initGameStart() {
	}

	/**
	 * Opens the map phase with the map music. LeaderIndex restarts at 0. For the normal pick
	 * (MapStatue 0) or after an ownership change (3), SearchPlayerOwn moves it to the first place
	 * the player owns, searching from place 1.
	 */
	public void initGameMap() {
		setSound(SOUND_MAP, true);
		by_GameMode = GAMEMODE_MAP;
		m_bShowFlag = true;

		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP")
				|| PHONE_BRAND.equals("BENQ")) {
			setLeftCommand("選單");
			setRightCommand("確定");
		}

		LeaderIndex = 0;
		DreamEyesIndex = 0;

		if (MapStatue == 0 || MapStatue == 3)
			SearchPlayerOwn();

		FreeImg();
	}

	/**
	 * Sets up a battle in which a computer general attacks. The player's lowest-intelligence place
	 * defends on the left as AttactPlace, and ChooseBestAI picks the attacker on the right as
	 * DefendPlace. The announcement is assembled from rows 13, 14 and 11.
	 */
	public void initAiAttact() {
		setSound(SOUND_AIATTACT, false);
		FreeImg();
		by_GameMode = GAMEMODE_AIATTACTCANVAS;
		AttactPlace = ChooseLowPlayer();
		DefendPlace = ChooseBestAI();
		m_WarKind = 0;
		WinLoseTalkString("緊急戰報" + JPA.m_TextString[13][m_NowPlace[DefendPlace]]
				+ "國" + JPA.m_TextString[14][DefendPlace] + "向我國"
				+ JPA.m_TextString[11][AttactPlace] + "發動攻擊，"
				+ JPA.m_TextString[14][AttactPlace] + "應戰");
	}

	/**
	 * Shows the fall of computer country AILose. Text row 16 gives its message, and the picture
	 * drifts for n_FRAME_HEIGHT / 6 frames.
	 */
	public void initAIAllLose(int AILose) {
		by_GameMode = GAMEMODE_AILOSECANVAS;
		setSound(SOUND_ALLLOSE, false);
		WinLoseTalkString(JPA.m_TextString[16][AILose]);
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
	}

	/**
	 * Starts the all-win story on page 0 of node 12, group 8. m_StoryOutH is the text height; the
	 * paint branch scrolls m_StoryMoveY from 0 down to -m_StoryOutH, after which a key turns the
	 * page.
	 */
	public void initGameModeAllWin() {
		by_GameMode = GAMEMODE_ALLWINCANVAS;
		setSound(SOUND_KINDCONTEST, true);
		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
		m_StoryPageIndex = 0;
		short[] Layer3 = JPA.GetLayer(12, 8, m_StoryPageIndex, 3);
		m_StoryOutH = Layer3[image_H];
		m_StoryMoveY = 0;
	}

	public void initGameModeAllLose() {
		by_GameMode = GAMEMODE_ALLLOSE;
		setSound(SOUND_ALLLOSE, true);
		MessageTalk("豪氣山河盡消逝,夢境虛有終歸無...");
		m_StoryPageIndex = 0;
		short[] Layer3 = JPA.GetLayer(12, 10, m_StoryPageIndex, 3);
		m_StoryOutH = Layer3[image_H];
		m_StoryMoveY = 0;
	}

	/**
	 * Starts a contest against a place from ChooseBestAI. The wins needed come from the opponent's
	 * original intelligence: 90 or more needs 3, 85..89 needs 2, 80..84 needs 1, and below 80
	 * leaves m_WarAccount unchanged. Places 3, 7 and 11 set b_Woman, which picks frame group 7
	 * instead of 6 in the dream pictures.
	 */
	public void initKingFight() {
		FreeImg();
		by_GameMode = GAMEMODE_KINGFIGHTCANVAS;
		DefendPlace = ChooseBestAI();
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
		setSound(SOUND_KINDCONTEST, true);
		if (DefendPlace == 3 || DefendPlace == 7 || DefendPlace == 11) {
			b_Woman = true;
		} else {
			b_Woman = false;
		}
	}

	/**
	 * Starts the line picture. m_BallLineMoveXY begins at the frame width and is halved each
	 * frame, so the picture slides in; the four lines get random positions.
	 */
	public void initBallLineCanvas() {
		by_GameMode = GAMEMODE_BALLLINECANVAS;
		int baseY = n_FRAME_HEIGHT / 2 - 60;
		m_BallLineMoveXY = n_FRAME_WIDTH;
		for (int i = 0; i < 4; i++) {
			m_MoveLine[i][0] = GameUtil.getRandomInt(n_FRAME_WIDTH + 80) - 80;
			m_MoveLine[i][1] = baseY + (24 * (i + 1));
		}
		setSound(SOUND_LINE, false);
	}

	/**
	 * Opens intro page 0 of 12 from text row 17.
	 */
	public void initIntro() {
		by_GameState = GAMESTATE_INTRO;
		m_IntroIndex = 0;
		InTroTalk(JPA.m_TextString[17][m_IntroIndex]);
		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP")
				|| PHONE_BRAND.equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}
	
	/**
	 * Rebuilds the help scroll on each entry because keyHelp sets n_HelpScroll to null when
	 * leaving.
	 */
	public void initHelp() {
		b_StoryScrollUp = false;
		b_StoryScrollDown = true;
		by_GameState = GAMESTATE_HELP;
		n_HelpScroll = MakeScrollItem(m_font, JPA.m_TextString[TEXTNODE_GAMEHELP],
				n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
		n_HelpScroll[SCROLL_VALUE] = 0;
		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP")
				|| PHONE_BRAND.equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}

	public void initAbout() {
		b_StoryScrollUp = false;
		b_StoryScrollDown = true;
		// The About scroll is rebuilt on each entry, like Help's, since a soft key drops it.
		n_AboutScroll = MakeScrollItem(m_font, JPA.m_TextString[TEXTNODE_GAMEABOUT],
				n_SHOWTEXT_WIDTH, n_SHOWTEXT_HEIGHT);
		by_GameState = GAMESTATE_ABOUT;
		n_AboutScroll[SCROLL_VALUE] = 0;
		sha_BACKGRIUND = JPA.NewDrawDesc(0, 0, 1, 1, JavaPhoneAnimation.AnimationDir_None, 0, -1, 0);
		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP")
				|| PHONE_BRAND.equals("BENQ")) {
			setLeftCommand(null);
			setRightCommand("返回");
		}
	}
	
	/**
	 * Arms a screen transition. The paint branch of the current phase calls ChangeCanvas each
	 * frame while b_ChangeCanvas is true, and acts once b_ChangeOK turns true. Statue records
	 * CLOSE or OPEN so that branch knows which effect to draw.
	 */
	public void initChangeCanvas(int Statue) {
		n_ChangeColumnStep = 0;
		n_ChangeBorderStep = 0;
		b_ChangeCanvas = true;
		b_ChangeOK = false;
		m_CavasStatue = Statue;
	}
	
	/**
	 * Deals both hands. Hand size comes from SkillAccount by intelligence band and each card type
	 * from GetCard; number cards get values 1..9 and other cards 0. After sorting, the row just
	 * past each hand is set to type 12, the card played when a side is barred.
	 */
	public void initDealingCard() {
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

			if (m_PlayerCard[i][0] < 3) {
				m_PlayerCard[i][1] = GameUtil.getRandomInt(9) + 1;
			} else {
				m_PlayerCard[i][1] = 0;
			}
		}
		SortCard(m_PlayerCard, m_PlayerCardCount);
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


	/**
	 * Shows the main menu. The item list is built only when m_MenuVector is null, so callers that
	 * want the other list (with or without the continue item) set it to null first, as keyStage
	 * and the end canvases do. The text box metrics are re-read from the story layer each time,
	 * and n_iMainMenuPageLineCount is the number of items that fit in n_ScoreHeight.
	 */
	public void initMainMenu()
	{
		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
		{
			setLeftCommand(null);
			setRightCommand("選擇");
		}

		MenuDesc = JPA.NewDrawDesc(0, 0, 1, 0, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);

		iDrawMode = JPA.GetLayerData(sha_STORY_Position, 0);
		if (iDrawMode == 17)
		{
			n_SHOWTEXT_X = JPA.GetLayerData(sha_STORY_Position, 1);
			n_SHOWTEXT_Y = JPA.GetLayerData(sha_STORY_Position, 2);
			n_SHOWTEXT_WIDTH = JPA.GetLayerData(sha_STORY_Position, 3);
			n_SHOWTEXT_HEIGHT = JPA.GetLayerData(sha_STORY_Position, 4);
			n_ScoreHeight = n_SHOWTEXT_HEIGHT - n_SHOWTEXT_Y;
		}
		by_GameState = GAMESTATE_MAINMENU;
		if (m_MenuVector == null)
		{
			m_MenuVector = new Vector();

			if (b_MainMenu)
			{

				m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_STARTGAME]));
				m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_GAMECONTIUNE]));
				m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SAVE]));
				n_iMainMenuCur = 1;
				SoundSave = n_iPlaySound;
			}
			else
			{

				m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_STARTGAME]));
				m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SAVE]));

				n_iMainMenuCur = 0;
				n_iMainMenuPageStartLine = 0;
			}

			// keyMainMenu finds the selected action by comparing item text with these same
			// strings, so every label must be distinct. The sound item always uses the SOUND_ON
			// text.
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_READ]));
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SOUND_ON]));
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_INTRO]));
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_HELP]));
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_ABOUT]));
			m_MenuVector.addElement(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_EXIT]));

			n_iMainMenuPageLineCount = n_ScoreHeight / m_font.getHeight();
			n_iMainMenuLineCount = m_MenuVector.size();

		}

		setSound(SOUND_TITLE, true);

		FreeImg();

	}

	/**
	 * Starts the next duel turn. Per-duel state and card positions are reset, and the card just
	 * played is replaced by a fresh draw, or the whole hand is redrawn after a type 7; a played
	 * type-12 row stays type 12. After sorting, a barred player plays the type-12 row
	 * automatically and a forced-random player plays a random card, with the AI answering through
	 * AIPUTCARD. Otherwise RUNNING waits for the player's key.
	 */
	public void initNextRound()
	{
		by_GameMode = GAMEMODE_RUNNING;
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
		if (m_P_ReGetCard)
		{
			for (int i = 0; i < m_PlayerCardCount; i++)
			{
				m_PlayerCard[i][0] = GetCard(AttactPlace);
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
		m_AIReGetCard = false;
		m_P_ReGetCard = false;

		if (PCantPutCardRound != 0)
		{
			PCantPutCardRound--;
			by_GameMode = GAMEMODE_PUTCARD;
			setSound(SOUND_PUTCARD, false);
			m_bLCommandShow = true;
			m_bRCommandShow = true;
			PutCardMoveOK = 0;
			m_CommandFrameMove = 1;
			m_PCommand = m_PlayerCardCount;
			m_AICommand = AIPUTCARD();
		}
		else if (PRandomPutCardRound != 0)
		{
			PRandomPutCardRound--;
			by_GameMode = GAMEMODE_PUTCARD;
			setSound(SOUND_PUTCARD, false);
			m_bLCommandShow = true;
			m_bRCommandShow = true;
			PutCardMoveOK = 0;
			m_CommandFrameMove = 1;
			m_PCommand = GameUtil.getRandomInt(m_PlayerCardCount);
			m_CommandIndex = m_PCommand;
			m_AICommand = AIPUTCARD();
		}
		// Teach mode runs last and replaces whatever game mode the penalty branches set. It then
		// passes KEY_NUM5 to the same handler a real key press uses.
		if(b_TeachMode){
			by_GameMode = GAMEMODE_TEACHER;
			b_TeachAction = false;
			keyPressed(KEY_NUM5);
		}
	}

	/**
	 * Frees images and arms an OPEN transition with keys locked. The SHOW phase calls it to begin
	 * the next stage.
	 */
	public void initNextStage()
	{
		FreeImg();
		initChangeCanvas(OPEN);
		b_LockKey = true;
	}

	/**
	 * Sets up a duel between AttactPlace and DefendPlace. WarCount counts duels and decides
	 * NextRoundAffair's even/odd choice. Both figures start at index 0 and walk to 5
	 * (m_bWarStartWalk) before the opening talk. Ball numbers are shuffled, penalties and redraw
	 * flags cleared, b_CompareBig set and both hands dealt.
	 */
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
		sha_BACKGRIUND = JPA.NewDrawDesc(0, 0, 6, 0, JavaPhoneAnimation.AnimationDir_None, 0, -1, 0);
		short[] sha_STAGE_LAYER = JPA.GetLayer(11, 0, 0, 0);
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

		sha_STAGE = JPA.NewDrawDesc(0, 0, 4, 0, JavaPhoneAnimation.AnimationDir_None, 0, -1, 0);

		b_Ability = false;
		by_GameState = GAMESTATE_STAGE;

		n_DrawGirlGap = 0;
		b_DrawGirlSpecial = false;
		b_StoryScrollDown = true;
		b_StoryScrollUp = false;
		n_PassChangeTimer = 0;
		b_PassChange = false;
		m_ShineCount = 0;
		by_GameMode = GAMEMODE_RUNNING;
		b_StarChange = false;

		if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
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
		m_LQManXY[0] = m_LQManBasicXY[m_LQManIndex][0];
		m_LQManXY[1] = m_LQManBasicXY[m_LQManIndex][1];
		m_RQManXY[0] = m_RQManBasicXY[m_RQManIndex][0];
		m_RQManXY[1] = m_RQManBasicXY[m_RQManIndex][1];
		m_bWarStartWalk = true;
		m_StartCommandIndex = 0;

		// shuffle the ball numbers
		int[] temp =
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		// Nine swaps of random pairs (a pair may be the same index) keep temp a permutation of
		// 1..9. Each ball number therefore appears once, which the lookups by Num rely on.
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
		m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
		m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);

		StageTalkStatue = 0;
		m_LineWinner = 0;
		m_BallToLineStatue = 0;
		CompareTalkStatue = 0;
		m_bWarStartTalk = 0;
		m_CommandIndex = 0;
		b_CompareBig = true;
		// Queuing -1 first makes the next request differ from the current one, so setSound does
		// not drop a repeat of the same non-looping effect and the effect restarts. The choose and
		// hurt sounds use the same pair.
		setSound(-1, false);
		setSound(SOUND_AIATTACT, false);
		initDealingCard();
	}

	/**
	 * Shows the story screen for the current round. The text picture comes from node 12, group
	 * m_iRound (0..7), and m_StoryOutH is its height for scrolling. m_StoryPY set to the frame
	 * width starts the slide-in of the round's pictures.
	 */
	public void initStageName()
	{
		by_GameState = GAMESTATE_STAGE;
		by_GameMode = GAMEMODE_STAGENAME;
		m_bShowFlag = true;
		setLeftCommand("選單");
		setRightCommand("確定");
		// Fallback picture, used when m_iRound is outside 0..7.
		short[] sha_StoryImage = JPA.GetLayer(2, 1, 0, m_StoryPageIndex);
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

	/**
	 * Builds the stage-select list from the first n_maxStage + 1 stage names, kept below
	 * n_GameMaxStage. With no stage unlocked it starts stage 0 directly.
	 */
	public void initStageSelect()
	{
		sha_STAGESELECT = new short[n_GameMaxStage][];
		by_GameState = GAMESTATE_STAGESELECT;

		if (n_maxStage > 0)
		{
			if (n_maxStage >= n_GameMaxStage)
				n_maxStage = n_GameMaxStage - 1;
			s_StageText = new String[n_maxStage + 1];

			for (int i = 0; i < n_maxStage + 1; i++)
				s_StageText[i] = JPA.m_TextString[TEXTNODE_STAGE][i];
			n_StageMenu = MakeScrollItem(m_font, s_StageText, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
			{
				setLeftCommand(null);
				setRightCommand("返回");
			}
		}
		else
		{
			by_NowStage = 0;
			initStage();
		}
		super.flushGraphics();
	}

	/**
	 * Resets the campaign to its opening. The player is country 1, ownership and the first three
	 * role values are copied from the original tables, and each place leads itself. Places 3 and
	 * 11 (i * 4 + 3 for countries 0 and 2) then gain bit 8 (256), one of the skills
	 * CHECKDEFENDSKILL draws from, plus one to their skill count. m_StoryMoveY starts at the story
	 * picture's height, so the text scrolls up into view.
	 */
	public void initStory()
	{
		by_GameState = GAMESTATE_STAGE;
		by_GameMode = GAMEMODE_STAR;
		m_StoryPageIndex = 0;
		m_StoryOutH = 0;

		short[] sha_StoryImage = JPA.GetLayer(2, 0, 0, 4);

		m_StoryMoveY = sha_StoryImage[oblong_H];

		m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
		m_Player = 1;
		m_iRound = 0;

		System.arraycopy(m_OriginalPlace, 0, m_NowPlace, 0, 12);

		for (int i = 0; i < 12; i++)
			m_PlaceLeader[i] = i;
		for (int i = 0; i < 12; i++)
			System.arraycopy(m_RoleOriginalData[i], 0, m_RoleData[i], 0, 3);
		for (int i = 0; i < 3; i++)
		{
			if (i != m_Player)
			{
				m_RoleData[i * 4 + 3][1] += 256;
				m_RoleData[i * 4 + 3][2] += 1;
			}
		}
	}

	/**
	 * Sets up the tutorial duel: place 4 against place 8, both figures already at the middle index
	 * 5 with no start walk, and balls numbered 1..9 in order. TeacherStep starts at 0 and
	 * b_TeachMode is on. initDealingCard deals normal hands, and initTeachCard later overwrites
	 * the first rows for each step.
	 */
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
        by_GameState = GAMESTATE_STAGE;
        {

            b_StoryScrollDown = true;
            b_StoryScrollUp = false;
            m_ShineCount = 0;
            by_GameMode = GAMEMODE_TEACHER;
            if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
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
            m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
            m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);

            StageTalkStatue = 0;
            m_LineWinner = 0;
            m_BallToLineStatue = 0;
            CompareTalkStatue = 0;
            TeacherStep = 0;
            b_CompareBig = true;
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
          b_TeachMode = true;
          b_TeachAction = false;
          m_StartCommandIndex = 0;
          initDealingCard();
    }


	/**
	 * Sets the scripted cards and board for tutorial step TeacherStep, overwriting row 0 of each
	 * hand (and row 1 in steps 13 and 14). Steps 2 and 3 pre-place the balls numbered 1 and 2. In
	 * step 2 both are colour 0 and the player's card is colour 0 with value 3. In step 3 they are
	 * colours 0 and 1 and the card is colour 2 with value 3. Steps 7 and 17 clear the AI bar, and
	 * step 18 clears the AI's random rounds.
	 */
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

	/**
	 * Packs a name into 5 bytes, padding with byte 91 ('[') and keeping only the first five bytes
	 * of a longer name. Null, empty or blank input, or "CAROL" in any case, returns the bytes of
	 * "CAROL".
	 */
	private byte[] input2Byte(String str_font)
	{
		byte[] by_fontTemp = new byte[5];

		if ((str_font == null) || (str_font.length() == 0)
			|| (str_font.trim().length() == 0) || str_font.toUpperCase().equals("CAROL"))
		{
			return "CAROL".getBytes();
		}
		else
		{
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

	/**
	 * Turns up to five bytes back into a 5-character string, padding with spaces (32) and ignoring
	 * bytes past the fifth.
	 */
	private String input2String(byte[] by_font)
	{
		int by_font_length = by_font.length;
		byte[] by_fontTemp = new byte[5];

		// 不足五字以空白補滿
		for (int i = 0; i < 5; ++i)
		{
			if (i >= by_font_length) by_fontTemp[i] = 32;
			else
			{
				by_fontTemp[i] = by_font[i];
			}
		}

		return new String(by_fontTemp);
	}

	/**
	 * About screen keys. Either soft key returns to the menu and drops the scroll state, up and
	 * down scroll one line, and fire returns without dropping it.
	 */
	public void keyAbout(int n_KeyCode, int n_GameAction)
	{
		if (n_KeyCode == KEYCODE_SOFTLEFT)
		{
			initMainMenu();
			n_AboutScroll = null;
		}
		else if (n_KeyCode == KEYCODE_SOFTRIGHT)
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

	/**
	 * Tutorial question. Left selects yes and right no by setting b_TeachMode; fire starts the
	 * tutorial or a new game to match.
	 */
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
		if (n_KeyCode == KEYCODE_SOFTLEFT)
		{
			initMainMenu();
			n_HelpScroll = null;
		}
		else if (n_KeyCode == KEYCODE_SOFTRIGHT)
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

	/**
	 * Intro keys. Fire, up or down show the rest of the current page, then move to the next
	 * general, wrapping from 11 to 0. Left and right jump straight between the twelve pages.
	 */
	public void keyIntro(int n_KeyCode, int n_GameAction)
	{
		if (n_KeyCode == KEYCODE_SOFTLEFT)
		{
			initMainMenu();
		}
		else if (n_KeyCode == KEYCODE_SOFTRIGHT)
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

	/**
	 * Main menu keys. Left and right change volume, on the sound item only. Up and down move the
	 * cursor and the page. Fire, 5 or a soft key acts on the selected item, matched by its text.
	 */
	public void keyMainMenu(int n_KeyCode, int n_GameAction)
	{
		if ((n_KeyCode == KEY_NUM4)
				|| (n_GameAction == Canvas.LEFT))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SOUND_ON]))
			{
				// Left lowers VOLUMEINDEX but not below 0; reaching 0 disables sound and queues a
				// stop.
				if (VOLUMEINDEX - 1 >= 0) --VOLUMEINDEX;

				if (VOLUMEINDEX == 0)
				{
					m_sound.setEnable(false);
					setSound(-1, true);
				}
				else m_sound.setVolume(MUSICVOLUME[VOLUMEINDEX]);
			}
		}
		else if ((n_KeyCode == KEY_NUM6)
				|| (n_GameAction == Canvas.RIGHT))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SOUND_ON]))
			{
				// Right raises VOLUMEINDEX up to MUSICVOLUME.length - 1, re-enables sound and
				// restarts the title music.
				if (VOLUMEINDEX + 1 < MUSICVOLUME.length)
				{
					++VOLUMEINDEX;
					m_sound.setEnable(true);
				}
				m_sound.setVolume(MUSICVOLUME[VOLUMEINDEX]);
				setSound(SOUND_TITLE, true);
			}
		}
		else if ((n_KeyCode == KEY_NUM2)
					|| (n_GameAction == Canvas.UP))
		{
			if (n_iMainMenuCur > 0) --n_iMainMenuCur;
			// Keeps the cursor on the visible page: moving above the first visible item scrolls
			// the page up one line.
			if (n_iMainMenuCur <= (n_iMainMenuPageStartLine - 1)
					&& n_iMainMenuPageStartLine > 0)
				--n_iMainMenuPageStartLine;
		}
		else if ((n_KeyCode == KEY_NUM8)
					|| (n_GameAction == Canvas.DOWN))
		{
			if (n_iMainMenuCur < n_iMainMenuLineCount - 1) ++n_iMainMenuCur;

			// Scrolls down once the cursor reaches the last visible row, but not past the last
			// full page. For example, 9 items with 5 per page let the start line reach 4.
			if (n_iMainMenuCur >= (n_iMainMenuPageStartLine +
				n_iMainMenuPageLineCount - 1)
					&& n_iMainMenuPageStartLine < n_iMainMenuLineCount -
					n_iMainMenuPageLineCount) ++n_iMainMenuPageStartLine;
		}
		else if ((n_KeyCode == KEY_NUM5)
					|| (n_GameAction == Canvas.FIRE)
					|| (n_KeyCode == KEYCODE_SOFTRIGHT)
					|| (n_KeyCode == KEYCODE_SOFTLEFT))
		{
			String s_Item = (String)m_MenuVector.elementAt(n_iMainMenuCur);

			if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_EXIT]))
			{
				// 離開遊戲
				setSound(-1, false);
				super.doDestroyApp();
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_STARTGAME]))
			{
				// Asks about the tutorial next, defaulting to yes on the first play, and records
				// in _props that the first play has happened.
				by_GameState = GAMESTATE_ASKTEACH;
				b_TeachMode = b_FirstPlay;
				_props.setBooleanProperty(FIRSTPLAY, false);
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_GAMECONTIUNE]))
			{
				// 繼續遊戲
				FreeImg();
				SetCommand();
				// SoundSave holds the looping music setSound saw when the menu opened, unless a
				// later setSound replaced it, so continuing resumes that music.
				setSound(SoundSave, b_PrevSoundLoop);
				by_GameState = GAMESTATE_STAGE;
				b_MainMenu = false;
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SAVE]))
			{
				// 存檔
				if (m_NowPlace[0] != 99 &&
					m_PlayerOwnPlace < 12 && m_PlayerOwnPlace > 0)
				{
					by_GameState = GAMESTATE_SAVE;
					setSave();
					MessageTalk(SaveLoadMessage);
				}
				else
				{
					by_GameState = GAMESTATE_SAVE;
					MessageTalk("無資料可儲存!");
				}
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_READ]))
			{
				// 讀檔
				if (setLoad())
				{
					// Restores role stats and ownership with 99 as the default for missing keys,
					// then the player and the round (default 0). It resets campaign counters,
					// recounts owned places and fallen countries, and resumes at the round's story
					// screen.
					for (int i = 0; i < 12; i++)
					{
						m_RoleData[i][0] = _props.getIntProperty(SAVE + i, 99);
						m_NowPlace[i] = _props.getIntProperty(SAVE2 + i, 99);
						m_RoleData[i][1] = _props.getIntProperty(SAVE4 + i, 99);
						m_RoleData[i][2] = _props.getIntProperty(SAVE5 + i, 99);
					}
					
					m_Player = _props.getIntProperty(SAVE3, 99);
					m_iRound = _props.getIntProperty(SAVE6, 0);
					b_GameModel = true;
					b_AbilityAxis =  n_maxStage = n_GameScore = n_rankSave = 0;
					m_bWalkL = false;
					m_ShineCount = m_ChangeCountry = m_ChangeMap = 0;
					m_PicSlowMotionMove =  LeaderIndex = LeaderAppointCount
							= AttactPlace = DefendPlace = MapStatue = 0;

					for (int i = 0; i < 4; i++)
						AppointLeader[i] = i;

					by_GameState = GAMESTATE_STAGE;

					m_PlayerOwnPlace = 0;

					for (int i = 0; i < 12; i++)
					{
						if (m_NowPlace[i] == m_Player)
							m_PlayerOwnPlace++;
					}

					// 沒有任何地方屬於該君主時視為滅亡
					for (int i = 0; i < 3; i++)
					{
						// A country counts as fallen when no place lists it as owner; the inner
						// loop stops at the first place it owns.
						boolean b_Crumble = true;

						for (int j = 0; j < m_NowPlace.length && b_Crumble; j++)
							b_Crumble = (m_NowPlace[j] != i);

						m_bCrumble[i] = b_Crumble;
					}

					for (int i = 0; i < 12; i++)
						m_PlaceLeader[i] = i;

					MapStatue = 0;
				
					DefendPlace = ROUNDLEADER[m_iRound];
					initStageName();
					setLeftCommand("選單");
					setRightCommand("確定");
				}
				else
				{
					by_GameState = GAMESTATE_LOAD;
					MessageTalk("無檔案可讀取");
				}
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SOUND_ON]))
			{
				// Fire on the sound item steps the volume down, switching sound off at 0; from 0
				// it jumps back to level 2 with sound on. For example, starting at 2 the presses
				// give 1, 0, then 2.
				if (VOLUMEINDEX != 0)
				{
					VOLUMEINDEX--;
					if (VOLUMEINDEX == 0)
					{
						m_sound.setEnable(false);
						setSound(-1, true);
					}
				}
				else
				{
					VOLUMEINDEX = 2;
					m_sound.setEnable(true);
					setSound(SOUND_TITLE, true);
				}
				m_sound.setVolume(MUSICVOLUME[VOLUMEINDEX]);
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_HELP]))
			{
				// 操作說明
				initHelp();
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_ABOUT]))
			{
				// 製作群
				initAbout();
			}
			else if (s_Item.equals(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_INTRO]))
			{
				// 劇情介紹
				initIntro();
			}
		}
	}

	/**
	 * Entry point for keys. getGameAction can throw for some key codes, so a failure leaves
	 * n_GameAction at 0 and only the raw code is used. On the main menu or stage select, the
	 * sequence 1, 6, 8, 2, # sets b_IsSuper: 1 restarts the sequence, and an out-of-order 6, 8, 2
	 * or # resets it. Star and pound are then remapped to the left and right soft keys, so the
	 * final # also reaches keyMainMenu as the right soft key.
	 */
	public void keyPressed(int n_KeyCode)
	{
		int n_GameAction = 0;
		
		try
		{
			n_GameAction = getGameAction(n_KeyCode);
		}
		catch(Exception ex)
		{

		}

		// 秘技按鍵順序 1, 6, 8, 2, #
		if(by_GameState == GAMESTATE_MAINMENU
			|| by_GameState == GAMESTATE_STAGESELECT)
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
				if(passGameKey == 4)
					b_IsSuper = true;
				else passGameKey = 0;
			}
		}

		// * 與 # 當作左右軟鍵
		if(n_KeyCode == KEY_STAR)
			n_KeyCode = KEYCODE_SOFTLEFT;
		else if (n_KeyCode == KEY_POUND)
			n_KeyCode = KEYCODE_SOFTRIGHT;
		
		if (by_GameState == GAMESTATE_MAINMENU)
			keyMainMenu(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_HELP)
			keyHelp(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_ABOUT)
			keyAbout(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_STAGESELECT)
			keyStageSelect(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_STAGE)
			keyStage(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_INTRO)
			keyIntro(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_SAVE)
			keySave(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_LOAD)
			keySave(n_KeyCode, n_GameAction);
		else if (by_GameState == GAMESTATE_ASKTEACH)
			keyAskTeach(n_KeyCode, n_GameAction);
	}

	public void keyReleased(int n_KeyCode)
	{
	}

	/**
	 * Save and load messages: keys page the message, then return to the menu once it has ended.
	 */
	public void keySave(int n_KeyCode, int n_GameAction)
	{
		if (!Sword.IsEnd)
			Sword.word_Next();
		else
			initMainMenu();
	}




  /**
   * Stage keys, dispatched by phase. Keys are ignored during a transition, while a key lock or a
   * figure walk is active, and while a played card is still sliding. The left soft key is handled
   * first for every phase and opens the in-game menu.
   */
  public void keyStage(int n_KeyCode, int n_GameAction) {
    if (b_ChangeCanvas || m_bKeyLock || m_bWalkL || m_bWalkR ||
        (by_GameMode == GAMEMODE_PUTCARD && PutCardMoveOK == 0) ||
        (m_MoveBall != 0 && m_MoveBall <= 2 && by_GameMode == GAMEMODE_PUTCARD))
      return;

    switch (n_KeyCode) {
      case KEYCODE_SOFTLEFT: { //左軟體按鈕
        m_MenuVector = null;
        b_MainMenu = true;
        initMainMenu();
        return;
      }
    }

    // Tutorial keys. Key 9 leaves the tutorial, to the menu when b_KeyHelp is set and otherwise
    // into a new game. Other keys page the explanation, run the step's action once its text is
    // done, or advance to the next step; step 18 starts the real game.
    if (by_GameMode == GAMEMODE_TEACHER) {
      if (n_KeyCode == KEY_NUM9) {
        if (b_KeyHelp)
          initMainMenu();
        else
          InitStartGame();
        b_TeachMode = false;
        b_TeachAction = false;
        return;
      }
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        if (TeacherStep == 18) {
          InitStartGame();
          b_TeachMode = false;
          b_TeachAction = false;
          return;
        }
        if (b_TeachAction && TeacherStep != 0) {
          TeachAction();
          return;
        }
        TeacherStep++;
        initTeachCard();
        b_TeachAction = true;
        RunningTalkLString(JPA.m_TextString[44][TeacherStep]);
      }
      return;
    }

    if (by_GameMode == GAMEMODE_RUNNING) {
      // m_bWarStartTalk counts the two opening lines after the start walk (1 and 2); 3 unlocks
      // card play. Before that, or while b_LockKey is set, keys are ignored.
      if (m_bWarStartTalk > 0 && m_bWarStartTalk < 3) {
        if (!Sword.IsEnd) Sword.word_Next();
        else {
          m_bWarStartTalk++;
          if (m_bWarStartTalk == 2) {
            m_bTalkL = false; m_bTalkR = true;
            RunningTalkRString(JPA.m_TextString[6][1]);
          } else {
            m_bTalkL = false; m_bTalkR = false;
            b_LockKey = false;
          }
        }
        return;
      } else if (b_LockKey)
        return;
      else if (m_bWarStartTalk < 3)
        return;

      if (n_KeyCode == KEYCODE_SOFTLEFT) {
        b_isGameLoading = true;
        m_MenuVector = null;
        b_MainMenu = true;
        return;
      }
      // Keys 1 and 3 with b_IsSuper shift both figures' targets by one index. Key 1 is refused
      // when it would bring the right target from 1 to 0, and key 3 likewise for the left target.
      if (n_KeyCode == KEY_NUM1 && b_IsSuper) {
        if (m_RQManNextIndex - 1 != 0) {
          m_LQManNextIndex += 1;
          m_RQManNextIndex -= 1;
        }
      } else if (n_KeyCode == KEY_NUM3 && b_IsSuper) {
        if (m_LQManNextIndex - 1 != 0) {
          m_LQManNextIndex -= 1;
          m_RQManNextIndex += 1;
        }
      } else if ( ( (n_KeyCode == KEY_NUM7) && (b_IsSuper)) ||
                 ( (n_KeyCode == KEY_NUM9) && (b_IsSuper) &&
                  (!b_Ability))) {
        ;
      } else {
        // Fire plays the highlighted card. The AI answers with its type-12 row (index
        // m_AICardCount) while barred, with a random card while forced random, and otherwise
        // through AIPUTCARD. Each of these counters drops by one for the round it affects.
        if (n_KeyCode == KEY_NUM5 || n_GameAction == Canvas.FIRE) {
          by_GameMode = GAMEMODE_PUTCARD;
          setSound(SOUND_PUTCARD, false);
          m_bLCommandShow = true;
          m_bRCommandShow = true;
          PutCardMoveOK = 0;
          m_CommandFrameMove = 1;
          m_PCommand = m_CommandIndex;
          if (AICantPutCardRound != 0) {
            AICantPutCardRound--;
            by_GameMode = GAMEMODE_PUTCARD;
            m_AICommand = m_AICardCount;
          } else if (AIRandomPutCardRound != 0) {
            m_AICommand = GameUtil.getRandomInt(m_AICardCount);
            AIRandomPutCardRound--;
          } else {
            m_AICommand = AIPUTCARD();
          }
          return;
        }
        // Up and down move the highlight within 0..m_PlayerCardCount-1. With b_IsSuper, left and
        // right also change the highlighted card's value within 1..9.
        if (n_KeyCode == KEY_NUM2 || n_GameAction == Canvas.UP) { //UP
          if (m_CommandIndex > 0) {
            m_CommandIndex--;
            setSound(-1, false);
            setSound(SOUND_CHOOSE, false);
          }
        } else if (n_KeyCode == KEY_NUM8 || n_GameAction == Canvas.DOWN) { //DOWN
          if ( (m_CommandIndex + 1) < m_PlayerCardCount) {
            m_CommandIndex++;
            setSound(-1, false);
            setSound(SOUND_CHOOSE, false);
          }
        } else if ( (n_KeyCode == KEY_NUM4 || n_GameAction == Canvas.LEFT) && b_IsSuper) { // LEFT
          if (m_PlayerCard[m_CommandIndex][1] > 1 && b_IsSuper)
              m_PlayerCard[m_CommandIndex][1]--;
        } else if (n_KeyCode == KEY_NUM6 || n_GameAction == Canvas.RIGHT) { //RIGHT
          if ( (m_PlayerCard[m_CommandIndex][1] < 9) && (b_IsSuper))
              m_PlayerCard[m_CommandIndex][1]++;
        }
      }
      return;
    }

    // Duel talk steps, driven by CompareTalkStatue after the paint branch has compared the cards
    // and played step 0. Step 0 becomes 1 with the winner's line, step 1 checks for a defence
    // swap, and step 2 starts the loser's move. From 3 on, the paint branch runs the moves and
    // keys are ignored.
    if (by_GameMode == GAMEMODE_PUTCARD) {
      if (CompareTalkStatue >= 3) return;
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        if (CompareTalkStatue + 1 < 2) {
          CompareTalkStatue++;
          CompareTalk();
        } else if (CompareTalkStatue == 2) {

                  // The loser moves first, through EndMove on its side. The winner's attack
                  // animation from node 11 starts now, and its own move follows in paintStage.
                  EndMove( (CompareResultWiner == 1) ? 2 : 1);
                CompareTalkStatue = 3;
                if (CompareResultWiner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0); else
                    m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
        } else {
          // Defence swap. If the winner's played card has value 0, so it is not a number card, the
          // loser may answer with the first type 8 or 9 card in its hand. The old card is moved
          // off screen, InitReturnCard clears the round penalties from the first comparison, and
          // the duel is compared again. m_bTakeDefend prevents a second swap.
          if (!m_bTakeDefend) {
            if (CompareResultWiner == 1) {
              if (m_PlayerCard[m_PCommand][1] == 0) {
                for (int i = 0; i < m_AICardCount && !m_bTakeDefend; i++) {
                  if (m_AICard[i][0] == 8) {
                    m_AICommandXY[m_AICommand][0] = n_FRAME_WIDTH;
                    m_AICommandXY[m_AICommand][2] = n_FRAME_WIDTH;
                    m_AICommand = i;
                    InitReturnCard();
                    CompareResultWiner = CompareCommand(m_PCommand,
                        m_AICommand);
                    RunningTalkRString(JPA.m_TextString[26][0]);
                    m_bTakeDefend = true;
                  } else if (m_AICard[i][0] == 9) {
                    m_AICommandXY[m_AICommand][0] = n_FRAME_WIDTH;
                    m_AICommandXY[m_AICommand][2] = n_FRAME_WIDTH;
                    m_AICommand = i;
                    InitReturnCard();
                    CompareResultWiner = CompareCommand(m_PCommand,
                        m_AICommand);
                    RunningTalkRString(JPA.m_TextString[27][0]);
                    m_bTakeDefend = true;
                  }
                }
                if (m_bTakeDefend)
                  CompareTalkStatue = 2;
              }
            } else if (CompareResultWiner == 2) {
              if (m_AICard[m_AICommand][1] == 0) {
                for (int i = 0; i < m_PlayerCardCount && !m_bTakeDefend; i++) {
                  if (m_PlayerCard[i][0] == 8) {
                    // Player card positions are indexed relative to m_StartCommandIndex, the first
                    // visible card. AI positions are indexed directly.
                    m_PCommandXY[  (m_PCommand - m_StartCommandIndex)][0] =
                        -n_FRAME_WIDTH;
                    m_PCommandXY[  (m_PCommand - m_StartCommandIndex)][2] =
                        -n_FRAME_WIDTH;
                    m_PCommand = i;
                    InitReturnCard();
                    RunningTalkLString(JPA.m_TextString[26][0]);
                    CompareResultWiner = CompareCommand(m_PCommand,
                        m_AICommand);
                    m_bTakeDefend = true;
                  } else if (m_PlayerCard[i][0] == 9) {
                    m_PCommandXY[  (m_PCommand - m_StartCommandIndex)][0] =
                        -n_FRAME_WIDTH;
                    m_PCommandXY[  (m_PCommand - m_StartCommandIndex)][2] =
                        -n_FRAME_WIDTH;
                    m_PCommand = i;
                    InitReturnCard();
                    CompareResultWiner = CompareCommand(m_PCommand,
                        m_AICommand);
                    RunningTalkLString(JPA.m_TextString[27][0]);
                    m_bTakeDefend = true;
                  }
                }
                if (m_bTakeDefend)
                  CompareTalkStatue = 2;
              }
            }
          }

          // A swap has just happened. Returning here lets the player read the defence line before
          // the next key ends the move.
          if (CompareTalkStatue == 2) {
            return;
          }
          EndMove( (CompareResultWiner == 1) ? 2 : 1);
                CompareTalkStatue = 3;
                if (CompareResultWiner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0); else
              m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
        }
      }
      return;
    }

    if (by_GameMode == GAMEMODE_BALLTOLINE) {
      if (m_BallToLineStatue >= 2) return;
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        if (m_BallToLineStatue == 0) {
          m_BallToLineStatue++;
          BallToLineTalk();
        } else if (m_BallToLineStatue == 1) {

                  EndMove( (m_LineWinner == 1) ? 2 : 1);
                  m_BallToLineStatue = 2;
                if (m_LineWinner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0); else
              m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
      }
      }
      return;
    }

    if (by_GameMode == GAMEMODE_STAGENAME) {
      if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTRIGHT)
          || (n_GameAction == Canvas.FIRE))
        ;
      else
        return;
      LeaderIndex = 0;
      AppointLeaderCount = 0;
      m_PlayerOwnPlace = 0;
      for (int i = 0; i < 12; i++)
        if (m_NowPlace[i] == m_Player)
          m_PlayerOwnPlace++;
      initGameMap();
      return;
    }

    if (by_GameMode == GAMEMODE_ALLLOSE) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(CLOSE);
      return;
    }

    if (by_GameMode == GAMEMODE_ALLWIN) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(CLOSE);
      return;
    }
    // End story pages. A key works only after the text has scrolled fully (m_StoryMoveY at
    // -m_StoryOutH); it then shows the next page, up to page 2, or closes the canvas.
    if ((by_GameMode == GAMEMODE_ALLLOSECANVAS || by_GameMode == GAMEMODE_AILOSECANVAS)&& m_StoryOutH == -m_StoryMoveY) {
        if (m_StoryPageIndex + 1 <= 2) {
            m_StoryPageIndex++;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            short[] Layer3 = JPA.GetLayer(12, 10, m_StoryPageIndex, 3);
            m_StoryOutH = Layer3[image_H];
            m_StoryMoveY = 0;
        } else
            initChangeCanvas(CLOSE);
        return;
    }
    // The all-win story has pages 0 and 1 before it closes.
    if (by_GameMode == GAMEMODE_ALLWINCANVAS&& m_StoryOutH == -m_StoryMoveY){
        if (m_StoryPageIndex + 1 <= 1) {
            m_StoryPageIndex++;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            short[] Layer3 = JPA.GetLayer(12, 8, m_StoryPageIndex, 3);
            m_StoryOutH = Layer3[image_H];
            m_StoryMoveY = 0;
        } else
            initChangeCanvas(CLOSE);
        return;
    }

    if (by_GameMode == GAMEMODE_AIATTACTCANVAS) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(CLOSE);
      return;
    }

    if (by_GameMode == GAMEMODE_KINGFIGHTCANVAS) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(CLOSE);
      return;
    }

    if (by_GameMode == GAMEMODE_WINCANVAS) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(CLOSE);
      return;
    }

    // Result text keys: 5 or fire page the text, and 0 skips it. After a kind 0 war, a loss starts
    // the map's ownership-change state (MapStatue 3) and a win goes to the next round. Other kinds
    // go to the all-win ending when the player holds all 12 places, and to the next round
    // otherwise.
    if (by_GameMode == GAMEMODE_STAGELOSE || by_GameMode == GAMEMODE_STAGEWIN) {
      if (n_KeyCode == KEY_NUM5 || (n_GameAction == Canvas.FIRE) ||
          (n_KeyCode == KEY_NUM0)) {
                if (!Sword.IsEnd&&n_KeyCode != KEY_NUM0)
                    Sword.word_Next();
                else {
                    if (m_WarKind == 0) {
                        if(by_GameMode == GAMEMODE_STAGELOSE){
                            MapStatue = 3;
                            m_bKeyLock = true;
                            m_ShineCount = 0;
                            initGameMap();
                        }else{
                            NextRoundAffair();
                        }
                        return;
                    }
                    if(m_PlayerOwnPlace >= 12) {
                        m_bKeyLock = false;
                        initGameModeAllWin();
                    }
                    else
                        NextRoundAffair();
              }
            }

      return;
    }

    // Leader appointment. Left and right cycle LeaderIndex over 0..3, skipping entries already
    // used (99). Fire fills the next of the player's four leader slots, m_PlaceLeader[m_Player * 4
    // + count], and marks the entry used; after four appointments the map opens. The skip loops
    // always end because fewer than four entries are used when they run.
    if (by_GameMode == GAMEMODE_APPOINTLEADER) {
      if (n_KeyCode == KEY_NUM4 || (n_GameAction == Canvas.LEFT)) {
        LeaderIndex++;
        if (LeaderIndex > 3)
          LeaderIndex = 0;

        boolean m_bCheckOk = false;
        while (!m_bCheckOk) {
          if (AppointLeader[LeaderIndex] == 99) {
            LeaderIndex++;
            if (LeaderIndex > 3)
              LeaderIndex = 0;
          } else
            m_bCheckOk = true;
        }

        return;
      }

      if (n_KeyCode == KEY_NUM6 || (n_GameAction == Canvas.RIGHT)) {
        LeaderIndex--;
        if (LeaderIndex < 0)
          LeaderIndex = 3;

        boolean m_bCheckOk = false;
        while (!m_bCheckOk) {
          if (AppointLeader[LeaderIndex] == 99) {
            LeaderIndex--;
            if (LeaderIndex < 0)
              LeaderIndex = 3;
          } else
            m_bCheckOk = true;
        }

        return;
      }

      if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTLEFT) || (n_KeyCode == KEYCODE_SOFTRIGHT)
          || (n_GameAction == Canvas.FIRE)) {
        m_PlaceLeader[m_Player * 4 + AppointLeaderCount] = m_Player * 4 +
            AppointLeader[LeaderIndex];
        AppointLeader[LeaderIndex] = 99;
        AppointLeaderCount++;
        if (AppointLeaderCount >= 4) {
          initGameMap();
          return;
        }

        boolean m_bCheckOk = false;
        while (!m_bCheckOk) {
          if (AppointLeader[LeaderIndex] == 99) {
            LeaderIndex++;
            if (LeaderIndex > 3)
              LeaderIndex = 0;
          } else
            m_bCheckOk = true;
        }
      }
      return;
    }

    // Map keys. With b_IsSuper, 3 gives the highlighted place to the player, 1 hands it to country
    // 0 when the player is country 1, 7 forces the all-lose ending and 0 the all-win ending. The
    // left soft key opens the menu.
    if (by_GameMode == GAMEMODE_MAP) {
      if ( (b_IsSuper) && (n_KeyCode == KEY_NUM3) &&
          (m_PlayerOwnPlace < 11)) {
        m_NowPlace[LeaderIndex] = m_Player;
        m_PlayerOwnPlace++;
      } else if ( (b_IsSuper) && (n_KeyCode == KEY_NUM1) &&
                 (m_PlayerOwnPlace > 0)) {
        if (m_Player == 1) {
          m_NowPlace[LeaderIndex] = 0;
          m_PlayerOwnPlace--;
        }
      } else if ( (b_IsSuper) && (n_KeyCode == KEY_NUM7))
        initGameModeAllLose();
      else if ( (b_IsSuper) && (n_KeyCode == KEY_NUM0))
        initGameModeAllWin();

      if (n_KeyCode == KEYCODE_SOFTLEFT) {
        b_isGameLoading = true;
        b_MainMenu = true;
        return;
      }
      if ( (n_KeyCode == KEY_NUM6) || (n_GameAction == Canvas.RIGHT) ||
          (n_KeyCode == KEYCODE_SOFTRIGHT)) {
        // In states 0 and 4 the arrows cycle through the player's own places. In state 1 they
        // follow m_PlaceConnect[LeaderIndex][k] (0 up, 1 down, 2 left, 3 right), where 99 means no
        // link, and a link that lands on AttactPlace jumps one link further in the same direction.
        if (MapStatue == 0 || MapStatue == 4) {
          LeaderIndex++;
          if (LeaderIndex >= 12)
            LeaderIndex = 0;

          boolean m_bCheckOk = false;
          while (!m_bCheckOk) {
            if (m_NowPlace[LeaderIndex] != m_Player) {
              LeaderIndex++;
              if (LeaderIndex >= 12)
                LeaderIndex = 0;
            } else
              m_bCheckOk = true;
          }
          return;
        } else if (MapStatue == 1) {
          if (m_PlaceConnect[LeaderIndex][3] == 99)
            return;
          if (m_PlaceConnect[LeaderIndex][3] != AttactPlace)
            LeaderIndex = m_PlaceConnect[LeaderIndex][3];
          else if ( (m_PlaceConnect[LeaderIndex][3] == AttactPlace) &&
                   (m_PlaceConnect[m_PlaceConnect[LeaderIndex][3]][3] != 99))
            LeaderIndex = m_PlaceConnect[m_PlaceConnect[LeaderIndex][3]][3];
        }
      } else if ( (n_KeyCode == KEY_NUM4) || (n_GameAction == Canvas.LEFT)) {
        if (MapStatue == 0 || MapStatue == 4) {
          LeaderIndex--;
          if (LeaderIndex < 0)
            LeaderIndex = 11;

          boolean m_bCheckOk = false;
          while (!m_bCheckOk) {
            if (m_NowPlace[LeaderIndex] != m_Player) {
              LeaderIndex--;
              if (LeaderIndex < 0)
                LeaderIndex = 11;
            } else
              m_bCheckOk = true;
          }
          return;
        } else if (MapStatue == 1) {
          if (m_PlaceConnect[LeaderIndex][2] == 99)
            return;
          if (m_PlaceConnect[LeaderIndex][2] != AttactPlace)
            LeaderIndex = m_PlaceConnect[LeaderIndex][2];
          else if ( (m_PlaceConnect[LeaderIndex][2] == AttactPlace) &&
                   (m_PlaceConnect[m_PlaceConnect[LeaderIndex][2]][2] != 99))
            LeaderIndex = m_PlaceConnect[m_PlaceConnect[LeaderIndex][2]][2];
        }
      } else if ( (n_KeyCode == KEY_NUM2) || (n_GameAction == Canvas.UP)) {
        if (MapStatue == 0 || MapStatue == 4) {
          LeaderIndex++;
          if (LeaderIndex >= 12)
            LeaderIndex = 0;

          boolean m_bCheckOk = false;
          while (!m_bCheckOk) {
            if (m_NowPlace[LeaderIndex] != m_Player) {
              LeaderIndex++;
              if (LeaderIndex >= 12)
                LeaderIndex = 0;
            } else
              m_bCheckOk = true;
          }
          return;
        } else if (MapStatue == 1) {
          if (m_PlaceConnect[LeaderIndex][0] == 99)
            return;
          if (m_PlaceConnect[LeaderIndex][0] != AttactPlace)
            LeaderIndex = m_PlaceConnect[LeaderIndex][0];
          else if ( (m_PlaceConnect[LeaderIndex][0] == AttactPlace) &&
                   (m_PlaceConnect[m_PlaceConnect[LeaderIndex][0]][0] != 99))
            LeaderIndex = m_PlaceConnect[m_PlaceConnect[LeaderIndex][0]][0];
        }
      } else if ( (n_KeyCode == KEY_NUM8) || (n_GameAction == Canvas.DOWN)) {
        if (MapStatue == 0 || MapStatue == 4) {
          LeaderIndex--;
          if (LeaderIndex < 0)
            LeaderIndex = 11;

          boolean m_bCheckOk = false;
          while (!m_bCheckOk) {
            if (m_NowPlace[LeaderIndex] != m_Player) {
              LeaderIndex--;
              if (LeaderIndex < 0)
                LeaderIndex = 11;
            } else
              m_bCheckOk = true;
          }
          return;
        } else if (MapStatue == 1) {
          if (m_PlaceConnect[LeaderIndex][1] == 99)
            return;
          if (m_PlaceConnect[LeaderIndex][1] != AttactPlace)
            LeaderIndex = m_PlaceConnect[LeaderIndex][1];
          else if ( (m_PlaceConnect[LeaderIndex][1] == AttactPlace) &&
                   (m_PlaceConnect[m_PlaceConnect[LeaderIndex][1]][1] != 99))
            LeaderIndex = m_PlaceConnect[m_PlaceConnect[LeaderIndex][1]][1];
        }
      } else if ( (n_KeyCode == KEY_NUM5) || (n_GameAction == Canvas.FIRE)) {
        // Fire in state 0 picks AttactPlace and moves the cursor to a neighbour, then passes
        // straight into the dream state 2 in the same call, so state 1 is set only briefly here.
        // The wins needed are taken from the defender's original intelligence, as in
        // initKingFight.
        if (MapStatue == 0) {
          AttactPlace = LeaderIndex;
          m_bShowFlag = true;
          MapStatue = 1;

          if (m_PlaceConnect[LeaderIndex][2] != 99)
            LeaderIndex = m_PlaceConnect[LeaderIndex][2];
          else if (m_PlaceConnect[LeaderIndex][3] != 99)
            LeaderIndex = m_PlaceConnect[LeaderIndex][3];
          else
            LeaderIndex = LeaderIndex + 1 >= 12 ? 0 : LeaderIndex + 1;
          MapStatue = 2;
          setSound(SOUND_FIGHT, false);
          m_FightMoveRange = m_WarRHeadXY[0] - m_PlayerLXY[0];
          m_FightMove = 0;
          m_WarKind = 0;
          m_StoryOutH = 0;
          b_DreamStart = false;
          if (DefendPlace == 3 || DefendPlace == 7 || DefendPlace == 11) {
            b_Woman = true;
          } else
            b_Woman = false;
          if (m_RoleOriginalData[DefendPlace][0] >= 90)
            m_WarAccount = 3;
          else if (m_RoleOriginalData[DefendPlace][0] >= 85)
            m_WarAccount = 2;
          else if (m_RoleOriginalData[DefendPlace][0] >= 80)
            m_WarAccount = 1;
          m_WinAccount = 0;
          return;
        } else if (MapStatue == 2 && b_DreamStart) {
          initStage();
          return;
        } else if (MapStatue == 4) {
          MapStatue = 2;
          setSound(SOUND_FIGHT, false);
          m_FightMoveRange = m_WarRHeadXY[0] - m_PlayerLXY[0];
          m_FightMove = 0;
          m_StoryOutH = 0;
          b_DreamStart = false;

          AttactPlace = LeaderIndex;
          return;
        } else
          return;
      } else
        return;
      return;
    }

    // Opening story keys, accepted only after the transitions have finished. Fire turns the page
    // once the text has scrolled into place (m_StoryMoveY 0), giving the next text its height as a
    // fresh scroll. After page 2 it shows the round story.
    if (by_GameMode == GAMEMODE_STAR) {
      if ( !b_LockKey || !b_ChangeOK)
        return;
      if ( (n_KeyCode == KEY_NUM2) || (n_GameAction == Canvas.UP)) {
        if (ScrollUpPage(n_StoryScroll))
          b_StoryScrollUp = false;
        else
          b_StoryScrollUp = true;
        return;
      } else if ( (n_KeyCode == KEY_NUM8) || (n_GameAction == Canvas.DOWN)) {
        if (ScrollDownPage(n_StoryScroll))
          b_StoryScrollDown = false;
        else
          b_StoryScrollDown = true;
        return;
      } else if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTLEFT) ||
                 (n_KeyCode == KEYCODE_SOFTRIGHT)
                 || (n_GameAction == Canvas.FIRE)) {
        if (m_StoryMoveY == 0) {
          if (m_StoryPageIndex < 2) {
            m_StoryOutH = 0;
            m_StoryPageIndex++;
            short[] Layer2 = JPA.GetLayer(2, 1, 0, m_StoryPageIndex);
            m_StoryMoveY = Layer2[image_H];
          } else
            initStageName();
        }
        return;
      }
      return;
    }

    if (by_GameMode == GAMEMODE_SHOW) {
      if ( (n_KeyCode == KEY_NUM2) || (n_GameAction == Canvas.UP)) {
        ScrollUp(n_PassScroll);
        return;
      } else if ( (n_KeyCode == KEY_NUM8) || (n_GameAction == Canvas.DOWN)) {
        ScrollDown(n_PassScroll);
        return;
      } else if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTLEFT) ||
                 (n_KeyCode == KEYCODE_SOFTRIGHT)
                 || (n_GameAction == Canvas.FIRE)) {
        if (b_ChangeOK && b_LockKey && !b_PassChange)
          b_PassChange = true;
        return;
      }
      return;
    }

    // Result keys. Fire pages the talk; StageTalkStatue 1 then shows the second line and 2 the
    // dream picture with the hypnosis music. The next press settles the result: a finished win
    // (m_DreamStatue 0) shows the result text, an unfinished win starts another duel, and a loss
    // shows the loss text and applies its cost.
    if (by_GameMode == GAMEMODE_WIN || by_GameMode == GAMEMODE_LOSE) {
      if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTLEFT) ||
           (n_KeyCode == KEYCODE_SOFTRIGHT)
           || (n_GameAction == Canvas.FIRE)) {
        if (!Sword.IsEnd)
          Sword.word_Next();
        else if (StageTalkStatue < 2) {
          StageTalkStatue++;
          if (StageTalkStatue == 1)
            StageWinLoseTalk();
          else {
            setSound(SOUND_HYPNOTISM, true);
            FreeImg();
          }
        } else {
          if (by_GameMode == GAMEMODE_WIN) {
            if (m_DreamStatue == 0) {
              FreeImg();
              by_GameMode = GAMEMODE_STAGEWIN;
              m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
              if (m_WarKind == 0) {
                switch (m_iRound) {
                  case 0: {
                    WinLoseTalkString("魯肅向孫權報告，指出曹操似乎有統一的野心");
                    break;
                  }
                  case 1: {
                    WinLoseTalkString("小喬哭著向周瑜訴說曹操對他有非份之想，周瑜似乎起了疑心");
                    break;
                  }
                  case 2: {
                    WinLoseTalkString("陸遜向周瑜引薦諸葛亮，亮愉會展開...");
                    break;
                  }
                  case 3: {
                    WinLoseTalkString("周瑜憤而向孫權稟報曹操下令建銅雀台迎娶大小喬與一統的野心");
                    break;
                  }
                  case 4: {
                    WinLoseTalkString("甄宓在與曹丕出遊時訴說，聽聞司馬懿與吳過有秘密協訂，曹丕開始對司馬懿提防了起來。");
                    break;
                  }
                  case 5: {
                    WinLoseTalkString("司馬懿被植入如果曹吳反目，可從中獲漁翁之利。因此對朝中大臣散布孫權想要獨大的謠言");
                    break;
                  }
                  case 6: {
                    WinLoseTalkString("郭嘉被植入看到吳國正在整頓軍備準備攻曹，夢醒後急上朝稟報曹操");
                    break;
                  }
                  case 7: {
                    WinLoseTalkString("荀彧回報曹操，吳的確在整軍準備聯蜀抗曹，曹操大怒開始整軍準備南攻。");
                    break;
                  }
                }
                // m_ChangeMap and m_ChangeCountry record that the defending place passes to the
                // attacker's country; the map's ownership-change state applies them.
                m_ChangeMap = DefendPlace;
                m_ChangeCountry = m_NowPlace[AttactPlace];
                setSound(SOUND_WINCANVAS, true);
              } else if (m_WarKind == 2) {
                // Contest win. A skill from bits 8..11 is granted on a 50 percent roll, or when
                // intelligence is already 99. Otherwise a random book out of 16 adds
                // m_BookAddInt[book] to intelligence, capped at 99, and at 99 only a plaque
                // message is shown. The message is built before the addition, so it shows the old
                // intelligence.
                int m_CheckSkills = CHECKDEFENDSKILL(AttactPlace);
                if ( (m_CheckSkills != -1) && ( (GameUtil.getRandomInt(100) >= 50) ||
                                                (m_RoleData[AttactPlace][0] >= 99))) {
                  m_RoleData[AttactPlace][1] += 1 << m_CheckSkills;
                  m_RoleData[AttactPlace][2]++;
                  WinLoseTalkString("朕賞賜" +
                                    JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    JPA.m_TextString[8][m_CheckSkills - 7] + "(習得" +
                                    JPA.m_TextString[7][m_CheckSkills] +
                                    "技能)" + "以茲鼓勵");
                } else if (m_RoleData[AttactPlace][0] < 99) {
                  int TempBook = GameUtil.getRandomInt(16);
                  WinLoseTalkString("朕賞賜" +
                                    JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    JPA.m_TextString[9][TempBook] + "(智力" +
                                    m_RoleData[AttactPlace][0] + "+" +
                                    m_BookAddInt[TempBook] + ")" +
                                    "以茲鼓勵");

                  m_RoleData[AttactPlace][0] += m_BookAddInt[TempBook];
                  if (m_RoleData[AttactPlace][0] > 99)
                    m_RoleData[AttactPlace][0] = 99;
                } else {
                  WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    "才智舉世無雙，朕賜「登峰造極」匾額一面。");
                }
                setSound(SOUND_KINDCONTEST, true);
              }
            } else {
              initStage();
              return;
            }
          } else {
            FreeImg();
            by_GameMode = GAMEMODE_STAGELOSE;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            // Losing a kind 0 war passes the attacking place to the defender's country; kind 1
            // costs one intelligence point.
            if (m_WarKind == 0) {
              WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "催眠失敗，糟反噬降" +
                                JPA.m_TextString[13][m_NowPlace[DefendPlace]]);
              m_ChangeMap = AttactPlace;
              m_ChangeCountry = m_NowPlace[DefendPlace];
              setSound(SOUND_ALLLOSE, true);
            } else if (m_WarKind == 1) {
              WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "與" +
                                JPA.m_TextString[14][m_PlaceLeader[DefendPlace]] +
                                "切磋，" +
                                JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "失敗，智力" +
                                m_RoleData[AttactPlace][0] + "-1");
              m_RoleData[AttactPlace][0]--;
              setSound(SOUND_KINDLEARN, true);
            } else if (m_WarKind == 2) {
              int m_CheckSkills = CHECKDEFENDSKILL(DefendPlace);
              if (m_CheckSkills == -1) {
                if (m_RoleData[DefendPlace][0] < 99) {
                  int TempBook = GameUtil.getRandomInt(16);
                  WinLoseTalkString("朕賞賜" +
                                    JPA.m_TextString[14][m_PlaceLeader[DefendPlace]] +
                                    JPA.m_TextString[9][TempBook] + "(智力" +
                                    m_RoleData[DefendPlace][0] + "+" +
                                    m_BookAddInt[TempBook] + ")" +
                                    "以茲鼓勵" + "，卿家" +
                                    JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    "才智似無精進，真是可嘆。(遭皇上訓戒，智力" +
                                    m_RoleData[AttactPlace][0] + "-2)");
                  m_RoleData[DefendPlace][0] += m_BookAddInt[TempBook];
                  if (m_RoleData[DefendPlace][0] > 99)
                    m_RoleData[DefendPlace][0] = 99;
                } else
                  WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[DefendPlace]] +
                                    "才智舉世無雙，朕賜「登峰造極」匾額一面。" +
                                    "，卿家" +
                                    JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    "才智似無精進，真是可嘆。(遭皇上訓戒，智力" +
                                    m_RoleData[AttactPlace][0] + "-2)");
              } else {
                m_RoleData[DefendPlace][1] += 1 << m_CheckSkills;
                m_RoleData[DefendPlace][2]++;
                WinLoseTalkString("朕賜與勝者" +
                                  JPA.m_TextString[14][m_PlaceLeader[DefendPlace]] +
                                  JPA.m_TextString[8][m_CheckSkills - 7] + "(習得" +
                                  JPA.m_TextString[7][m_CheckSkills] +
                                  "技能)" + "以茲鼓勵" + "，卿家" +
                                  JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                  "才智似無精進，真是可嘆。(遭皇上訓戒，智力" +
                                  m_RoleData[AttactPlace][0] + "-2)");
              }
              // The losing attacker always loses 2 intelligence in this kind of war. The defender
              // gets a skill or book instead. The check below keeps the result at 0 or above.
              m_RoleData[AttactPlace][0] -= 2;
              setSound(SOUND_KINDCONTEST, true);
            }
            if (m_RoleData[AttactPlace][0] < 0)
              m_RoleData[AttactPlace][0] = 0;
          }
        }
      }
      return;
    }
    // Pass screen: a soft key or fire at the end of the text (ScrollDownPage returning true)
    // leaves through the deferred menu path.
    if (by_GameMode == GAMEMODE_ALLPASS) {
      if ( (n_KeyCode == KEYCODE_SOFTLEFT) || (n_KeyCode == KEYCODE_SOFTRIGHT)
          || (n_GameAction == Canvas.FIRE)) {
        if (b_ChangeOK && b_LockKey && ScrollDownPage(n_PassScroll)) {
          b_isGameLoading = true;
          if (b_GameModel)
            by_GameMode = GAMEMODE_INPUT;
          else
            by_GameMode = GAMEMODE_STAR;
          b_MainMenu = false;
        }
      }
      return;
    }
    // Any key while paused sets RUNNING, but only 5, fire or a soft key clear b_bPaused. Otherwise
    // actionStage puts the game back into WAIT on the next tick.
    if (by_GameMode == GAMEMODE_WAIT) {
      if(b_bPaused == false) return;

      if ( (n_KeyCode == KEY_NUM5) || (n_KeyCode == KEYCODE_SOFTLEFT) ||
          (n_KeyCode == KEYCODE_SOFTRIGHT) ||
        (n_GameAction == Canvas.FIRE)) {
        b_bPaused = false;
        if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
        {
            setLeftCommand("選單");
            setRightCommand("");
        }
      }
      by_GameMode = GAMEMODE_RUNNING;
    }
  }


    public void keyWriteSelect(int iKeyCode, int iGameAction) {
        if (iKeyCode == Canvas.KEY_NUM4 || iGameAction == Canvas.LEFT) {
            if (n_StageMenu[SCROLL_VALUE] > n_StageMenu[SCROLL_MINVALUE]) {
                // 不做处理
            }
        } else if (iKeyCode == Canvas.KEY_NUM6 || iGameAction == Canvas.RIGHT) {
            if (n_StageMenu[SCROLL_VALUE] < n_StageMenu[SCROLL_LINECOUNT] - 1) {
                // 不做处理
            }
        } else if (iKeyCode != Canvas.KEY_NUM5 && iGameAction != Canvas.FIRE && iKeyCode != KEYCODE_SOFTLEFT
                && iKeyCode != KEYCODE_SOFTRIGHT
                && iKeyCode == KEYCODE_SOFTLEFT) {
            by_NowStage = n_StageMenu[SCROLL_VALUE];
        }
        super.flushGraphics();
    }
    
    /**
     * Up/down keep the SCROLL_VALUE slot within SCROLL_MINVALUE to SCROLL_LINECOUNT-1; with 0 and
     * 5 the cursor runs 0..4. Key 5, fire or -6 start the chosen stage, and -7 keeps it but returns
     * to the main menu.
     */
    public void keyStageSelect(int iKeyCode, int iGameAction) {
        if (iKeyCode == Canvas.KEY_NUM2 || iGameAction == Canvas.UP) {
            if (n_StageMenu[SCROLL_VALUE] > n_StageMenu[SCROLL_MINVALUE]) {
                n_StageMenu[SCROLL_VALUE]--;
            }
        } else if (iKeyCode == Canvas.KEY_NUM8 || iGameAction == Canvas.DOWN) {
            if (n_StageMenu[SCROLL_VALUE] < n_StageMenu[SCROLL_LINECOUNT] - 1) {
                n_StageMenu[SCROLL_VALUE]++;
            }
        } else if (iKeyCode == Canvas.KEY_NUM5 || iGameAction == Canvas.FIRE || iKeyCode == KEYCODE_SOFTLEFT) {
            by_NowStage = n_StageMenu[SCROLL_VALUE];
            FreeImg();
            initStage();
        } else if (iKeyCode == KEYCODE_SOFTRIGHT || iKeyCode == KEYCODE_SOFTLEFT) {
            by_NowStage = n_StageMenu[SCROLL_VALUE];
            initMainMenu();
        }
        super.flushGraphics();
    }

    /**
     * Paints the current screen. An exception while painting is caught and all images are freed,
     * so one failed frame does not stop painting. The deferred menu return requested through
     * b_isGameLoading happens here, after drawing.
     */
    public void paintAction(Graphics g) {
        g.setFont(m_font);
        try {
            if (m_font == null) {
                m_font=g.getFont();
            }
            if (by_GameState == GAMESTATE_INIT) { // 标题画面
                paintTitle(g);
            } else if (by_GameState == GAMESTATE_MAINMENU) { // 主菜单
                paintMainMenu(g);
            } else if (by_GameState == GAMESTATE_STAGE) {
                paintStage(g);
            } else if (by_GameState == GAMESTATE_RANK) {
                // 此状态不绘制
            } else if (by_GameState == GAMESTATE_HELP) { // 帮助
                paintHelp(g);
            } else if (by_GameState == GAMESTATE_ABOUT) { // 关于
                paintAbout(g);
            } else if (by_GameState == GAMESTATE_STAGESELECT) { // 选关
                paintStageSelect(g);
            } else if (by_GameState == GAMESTATE_INTRO) {
                paintIntro(g);
            } else if (by_GameState == GAMESTATE_SAVE) {
                paintSave(g);
            } else if (by_GameState == GAMESTATE_LOAD) {
                paintSave(g);
            } else if (by_GameState == GAMESTATE_ASKTEACH) { // 询问是否有教学
                paintAskTeach(g);
            }
        } catch (Exception ex) {
            FreeImg();
        }
        if(b_isGameLoading){
            b_isGameLoading=false;
            m_MenuVector=null;
            initMainMenu();
            by_GameState = GAMESTATE_MAINMENU;
        }
    }

    /**
     * Tutorial question screen. Once m_ShineCount has passed 4 it is reset to 2, so the highlight
     * test then sees 2, 3 and 4 in turn and the red mark shows on one frame in three.
     */
    public void paintAskTeach(Graphics g) {
        g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT + 20);
        JPA.DrawString(g, "第一次玩?", (n_FRAME_WIDTH - 5 * FontWidth) / 2, 160 - m_font.getHeight(), 32, 1, 0xffffff, 255, Graphics.TOP | Graphics.LEFT);
        JPA.DrawString(g, "是", (n_FRAME_WIDTH - 4 * FontWidth) / 2, 160 + m_font.getHeight(), 32, 1, 0xffffff, 255, Graphics.TOP | Graphics.LEFT);
        JPA.DrawString(g, "否", n_FRAME_WIDTH / 2, 160 + m_font.getHeight(), 32, 1, 0xffffff, 255, Graphics.TOP | Graphics.LEFT);
        if (m_ShineCount++ % 4 < 2) {
            if (b_TeachMode) {
                JPA.DrawString(g, "是", (n_FRAME_WIDTH - 4 * FontWidth) / 2, 160 + m_font.getHeight(), 32, 1, 0xff0000, 255, Graphics.TOP | Graphics.LEFT);
            } else {
                JPA.DrawString(g, "否", n_FRAME_WIDTH / 2, 160 + m_font.getHeight(), 32, 1, 0xff0000, 255, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (m_ShineCount > 4) {
            m_ShineCount = 2;
        }
    }

    public void paintAbout(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        PaintScroll(g, JPA.m_TextString[TEXTNODE_GAMEABOUT], n_AboutScroll, false);
    }

    public void paintHelp(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        PaintScroll(g, JPA.m_TextString[TEXTNODE_GAMEHELP], n_HelpScroll, false);
    }

    /**
     * Draws the menu background and the picture for the selected item; the volume item also draws
     * VOLUMEINDEX bar layers.
     */
    public void paintMainMenu(Graphics g) {
        String s_MenuText=(String) m_MenuVector.elementAt(n_iMainMenuCur);
        JPA.DrawDesc(g, MenuDesc);
        if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_STARTGAME]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 0);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_GAMECONTIUNE]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 1);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SAVE]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 2);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_READ]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 3);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_SOUND_ON]))) {//音量
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 4);
            JPA.DrawFrame(g, null, 0, 0, 1, 2, 0);
            for (int j = 0; j < VOLUMEINDEX; j++) {
                    JPA.DrawLayer(g, null, 0, 0, 1, 2, 1, j);
                }
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_INTRO]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 6);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_HELP]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 7);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_ABOUT]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 8);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_EXIT]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 9);
        }
    }

    /**
     * Draws the intro page for general m_IntroIndex: portrait, name, country label, intelligence
     * as two digit frames (tens, then ones, so 0..99) and four skill icons for bits 3..6, lit when
     * the bit is set.
     */
    public void paintIntro(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);

        JPA.DrawFrame(g, null, m_IntroXY[0][0], m_IntroXY[0][1], 4, 4,
                m_IntroIndex);
        JPA.DrawFrame(g, null, m_IntroXY[1][0], m_IntroXY[1][1], 4, 6,
                m_IntroIndex);
        JPA.DrawFrame(g, null,
                m_NameCountry[LeaderIndex][0] + m_IntroXY[1][0],
                m_NameCountry[LeaderIndex][1] + m_IntroXY[1][1], 4, 8,
                m_OriginalPlace[m_IntroIndex]);
        JPA.DrawLayer(g, null, 0, 0, 9, 1, 1, 0);

        // 两位数字：十位与个位
        JPA.DrawFrame(g, null, m_IntroXY[2][0], m_IntroXY[2][1], 7, 4,
                m_RoleOriginalData[m_IntroIndex][0] / 10);
        JPA.DrawFrame(g, null, m_IntroXY[2][0] + NUMWIDTH, m_IntroXY[2][1], 7, 4,
                m_RoleOriginalData[m_IntroIndex][0] % 10);
        JPA.DrawFrame(g, null, m_IntroXY[3][0], m_IntroXY[3][1], 14, 0,
        m_IntroIndex);

        // 按第3至第6位的标志选择图标
        int i, mask;
        for (i = 0; i < 4; i++) {
            mask = 1 << (i + 3);
            if ((m_RoleOriginalData[m_IntroIndex][1] & mask) != mask) {
                JPA.DrawFrame(g, null, m_IntroXY[4 + i][0], m_IntroXY[4 + i][1], 7, 10, i);
            } else {
                JPA.DrawFrame(g, null, m_IntroXY[4 + i][0], m_IntroXY[4 + i][1], 7, 3, i + 3);
            }
        }
        g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
        Sword.play(g,0, 0xffffff, WordColor, 0);
    }

    public void paintSave(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
        Sword.play(g,0, 0xffffff, WordColor, 0);
    }



	/**
	 * Draws the current game mode
	 */
	public void paintStage(Graphics g)
	{
		// A deferred menu return takes priority over drawing the stage.
		if (b_isGameLoading)
		{
			FreeImg();
			m_MenuVector = null;
			initMainMenu();
			return;
		}
		if (b_bPaused)
		{
			by_GameMode = GAMEMODE_WAIT;
		}
		else if (by_GameMode == GAMEMODE_TEACHER) // teaching
		{
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			// In tutorial step 1 the compare-direction sign blinks with m_bShine; in other steps
			// it is always drawn.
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
				JPA.DrawFrame(g, null, _ball[i].X + m_BallNumX, _ball[i].Y + m_BallNumY, 6, 8,
						_ball[i].Num - 1);
				if (_ball[i].Statue)
				{
					JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 7,
							_ball[i].Color);
					JPA.DrawFrame(g, null, _ball[i].Color_X + m_BallNumX,
							_ball[i].Color_Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
				}
			}
			// While a side is forced to play randomly, its portrait is drawn with a random x
			// offset of 5 minus 0..9, that is -4..5 pixels, so it shakes.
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
				// Cursor frame for the four-card window: the first three cards use their own
				// index, the last card uses slot 3, and any other card slot 2. The RUNNING branch
				// recomputes m_StartCommandIndex to match; the tutorial reuses the last value.
				JPA.DrawFrame(g, null, 0, 0, 7, 6,
						m_CommandIndex < 3 ? m_CommandIndex : m_CommandIndex == m_PlayerCardCount - 1 ? 3 : 2);
				for (int i = 0; i < 4 && i < m_PlayerCardCount; i++)
				{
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
			// Walks each figure one index toward its target at a time, and starts the next step
			// only after the previous walk has finished.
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
			// Once both figures reach their targets, the step's explanation starts, once per step
			// as guarded by b_TeachAction.
			if (m_RQManIndex == m_RQManNextIndex && m_LQManIndex == m_LQManNextIndex && !b_TeachAction)
			{
				RunningTalkLString(JPA.m_TextString[44][TeacherStep]);
				b_TeachAction = true;
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
		}
		else if (by_GameMode == GAMEMODE_RUNNING) // running battle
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
				JPA.DrawFrame(g, null, _ball[i].X + m_BallNumX, _ball[i].Y + m_BallNumY, 6, 8,
						_ball[i].Num - 1);
				if (_ball[i].Statue)
				{
					JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 7,
							_ball[i].Color);
					JPA.DrawFrame(g, null, _ball[i].Color_X + m_BallNumX,
							_ball[i].Color_Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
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
				// Window start: 0 for the first three cards, otherwise two before the cursor,
				// clamped to m_PlayerCardCount - 4. For example, with 6 cards, cursor 4 gives
				// start 2 and cursor slot 2; cursor 5 gives start 2 (3 clamped) and slot 3.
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
			// A figure that reaches index 0 loses the battle: the left one leads to
			// SetGameModeLose and the right one to SetGameModeWin. m_bWarStartWalk exempts index 0
			// at the start, when both figures begin there.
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
			// After the start walk both figures stand at index 5. The opening talk begins, and
			// m_bWarStartTalk counts its steps.
			if (m_RQManIndex == m_RQManNextIndex && m_LQManIndex == m_LQManNextIndex && m_bWarStartWalk)
			{
				m_bWarStartWalk = false;
				m_bWarStartTalk = 1;
				RunningTalkLString(JPA.m_TextString[6][0]);
			}
			if (m_bTalkL)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 0);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
		}
		else if (by_GameMode == GAMEMODE_PUTCARD) // cards being played and compared
		{
			// The hand panels slide out, doubling their offset each frame (1, 2, 4, ...) up to
			// m_CommandFrameWidth.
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
				JPA.DrawFrame(g, null, _ball[i].X + m_BallNumX, _ball[i].Y + m_BallNumY, 6, 8,
						_ball[i].Num - 1);
				if (_ball[i].Statue)
				{
					JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 7,
							_ball[i].Color);
					JPA.DrawFrame(g, null, _ball[i].Color_X + m_BallNumX,
							_ball[i].Color_Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
				}
			}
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
			// After the talk, the winner shows an attack pose chosen by its card class: number,
			// helper, types 7..9, or other.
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
			// The window start is recomputed as in RUNNING. Only the played card slides toward the
			// centre spot, and it is drawn only while its index is inside the window.
			for (int i = 0; i < 4 && i < m_PlayerCardCount; i++)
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
				if (i + m_StartCommandIndex == m_PCommand)
				{
					// the played card slides to its place in the middle
					if (m_bLCommandShow)
					{
						m_PCommandXY[i][0] = AMoveToB(m_PCommandXY[i][0], m_CommandXY[0][0]);
						m_PCommandXY[i][1] = AMoveToB(m_PCommandXY[i][1], m_CommandXY[0][1]);
						m_PCommandXY[i][2] = AMoveToB(m_PCommandXY[i][2], m_CommandXY[0][2]);
						m_PCommandXY[i][3] = AMoveToB(m_PCommandXY[i][3], m_CommandXY[0][3]);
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
			// The loop stops before m_AICardCount, so when the AI plays its type-12 row only the
			// player's card slide can report arrival.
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
			// PutCardMoveOK goes from 0 to 1 when either played card arrives, and to 2 here, so
			// the cards are compared and the step 0 talk starts once per duel.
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
					// The hurt sound plays only for moves after the duel talk (CompareTalkStatue
					// 3), not during the start walk.
					if (CompareTalkStatue == 3)
					{
						setSound(-1, false);
						setSound(SOUND_HURT, false);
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
						setSound(SOUND_HURT, false);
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
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			// Move sequence. At 3, once the loser has finished walking, the winner's move starts
			// (4). At 4, once the winner has finished, ball placement runs: JumpChoose first, then
			// Ball_Move each frame, until a line (m_LineWinner set by CheckLine) switches to the
			// line picture.
			if (CompareTalkStatue == 3)
			{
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
		else if (by_GameMode == GAMEMODE_BALLLINECANVAS) // ball line picture
		{
			JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			JPA.DrawNodeRect(g, 0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT, 0);
			ShowMoveBack(g);
			JPA.DrawFrame(g, null, BallLineHeadXY[0] - m_BallLineMoveXY, BallLineHeadXY[1], 4, 4,
					m_LineWinner == 1 ? AttactPlace : DefendPlace);
			JPA.DrawLayer(g, null, m_BallLineMoveXY, 0, 15, 0, 0, 4);
			// The picture slides in by halving the remaining offset each frame. Once the offset
			// reaches 0, m_ShineCount counts frames until it passes m_Sec / 2, and then the line
			// talk starts.
			m_BallLineMoveXY /= 2;
			if (m_BallLineMoveXY < 0 && m_BallLineMoveXY != 0)
			{
				m_BallLineMoveXY = 0;
				m_ShineCount = 0;
			}
			if (m_BallLineMoveXY == 0)
			{
				m_ShineCount++;
				if (m_ShineCount > m_Sec / 2)
				{
					FreeImg();
					by_GameMode = GAMEMODE_BALLTOLINE;
					BallToLineTalk();
				}
			}
		}
		else if (by_GameMode == GAMEMODE_BALLTOLINE) // ball line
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
				// Balls of the scored line blink with m_bShine, using frame 1 for a same-colour
				// line and frame 0 for an all-different one, until the second talk step ends.
				if (_ball[i].m_bLine && m_bShine && m_BallToLineStatue < 2)
				{
					if (m_LineStatue == 0)
					{
						JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 12, 1);
					}
					else if (m_LineStatue == 1)
					{
						JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 12, 0);
					}
				}
			}
			for (int i = 0; i < 9; i++)
			{
				if (!_ball[i].Statue)
				{
					JPA.DrawFrame(g, null, _ball[i].X + m_BallNumX, _ball[i].Y + m_BallNumY,
							6, 8, _ball[i].Num - 1);
				}
				else if (_ball[i].Statue && !_ball[i].m_bLine
						|| _ball[i].m_bLine && m_bShine && m_BallToLineStatue < 2)
				{
					JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 7,
							_ball[i].Color);
					JPA.DrawFrame(g, null, _ball[i].Color_X + m_BallNumX,
							_ball[i].Color_Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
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
						setSound(SOUND_HURT, false);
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
						setSound(SOUND_HURT, false);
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
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			else if (m_bTalkR)
			{
				JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
				g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
				Sword.play(g, 0, 0xffffff, WordColor, 0);
			}
			// Same move sequence as the duel, keyed by m_BallToLineStatue 2 and 3 and by
			// m_LineWinner. When both moves end, the compare direction flips, the line's balls are
			// reset, and JumpChoose continues the placement order in PUTCARD.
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
				b_CompareBig = !b_CompareBig;
				by_GameMode = GAMEMODE_PUTCARD;
				m_BallToLineStatue = 0;
				m_LineWinner = 0;
				for (int j = 0; j < _ball.length; j++)
				{
					if (_ball[j].m_bLine)
					{
						_ball[j].init();
					}
				}
				JumpChoose();
			}
		}
		else if (by_GameMode == GAMEMODE_STAGELOSE)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 2, 0, 0);
			if (m_WarKind == 0)
			{
				// The picture drifts from n_FRAME_HEIGHT / 6 pixels down to 0, one pixel per
				// frame.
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
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			// The covering transition returns to the menu after a lost stage.
			if (b_ChangeCanvas)
			{
				if (m_CavasStatue == CLOSE)
				{
					ChangeCanvas(g, 5);
					if (b_ChangeOK)
					{
						initMainMenu();
					}
				}
				else if (m_CavasStatue == OPEN)
				{
					ChangeCanvas(g, 3);
				}
			}
		}
		else if (by_GameMode == GAMEMODE_AIATTACTCANVAS)
		{
			// The attack announcement closes straight into the duel through initStage.
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 1, 0, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					initStage();
				}
			}
		}
		else if (by_GameMode == GAMEMODE_KINGFIGHTCANVAS)
		{
			// The contest announcement closes into map state 4, where the player picks which own
			// place competes.
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10, 1, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					by_GameMode = GAMEMODE_MAP;
					MapStatue = 4;
					m_bShowFlag = true;
				}
			}
		}
		else if (by_GameMode == GAMEMODE_ALLLOSECANVAS)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10,
					m_StoryPageIndex, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			short[] Layer3 = JPA.GetLayer(12, 0, 0, 4);
			JPA.SetClipRect(Layer3[oblong_X], Layer3[oblong_Y], Layer3[oblong_W], Layer3[oblong_H]);
			// The text scrolls up one pixel per frame inside the clip rectangle until m_StoryMoveY
			// reaches -m_StoryOutH, which keyStage checks before turning the page.
			JPA.DrawLayer(g, null, 0,
					m_StoryMoveY = m_StoryMoveY > -m_StoryOutH ? m_StoryMoveY - 1 : -m_StoryOutH, 12, 10,
					m_StoryPageIndex, 3);
			SetClipDefault();
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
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
		else if (by_GameMode == GAMEMODE_AILOSECANVAS)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 0);
			JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 3, 0, 1);
			JPA.DrawLayer(g, null, 0, 0, 12, 3, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
			{
				ChangeCanvas(g, 5);
				if (b_ChangeOK)
				{
					// After a computer country falls, the game ends in victory if the player holds
					// all 12 places; otherwise the next round starts.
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
		else if (by_GameMode == GAMEMODE_ALLWINCANVAS)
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
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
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
		else if (by_GameMode == GAMEMODE_STAGEWIN)
		{
			JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 0);
			if (m_WarKind == 0)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12,
						WINCANVAS[m_iRound], 0, 1);
			}
			else if (m_WarKind == 2)
			{
				JPA.DrawLayer(g, null, 0, m_PicSlowMotionMove >= 0 ? m_PicSlowMotionMove-- : 0, 12, 10, 1, 1);
			}
			JPA.DrawLayer(g, null, 0, 0, 12, 1, 0, 2);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			if (b_ChangeCanvas)
			{
				if (m_CavasStatue == CLOSE)
				{
					ChangeCanvas(g, 5);
					if (b_ChangeOK)
					{
						initStage();
					}
				}
				else if (m_CavasStatue == OPEN)
				{
					ChangeCanvas(g, 3);
				}
			}
		}
		else if (by_GameMode == GAMEMODE_STAGENAME) // round story
		{
			short[] Layer3 = JPA.GetLayer(12, m_iRound, 0, 3);
			switch (m_iRound)
			{
				case 0:
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 0);
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 1);
					JPA.DrawLayer(g, null, 0, 0, 12, 0, 0, 2);
					// Round 0 slides in four pictures one after another (layers 8 down to 5), each
					// moving in from the frame width by halving; round 1 does the same with two.
					// Pictures that have finished stay drawn.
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
					// Rounds 2..7 draw layers 0..5 at once, except layer 3, which is the text
					// scrolled below.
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
				if (m_CavasStatue == OPEN)
				{
					ChangeCanvas(g, 3);
				}
				else
				{
					b_ChangeCanvas = false;
				}
			}
			// Keeps m_ShineCount bounded while the story screen waits.
			m_ShineCount = m_ShineCount > 900 ? 0 : m_ShineCount;
		}
		else if (by_GameMode == GAMEMODE_MAP) // map
		{
			// Colours each of the 12 places by owner: item i of layer group m_NowPlace[i] in node
			// 5.
			JPA.DrawLayer(g, null, 0, 0, 4, 0, 0, 0);
			for (int i = 0; i < 12; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 5, m_NowPlace[i], 0, i);
			}
			// State 0, choosing a place. The left panel shows the highlighted own place and the
			// right panel the round's defender, each with intelligence digits and four skill icons
			// for bits 3..6.
			if (MapStatue == 0)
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
				if (m_bShine)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, 3, 0, LeaderIndex);
				}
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
					// Dream reveal. Each frame draws the picture through m_StoryOutH random
					// 2-pixel stripes, and m_StoryOutH grows by 10 per frame. Once it covers the
					// picture's height, the dream animations start at the slower rate.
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
						setSound(SOUND_HYPNOTISM, true);
						JPA.DrawFrame(g, null, 0, 0, 16, 0, 0);
						DreamMotion = JPA.NewDrawDesc(0, 0, 16, 0, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
						TalkMotion = JPA.NewDrawDesc(0, 0, 16, 4, JavaPhoneAnimation.AnimationDir_ForwardLoop, 0, -1, 3);
						ChangeMotion = JPA.NewDrawDesc(0, 0, 16, 5, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
					}
					m_StoryOutH = m_StoryOutH < Layer3[image_H] ? m_StoryOutH + 10 : Layer3[image_H];
					SetClipDefault();
				}
				else if (m_DreamMotionStatue == 1)
				{
					JPA.DrawDesc(g, DreamMotion);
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
								ChangeMotion = JPA.NewDrawDesc(0, 0, 16, 5, JavaPhoneAnimation.AnimationDir_Backward, 0, -1, 0);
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
						// The eyes close through the EYESCLOSELEVEL1 frames, one per tick. The
						// last frame sets b_DreamStart, which lets keyStage start the duel, and
						// restores the normal rate.
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
								EYESCLOSELEVEL1[DreamEyesIndex]);
						if (DreamEyesIndex + 1 < EYESCLOSELEVEL1.length)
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
				// Ownership change: the changed place blinks, three frames on and three off, and
				// the change is applied at 18 frames.
				m_ShineCount++;
				if (m_ShineCount % 6 < 3)
				{
					JPA.DrawLayer(g, null, 0, 0, 5, m_ChangeCountry, 0, m_ChangeMap);
				}
				if (m_ShineCount >= 18)
				{
					if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
					{
						setLeftCommand("\u9078\u55ae");
						setRightCommand("\u78ba\u5b9a");
					}
					// The player's count changes before the new owner is written, based on whether
					// the place belonged to the player before the change.
					if (m_NowPlace[m_ChangeMap] == m_Player)
					{
						m_PlayerOwnPlace--;
					}
					else
					{
						m_PlayerOwnPlace++;
					}
					m_NowPlace[m_ChangeMap] = m_ChangeCountry;
					// After the change, the game is lost when the player holds no place. A
					// computer country that now owns nothing triggers its fall picture, once per
					// country thanks to m_bCrumble. Holding all 12 places wins the game; otherwise
					// the map returns to state 0.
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
				// State 4, after a contest: the player picks which own place sends a general, and
				// the right panel shows the contest opponent.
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
				if (m_CavasStatue == OPEN)
				{
					ChangeCanvas(g, 3);
				}
				else
				{
					b_ChangeCanvas = false;
				}
			}
		}
		else if (by_GameMode == GAMEMODE_WAIT) // paused
		{
			JPA.DrawDesc(g, sha_BACKGRIUND);
			JPA.DrawDesc(g, sha_STAGENUMBER[by_NowStage], na_STAGE_AXIS[by_X], na_STAGE_AXIS[by_Y]);
			JPA.DrawDesc(g, sha_STAGE);
			JPA.DrawString(g, "\u66ab\u505c", 50, 50, 32, 1, 0xffffff, 0xff0000, Graphics.TOP | Graphics.LEFT);
		}
		else if (by_GameMode == GAMEMODE_STAR) // opening story
		{
			// Opening story transitions. Effect 2 covers the screen; b_ChangeCanvasFinal then
			// re-arms a CLOSE transition on the next frame, and the branch below draws effect 3 to
			// uncover the story. Keys wait for the b_ChangeOK set by that second effect.
			if (b_ChangeCanvas)
			{
				ChangeCanvas(g, 2);
				if (b_ChangeOK)
				{
					b_StoryScrollDown = true;
					b_LockKey = true;
					if (PHONE_BRAND.equals("NEC") || PHONE_BRAND.equals("SHARP") || PHONE_BRAND.equals("BENQ"))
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
				initChangeCanvas(CLOSE);
				b_ChangeCanvasFinal = false;
			}
			if (b_StarChange)
			{
				if (m_PicSlowMotionMove == 0)
				{
					// The text scrolls up only after the picture has finished its drift.
					m_StoryMoveY = m_StoryMoveY > 0 ? m_StoryMoveY - 1 : 0;
				}
				JPA.DrawLayer(g, null, 0, 0, 2, 0, 0, 0);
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
					// The page 1 picture is revealed top-down, its clip height growing 3 pixels
					// per frame.
					JPA.SetClipRect(Layer3[image_X], Layer3[image_Y], Layer3[image_W],
							m_StoryOutH = m_StoryOutH < Layer3[image_H] ? m_StoryOutH + 3 : Layer3[image_H]);
					JPA.DrawFrame(g, null, 0, 0, 2, 0, 1);
					SetClipDefault();
				}
				else if (m_StoryPageIndex == 2)
				{
					short[] Layer3 = JPA.GetLayer(2, 0, 2, 0);
					// The page 2 picture is revealed through m_StoryOutH random 1-pixel columns
					// per frame, a count that grows by 10 per frame.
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
		else if (by_GameMode == GAMEMODE_ALLLOSE || by_GameMode == GAMEMODE_ALLWIN) // all won or all lost
		{
			JPA.DrawLayer(g, null, 0, 0, 4, 0, 0, 0);
			JPA.DrawFrame(g, null, 0, 0, 5, 0, 2);
			for (int i = 0; i < 12; i++)
			{
				JPA.DrawLayer(g, null, 0, 0, 5, m_NowPlace[i], 0, i);
			}
			JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
			g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
			Sword.play(g, 0, 0xffffff, WordColor, 0);
			if (b_ChangeCanvas && m_CavasStatue == CLOSE)
			{
				ChangeCanvas(g, 2);
				if (b_ChangeOK)
				{
					if (by_GameMode == GAMEMODE_ALLLOSE)
					{
						by_GameMode = GAMEMODE_ALLLOSECANVAS;
						setSound(SOUND_ALLLOSE, false);
						WinLoseTalkString(JPA.m_TextString[16][m_Player]);
						m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
					}
					else if (by_GameMode == GAMEMODE_ALLWIN)
					{
						by_GameMode = GAMEMODE_ALLWINCANVAS;
						setSound(SOUND_KINDCONTEST, true);
						WinLoseTalkString(JPA.m_TextString[15][m_Player]);
						m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
					}
				}
			}
		}
		else if (by_GameMode == GAMEMODE_LOSE || by_GameMode == GAMEMODE_WIN) // war start
		{
			if (StageTalkStatue < 2)
			{
				JPA.DrawFrame(g, null, 0, 0, 6, 0, 0);
				for (int i = 0; i < 9; i++)
				{
					JPA.DrawFrame(g, null, _ball[i].X + m_BallNumX,
							_ball[i].Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
					if (_ball[i].Statue)
					{
						JPA.DrawFrame(g, null, _ball[i].Color_X, _ball[i].Color_Y, 6, 7,
								_ball[i].Color);
						JPA.DrawFrame(g, null, _ball[i].Color_X + m_BallNumX,
								_ball[i].Color_Y + m_BallNumY, 6, 8, _ball[i].Num - 1);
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
					g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
					Sword.play(g, 0, 0xffffff, WordColor, 0);
				}
				else if (m_bTalkR)
				{
					JPA.DrawFrame(g, null, 0, 0, 13, 0, 1);
					g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
					Sword.play(g, 0, 0xffffff, WordColor, 0);
				}
				if (by_GameMode == GAMEMODE_LOSE)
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
				if (by_GameMode == GAMEMODE_WIN)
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
									EYESCLOSE[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < EYESCLOSE.length)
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
									EYESCLOSELEVEL2[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < EYESCLOSELEVEL2.length)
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
						else if (m_DreamStatue == 1)
						{
							JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6,
									EYESCLOSELEVEL3[DreamEyesIndex]);
							if (DreamEyesIndex + 1 < EYESCLOSELEVEL3.length)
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
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, 3 - m_WarAccount);
						JPA.DrawDesc(g, ChangeMotion);
						if (JavaPhoneAnimation.IsEnd(ChangeMotion))
						{
							ChangeMotion = null;
						}
					}
					else
					{
						JPA.DrawFrame(g, null, 0, 0, 16, b_Woman ? 7 : 6, EYESOPEN[DreamEyesIndex]);
						if (DreamEyesIndex + 1 < EYESOPEN.length)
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

public void paintStageSelect(Graphics g)
{
	JPA.DrawDesc(g,sha_MENU_BACKGRIUND);				//畫選單底部
	// n_StageMenu[SCROLL_VALUE] must be a valid index into sha_STAGESELECT.
	JPA.DrawDesc(g,sha_STAGESELECT[n_StageMenu[SCROLL_VALUE]]);//繪出關卡選單
}

public void paintTitle(Graphics g)
{
	g.setColor(0x00000000);
	g.fillRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
	if(_titleImg != null)
	{
		g.setColor(0x00ffffff);
		g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
		g.fillRect(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
  		g.drawImage(_titleImg, n_FRAME_WIDTH/2, n_FRAME_HEIGHT/2, Graphics.HCENTER|Graphics.VCENTER);
	}

	int _progressHieght = 5;
	g.setColor(0x00000000);
	g.fillRect(0, n_FRAME_HEIGHT-_progressHieght, n_FRAME_WIDTH, _progressHieght);
	g.setColor(0x00f36822);
	g.fillRect(1, n_FRAME_HEIGHT-_progressHieght+1, (n_FRAME_WIDTH*n_PaintTitleCount/100)-2, _progressHieght-2);
	g.setColor(0x00ffffff);
}

public void paintTitle(int iIndex)
{
	n_PaintTitleCount = iIndex;
	super.flushGraphics();
}

public void paintWrite(Graphics g)
{
	JPA.DrawDesc(g,sha_MENU_BACKGRIUND);					//畫選單底部
	JPA.DrawDesc(g,sha_STAGESELECT[n_StageMenu[SCROLL_VALUE]]);	//繪出關卡選單
}

public boolean setLoad()
{
	boolean LoadOK=false;
	int temp1[]=new int[12];
	for(int i=0;i<12;i++)
	{	temp1[i]=_props.getIntProperty(SAVE+i,99);}
	if(temp1[0]!=99)
		LoadOK=true;
	return LoadOK;
}

public void setPauseMode()
{

}

public void setSave()
{
	for(int i=0;i<12;i++)
	{
		_props.setIntProperty(SAVE+i,m_RoleData[i][0]);
		_props.setIntProperty(SAVE2+i,m_NowPlace[i]);
		_props.setIntProperty(SAVE4+i,m_RoleData[i][1]);
		_props.setIntProperty(SAVE5+i,m_RoleData[i][2]);
	}
	_props.setIntProperty(SAVE3,m_Player);
	_props.setIntProperty(SAVE6,m_iRound);
	try{			
		_props.save(true);
		SaveLoadMessage = "存檔成功";
	}catch (Exception e) {
		SaveLoadMessage = "存檔失敗";
	}
}

public void setSound(int iSoundIndex, boolean loop)
{    
	if (b_PrevSoundLoop)
		{SoundSave = n_iPlaySound;}
	else
		{SoundSave = -1;}

	if ( iSoundIndex != n_iPlaySound || b_bSoundLoop != loop)
	{
		n_iPlaySound = iSoundIndex;
		b_bSoundLoop = loop;
		b_bSoundPlayed = false;
	}
	b_PrevSoundLoop = loop;
}

public void setWin()
{
	b_LockKey = false;
	setSound(SOUND_WIN,true);
	MessageTalk(JPA.m_TextString[11][DefendPlace]+"之役攻陷");
}
}
