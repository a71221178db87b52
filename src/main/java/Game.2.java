import javax.microedition.lcdui.Graphics;
import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode {
JavaPhoneAnimation JPA;
private byte by_GameMode;
public int ii;
public int iii;
String m_TalkString;

public  void BallToLineTalk()
{
 // Stage 0 lets the line winner's side speak row 2; stage 1 lets the other side answer with row 3.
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

public void Ball_Move()
{
 for(int i=0;i<9;i++)
 { 
  if(!_ball[i].MoveOk&&_ball[i].Statue)
  {
   _ball[i].Color_X=AMoveToB(_ball[i].Color_X,_ball[i].X);
   _ball[i].Color_Y=AMoveToB(_ball[i].Color_Y,_ball[i].Y);  
   // When both coordinates reach the target the move ends and a line check runs; with no line,
   // play moves on.
   if(_ball[i].Color_X==_ball[i].X&&_ball[i].Color_Y==_ball[i].Y)
    {
      _ball[i].MoveOk=true; 
      if(!CheckLine(m_MoveBall))
       JumpChoose();
    } 
  }
 }
}

public int CHECKAIATTACTSKILL(int who)
{
 int PlayerNoSkills=-1;
 int PlayerNoSkillAccount=0;
 boolean b_Find=false;
 for(int i=0;i<=8;i++)
 {
  // Bits 3 to 11 of field 1 are skill flags; count the ones still clear.
  if((m_RoleData[who][1]&(1<<(i+3)))==0)
   PlayerNoSkillAccount++;
 }
 if(PlayerNoSkillAccount!=0)
 { 
  // a is 1..n, so the second pass stops at the a-th clear bit, picking evenly among the missing
  // skills.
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
 // The bit index (3..11) of a skill this role lacks, or -1 once all nine are set.
 return PlayerNoSkills;
}
public int CHECKATTACTSKILL()
{
 int PlayerNoSkills=-1;
 boolean b_Find=false;
 
 // From bit 6 down to 3, return the highest skill the defender has and the attacker lacks, else
 // -1.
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
public int CHECKDEFENDSKILL(int Who)
{
 int PlayerNoSkills=-1;
 int PlayerNoSkillAccount=0;
 boolean b_Find=false;
 // Same random pick as the attack check, over bits 8 to 11 only.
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
  public void Change(int []a,int b,int c)
  {
   int temp1=a[b];
   
   a[b]=a[c];
   a[c]=temp1;
  }
  
public void ChangeCanvas(Graphics g,int n_choose)
{
// ii and iii only grow here, so they must be reset before each transition starts.
if(!b_ChangeCanvas)
 return;
g.setColor(0,0,0);

int m_TempOut=0;
 switch(n_choose)
{
case 0:
 // Four columns shrink by 10 per frame until ii passes n_Width.
 if(ii<=n_Width)
 {
  g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
  for(int i=0;i<4;i++)
  {
   g.fillRect(i*n_Width,0,n_Width-ii,n_FRAME_HEIGHT);
  }
 }
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
  ii+=10;
break;

case 1:
 if(ii<n_Width) 
 {
  g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
  // Width is clamped to n_Width so the last frame covers each column fully.
  if(ii+10>=n_Width)
   ii=n_Width;
  else
   ii+=10;
  for(int i=0;i<4;i++)
  {
   g.fillRect(i*n_Width,0,ii,n_FRAME_HEIGHT);
  } 
 }
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
  ii+=10;
break;
case 2:
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,n_FRAME_WIDTH,iii);//up
 g.fillRect(0,0,iii,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-iii,0,iii,n_FRAME_HEIGHT);//right
 g.fillRect(0,n_FRAME_HEIGHT-iii,n_FRAME_WIDTH,iii);//down
 // Borders close inward 16 pixels per frame until the screen is black.
 if(iii<n_FRAME_WIDTH)
  iii+=16;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 3:
 // Borders start half the frame width thick and thin by 8; at width 176 the first frame draws 88.
 m_TempOut=n_FRAME_WIDTH/2-iii;
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,n_FRAME_WIDTH,m_TempOut);//up
 g.fillRect(0,0,m_TempOut,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-m_TempOut,0,m_TempOut,n_FRAME_HEIGHT);//right
 g.fillRect(0,n_FRAME_HEIGHT-m_TempOut,n_FRAME_WIDTH,m_TempOut);//down
 if(iii<n_FRAME_WIDTH/2)
 iii+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 4:
 // Side curtains open from the centre outward.
 m_TempOut=n_FRAME_WIDTH/2-iii;
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 g.fillRect(0,0,m_TempOut,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-m_TempOut,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);//right
 if(iii<n_FRAME_WIDTH/2)
 iii+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
case 5:
 g.setClip(0,0,n_FRAME_WIDTH,n_FRAME_HEIGHT);
 // Side curtains close 8 pixels per frame.
 g.fillRect(0,0,iii,n_FRAME_HEIGHT);//left
 g.fillRect(n_FRAME_WIDTH-iii,0,iii,n_FRAME_HEIGHT);//right
 if(iii<n_FRAME_WIDTH)
 iii+=8;
 else
 {
  b_ChangeOK=true;
  b_ChangeCanvas=false;
 }
break;
}
}
  public void ChangeCard(int [][]a,int b,int c)
  {
   int temp1=a[b][0];
   int temp2=a[b][1];
    
   a[b][0]=a[c][0];
   a[b][1]=a[c][1];
   
   a[c][0]=temp1;
   a[c][1]=temp2;
  }
  
 public void CheckAttactPlace()
 { 
  for(int i=0;i<12;i++)
  {
   // Every place except the attacker's may be attacked.
   if(i!=AttactPlace)
    PlayerCanAttact[i]=true;
   else
    PlayerCanAttact[i]=false;
  }
 }
public boolean CheckDiffrentLine(int Num,int Color)
{
 int OriginalColor=0;
 boolean BallToLine=false;
 // Temporarily gives balls numbered Num the test colour and counts them as active; both are undone
 // before returning.
 for(int j=0;j<_ball.length;j++)
 {
  if(_ball[j].Num==Num)
  {
   OriginalColor=_ball[j].Color;
   _ball[j].Color=Color;
   _ball[j].TestLine=true;
  }
 }
 
 boolean CheckDiffrentColor=true;
 for(int j=0;j<LineBall.length;j++)
 {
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
   m_TempColor=99;
   CheckSameColor=true;
   for(int i=0;i<LineBall[0].length&&CheckSameColor;i++)
   {
    if(_ball[LineBall[j][i]].Statue)
    {     
     // 99 marks "no colour seen yet"; inactive balls are skipped, so only three matching active
     // balls make a line.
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
    // Equal colours favour CompareResultWiner when BallMove is 1; the all-different branch below
    // gives the opposite side.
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
   // All-different requires every ball in the line active and no colour repeated.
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
  
  // A later line overwrites winner and status from an earlier one; only the last counts here.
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
    // m_bLine stays set after the probe colour is restored.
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
  // With no skill left the stat always rises; otherwise 70% of the time while it is below 99.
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
   // The bit came back clear, so adding it sets exactly that flag.
   m_RoleData[Temp_Index][1]+=(1<<m_CheckSkills);
   m_RoleData[Temp_Index][2]++;
  }
 }
 
public int ChooseBestAI()
{
 int Temp_Int=0;
 // Returns 0..3 or 8..11; a roll of 5 gives 9.
 Temp_Int=GameUtil.getRandomInt(8);
 if(Temp_Int>=4)
  Temp_Int+=4;
 return Temp_Int;
}
public int ChooseLowPlayer()
{
 int Temp_Int=100;
 int Temp_Index=0;
 for(int i=0;i<12;i++)
 {
  // Strict less-than keeps the earliest index on ties; with no match the result is 0.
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
   String sss=s;
   m_TalkString = "";
   m_TalkString = "";
   	char[] c = sss.toCharArray();
for (int i = 0; i < sss.length(); i++) {
if(c[i] == 'P') {
if(by_GameMode != 1 && by_GameMode != 21
&& by_GameMode != 20 && by_GameMode != 3 &&
by_GameMode != 2) {
m_TalkString += '@'; m_TalkString += m_NowPlace[DefendPlace]; }
}else if(c[i] == 'N') {
if(by_GameMode != 1 && by_GameMode != 21
&& by_GameMode != 20 && by_GameMode != 3 &&
by_GameMode != 2) {
m_TalkString += '@'; m_TalkString += m_Player; }
}else if(c[i] == 'E'){
if(by_GameMode != 1 && by_GameMode != 21
&& by_GameMode != 20 && by_GameMode != 3 &&
by_GameMode != 2) {
m_TalkString += '@'; }
}else if(c[i] == 'K'){ if(by_GameMode != 1
&& by_GameMode != 21 && by_GameMode != 20 &&
by_GameMode != 3 && by_GameMode != 2) {
m_TalkString += "@4"; }
}else if(c[i] == 'I'){ if(by_GameMode !=
1 && by_GameMode != 21 && by_GameMode !=
20 && by_GameMode != 3 && by_GameMode !=
2) {
m_TalkString += "@3"; }
}else if(c[i] == 'S'){ if(by_GameMode != 1
&& by_GameMode != 21 && by_GameMode != 20 &&
by_GameMode != 3 && by_GameMode != 2) {
m_TalkString += "@5"; }
}else { m_TalkString += c[i]; } }
  	}

}
