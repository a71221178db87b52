import java.util.Vector;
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
	 * These are slot indices into a scroll state int array that holds SCROLL_SIZE (12) entries. A
	 * new slot needs SCROLL_SIZE raised to match.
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
	
    private static final String  SAVE = "Sango12_LeaderInt";
	private static final String  SAVE2 = "Sango12_Place";
	private static final String  SAVE3 = "Sango12_Player";
	private static final String  SAVE4 = "Sango12_LeaderSkill";
	private static final String  SAVE5 = "Sango12_SkillAcount";
	private static final String  SAVE6 = "Sango12_Round";
	private static final String  RANK = "scmj2_rank";               // Store rank info
	private static final String  RANKNAME = "scmj2_rankname";       // Store rank user name
	private static final String  FIRSTPLAY = "Sango12_First";       // Record the first time to play the game
	private static final String  SOUND = "scmj2_snd";
	private static final int  RANKCOUNT = 5;
	
	int  m_CavasStatue = 0;  // Flag to control the main canvas page
	final static int  CLOSE = 2;
    final static int  OPEN = 3;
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
	 * Entries are indexed by the SOUND_ constants above, from SOUND_TITLE = 0 to SOUND_HYPNOTISM =
	 * 15. Adding or reordering a path here shifts which sound each constant plays.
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
	
	private boolean b_bSoundLoop;
	private boolean b_bSoundPlayed;
	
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
	
	private byte by_GameState = GAMESTATE_INIT;

	private int by_NowStage = 0;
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
	
	private boolean b_MainMenu = false;
	private boolean b_GameModel = false;
	private short[] sha_MENU_BACKGRIUND = null;
	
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
	
	private byte by_GameMode = GAMEMODE_INPUT;

	private short[] sha_BACKGRIUND = null;
	
	private short[][] sha_NUMBER = new short[10][];              //数字
	private short[][] sha_STAGENUMBER = new short[12][];         //关卡数字
	private short[][] sha_STAGESELECT;
	private short[] na_STAGE_AXIS = new short[2];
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
	

	private int n_PaintTitleCount; //开机画面第一帧随机图
	
	private boolean b_StoryScrollDown = true;
	private boolean b_StoryScrollUp = true;
	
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

    private boolean b_LockKey = false;
    
    private int n_iPlaySound = -1;
    private boolean b_PrevSoundLoop = false;
    
    private boolean b_isGameLoading = false;
    
    Vector m_MenuVector;
    private int n_iMainMenuCur;
    private int n_iMainMenuLineCount;
    private int n_iMainMenuPageLineCount;
    private int n_iMainMenuPageStartLine;
    private int iPageLineCount = 0;
    
	int[][] m_MoveLine = new int[4][2];
	boolean m_bCrumble[] = new boolean[3];
    private int n_rankSave = 0;
    private int n_rankLoad = 0;
    
    public int ii = 0;
    public int iii = 0;
    
    int m_bShineX = 0;
    
    static final int m_FightBackDX = 160;
    
	private int[] n_StageMenu;
	public int[] na_STAGE_TIME = {60,90,70,70,90,60,200,80,80,90,100,70,140,100,80,70,90,100,90,100};
	public int[] na_STAGE_TOTALTIME = {180,0,0,380,300,230,0,0,360,0,0,150};
	int m_bChangeMjSite = 0; //交换麻将
	boolean m_bAI = false;   //电脑预测
	int m_MJFly = 0;
	int m_AbilityFly = 0;
	String m_TalkString;
	
	int[] SkillAccount = {4,4,5,6,7};
	public boolean[] FlagR = {true,false,false,false,true,true,true,true,false,false,false,false};
	
	public Game(MIDlet midlet)
	{
		super(midlet);
	}
	
	/**
	 * Returns the next position when moving AX toward BX: half the remaining gap each call. For
	 * example, 10 toward 20 gives 15, then 17, 18, 19 and 20. Equal arguments return AX unchanged.
	 */
	public int AMoveToB(int AX ,int BX)
	{
		int temp = BX - AX;
		int temp2 = 0;
		// A gap of exactly 1 snaps straight to BX. Without this, temp / 2 would be 0 and AX would
		// never arrive.
		if((temp < 0 && temp == -1) || (temp > 0 && temp ==1))
		{
			temp2 = BX;
		}
		else
		{
			// Integer division truncates toward zero, so going from 20 toward 17 gives 20 + (-3 /
			// 2) = 19.
			temp2 = AX + temp / 2;
		}
		return temp2;
	}
	
	/**
	 * Picks which AI card index to play, using the first rule that matches. First, an AI card that
	 * completes a line. Second, a card that blocks a line the player could complete. Third, a
	 * random pick among the type 3 to 6 cards. Fourth, a random pick among cards of type 10 and
	 * above. Last, the best low-type card by b_CompareBig. If none of these match, any random
	 * index is returned.
	 */
	public int AIPUTCARD()
	{
		boolean bGo = false;
		int PubCard = 99;
		for(int i = 0 ; i < m_AICardCount && !bGo ; i++ )
		{
			// Column 0 of a card row is its type and column 1 is its value. Only types below 3
			// carry a value that is checked against the line.
			if(m_AICard[i][0] < 3 && CheckSameLine(m_AICard[i][1],m_AICard[i][0]))
			{
				bGo = true;
				// The m_bLine flags are cleared on every ball before returning, so no marks are
				// left behind for the next check.
				for(int j = 0;j < GameHelp._ball.length;j++)
				{
					GameHelp._ball[j].m_bLine = false;
				}
				return i;
			}
		}
		for(int i = 0 ; i < m_PlayerCardCount && !bGo ; i++ )
		{
			if(m_PlayerCard[i][0] < 3 && CheckSameLine(m_PlayerCard[i][1],m_PlayerCard[i][0]))
			{
				bGo = true;
				// AIPutCutLineCard reads the m_bLine flags, so it must run before they are cleared
				// below.
				int card = AIPutCutLineCard();
				for(int j = 0;j < GameHelp._ball.length;j++)
				{
					GameHelp._ball[j].m_bLine = false;
				}
				// When no blocking card is found, bGo still ends this loop and the later rules are
				// used.
				if(card != -1)
				{
					return card;
				}
			}
		}
		for(int i = 0 ; i < m_AICardCount ; i++ )
		{
			// Each matching card passes only when the random roll is above 30, so a hand can skip
			// every one of them.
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
		int Temp_Big = -1;
		int Index = -1;
		for(int i = 0 ; i < m_AICardCount ; i++ )
		{
			// Only low-type cards that fail CheckDiffrentLine are candidates. The strict
			// comparisons below mean a tie keeps the earliest index.
			if(m_AICard[i][0] < 3 && !CheckDiffrentLine(m_AICard[i][1],m_AICard[i][0]))
			{
                if(Temp_Big == -1)
                {
                	Index = i;
                	Temp_Big = m_AICard[i][1];
                }
                else
                {
                	// With b_CompareBig set the highest value is kept; otherwise the lowest value
                	// is kept.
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
		// No rule matched, so any card in the AI hand may be returned.
		if(Index == -1)
		{
			Index = GameUtil.getRandomInt(m_AICardCount);
		}
		return Index;
	}
	
	/**
	 * Returns the index of the first AI card of type below 3 whose value equals the Num of a ball
	 * flagged m_bLine. Returns -1 if there is no such card.
	 */
	public int AIPutCutLineCard()
	{
		boolean bGo = false;
		for(int i = 0;i < GameHelp._ball.length;i++)
		{
			if(GameHelp._ball[i].m_bLine)
			{
                for(int j = 0; j < m_AICardCount && !bGo; j++)
                {
                	if(m_AICard[j][0] < 3 && m_AICard[j][1] == GameHelp._ball[i].Num)
                	{
                		return j;
                	}
                }
			}
		}
		return -1;
	}
	
}
