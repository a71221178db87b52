import cylalio.mobile.GameUtil;

/**
 * Game adds the per-frame stage step, the win/lose talk, the tutorial steps and the walk-in of
 * both figures on top of GameHelp.
 */
public class Game extends GameHelp implements Gamenode {

    /**
     * While set, actionStage forces by_GameMode to 4 on every call and returns before anything is
     * flushed.
     */
    private boolean b_bPaused;
    private boolean b_LockKey;
    private byte by_GameMode;

    private boolean b_GameModel;
    /**
     * With b_GameModel set, only an even by_NowStage (0, 2, 4, ...) starts the next stage from
     * mode 7.
     */
    private int by_NowStage;
    private boolean b_PassChange;
    /**
     * Set back to 0 each time initNextStage is called from mode 7.
     */
    private int n_PassChangeTimer;

    public void actionStage() {
        if ((m_ShineAccount++ % 5) == 0) {
            m_bShine = !m_bShine;
            m_ShineAccount = 0;
        }

        // The shine toggle above still runs while paused. Any mode set before pausing is
        // overwritten with 4 on each paused frame.
        if (this.b_bPaused) {
            this.by_GameMode = (byte) 4;
            return;
        }
        if (this.by_GameMode == 8) {
            super.flushGraphics();
        } else if (this.by_GameMode == 0) {
            super.flushGraphics();
        } else if (this.by_GameMode == 3) {
        } else if (this.by_GameMode == 7) {
            // Without b_GameModel every visit to mode 7 moves on. With it, only even stages do.
            if (!this.b_GameModel) {
                this.b_PassChange = true;
            } else if ((this.by_NowStage % 2) == 0) {
                this.b_PassChange = true;
            }
            if (this.b_PassChange) {
                // Keys are locked before the next stage is built.
                this.b_LockKey = true;
                initNextStage();
                this.n_PassChangeTimer = 0;
            }
            super.flushGraphics();
        } else if (this.by_GameMode == 11) {
        } else if (this.by_GameMode == 4) {
        } else if (this.by_GameMode == 6) {
        } else if (this.by_GameMode == 1) {
        }
        super.flushGraphics();
    }

    /**
     * Text rows used here: [7] by skill index, [14] by AttactPlace or DefendPlace, [44] by
     * TeacherStep.
     */
    JavaPhoneAnimation JPA;

    /**
     * Built by WordAdd, and passed to Sword.Wordinit in WinLoseTalkString.
     */
    String m_TalkString;

    /**
     * Plays one line of a two-line exchange. StageTalkStatue 0 is the opening line and 1 is the
     * reply. Mode 2 opens on the left and replies on the right; mode 3 is the reverse. Any other
     * status or mode queues nothing.
     */
    public void StageWinLoseTalk() {
        int temp;
        switch (this.StageTalkStatue) {
            case 0:
                if (by_GameMode == 2) {
                    if (m_WarKind == 0) {
                        if (m_DreamStatue == 2) {

                            // Only results 0 to 2 have a line. Any other value queues no talk.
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
                            // Only rounds 0 to 7 have a line. Other rounds queue nothing.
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
                } else if (by_GameMode == 3) {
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
                if (by_GameMode == 2) {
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
                        int m_CheckSkills;

                        // -1 means no skill is available, and then no skill line is offered.
                        m_CheckSkills = CHECKATTACTSKILL();
                        // There is a 50% chance to allow teaching. This method only sets
                        // b_LearnSkill and never clears it.
                        if (GameUtil.getRandomInt(100) < 50) {
                            b_LearnSkill = true;
                        }

                        if (m_CheckSkills != -1) {
                            // At a value of 99 or more a skill is always taught when one is
                            // available. The break leaves the switch and skips the lines below.
                            if (b_LearnSkill || m_RoleData[AttactPlace][0] >= 99) {
                                RunningTalkRString(new StringBuffer().append("B\u5c07\u8ecd\uff0c\u60a8\u627f\u8b93\u4e86!\u543e\u5c07").append(JPA.m_TextString[7][m_CheckSkills]).append("\u50b3\u6388\u4e88\u60a8...").toString());
                                break;
                            }
                        }

                        // Values below 99 get the growth line. Values of 99 or more with no skill
                        // get the other one.
                        if (m_RoleData[AttactPlace][0] < 99) {
                            RunningTalkRString("B\u5c07\u8ecd\u627f\u8b93\u4e86!\u606d\u559c\u60a8\u667a\u6167\u66f4\u4e0a\u4e00\u5c64...");
                        } else {
                            RunningTalkRString("B\u5c07\u8ecd\uff0c\u60a8\u5ba2\u5957\u4e86!\u662f\u60a8\u6559\u5c0e\u6211\u5427...");
                        }
                    } else if (m_WarKind == 2) {
                        RunningTalkRString("B\u5c07\u8ecd\u96d6\u52dd\u4e0d\u9a55\uff0c\u679c\u975e\u6c60\u4e2d\u51e1\u7269\uff0c\u9eef\u541b\u5b50\u63d6\u8b93\u4e4b\u9053\uff0c\u4f69\u670d\u4f69\u670d...");
                    }
                } else if (by_GameMode == 3) {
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
     * Rebuilds m_TalkString from s one character at a time. An empty s leaves it as "". A null s
     * throws at toCharArray.
     */
    public void WordAdd(String s) {
        char[] c;
        int i;
        String text;

        text = s;

        this.m_TalkString = "";

        this.m_TalkString = "";

        c = text.toCharArray();

        // 'A' and 'B' are placeholders for the names of the talking generals
        for (i = 0; i < text.length(); i++) {
            // Every capital 'A' or 'B' in s is replaced, so neither letter can appear literally in
            // talk text.
            if (c[i] == 'A') {
                if (m_bTalkL) {
                    this.m_TalkString = new StringBuffer().append(this.m_TalkString).append(JPA.m_TextString[14][AttactPlace]).toString();
                } else {
                    this.m_TalkString = new StringBuffer().append(this.m_TalkString).append(JPA.m_TextString[14][DefendPlace]).toString();
                }
            } else {
                if (c[i] == 'B') {
                    if (m_bTalkR) {
                        this.m_TalkString = new StringBuffer().append(this.m_TalkString).append(JPA.m_TextString[14][AttactPlace]).toString();
                    } else {
                        this.m_TalkString = new StringBuffer().append(this.m_TalkString).append(JPA.m_TextString[14][DefendPlace]).toString();
                    }
                } else {
                    this.m_TalkString = new StringBuffer().append(this.m_TalkString).append(c[i]).toString();
                }
            }
        }
    }

    public void WinLoseTalkString(String s) {
        short[] layer;

        // Wordinit reads m_TalkString after ColorChange(s) has run. s itself is not passed on, so
        // the text laid out is whatever m_TalkString holds at that point.
        layer = JPA.GetLayer(12, 0, 0, 4);
        ColorChange(s);

        Sword.Wordinit(layer, this.m_TalkString, m_font, 0, true, null);
    }

    /**
     * Steps outside 1 to 17 do nothing. Most steps reopen both command frames in mode 20, with
     * both commands reset and sound 3 played.
     */
    public void TeachAction() {
        switch (this.TeacherStep) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                by_GameMode = 20;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(3, false);
                break;
            case 4:
            case 11:
            case 15:
                // Advances first, so the line shown is row 44 at the new step. Row 44 needs
                // entries at 5, 12 and 16.
                this.TeacherStep++;
                initTeachCard();

                this.b_TeachAction = true;
                this.RunningTalkLString(JPA.m_TextString[44][this.TeacherStep]);
                break;
            case 8:
                // Mode 20 and m_AICommand change only when AICantPutCardRound is set. In that case
                // the AI command becomes m_AICardCount instead of 0.
                ShowStatue();
                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;

                if (AICantPutCardRound != 0) {
                    AICantPutCardRound = 0;
                    by_GameMode = 20;
                    m_AICommand = m_AICardCount;
                }

                setSound(3, false);
                break;
            case 9:
                by_GameMode = 20;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(3, false);
                break;
            case 10:
                by_GameMode = 20;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                // m_AICommand is cleared only when AIRandomPutCardRound is set. Otherwise the
                // previous AI command is kept.
                if (AIRandomPutCardRound != 0) {
                    m_AICommand = 0;
                    AIRandomPutCardRound = 0;
                }
                setSound(3, false);
                break;
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
                by_GameMode = 20;

                m_bLCommandShow = true;
                m_bRCommandShow = true;

                PutCardMoveOK = 0;
                m_CommandFrameMove = 1;
                m_PCommand = 0;
                m_AICommand = 0;

                setSound(3, false);
                break;
        }
    }

    /**
     * Moves the left figure half the remaining distance per call on each axis. Integer division
     * truncates toward zero. Example on x from 10 to 0: 5, 3, 2, 1, then 0.
     */
    public void WalkMoveL() {
        boolean b_X;
        boolean b_Y;
        b_X = false;
        b_Y = false;
        if (m_LQManXY[0] != m_LQManBasicXY[m_LQManIndex][0]) {
            // At distance 1, half the gap truncates to 0, so without this snap the figure would
            // stop one pixel short forever.
            if (((m_LQManXY[0] - m_LQManBasicXY[m_LQManIndex][0]) == 1) || ((m_LQManXY[0] - m_LQManBasicXY[m_LQManIndex][0]) == -1)) {
                m_LQManXY[0] = m_LQManBasicXY[m_LQManIndex][0];
            } else {
                m_LQManXY[0] = m_LQManXY[0] + ((m_LQManBasicXY[m_LQManIndex][0] - m_LQManXY[0]) / 2);
            }
        } else {
            // An axis counts as done only if it already matched on entry. So the walk ends one
            // call after the figure arrives.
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
            // The draw descriptor is replaced only once both axes are done.
            m_P_Qman = JPA.NewDrawDesc(0, 0, 6, 3, 1, 0, -1, 0);
        }
    }

    /**
     * Mirror of WalkMoveL for the right figure, with the same halving and snap rules.
     */
    public void WalkMoveR() {
        boolean b_X;
        boolean b_Y;
        b_X = false;
        b_Y = false;
        if (m_RQManXY[0] != m_RQManBasicXY[m_RQManIndex][0]) {
            // At distance 1, half the gap truncates to 0, so without this snap the figure would
            // never reach its target.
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

        // Ends the walk and replaces m_AI_Qman only after both axes matched on entry to this call.
        if (b_X && b_Y) {
            m_bWalkR = false;

            m_AI_Qman = JPA.NewDrawDesc(0, 0, 6, 11, 1, 0, -1, 0);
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
}
