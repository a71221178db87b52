import java.util.Vector;
import cylalio.mobile.GameUtil;

/**
 * Key handling for every screen. by_GameMode selects which block handles the key, and each block
 * returns when done.
 */
public class Game extends GameHelp implements Gamenode {
  JavaPhoneAnimation JPA;
  Vector m_MenuVector; //暫存選單選項的Vector
  int[] n_PassScroll;
  private int[] n_StoryScroll;
  private boolean b_GameModel;
  private boolean b_IsSuper;
  private boolean b_Ability;
  private boolean b_MainMenu;
  private boolean b_isGameLoading;
  private boolean b_PassChange;
  private boolean b_StoryScrollDown;
  private boolean b_StoryScrollUp;
  /**
   * In mode 1, true blocks input. Modes 0, 7 and 6 need it true before they accept keys.
   */
  private boolean b_LockKey;
  private boolean b_bPaused;
  private byte by_GameMode;

  // Key codes: 48..57 are the number keys 0..9, -6/-7 the soft keys.
  // Game actions: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE.
  public void keyStage(int n_KeyCode, int n_GameAction) {
    // No key is handled during a screen change, a walk, or a key lock. In mode 20 keys also wait
    // for the card move (PutCardMoveOK) and the first two ball moves.
    if (b_ChangeCanvas || m_bKeyLock || m_bWalkL || m_bWalkR ||
        (by_GameMode == 20 && PutCardMoveOK == 0) ||
        (m_MoveBall != 0 && m_MoveBall <= 2 && by_GameMode == 20))
      return;

    // The left soft key opens the main menu from every mode before the per-mode handling runs.
    switch (n_KeyCode) {
      case -6: { //左軟體按鈕
        m_MenuVector = null;
        b_MainMenu = true;
        initMainMenu();
        return;
      }
    }

    if (by_GameMode == 25) {
      // Key 9 leaves the tutorial, going to the main menu when b_KeyHelp is set and into a new
      // game otherwise.
      if (n_KeyCode == 57) {
        if (b_KeyHelp)
          initMainMenu();
        else
          InitStartGame();
        b_TeachMode = false;
        b_TeachAction = false;
      }
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        // Step 18 is the last tutorial step and starts the game.
        if (TeacherStep == 18) {
          InitStartGame();
          b_TeachMode = false;
          b_TeachAction = false;
          return;
        }
        // A pending tutorial action runs on this key instead of advancing. Step 0 always advances.
        if (b_TeachAction && TeacherStep != 0) {
          TeachAction();
          return;
        }
        // The next step's text is read from row 44 at the new step index.
        TeacherStep++;
        initTeachCard();
        b_TeachAction = true;
        RunningTalkLString(JPA.m_TextString[44][TeacherStep]);
      }
      return;
    }

    if (by_GameMode == 1) {
      // Opening dialogue runs while m_bWarStartTalk is 1 or 2. Step 2 shows the right speaker's
      // line, and step 3 unlocks keys. Any value below 3, including 0, blocks card input.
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

      if (n_KeyCode == -6) {
        b_isGameLoading = true;
        m_MenuVector = null;
        b_MainMenu = true;
        return;
      }
      // These super-mode keys move one unit between m_RQManNextIndex and m_LQManNextIndex, keeping
      // their sum. Key 1 does nothing when R is 1, and key 3 does nothing when L is 1.
      if (n_KeyCode == 49 && b_IsSuper) {
        if (m_RQManNextIndex - 1 != 0) {
          m_LQManNextIndex += 1;
          m_RQManNextIndex -= 1;
        }
      } else if (n_KeyCode == 51 && b_IsSuper) {
        if (m_LQManNextIndex - 1 != 0) {
          m_LQManNextIndex -= 1;
          m_RQManNextIndex += 1;
        }
      } else if ( ( (n_KeyCode == 55) && (b_IsSuper)) ||
                 ( (n_KeyCode == 57) && (b_IsSuper) &&
                  (!b_Ability))) {
        ;
      } else {
        if (n_KeyCode == 53 || n_GameAction == 8) {
          by_GameMode = 20;
          setSound(3, false);
          m_bLCommandShow = true;
          m_bRCommandShow = true;
          PutCardMoveOK = 0;
          m_CommandFrameMove = 1;
          m_PCommand = m_CommandIndex;
          // The AI choice goes by priority: forced rounds use index m_AICardCount, one past the
          // last AI card. Random rounds use a draw below the count. Otherwise AIPUTCARD decides.
          // Each forced or random round uses up one count.
          if (AICantPutCardRound != 0) {
            AICantPutCardRound--;
            by_GameMode = 20;
            m_AICommand = m_AICardCount;
          } else if (AIRandomPutCardRound != 0) {
            m_AICommand = GameUtil.getRandomInt(m_AICardCount);
            AIRandomPutCardRound--;
          } else {
            m_AICommand = AIPUTCARD();
          }
          return;
        }
        if (n_KeyCode == 50 || n_GameAction == 1) { //UP
          if (m_CommandIndex > 0) {
            m_CommandIndex--;
            setSound(-1, false);
            setSound(14, false);
          }
        } else if (n_KeyCode == 56 || n_GameAction == 6) { //DOWN
          // m_CommandIndex stays within 0..m_PlayerCardCount-1.
          if ( (m_CommandIndex + 1) < m_PlayerCardCount) {
            m_CommandIndex++;
            setSound(-1, false);
            setSound(14, false);
          }
        } else if ( (n_KeyCode == 52 || n_GameAction == 2) && b_IsSuper) { // LEFT
          // In super mode the selected card's value in column 1 can be changed, but only within
          // 1..9.
          if (m_PlayerCard[m_CommandIndex][1] > 1 && b_IsSuper)
              m_PlayerCard[m_CommandIndex][1]--;
        } else if (n_KeyCode == 54 || n_GameAction == 5) { //RIGHT
          if ( (m_PlayerCard[m_CommandIndex][1] < 9) && (b_IsSuper))
              m_PlayerCard[m_CommandIndex][1]++;
        }
      }
      return;
    }

    if (by_GameMode == 20) {
      if (CompareTalkStatue >= 3) return;
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        // This is true only for state 0, which moves to state 1 and starts the comparison talk.
        // State 1 falls to the defence check below.
        if (CompareTalkStatue + 1 < 2) {
          CompareTalkStatue++;
          CompareTalk();
        } else if (CompareTalkStatue == 2) {

                  // Winner code 1 passes 2 to EndMove and rebuilds m_AI_Qman. Any other code
                  // passes 1 and rebuilds m_P_Qman. State 3 then ignores all keys in this mode.
                  EndMove( (CompareResultWiner == 1) ? 2 : 1);
                CompareTalkStatue = 3;
                if (CompareResultWiner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, 1, 0, -1, 0); else
                    m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, 1, 0, -1, 0);
        } else {
          // A losing card with value 0 may be replaced once by the loser's first card of kind 8 or
          // 9. The old card slides off screen, the pair is compared again, and the state is set to
          // 2 so the next key ends the move with the new result. m_bTakeDefend stops a second
          // swap.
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
                    // visible card. AI positions at 173 are indexed directly.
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
          // 162 ends the move.
          if (CompareTalkStatue == 2) {
            return;
          }
          EndMove( (CompareResultWiner == 1) ? 2 : 1);
                CompareTalkStatue = 3;
                if (CompareResultWiner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, 1, 0, -1, 0); else
              m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, 1, 0, -1, 0);
        }
      }
      return;
    }

    if (by_GameMode == 21) {
      if (m_BallToLineStatue >= 2) return;
      if (!Sword.IsEnd)
        Sword.word_Next();
      else {
        // State 0 plays the line talk, state 1 ends the move, and state 2 ignores keys.
        if (m_BallToLineStatue == 0) {
          m_BallToLineStatue++;
          BallToLineTalk();
        } else if (m_BallToLineStatue == 1) {

                  EndMove( (m_LineWinner == 1) ? 2 : 1);
                  m_BallToLineStatue = 2;
                if (m_LineWinner == 1)
                    m_AI_Qman = JPA.NewDrawDesc(0, 0, 11, 1, 1, 0, -1, 0); else
              m_P_Qman = JPA.NewDrawDesc(0, 0, 11, 0, 1, 0, -1, 0);
      }
      }
      return;
    }

    // Only confirm keys leave this screen. The leader counters are reset and owned places
    // recounted before the map opens.
    if (by_GameMode == 9) {
      if ( (n_KeyCode == 53) || (n_KeyCode == -7)
          || (n_GameAction == 8))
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

    if (by_GameMode == 14) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(2);
      return;
    }

    if (by_GameMode == 15) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(2);
      return;
    }
    // A new page loads only once the current one has fully scrolled out, when m_StoryOutH equals
    // -m_StoryMoveY. Modes 17 and 19 have pages 0..2 and mode 18 has pages 0..1. Each new page
    // starts its slide at a sixth of the frame height.
    if ((by_GameMode == 17 || by_GameMode == 19)&& m_StoryOutH == -m_StoryMoveY) {
        if (m_StoryPageIndex + 1 <= 2) {
            m_StoryPageIndex++;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            short[] Layer3 = JPA.GetLayer(12, 10, m_StoryPageIndex, 3);
            m_StoryOutH = Layer3[image_H];
            m_StoryMoveY = 0;
        } else
            initChangeCanvas(2);
        return;
    }
    if (by_GameMode == 18&& m_StoryOutH == -m_StoryMoveY){
        if (m_StoryPageIndex + 1 <= 1) {
            m_StoryPageIndex++;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            short[] Layer3 = JPA.GetLayer(12, 8, m_StoryPageIndex, 3);
            m_StoryOutH = Layer3[image_H];
            m_StoryMoveY = 0;
        } else
            initChangeCanvas(2);
        return;
    }

    if (by_GameMode == 22) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(2);
      return;
    }

    if (by_GameMode == 23) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(2);
      return;
    }

    if (by_GameMode == 16) {
      if (!Sword.IsEnd)
        Sword.word_Next();
      else
        initChangeCanvas(2);
      return;
    }

    if (by_GameMode == 13 || by_GameMode == 12) {
      if (n_KeyCode == 53 || (n_GameAction == 8) ||
          (n_KeyCode == 48)) {
                // Key 0 skips the rest of the dialogue and goes straight to the result.
                if (!Sword.IsEnd&&n_KeyCode != 48)
                    Sword.word_Next();
                else {
                    // In mode 13 this kind of war returns to the map with MapStatue 3 and keys
                    // locked. In mode 12 it goes to the next round. For other kinds, owning all 12
                    // places wins the game.
                    if (m_WarKind == 0) {
                        if(by_GameMode == 13){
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

    if (by_GameMode == 11) {
      if (n_KeyCode == 52 || (n_GameAction == 2)) {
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

      if (n_KeyCode == 54 || (n_GameAction == 5)) {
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

      if ( (n_KeyCode == 53) || (n_KeyCode == -6) || (n_KeyCode == -7)
          || (n_GameAction == 8)) {
        // Each player owns four consecutive leader slots. For example, player 1 with two leaders
        // already appointed, picking index 3, writes 7 into slot 6.
        m_PlaceLeader[m_Player * 4 + AppointLeaderCount] = m_Player * 4 +
            AppointLeader[LeaderIndex];
        // 99 marks a leader as already appointed. The cycling loops skip it.
        AppointLeader[LeaderIndex] = 99;
        AppointLeaderCount++;
        if (AppointLeaderCount >= 4) {
          initGameMap();
          return;
        }

        // At least one entry is still not 99 here, because the fourth pick returns above. The left
        // and right loops also spin until they find such an entry.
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

    if (by_GameMode == 10) {
      // Super-mode keys: 3 claims the cursor place while fewer than 11 are owned, 1 releases it
      // only for player 1, 7 loses the game and 0 wins it.
      if ( (b_IsSuper) && (n_KeyCode == 51) &&
          (m_PlayerOwnPlace < 11)) {
        m_NowPlace[LeaderIndex] = m_Player;
        m_PlayerOwnPlace++;
      } else if ( (b_IsSuper) && (n_KeyCode == 49) &&
                 (m_PlayerOwnPlace > 0)) {
        if (m_Player == 1) {
          m_NowPlace[LeaderIndex] = 0;
          m_PlayerOwnPlace--;
        }
      } else if ( (b_IsSuper) && (n_KeyCode == 55))
        initGameModeAllLose();
      else if ( (b_IsSuper) && (n_KeyCode == 48))
        initGameModeAllWin();

      if (n_KeyCode == -6) {
        b_isGameLoading = true;
        b_MainMenu = true;
        return;
      }
      if ( (n_KeyCode == 54) || (n_GameAction == 5) ||
          (n_KeyCode == -7)) {
        if (MapStatue == 0 || MapStatue == 4) {
          LeaderIndex++;
          if (LeaderIndex >= 12)
            LeaderIndex = 0;

          // This cycles over the 12 places, stopping only on one owned by m_Player. It needs the
          // player to own at least one place.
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
          // m_PlaceConnect[i] holds the neighbour in each direction: column 3 for right, 2 for
          // left, 0 for up and 1 for down. 99 means no link. A neighbour equal to AttactPlace is
          // jumped over to the next place in the same direction. If there is none, the cursor
          // stays.
          if (m_PlaceConnect[LeaderIndex][3] == 99)
            return;
          if (m_PlaceConnect[LeaderIndex][3] != AttactPlace)
            LeaderIndex = m_PlaceConnect[LeaderIndex][3];
          else if ( (m_PlaceConnect[LeaderIndex][3] == AttactPlace) &&
                   (m_PlaceConnect[m_PlaceConnect[LeaderIndex][3]][3] != 99))
            LeaderIndex = m_PlaceConnect[m_PlaceConnect[LeaderIndex][3]][3];
        }
      } else if ( (n_KeyCode == 52) || (n_GameAction == 2)) {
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
      } else if ( (n_KeyCode == 50) || (n_GameAction == 1)) {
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
      } else if ( (n_KeyCode == 56) || (n_GameAction == 6)) {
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
      } else if ( (n_KeyCode == 53) || (n_GameAction == 8)) {
        if (MapStatue == 0) {
          AttactPlace = LeaderIndex;
          m_bShowFlag = true;
          MapStatue = 1;

          // The cursor moves off the attacking place to its left neighbour, else its right, else
          // the next index (wrapping at 12). MapStatue ends at 2 for this key.
          if (m_PlaceConnect[LeaderIndex][2] != 99)
            LeaderIndex = m_PlaceConnect[LeaderIndex][2];
          else if (m_PlaceConnect[LeaderIndex][3] != 99)
            LeaderIndex = m_PlaceConnect[LeaderIndex][3];
          else
            LeaderIndex = LeaderIndex + 1 >= 12 ? 0 : LeaderIndex + 1;
          MapStatue = 2;
          setSound(7, false);
          m_FightMoveRange = m_WarRHeadXY[0] - m_PlayerLXY[0];
          m_FightMove = 0;
          m_WarKind = 0;
          m_StoryOutH = 0;
          b_DreamStart = false;
          // Only places 3, 7 and 11 set b_Woman.
          if (DefendPlace == 3 || DefendPlace == 7 || DefendPlace == 11) {
            b_Woman = true;
          } else
            b_Woman = false;
          // Defender intelligence sets m_WarAccount: 90 or more gives 3, 85 to 89 gives 2, 80 to
          // 84 gives 1. Below 80 the previous value is kept.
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
          setSound(7, false);
          m_FightMoveRange = m_WarRHeadXY[0] - m_PlayerLXY[0];
          m_FightMove = 0;

          AttactPlace = LeaderIndex;
          return;
        } else
          return;
      } else
        return;
      return;
    }

    if (by_GameMode == 0) {
      if ( !b_LockKey || !b_ChangeOK)
        return;
      if ( (n_KeyCode == 50) || (n_GameAction == 1)) {
        // The arrow flag is cleared when the scroll helper returns true and set otherwise.
        if (ScrollUpPage(n_StoryScroll))
          b_StoryScrollUp = false;
        else
          b_StoryScrollUp = true;
        return;
      } else if ( (n_KeyCode == 56) || (n_GameAction == 6)) {
        if (ScrollDownPage(n_StoryScroll))
          b_StoryScrollDown = false;
        else
          b_StoryScrollDown = true;
        return;
      } else if ( (n_KeyCode == 53) || (n_KeyCode == -6) ||
                 (n_KeyCode == -7)
                 || (n_GameAction == 8)) {
        // A confirm key turns the page only after the current page has finished moving. After page
        // 2 it goes to the stage name.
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

    if (by_GameMode == 7) {
      if ( (n_KeyCode == 50) || (n_GameAction == 1)) {
        ScrollUp(n_PassScroll);
        return;
      } else if ( (n_KeyCode == 56) || (n_GameAction == 6)) {
        ScrollDown(n_PassScroll);
        return;
      } else if ( (n_KeyCode == 53) || (n_KeyCode == -6) ||
                 (n_KeyCode == -7)
                 || (n_GameAction == 8)) {
        // b_PassChange is only ever set here, never cleared.
        if (b_ChangeOK && b_LockKey && !b_PassChange)
          b_PassChange = true;
        return;
      }
      return;
    }

    if (by_GameMode == 2 || by_GameMode == 3) {
      if ( (n_KeyCode == 53) || (n_KeyCode == -6) ||
           (n_KeyCode == -7)
           || (n_GameAction == 8)) {
        if (!Sword.IsEnd)
          Sword.word_Next();
        else if (StageTalkStatue < 2) {
          StageTalkStatue++;
          if (StageTalkStatue == 1)
            StageWinLoseTalk();
          else {
            setSound(15, true);
            FreeImg();
          }
        } else {
          if (by_GameMode == 2) {
            // A nonzero m_DreamStatue restarts the stage instead of showing a result.
            if (m_DreamStatue == 0) {
              FreeImg();
              by_GameMode = 12;
              m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
              if (m_WarKind == 0) {
                // Only rounds 0..7 have a story line. Other rounds show no text here.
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
                m_ChangeMap = DefendPlace;
                m_ChangeCountry = m_NowPlace[AttactPlace];
                setSound(8, true);
              } else if (m_WarKind == 2) {
                int m_CheckSkills = CHECKDEFENDSKILL(AttactPlace);
                // A skill is granted when a draw of getRandomInt(100) is 50 or above, or when
                // intelligence is already 99 or more. It adds 1 << m_CheckSkills to the mask in
                // column 1 and counts one more skill in column 2. Text row 8 is indexed by skill
                // minus 7.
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
                  int TempBook = GameUtil.getRandomInt(21);
                  WinLoseTalkString("朕賞賜" +
                                    JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    JPA.m_TextString[9][TempBook] + "(智力" +
                                    m_RoleData[AttactPlace][0] + "+" +
                                    m_BookAddInt[TempBook] + ")" +
                                    "以茲鼓勵");

                  // Intelligence in column 0 is capped at 99 after a book bonus.
                  m_RoleData[AttactPlace][0] += m_BookAddInt[TempBook];
                  if (m_RoleData[AttactPlace][0] > 99)
                    m_RoleData[AttactPlace][0] = 99;
                } else {
                  WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                    "才智舉世無雙，朕賜「登峰造極」匾額一面。");
                }
                setSound(11, true);
              }
            } else {
              initStage();
              return;
            }
          } else {
            FreeImg();
            by_GameMode = 13;
            m_PicSlowMotionMove = n_FRAME_HEIGHT / 6;
            if (m_WarKind == 0) {
              WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "催眠失敗，糟反噬降" +
                                JPA.m_TextString[13][m_NowPlace[DefendPlace]]);
              m_ChangeMap = AttactPlace;
              m_ChangeCountry = m_NowPlace[DefendPlace];
              setSound(6, true);
            } else if (m_WarKind == 1) {
              WinLoseTalkString(JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "與" +
                                JPA.m_TextString[14][m_PlaceLeader[DefendPlace]] +
                                "切磋，" +
                                JPA.m_TextString[14][m_PlaceLeader[AttactPlace]] +
                                "失敗，智力" +
                                m_RoleData[AttactPlace][0] + "-1");
              // A lost sparring match costs exactly 1 intelligence.
              m_RoleData[AttactPlace][0]--;
              setSound(10, true);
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
              // gets a skill or book instead. 800 keeps the result at 0 or above.
              m_RoleData[AttactPlace][0] -= 2;
              setSound(11, true);
            }
            if (m_RoleData[AttactPlace][0] < 0)
              m_RoleData[AttactPlace][0] = 0;
          }
        }
      }
      return;
    }
    if (by_GameMode == 6) {
      if ( (n_KeyCode == -6) || (n_KeyCode == -7)
          || (n_GameAction == 8)) {
        // The screen is left only when the scroll helper returns true. b_GameModel picks mode 8
        // over mode 0.
        if (b_ChangeOK && b_LockKey && ScrollDownPage(n_PassScroll)) {
          b_isGameLoading = true;
          if (b_GameModel)
            by_GameMode = 8;
          else
            by_GameMode = 0;
          b_MainMenu = false;
        }
      }
      return;
    }
    if (by_GameMode == 4) {
      // Keys are ignored unless paused. Any key that gets past this check returns to mode 1, but
      // only a confirm key clears b_bPaused.
      if(b_bPaused == false) return;

      if ( (n_KeyCode == 53) || (n_KeyCode == -6) ||
          (n_KeyCode == -7) ||
        (n_GameAction == 8)) {
        b_bPaused = false;
        if ("NOKIA".equals("NEC") || "NOKIA".equals("SHARP") || "NOKIA".equals("BENQ"))
        {
            setLeftCommand("選單");
            setRightCommand("");
        }
      }
      by_GameMode = 1;
    }
  }

}
