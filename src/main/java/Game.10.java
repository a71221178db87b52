import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game extends GameHelp implements Gamenode {

    Vector m_MenuVector;
    private int[] n_StageMenu;//关卡选择用
    private boolean b_isGameLoading;
    int[] n_HelpScroll;
    private int[] n_AboutScroll;

    /**
     * Selects the screen drawn in paintAction. 9 and 10 both use paintSave, and 7 or an unlisted
     * value draws nothing.
     */
    private byte by_GameState;
    private int by_NowStage;
    private int n_iMainMenuCur;

    short[] MenuDesc;
    JavaPhoneAnimation JPA;

    public void keyWriteSelect(int iKeyCode, int iGameAction) {
        if (iKeyCode == Canvas.KEY_NUM4 || iGameAction == Canvas.LEFT) {
            if (n_StageMenu[0] > n_StageMenu[1]) {
                // 不做处理
            }
        } else if (iKeyCode == Canvas.KEY_NUM6 || iGameAction == Canvas.RIGHT) {
            if (n_StageMenu[0] < n_StageMenu[8] - 1) {
                // 不做处理
            }
        } else if (iKeyCode != Canvas.KEY_NUM5 && iGameAction != Canvas.FIRE && iKeyCode != -6 && iKeyCode != -7
                && iKeyCode == -6) {
            by_NowStage = n_StageMenu[0];
        }
        super.flushGraphics();
    }
    
    /**
     * Up/down keep n_StageMenu[0] within n_StageMenu[1] to n_StageMenu[8]-1; with 0 and 5 the
     * cursor runs 0..4. Key 5, fire or -6 start the chosen stage, and -7 keeps it but returns to
     * the main menu.
     */
    public void keyStageSelect(int iKeyCode, int iGameAction) {
        if (iKeyCode == Canvas.KEY_NUM2 || iGameAction == Canvas.UP) {
            if (n_StageMenu[0] > n_StageMenu[1]) {
                n_StageMenu[0]--;
            }
        } else if (iKeyCode == Canvas.KEY_NUM8 || iGameAction == Canvas.DOWN) {
            if (n_StageMenu[0] < n_StageMenu[8] - 1) {
                n_StageMenu[0]++;
            }
        } else if (iKeyCode == Canvas.KEY_NUM5 || iGameAction == Canvas.FIRE || iKeyCode == -6) {
            by_NowStage = n_StageMenu[0];
            FreeImg();
            initStage();
        } else if (iKeyCode == -7 || iKeyCode == -6) {
            by_NowStage = n_StageMenu[0];
            initMainMenu();
        }
        // Repaint after every key, including keys that match no branch.
        super.flushGraphics();
    }

    public void paintAction(Graphics g) {
        // If m_font is null, the device default font is used and copied into m_font, so later
        // m_font.getHeight() calls have a font.
        g.setFont(m_font);
        try {
            if (m_font == null) {
                m_font=g.getFont();
            }
            if (by_GameState == 0) { // 标题画面
                paintTitle(g);
            } else if (by_GameState == 1) { // 主菜单
                paintMainMenu(g);
            } else if (by_GameState == 4) {
                paintStage(g);
            } else if (by_GameState == 7) {
                // 此状态不绘制
            } else if (by_GameState == 2) { // 帮助
                paintHelp(g);
            } else if (by_GameState == 3) { // 关于
                paintAbout(g);
            } else if (by_GameState == 6) { // 选关
                paintStageSelect(g);
            } else if (by_GameState == 8) {
                paintIntro(g);
            } else if (by_GameState == 9) {
                paintSave(g);
            } else if (by_GameState == 10) {
                paintSave(g);
            } else if (by_GameState == 11) { // 询问是否有教学
                paintAskTeach(g);
            }
        } catch (Exception ex) {
            FreeImg();
        }
        // The loading flag is only cleared after one full paint, so the current screen is drawn
        // once. The menu vector is dropped so that initMainMenu builds it again before state 1 is
        // shown.
        if(b_isGameLoading){
            b_isGameLoading=false;
            m_MenuVector=null;
            initMainMenu();
            by_GameState = 1;
        }
    }

    public void paintAskTeach(Graphics g) {
        g.setClip(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, n_FRAME_WIDTH, n_FRAME_HEIGHT + 20);
        // Five font widths centre the five-character question. "是" starts two widths left of
        // centre and "否" starts at centre.
        JPA.DrawString(g, "第一次玩?", (n_FRAME_WIDTH - 5 * FontWidth) / 2, 160 - m_font.getHeight(), Graphics.BOTTOM, 1, 0xffffff, 255, 20);
        JPA.DrawString(g, "是", (n_FRAME_WIDTH - 4 * FontWidth) / 2, 160 + m_font.getHeight(), Graphics.BOTTOM, 1, 0xffffff, 255, 20);
        JPA.DrawString(g, "否", n_FRAME_WIDTH / 2, 160 + m_font.getHeight(), Graphics.BOTTOM, 1, 0xffffff, 255, 20);
        // Post-increment, then the counter is reset to 2 once past 4, so it cycles 2,3,4 and only
        // 4 gives %4<2. The red highlight shows one frame in three after the first few frames.
        if (m_ShineCount++ % 4 < 2) {
            // b_TeachMode decides which answer gets the red overdraw on top of the white text.
            if (b_TeachMode) {
                JPA.DrawString(g, "是", (n_FRAME_WIDTH - 4 * FontWidth) / 2, 160 + m_font.getHeight(), Graphics.BOTTOM, 1, 0xff0000, 255, 20);
            } else {
                JPA.DrawString(g, "否", n_FRAME_WIDTH / 2, 160 + m_font.getHeight(), Graphics.BOTTOM, 1, 0xff0000, 255, 20);
            }
        }
        if (m_ShineCount > 4) {
            m_ShineCount = 2;
        }
    }

    public void paintAbout(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        PaintScroll(g, JPA.m_TextString[2], n_AboutScroll, false);
    }

    public void paintHelp(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 4, 0, 0);
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        PaintScroll(g, JPA.m_TextString[1], n_HelpScroll, false);
    }

    public void paintMainMenu(Graphics g) {
        String s_MenuText=(String) m_MenuVector.elementAt(n_iMainMenuCur);
        JPA.DrawDesc(g, MenuDesc);
        if (s_MenuText.equals(new String(JPA.m_TextString[0][0]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 0);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][1]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 1);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][2]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 2);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][3]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 3);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][4]))) {//音量
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 4);
            JPA.DrawFrame(g, null, 0, 0, 1, 2, 0);
            // One bar layer is drawn for each volume step up to VOLUMEINDEX.
            for (int j = 0; j < VOLUMEINDEX; j++) {
                    JPA.DrawLayer(g, null, 0, 0, 1, 2, 1, j);
                }
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][6]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 6);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][7]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 7);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][8]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 8);
        } else if (s_MenuText.equals(new String(JPA.m_TextString[0][9]))) {
            JPA.DrawFrame(g, null, 0, 0, 1, 1, 9);
        }
    }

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
        // The second digit is shifted by NUMWIDTH, so 37 draws 3 then 7. Values above 99 give a
        // first frame index of 10 or more.
        JPA.DrawFrame(g, null, m_IntroXY[2][0] + NUMWIDTH, m_IntroXY[2][1], 7, 4,
                m_RoleOriginalData[m_IntroIndex][0] % 10);
        JPA.DrawFrame(g, null, m_IntroXY[3][0], m_IntroXY[3][1], 14, 0,
        m_IntroIndex);

        // 按第3至第6位的标志选择图标
        int i, temp=0,mask;
        // Bits 3 to 6 map to icons 0 to 3. A value of 0x28 sets bits 3 and 5, so icons 0 and 2
        // come from set 3 and icons 1 and 3 from set 10.
        for (i = 0; i < 4; i++) {
            mask = 1 << (i + 3);
            if ((m_RoleOriginalData[m_IntroIndex][1] & mask) != mask) {
                JPA.DrawFrame(g, null, m_IntroXY[4 + i][0], m_IntroXY[4 + i][1], 7, 10, i);
            } else {
                JPA.DrawFrame(g, null, m_IntroXY[4 + i][0], m_IntroXY[4 + i][1], 7, 3, i + 3);
            }
            ++temp;
        }
        // The clip is reset to the full width and 320 high before the text is played.
        g.setClip(0, 0, n_FRAME_WIDTH, 320);
        Sword.play(g,0, 0xffffff, WordColor, 0);
    }

    public void paintSave(Graphics g) {
        JPA.DrawFrame(g, null, 0, 0, 9, 0, 0);
        g.setClip(0, 0, n_FRAME_WIDTH, 320);
        Sword.play(g,0, 0xffffff, WordColor, 0);
    }
}
