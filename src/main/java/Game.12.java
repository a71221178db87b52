import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cylalio.mobile.GameProperties;

// Section of class: Game
// -----------------------------------------------------------------------

public class Game extends GameHelp implements Gamenode
{
	JavaPhoneAnimation JPA;
	GameProperties _props;
	Image _titleImg;
	private short[][] sha_STAGESELECT;			//選關畫面像素
	private short[] sha_MENU_BACKGRIUND;		//借場景左上角的選單底圖像素用
	private boolean b_bSoundLoop;				//音樂是否不停重複播放
	private boolean b_PrevSoundLoop;			//上一次音樂是否不停重複播放
	private boolean b_bSoundPlayed;				//音樂是否已經播放
	private int n_iPlaySound;					//要播放的音樂編號
	private int[] n_StageMenu={0};				//選關資料
	private int n_PaintTitleCount;				//Title的繪圖次數
	private boolean b_LockKey;                  //鍵盤鎖

// Section of function: paintStageSelect(Graphics g)
public void paintStageSelect(Graphics g)
{
	JPA.DrawDesc(g,sha_MENU_BACKGRIUND);				//畫選單底部
	// n_StageMenu[0] must be a valid index into sha_STAGESELECT.
	JPA.DrawDesc(g,sha_STAGESELECT[n_StageMenu[0]]);//繪出關卡選單
}

// Section of function: paintTitle(Graphics g)
public void paintTitle(Graphics g)
{
	g.setColor(0x00000000);
	g.fillRect(0, 0, 240, 320);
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
	// n_PaintTitleCount is a percentage: with width 240 and count 50 the bar is 240*50/100-2 = 118
	// wide. At 0 the width is -2 and nothing is drawn.
	g.fillRect(1, n_FRAME_HEIGHT-_progressHieght+1, (n_FRAME_WIDTH*n_PaintTitleCount/100)-2, _progressHieght-2);
	g.setColor(0x00ffffff);
}

// Section of function: paintTitle(int iIndex)
public void paintTitle(int iIndex)
{
	n_PaintTitleCount = iIndex;
	super.flushGraphics();
}

// Section of function: paintWrite(Graphics g)
public void paintWrite(Graphics g)
{
	JPA.DrawDesc(g,sha_MENU_BACKGRIUND);					//畫選單底部
	JPA.DrawDesc(g,sha_STAGESELECT[n_StageMenu[0]]);	//繪出關卡選單
}

// Section of function: setLoad()
public boolean setLoad()
{
	boolean LoadOK=false;
	int temp1[]=new int[12];
	for(int i=0;i<12;i++)
	{	temp1[i]=_props.getIntProperty("Sango12_LeaderInt"+i,99);}
	// 99 is the default for a missing key, so only slot 0 decides whether a save exists; a stored
	// 99 also reads as no save.
	if(temp1[0]!=99)
		LoadOK=true;
	return LoadOK;
}

// Section of function: setPauseMode()
public void setPauseMode()
{

}

// Section of function: setSave()
public void setSave()
{
	for(int i=0;i<12;i++)
	{
		_props.setIntProperty("Sango12_LeaderInt"+i,m_RoleData[i][0]);
		_props.setIntProperty("Sango12_Place"+i,m_NowPlace[i]);
		_props.setIntProperty("Sango12_LeaderSkill"+i,m_RoleData[i][1]);
		_props.setIntProperty("Sango12_SkillAcount"+i,m_RoleData[i][2]);
	}
	_props.setIntProperty("Sango12_Player",m_Player);
	_props.setIntProperty("Sango12_Round",m_iRound);
	// A failed save is not rethrown; only SaveLoadMessage reports it.
	try{			
		_props.save(true);
		SaveLoadMessage = "存檔成功";
	}catch (Exception e) {
		SaveLoadMessage = "存檔失敗";
	}
}

// Section of function: setSound(int iSoundIndex, boolean loop)
public void setSound(int iSoundIndex, boolean loop)
{    
	// SoundSave keeps the previous track only if it was looping; otherwise it is -1.
	if (b_PrevSoundLoop)
		{SoundSave = n_iPlaySound;}
	else
		{SoundSave = -1;}

	// Reset the played flag only when the track or loop mode changes, so repeated calls with the
	// same request don't restart the music.
	if ( iSoundIndex != n_iPlaySound || b_bSoundLoop != loop)
	{
		n_iPlaySound = iSoundIndex;
		b_bSoundLoop = loop;
		b_bSoundPlayed = false;
	}
	b_PrevSoundLoop = loop;
}

// Section of function: setWin()
public void setWin()
{
	b_LockKey = false;
	setSound(4,true);
	MessageTalk(JPA.m_TextString[11][DefendPlace]+"之役攻陷");
}

}

// -----------------------------------------------------------------------
// End of class: Game
