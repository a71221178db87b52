import cylalio.mobile.GameUtil;

public class Game extends GameHelp implements Gamenode{

	JavaPhoneAnimation JPA;
	
	private boolean b_GameModel;
	private int n_maxStage;
	private int n_GameScore;
	private int n_rankSave;
	private int b_AbilityAxis;
	
	boolean m_bCrumble[];
	
    /**
     * Card code in [0] sets the type: below 3 is a number with its value in [1], 3 to 6 helper, 7
     * to 9 redraw/block/counter, 10 to 11 agility/speed, 12 formation. The else-if chains depend
     * on this order, because each test only checks an upper bound. On a tie initNextRound() runs
     * and 0 is returned.
     */
    public int CompareCommand(int P_Command,int AICommand)// 比較雙方命令結果
	{
		int Win=0;                           //判斷雙方命令誰獲勝  1為我方  2為AI  0為平手
		
		if(m_PlayerCard[P_Command][0]<3)//P命令為數值
		{
			m_PBall=m_PlayerCard[P_Command][1];//取得數值
			if(m_AICard[AICommand][0]<3)//AI命令為數值
			{
				m_AIBall=m_AICard[AICommand][1];//取得數值
				//由大至小進行比較
				if(b_CompareBig)
				{
					// With b_CompareBig set the higher number wins. The else branch below lets the
					// lower number win.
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
					    setSound(9,false);   //打平SOUND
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
						setSound(9,false);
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
				// Every AI helper beats a player number, even 迷陣, which moves nobody.
				Win=2;
			}
			else if(m_AICard[AICommand][0]<10)//AI命令為重抽/封鎖/反攻
			{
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
				m_bTakeDefend = true;
				
				PlayerMoveTime=1;			//我方往正方向走一格
				AIMoveTime=-1;			//AI往負方向走一格
				Win=1;                       	               //我方獲勝
				
			}
			
			else//AI命令為敏捷/迅速戰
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
		
		else if(m_PlayerCard[P_Command][0]<7)//P命令為助手
		{
			// Formation (12) is grouped with numbers here: the AI still keeps its [1] value and
			// the player helper wins.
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
					m_PBall=0;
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
				initNextRound();
				setSound(9,false);
			}
			else if(m_AICard[AICommand][0]<10)//AI 為重抽/封鎖/反攻
			{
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
				// Two redraw/block/counter cards tie and Win stays 0. A redraw card still sets its
				// side's flag before initNextRound().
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
				setSound(9,false);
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
					setSound(9,false);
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
						AIMoveTime=1;
						AIRandomPutCardRound=2;
					}
				}
				Win=1;
			}
		}
		
		else if(m_PlayerCard[P_Command][0]==12)//P 排陣
		{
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
					setSound(9,false);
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
				// Agility/speed against agility/speed is a tie and returns 0.
				initNextRound();
				setSound(9,false);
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
		// The text row is 18 plus the card code. State 0 shows the losing card's line from column
		// 1, and state 1 shows the winning card's line from column 0. Player lines go left and AI
		// lines go right. A tie (0) prints nothing.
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
	
	public void InTroTalk(String s)
	{
		short[] layer = JPA.GetLayer(9, 1, 0, 5);
		Sword.Wordinit(layer, s, m_font, 0, true, null);
	}
	
	/**
	 * Clears all four skip and random-placement round counters, so no earlier penalty stays in
	 * effect.
	 */
	public void InitReturnCard()//初始化跳次數
	{
		AICantPutCardRound=0;     //敵方不能出牌的牌局數    
		PCantPutCardRound=0;      //友方不能出牌的牌局數                  
		PRandomPutCardRound=0;          //友方隨地放卡的牌局數          
		AIRandomPutCardRound=0;        //敵方隨地放卡的牌局數
	}
	
	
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
		
		// Leaders start appointed in order 0 to 3.
		for(int i = 0 ;i<4;i++)
			AppointLeader[i] = i;
		// m_bCrumble must already hold at least 3 entries.
		for(int i = 0 ;i<3;i++)
			m_bCrumble[i]=false;
		initChangeCanvas(2);
		initStory();
			
		// This is set after initStory(), so m_iRound must be a valid index into ROUNDLEADER at
		// that point. It replaces the 0 set above.
		DefendPlace =Gamenode. ROUNDLEADER[m_iRound];
	}
	
	public void EndMove(int m_Role)//角色結束移動
	{
		m_bTalkL = false;
		m_bTalkR = false;
		// Role 1 is the left piece and uses PlayerMoveTime. Any other value moves the right piece
		// with AIMoveTime. A negative move time gives a lower next index.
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
		// Turns false once the chosen hand already holds a redraw card (code 7).
		boolean TestReGetCard = true;
		// The AI hand is checked when WHO equals DefendPlace. Any other WHO checks the player
		// hand.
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
		// 99 means no card. It is returned when the mask has fewer than NUM set bits.
		int Card = 99;
		while(!GetOk)
		{
			int CountCard = 0;
			int NUM = 0;
			int temp=GameUtil.getRandomInt(100);
			// Chance out of 100 of drawing from the upper card range: 15, plus role[0]-90 when
			// role[2] is above 2 and role[0] is above 90. Example: role[0]=95 and role[2]=3 give
			// 20, while role[2]=2 keeps it at 15.
			int temp2=15+((m_RoleData[WHO][2]>2)? 1:0)*((m_RoleData[WHO][0]>90)? (m_RoleData[WHO][0]-90):0);
			if(temp<temp2)
				NUM = GameUtil.getRandomInt(m_RoleData[WHO][2])+4;
			else
				NUM = GameUtil.getRandomInt(3)+1;
				
			// Bits 0 to 11 of m_RoleData[WHO][1] mark the card codes this role can draw. NUM picks
			// the NUM-th set bit counting up from bit 0, not code NUM itself. Example: mask 0b1011
			// with NUM=3 gives Card=3.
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
				// Redraw the whole pick so a side never gets a second redraw card. Card must go
				// back to 99, or the scan loop above would not run again.
				GetOk = false;
				Card = 99;
			}
			else
				GetOk  = true;
		}
		return Card;
	}
}
