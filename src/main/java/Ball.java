/**
 * <p>球类
 */

public class Ball
{
    //X,Y表示此球的初始位置，Color表示此球的颜色，Num表示为球的编号
    public  int X,Y,Color,Num;
    //Color_X,Color_Y表示显示球颜色的坐标
    public int Color_X,Color_Y;
    //Statue表示小球有没有用过,即是否可以绘制
    //MoveOK表示此球是否具备了移动的基本条件,但是还不具备能的移动的最基本条件
    //把小球从一个位置移动到另一个位置需要一个过程(进入,等待进入),我们把这个过程的开始
    //视为显示此小球，却不把它移动到位置视为完成此过程中的对小球的基本设置
    //只有MoveOk==true,我们才把小球进行移动
    //m_bLine 用来判断某个连线是否已经消除过(即此连线已经出现过了!)
    boolean Statue,MoveOk,m_bLine;
    /**
     * Reset only by the three-argument init; the no-argument init leaves it as it was.
     */
    boolean TestLine;
    
    //构造
    public Ball()
    {
    }

//=========初始化小球============
public void  init()
{
        // Resets the colour coordinates and three of the flags but keeps X, Y, Num and TestLine,
        // so the ball stays in its slot.
        Color_X=0;
        Color_Y=0;

        Statue=false;
        MoveOk=false;
        m_bLine=false;
}
//=============================================
//初始化函数
//Ball_X,Ball_Y表示此球的初始位置
//Ball_Num     表示为球的编号
//=============================================
public void  init(int  Ball_X,int  Ball_Y,int  Ball_Num)
{
        X=Ball_X;
        Y=Ball_Y;

        Color_X=0;
        Color_Y=0;

        // All four flags start false, so a newly placed ball is neither drawable nor marked for
        // moving or line checks.
        Statue=false;
        MoveOk=false;
        m_bLine=false;
        TestLine=false;

        Num=Ball_Num;
}
}
