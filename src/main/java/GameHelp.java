/*
 * Abstract canvas base that holds the state and fixed tables shared by the game screens: a 240x320
 * frame layout, character base data and skills, place adjacency and starting owners, the eight
 * three-in-a-row patterns of a nine-cell ball grid, and many animation and turn counters. It has
 * no methods of its own. Its constructor calls the Canvas constructor with the MIDlet, then sets
 * the defaults and allocates the fixed-size coordinate arrays, so subclasses can read them right
 * away. The ball array is static and shared, and nothing here allocates it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import cylalio.mobile.nokia.n6280.Canvas;
import cylalio.mobile.wtk.midp20.Sound;

/**
 * <p>游戏用基类
 */



abstract public class GameHelp extends Canvas
{
    /**
     * Blank finals, so the constructor must assign each exactly once; here sound is on and
     * vibration off for the whole run.
     */
    public final boolean b_SoundOn;//音乐是否放开
    public final boolean b_VibrateOn;//震动
    /**
     * Set to n_FRAME_WIDTH / 4, which is 240 / 4 = 60 with the default frame.
     */
    public final int n_Width;//绘图的X（长度）
    public final int n_Width2;//绘图的Y（宽度）
    public boolean b_ChangeCanvas;//背景层是否需要再重新写入
    public boolean b_ChangeOK;//巨人跳跃过程中背景是否已经改变完毕
    public Font m_font;
    int   m_Player;
    /**
     * NUMWIDTH and FontWidth are not set by the constructor and start at 0; m_font is chosen there
     * but no width is taken from it.
     */
    int   NUMWIDTH;             //NUMWIDTH表示数字的宽度，
    int   FontWidth;
    public Sound m_sound;
    int  m_bWarStartTalk;	//大战四竞争者对话时的状态
    boolean    m_bWarStartWalk;	//大战四竞争者对话时的状态(walk or talk)

    /**
     * Static, so every GameHelp instance sees the same ball array; nothing in this class creates
     * it, so it stays null until assigned.
     */
    static public Ball[] _ball;

    int     m_iRound;
    ShowWord  Sword;

    //矩形数据中各项的下标
    int oblong_X,oblong_Y,oblong_W,oblong_H;
    //原始图片数据中各项的下标
    int image_X,image_Y,image_W,image_H;
    //放置位置数据中各项的下标
    int Set_X,Set_Y,Set_W,Set_H;
    //默认的人物属性(12个人物,每个3项)
    static final  int[][] m_RoleOriginalData=
    {
        {96,143,2},
            {91,151,2},
            {92,167,2},
            {82,199,2},

            {97,143,2},
            {90,151,2},
            {85,167,2},
            {80,199,2},

            {94,143,2},
            {89,151,2},
            {86,167,2},
            {80,199,2},
    };
    //游戏中的人物数据
    int[][] m_RoleData=new int[12][3];

    //各人物的技能数据
    static final  int[][] m_RoleSkills=
    {
        {1,2,1},
            {1,1,1},
            {0,1,1},
            {1,0,0},

            {1,2,1},
            {1,1,1},
            {1,1,0},
            {1,0,0},

            {1,2,1},
            {1,1,1},
            {0,1,1},
            {1,0,0}

    };

    //数据下标
    final int INT,SKILLS

    ,CARDKINDACCOUNT
    ,COMMANDACCOUNT;

    //空格键效果
    int m_ShineCount;//空格键动画
    //命令文字
    int m_CommandIndex;          //起始命令在数组里位子
    int m_CommandFrameMove;			//框子移动
    int m_CommandFrameWidth;		//框子宽度
    boolean m_bWalkL;			//左边的巨人在走
    boolean m_bWalkR;			//右边的巨人在走

    boolean m_bTalkL;			//左边的巨人在慢慢变大
    boolean m_bTalkR;			//右边的巨人在慢慢变大

    boolean m_bLCommandShow;		//玩家得命令显示
    boolean m_bRCommandShow;		//自己得命令显示
    //PK时两只球
    int m_MoveBall;              //PK命令时移动的小球
    int m_PBall;            	 //玩家球的倍率 1-5
    int m_AIBall;					//AI的人物部率 1-5

    int m_StartCommandIndex;		//玩家CANCEL时的返回位置
    int m_BallLineMoveXY;		//小球连线时的步数
    int[] BallLineHeadXY;		//小球连线时的头像位置

    int m_PutBallUser;			//判断到底是谁去摆球
    /**
     * Allocated as nine x,y pairs, one per grid cell 0..8, the same cell numbers that LineBall
     * groups into three rows, three columns and two diagonals, e.g. {0,4,8} for one diagonal.
     */
    int[][] m_BallXY;			//小球的位置
    //出战时的头像
    int m_WarLHeadXY[];			//头像位置
    int m_WarRHeadXY[];

    boolean    m_bKeyLock;
    int	   m_KillMoveXY;  //点杀时的移动值

    /**
     * Static and not final, so one volume index, starting at 1, is shared by every instance.
     */
    public static int   VOLUMEINDEX=1;//声音顺序

    short m_P_Qman[];		//小人的动作
    short m_AI_Qman[];		//AI小人的动作

    int m_Sec;  //秒
    boolean m_bShowFlag;//显示
    int TeacherStep;  //指导画面的步数
    boolean b_TeachMode;  //是不是教学模式
    boolean b_TeachAction;  //在展现操作教学中而不是绘画教学中
    boolean b_KeyHelp;
    boolean b_LearnSkill;

    /**
     * These four hand counters are not set by the constructor and start at 0.
     */
    int AICantPutCardRound;	//当前 AI小人由于球而无法做动作剩余的 手数
    int PCantPutCardRound;  //当前 玩家小人由于球而无法做动作剩余的 手数
    int AIRandomPutCardRound; //当前 AI小人在力量计算时的错误临时用的 手数
    int PRandomPutCardRound;  //当前 玩家小人在力量计算时的错误临时用的 手数
    int CompareTalkStatue;	  //此轮对战时对话用标志位
    int StageTalkStatue;

    /**
     * Not set by the constructor, so both round counters and the two state fields below start at
     * 0.
     */
    int PlayerMoveTime;  //回合数控制
    int AIMoveTime;

    int PlayerStatue;  //玩家的状态
    int AIStatue;      //AI的状态
    //连线时的数据定义
    int[][] LineBall = {{0,1,2},{3,4,5},{6,7,8},{0,3,6},{1,4,7},{2,5,8},{0,4,8},{2,4,6},};
    int m_BallToLineStatue;			//玩家赢得连线后的状态 (直接or选择双人模式)
    int m_LineStatue;				//连线时的状态(横列斜,,...)
    int m_LineWinner;				//连线成功
    boolean m_bTakeDefend;			//玩家是否采取了FCommand
    //得到卡片的数量
    int m_PlayerCardCount;
    int m_AICardCount;
    //展现图片用的数据
    int m_RollDataXY[][];//展现剧情图用的坐标
    int m_RoleDataXY2[][];//展现主人翁图用的坐标
    int m_IntroXY[][];

    int m_BallNumX,m_BallNumY;  //m_BallNumX,m_BallNumY表示小球移动时占整个移动中的比率,
    boolean m_AIReGetCard,m_P_ReGetCard;       //是否需要重新给卡

    int WarCount;					//由于AI不同而产生的大战方式的切换
    int[] MUSICVOLUME;
    int SoundSave;

    int m_WarKind;					//大战种类
    int m_WarAccount;
    int m_WinAccount;

    int CompareResultWiner;			       //大战胜利获得的人数

    boolean b_CompareBig;			       //现在是否是大战前时
    /**
     * Sixteen values, so any index into it must lie in 0..15.
     */
    int m_BookAddInt[]={1,1,2,5,2,5,1,1,2,2,1,1,2,2,1,8};	//每次大战时获得的书本数

    //战斗画面
    static final int m_FightBackW = 60;
    int m_FightMoveRange;
    int m_FightMove;

    //Story1剧情动画用数据
    int m_StoryMoveY;				//剧情文字的移动
    int m_StoryPageIndex;			//剧情的页数
    int m_StoryOutH;				//剧情文字输出到第几行
    int m_StoryPCount;				//剧情的幕

    int m_StoryPY;

    //Story2 Dream用数据
    short[] DreamMotion;			//梦境时的动作
    int   m_DreamMotionStatue;		//梦境的动作状态
    int   DreamEyesIndex;			//梦境中的眼睛
    boolean b_DreamStart;			//梦境动画开关
    int   m_DreamStatue;
    short[] ChangeMotion;			//转换时的对话
    short[] TalkMotion;

    boolean b_Woman;
    boolean b_FirstPlay;

    int LeaderAppointCount;
    int AppointLeaderCount;

///|         人物X                |   人物Y           | NEXTINDEX
///|  人物配置起始位置[NOWFRAME]  |---- 待机帧        | 下一帧的动作
///|  人物配置停止位置[INDEXTEMP] | ---- 行走帧       | 在行走 或是 在跳??
///|           MOVEY              | ---- 跳跃帧       | 跳跃的高度  或 移动的时间
///|         PLAYER               |                  |
///|
    int[][] m_LQManBasicXY;		//查明位置
    int[][] m_RQManBasicXY;		//查明位置

    int[] m_LQManXY;			//左边的武将
    int[] m_RQManXY;			//右边的武将
    int m_LQManIndex;
    int m_RQManIndex;
    int m_LQManNextIndex;
    int m_RQManNextIndex;


    int m_ChangeMap,m_ChangeCountry;	//能不能切换地图
    int m_PicSlowMotionMove;
    int m_PlayerOwnPlace;
    int MapStatue;

    int[][] m_PCommandXY;
    int[][] m_AICommandXY;
    int m_PCommand;					//玩家面前的命令图
    int m_AICommand;				//AI面前的命令图

    int[][] m_CommandXY;			//命令分两组
    int[] m_PlayerLXY;				//边框LEFT
    int[] m_PlayerRXY;				//边框RIGHT
    int[] m_PlayerNameLXY;			//名字LEFT
    int[] m_PlayerNameRXY;			//名字RIGHT

    /**
     * Eight x,y pairs per side.
     */
    int[][] m_PlayerCard;			//我的牌
    int[][] m_AICard;				//AI的牌

    int AttactPlace,DefendPlace;
    boolean[] PlayerCanAttact;

    int[][] m_NameCountry;
    int m_ShineAccount;        //闪星星

    boolean m_bShine;          //闪星星动画

    int[] WordColor;

    /**
     * Initialised at declaration, which Java runs right after super(mid) and before the
     * constructor body, so the body can derive n_SHOWTEXT_WIDTH and n_Width from 240.
     */
    public int n_FRAME_WIDTH = 240;
    public int n_FRAME_HEIGHT;

    public int n_SHOWTEXT_X;
    public int n_SHOWTEXT_Y;
    public int n_SHOWTEXT_WIDTH;
    public int n_SHOWTEXT_HEIGHT;
    public int n_ScoreHeight;

    public int n_VOLUME;//声音

    public int n_GAMERATE;//游戏速度
    public int n_GameMaxStage;//最多玩的关卡数

    public byte by_X;
    public byte by_Y;

    public static final String s_jAniName = "/png/240x320.jAni";

    public int n_TimerCount;

    public GameHelp(MIDlet mid)
    {
        // Must be the first statement; the inline field initialisers such as LineBall, m_RoleData
        // and m_PlaceLeader run right after it, before the assignments below.
        super(mid);

        n_FRAME_HEIGHT = 320;
        n_SHOWTEXT_X = 0;
        n_SHOWTEXT_Y = 30;
        // Text area is 240 - 40 = 200 wide and as tall as the frame, 320.
        n_SHOWTEXT_WIDTH = n_FRAME_WIDTH - 40;
        n_SHOWTEXT_HEIGHT = n_FRAME_HEIGHT;
        // Score line sits 60 pixels above the bottom: 320 - 60 = 260.
        n_ScoreHeight = n_FRAME_HEIGHT - 60;
        n_VOLUME = 0;
        n_GAMERATE = 100;
        n_GameMaxStage = 12;
        by_X = 0;
        by_Y = 1;
        n_TimerCount = 1000;
        b_VibrateOn = false;
        b_SoundOn = true;
        n_Width = n_FRAME_WIDTH / 4;
        n_Width2 = 8;
        b_ChangeCanvas = true;
        b_ChangeOK = false;
        m_font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        m_Player = 0;
        m_bShine = false;
        m_ShineAccount = 0;
        // One entry per place 0..11, each 99, the value m_PlaceConnect uses for a side with no
        // neighbour.
        m_NowPlace = new int[]{99,99,99,99,99,99,99,99,99,99,99,99};
        AppointLeaderCount = 0;
        LeaderIndex = 0;
        LeaderAppointCount = 0;
        AttactPlace = 0;
        DefendPlace = 0;
        MapStatue = 0;
        // Twelve flags, one per place, all false by default.
        PlayerCanAttact = new boolean[12];
        m_ShineCount = 0;
        m_ChangeMap = 0;
        m_ChangeCountry = 0;
        m_PicSlowMotionMove = 0;
        m_PlayerOwnPlace = 0;
        m_bKeyLock = false;
        m_IntroIndex = 0;
        m_bLoad = false;
        WordColor = new int[]{8421376,32768,8388736,255,8388736,32768,0};
        m_FightMoveRange = 0;
        m_FightMove = 0;
        MessageBack = null;
        m_P_Qman = null;
        m_AI_Qman = null;
        // Six volume levels rising from 0 to 100; SoundSave starts at 99.
        MUSICVOLUME = new int[]{0,10,30,60,80,100};
        SoundSave = 99;
        m_PlayerLXY = new int[4];
        m_PlayerRXY = new int[4];
        m_PlayerNameLXY = new int[2];
        m_PlayerNameRXY = new int[2];
        m_NameCountry = new int[12][2];
        // Eleven x,y pairs for each side, filled with zeros until set.
        m_LQManBasicXY = new int[11][2];
        m_RQManBasicXY = new int[11][2];
        m_PlayerCard = new int[8][2];
        m_AICard = new int[8][2];
        m_LQManXY = new int[2];
        m_RQManXY = new int[2];
        // The player gets four command rows and the AI seven, each holding four ints.
        m_PCommandXY = new int[4][4];
        m_AICommandXY = new int[7][4];
        m_CommandXY = new int[2][4];
        m_BallXY = new int[9][2];
        m_RollDataXY = new int[6][2];
        m_RoleDataXY2 = new int[5][2];
        m_WarLHeadXY = new int[2];
        m_WarRHeadXY = new int[2];
        m_IntroXY = new int[8][2];
        BallLineHeadXY = new int[2];
        m_PlayerCardCount = 0;
        m_AICardCount = 0;
        m_bWalkL = false;
        m_bWalkR = false;
        m_bTalkL = false;
        m_bTalkR = false;
        m_bWarStartWalk = false;
        // Slot numbers inside a data row: a rectangle row keeps x, y, w, h at 1..4, an image row
        // at 2, 3, 6, 7, and a placement row at 0..3.
        oblong_X = 1;
        oblong_Y = 2;
        oblong_W = 3;
        oblong_H = 4;
        image_X = 2;
        image_Y = 3;
        image_W = 6;
        image_H = 7;
        Set_X = 0;
        Set_Y = 1;
        Set_W = 2;
        Set_H = 3;
        // Blank finals assigned once here; 3 is skipped, so COMMANDACCOUNT is 4.
        INT = 0;
        SKILLS = 1;
        CARDKINDACCOUNT = 2;
        COMMANDACCOUNT = 4;
        m_CommandIndex = 0;
        m_CommandFrameMove = 0;
        m_MoveBall = 0;
        m_PBall = 0;
        m_AIBall = 0;
        m_PutBallUser = 0;
        m_bLCommandShow = false;
        m_bRCommandShow = false;
        m_bTakeDefend = false;
        m_AIReGetCard = false;
        m_P_ReGetCard = false;
        m_WarKind = 0;
        // Besides b_ChangeCanvas and b_SoundOn, the only flag the constructor sets to true.
        b_CompareBig = true;
        m_BallLineMoveXY = 0;
        m_KillMoveXY = 0;
        m_Sec = 0;
        m_bShowFlag = false;
        TeacherStep = 0;
        b_TeachMode = false;
        b_TeachAction = false;
        b_KeyHelp = false;
        m_StoryMoveY = 0;
        m_StoryPageIndex = 0;
        m_StoryOutH = 0;
        m_iRound = 0;
        m_StoryPCount = 0;
        m_StoryPY = 0;
        m_DreamMotionStatue = 0;
        DreamEyesIndex = 0;
        b_DreamStart = false;
        m_WarAccount = 0;
        m_WinAccount = 0;
        m_DreamStatue = 0;
        b_Woman = false;
        b_FirstPlay = false;
        // Each instance builds its own Sound as the last step.
        m_sound = new Sound();
    }

    /**
     * Declared after the constructor but still assigned in it; field order does not limit use
     * inside a constructor.
     */
    int m_IntroIndex;
    boolean m_bLoad;


    //文字
    String SaveLoadMessage;
    /**
     * SaveLoadMessage gets no constructor value and stays null; MessageBack is set to null
     * explicitly.
     */
    short MessageBack[];


    //表示了各地(0-11)与其他地点(0-11)之间的接壤关系
    //比如说地点0与地点1,2接壤,那么就吧地点1和2加入地点0后面的括号里,没有接壤可以加上99
    final static int[][] m_PlaceConnect=
    {

        {99, 4, 4, 1},
        {2,3,0,3},
        {99, 3, 1, 3},
        {2,9,1,10},
        {0,6,5,3},
        {4,7,7,6},
        {4,11,5,8},
        {5,11,99,6},
        {3,11,6,9},
        {3,11,8,10},
        {3,9, 9, 99},
        {8,99,7,9}

    };
    //各据点(0-11)的初始所属国
    static final int[] m_OriginalPlace = {0,0,0,0,1,1,1,1,2,2,2,2};
    //各据点(0-11)当前的状态
    int[] m_NowPlace;
    //各据点(0-11)当前所属国(0-3)
    int[] m_PlaceLeader = new int[12];

    //AI怎样攻击外面
    int[] AppointLeader=
    {
        0,1,2,3
    };
    /**
     * AppointLeader above holds the four values 0..3; LeaderIndex starts at 0.
     */
    int LeaderIndex; //每个据点各AI根据形势调整的攻击方向

    /**
     * Not set by the constructor, so it starts at 0.
     */
    int PutCardMoveOK;
}
