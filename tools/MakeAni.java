import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder resources into the directory given as the only argument:
 * png/240x320.jAni (all texts and the screen layout), png/blank.png (a 1x1 transparent image)
 * and the 16 sounds snd/*.mid. Run as: java tools/MakeAni.java target/classes
 *
 * The .jAni file is what JavaPhoneAnimation.LoadAni reads: a short record count, then records
 * 4 (frame delays), 1 (image names), 2 (text rows), 3 (index tree) and 6 (layer records).
 * The art is flat: filled rectangles (type 6, or type 7 inside the code's clips) and type-4 text
 * layers. Layers whose values the game reads are type 17 (x,y,w,h) or type 1 (blank image at x,y
 * with w,h); see ../shared/jani.md for which layer is read where.
 */
public class MakeAni {

    // ---------------------------------------------------------------- texts read by the code
    // Rows 6-16 and 18-44 go through WordAdd/ColorChange: no uppercase E I K N P S, no @ or &.
    // In talk rows A is the speaker's name and B the other side's name.

    static final String[] PLACE = {"許昌", "洛陽", "鄴城", "長安", "成都", "漢中", "江州", "梓潼", "建業", "柴桑", "吳郡", "廬江"};
    static final String[] LEADER = {"司馬懿", "郭嘉", "荀彧", "甄宓", "諸葛亮", "龐統", "法正", "黃月英", "周瑜", "陸遜", "魯肅", "小喬"};
    /** One character of each leader's name, shown on the portrait. */
    static final String[] MARK = {"懿", "嘉", "彧", "宓", "亮", "統", "正", "英", "瑜", "遜", "肅", "喬"};
    static final String[] COUNTRY = {"魏", "蜀", "吳"};
    static final String[] CARD = {"紅牌", "綠牌", "藍牌", "大小意", "百戰", "火烤", "迷陣", "重抽", "封鎖", "反攻", "敏捷戰", "迅速戰", "排陣"};
    /** Gamenode.ROUNDLEADER: the target place of each round. */
    static final int[] ROUNDLEADER = {10, 11, 9, 8, 3, 0, 1, 2};

    static final String[][] T = new String[46][];
    static {
        T[0] = new String[] {"開始遊戲", "繼續遊戲", "存檔", "讀檔", "音量", "靜音", "劇情介紹", "操作說明", "製作群", "離開遊戲"};
        T[1] = new String[] {"【操作說明】", "主選單：2/8選擇，5確定。",
            "地圖：4/6選擇我方武將，5出征，進入目標的夢境。", "夢境：催眠完成後按5開始對決。",
            "對決：2/8選牌，5出牌。依畫面上的規則，數字大者或小者勝，勝方前進。",
            "勝方把數字球放上九宮盤，連成一線可再前進三步，之後大小規則反轉。",
            "把對方推到盡頭即勝一場，勝場夠了就催眠成功。", "＊鍵叫出選單，可繼續、存檔或讀檔。",
            "【牌的種類】", "紅牌、綠牌、藍牌：數字牌，比大小。", "大小意：前進兩步。", "百戰：前進一步，對方的球作廢。",
            "火烤：前進一步，對方下回合不能出牌。", "迷陣：對方兩回合隨地放球。", "重抽：重新抽牌。",
            "封鎖：擋下對方無數字的牌。", "反攻：反擊對方無數字的牌。", "敏捷戰：對方兩回合不能出牌。",
            "迅速戰：前進一步，對方兩回合隨地放球。", "排陣：無牌可出時擺出的陣形。"};
        T[2] = new String[] {"【製作群】", "這是佔位資源版本：", "圖像為平面色塊，", "文字為純文字，", "音效為單音，",
            "由tools/MakeAni.java產生。", "【關於本遊戲】", "三國時代的催眠策略遊戲。", "玩家扮演蜀國丞相諸葛亮，",
            "以入夢之術潛入敵將夢中，", "離間魏吳，為蜀國開創大業。", "【遊戲內容】", "十二座城池，十二位武將，",
            "九宮盤連線的卡牌對決，", "八回的劇情與君主的考驗。", "【按鍵】", "2/8捲動，5或＊返回。"};
        T[3] = PLACE; // stage names, never shown
        T[4] = new String[0];
        T[5] = new String[] {"東漢末年，天下三分。諸葛亮以入夢之術，潛入敵將夢中，左右天下大勢。"};
        T[6] = new String[] {"B，在夢裡與我一決高下吧！", "A奉陪到底！"};
        T[7] = CARD;
        T[8] = new String[] {"賞賜", "鐵盾一面", "長槍一支", "駿馬一匹", "戰鼓一面"};
        T[9] = new String[] {"孫子兵法", "吳子兵法", "六韜", "三略", "司馬法", "尉繚子", "論語", "孟子", "大學", "中庸",
            "詩經", "尚書", "易經", "禮記", "春秋", "左傳", "史記", "漢書", "戰國策", "管子", "韓非子"};
        T[10] = new String[0];
        T[11] = PLACE;
        T[12] = new String[0];
        T[13] = COUNTRY;
        T[14] = LEADER;
        T[15] = new String[] {"魏國一統天下，夢境成真。", "蜀國一統天下，夢境成真。", "吳國一統天下，夢境成真。"};
        T[16] = new String[] {"魏國已滅，夢境終歸虛無。", "蜀國已滅，夢境終歸虛無。", "吳國已滅，夢境終歸虛無。"};
        T[17] = new String[] {"司馬懿：魏國謀臣，深謀遠慮，善於隱忍。", "郭嘉：曹操的軍師，料事如神，可惜體弱。",
            "荀彧：曹操的謀主，有王佐之才。", "甄宓：曹丕之妻，才貌雙全，心思細膩。",
            "諸葛亮：蜀國丞相，精通入夢之術，本作的主角。", "龐統：號鳳雛，與諸葛亮齊名的奇才。",
            "法正：劉備的謀士，善出奇計。", "黃月英：諸葛亮之妻，聰慧過人，擅長機巧。",
            "周瑜：吳國大都督，文武雙全，精通音律。", "陸遜：吳國年輕的將領，沉著冷靜。",
            "魯肅：吳國重臣，主張孫劉聯盟。", "小喬：周瑜之妻，美貌動人。"};
        // Rows 18..30, by card code 0..12: [0] the winner's line, [1] the loser's line.
        String[][] cardTalk = {
            {"看我的紅牌！", "紅牌輸了……"}, {"看我的綠牌！", "綠牌輸了……"}, {"看我的藍牌！", "藍牌輸了……"},
            {"大小意，前進兩步！", "大小意被破了……"}, {"百戰！你的球作廢！", "百戰也敗了……"},
            {"火烤！下回合你不能出牌！", "火烤失手了……"}, {"迷陣！讓你亂放球！", "迷陣被識破了……"},
            {"重抽，換一手好牌！", "重抽也沒用……"}, {"封鎖！你的招式無效！", "封鎖擋不住……"},
            {"反攻！招式還給你！", "反攻失敗了……"}, {"敏捷戰，搶先一步！", "敏捷戰慢了一步……"},
            {"迅速戰，一舉拿下！", "迅速戰落空了……"}, {"排陣完畢，穩住陣腳。", "陣形被打亂了……"}};
        for (int c = 0; c < 13; c++) {
            T[18 + c] = cardTalk[c];
        }
        // Rows 31..42, by place: [2] the line winner's line, [3] the loser's reply ([0], [1] unused).
        for (int p = 0; p < 12; p++) {
            T[31 + p] = new String[] {"A鎮守" + PLACE[p] + "。", "A在此。", "連成一線！B，退下吧！", "竟被連成一線……"};
        }
        T[43] = new String[] {"這回合無法出牌……"};
        T[44] = new String[] {"歡迎來到教學！按鍵繼續，按9跳過教學。",
            "雙方各出一張牌，數字大者勝，勝方前進。按鍵出牌試試。",
            "勝方把數字球放上九宮盤。同色三球連線時，線歸最後放球的一方。",
            "三顆不同顏色的球連線時，線歸另一方。",
            "連線可再前進三步，之後比大小的規則會反轉。",
            "助手牌勝過數字牌。大小意：前進兩步。",
            "百戰：前進一步，並讓對方的球作廢。",
            "火烤：前進一步，對方下回合不能出牌。",
            "被火烤的一方，這回合不能出牌。",
            "迷陣：讓對方兩回合隨地放球。",
            "被迷陣困住時，球會放到隨機的位置。",
            "接著介紹策略牌：重抽、封鎖與反攻。",
            "重抽：不分勝負，重新抽牌。",
            "封鎖：對方用無數字的牌勝出時，可以擋下它。",
            "反攻：對方用無數字的牌勝出時，可以反擊回去。",
            "最後介紹敏捷戰與迅速戰。",
            "敏捷戰：讓對方兩回合不能出牌。",
            "迅速戰：前進一步，並讓對方兩回合隨地放球。",
            "教學結束！按鍵開始遊戲。"};
    }

    // ---------------------------------------------------------------- display-only texts
    // Row 45 holds every text that only a type-4 layer draws (captions, digits, story lines).
    static final int SHOW = 45;
    static final List<String> SHOWN = new ArrayList<>();

    static final String[] ROUND = {"第一回", "第二回", "第三回", "第四回", "第五回", "第六回", "第七回", "第八回"};
    static final String[] ROUND_TEXT = {"讓魯肅相信曹操有一統的野心。", "讓小喬以為曹操對她有意。",
        "讓陸遜向周瑜引薦諸葛亮。", "讓周瑜相信曹操要迎娶二喬。", "讓甄宓懷疑司馬懿私通吳國。",
        "讓司馬懿散布孫權獨大的謠言。", "讓郭嘉相信吳國準備攻曹。", "讓荀彧回報吳國聯蜀抗曹。"};
    static final String[][] STORY = {{"東漢末年，天下三分，", "魏、蜀、吳各據一方，", "戰火連年不息。"},
        {"蜀國丞相諸葛亮，", "習得入夢之術，", "能潛入他人的夢中。"},
        {"他要以夢境左右人心，", "離間魏吳，", "為蜀國開創大業。"}};
    static final String[] STORY_CAPTION = {"天下三分", "入夢之術", "夢境之戰"};
    static final String[][] ALLWIN = {{"魏吳反目，兵戎相見，", "蜀國坐收漁翁之利。"}, {"天下終歸於蜀，", "夢境成真。"}};
    static final String[][] ALLLOSE = {{"蜀國的城池盡失，", "入夢之術再無用處。"}, {"諸葛亮從夢中醒來。"}, {"一切終歸虛無。"}};

    // ---------------------------------------------------------------- colours
    static final int WHITE = 0xffffff, BLACK = 0x000000, YELLOW = 0xffe040, GREY = 0x909090, SKIN = 0xe0c090;
    static final int[] NATION = {0x5a7cff, 0x40c040, 0xff5a5a}; // 魏, 蜀, 吳
    // By card class: red, green, blue numbers; helpers 3-6; strategies 7-9; 10-11; formation 12.
    static final int[] CARD_COLOUR = {0xb02020, 0x208a20, 0x2848b0, 0x8a6a00, 0x6a3090, 0x206a7a, 0x505050};
    static final int[] BALL = {0xe03030, 0x30c030, 0x3060f0, 0xd0a020, 0xa050d0, 0x30b0c0, 0x808080};

    static int cardClass(int code) { return code < 3 ? code : code < 7 ? 3 : code < 10 ? 4 : code < 12 ? 5 : 6; }
    static final int[] PICTURE = {0x305878, 0x784858, 0x386838, 0x705830, 0x5a3a78, 0x6a3030, 0x306a6a, 0x50506a,
        0x807030, 0x402828, 0x303030};

    // ---------------------------------------------------------------- shared layout (240x320)
    static final int HEAD_LX = 4, HEAD_RX = 196, HEAD_Y = 4; // portraits 40x48
    static final int NAME_LX = 50, NAME_RX = 150, NAME_Y = 6; // country 16 px below the name

    static int cellX(int i) { return 78 + 30 * (i % 3); } // 3x3 ball board, 28 px cells
    static int cellY(int i) { return 58 + 30 * (i / 3); }
    static int placeX(int i) { return 22 + 56 * (i % 4); } // map: one row per country
    static int placeY(int i) { return 72 + 26 * (i / 4); }
    static int slotX(int j) { return 6 + 19 * j; } // fighter track, 12 slots
    static final int TRACK_Y = 184;

    // ---------------------------------------------------------------- layer records
    static short[] s(int... v) {
        short[] r = new short[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = (short) v[i];
        }
        return r;
    }

    /** Empty slot: stored with length 0, read back as null, skipped when drawn. */
    static final short[] NONE = new short[0];

    /** Type 6: filled rectangle (ignores a clip set by the code). */
    static short[] rect(int x, int y, int w, int h, int rgb) { return s(6, x, y, w, h, rgb >> 8, rgb & 255); }

    /** Type 7 with no colour steps: a filled rectangle that respects the code's clip. */
    static short[] fill(int x, int y, int w, int h, int rgb) {
        return s(7, x, y, w, h, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, h);
    }

    /** Type 9: hatched rectangle. */
    static short[] hatch(int x, int y, int w, int h, int rgb) { return s(9, x, y, w, h, rgb >> 8, rgb & 255); }

    /** Type 4: lines [line, line+count) of a text row, with a black shadow 1 px down-right. */
    static short[] text(int row, int line, int count, int x, int y, int rgb) {
        return s(4, row, x, y, line, count, 0, 1, rgb >> 8, 0, rgb & 255);
    }

    /** Type 17: a rectangle the code reads (x, y, w, h); draws nothing. */
    static short[] box(int x, int y, int w, int h) { return s(17, x, y, w, h, 0); }

    /** Type 1: the blank image at x, y; the code reads x, y, w, h. */
    static short[] img(int x, int y, int w, int h) { return s(1, 0, x, y, 0, 0, w, h); }

    static int show(String line) {
        int i = SHOWN.indexOf(line);
        if (i < 0) {
            SHOWN.add(line);
            i = SHOWN.size() - 1;
        }
        return i;
    }

    /** A one-line caption from row 45. */
    static short[] say(String line, int x, int y, int rgb) { return text(SHOW, show(line), 1, x, y, rgb); }

    /**
     * Lines appended to row 45 as one block: a type-4 layer without shadow (draw mode 0x30), whose
     * [7] (draw count) carries the height a canvas text rises.
     */
    static short[] lines(int x, int y, int rgb, int rise, String... block) {
        int first = SHOWN.size();
        SHOWN.addAll(Arrays.asList(block));
        return s(4, SHOW, x, y, first, block.length, 0x30, rise, rgb >> 8, 0, rgb & 255);
    }

    // ---------------------------------------------------------------- the index tree
    // TREE.get(node).get(page).get(frame) is the list of layer records of that frame.
    static final List<List<List<List<short[]>>>> TREE = new ArrayList<>();
    static final int[] PAGES = {1, 3, 2, 14, 9, 4, 13, 11, 1, 2, 14, 2, 11, 1, 1, 1, 9};

    static List<short[]> frame(int n, int p, int f) {
        List<List<List<short[]>>> node = TREE.get(n);
        while (node.size() <= p) {
            node.add(new ArrayList<>());
        }
        List<List<short[]>> page = node.get(p);
        while (page.size() <= f) {
            page.add(new ArrayList<>());
        }
        return page.get(f);
    }

    /** Appends layers to frame (n, p, f), creating pages and frames up to it. */
    static void put(int n, int p, int f, short[]... layers) { frame(n, p, f).addAll(Arrays.asList(layers)); }

    // ---------------------------------------------------------------- screens
    static void build() {
        for (int n = 0; n < PAGES.length; n++) {
            TREE.add(new ArrayList<>());
            frame(n, PAGES[n] - 1, 0);
        }
        mainMenu();
        openingStory();
        backgroundsAndPortraits();
        map();
        battle();
        cards();
        windows();
        canvases();
        dream();
        // Node 11 is read only for the unreachable pause screen; node 10 (pause digits) keeps its
        // 14 empty pages; nodes 0 and 8 are never addressed.
        put(11, 0, 0, img(100, 100, 8, 12));
        put(11, 0, 1, img(100, 120, 8, 12), img(108, 120, 8, 12), img(116, 120, 8, 12));
        for (List<List<List<short[]>>> node : TREE) {
            for (List<List<short[]>> page : node) {
                if (page.isEmpty()) {
                    page.add(new ArrayList<>()); // unused page: one empty frame
                }
            }
        }
    }

    /** Node 1: menu background (p0), the word of each item (p1, frame = row 0 line), volume (p2). */
    static void mainMenu() {
        put(1, 0, 0, rect(0, 0, 240, 320, 0x101830), say("～ 主 選 單 ～", 72, 70, YELLOW),
            rect(50, 136, 140, 40, 0x8090c0), rect(52, 138, 136, 36, 0x202848),
            say("2/8 選擇　5 確定", 70, 290, GREY));
        for (int f = 0; f < 10; f++) {
            int width = 12 * T[0][f].length();
            put(1, 1, f, text(0, f, 1, 120 - width / 2, 149, WHITE));
        }
        put(1, 2, 0, rect(70, 190, 100, 44, 0x303850));
        for (int j = 0; j < 5; j++) {
            put(1, 2, 1, rect(80 + 17 * j, 228 - 6 * (j + 1), 12, 6 * (j + 1), 0x40d040));
        }
    }

    /** Node 2: the three pages of the opening story (mode 0). */
    static void openingStory() {
        put(2, 0, 0, rect(0, 0, 240, 320, 0x000000), rect(20, 16, 200, 96, PICTURE[0]),
            say("按5繼續", 96, 290, GREY), say(STORY_CAPTION[0], 96, 56, WHITE),
            box(16, 136, 208, 100)); // L4: text clip; its height is also where page 0's text starts
        for (int p = 1; p <= 2; p++) { // pictures drawn inside the code's reveal clips: types 1, 7, 4
            put(2, 0, p, img(20, 16, 200, 96), fill(20, 16, 200, 96, PICTURE[p]), say(STORY_CAPTION[p], 96, 56, WHITE));
        }
        // p1 f0 L0..2: [7] is how far the text of page 0..2 scrolls up (drawn as blank images).
        put(2, 1, 0, img(20, 140, 200, 100), img(20, 140, 200, 100), img(20, 140, 200, 100));
        for (int p = 0; p <= 2; p++) {
            put(2, 1, p, lines(20, 140, WHITE, 0, STORY[p]));
        }
    }

    /** Node 4: backgrounds, portraits (p4), battle portrait places (p5), names (p6), countries (p8). */
    static void backgroundsAndPortraits() {
        put(4, 0, 0, rect(0, 0, 240, 320, 0x1c2a38));
        for (int k = 0; k < 12; k++) {
            put(4, 4, k, rect(0, 0, 40, 48, NATION[k / 4]), rect(5, 5, 30, 38, SKIN), say(MARK[k], 15, 17, BLACK));
            put(4, 6, k, box(0, 16, 0, 0), text(14, k, 1, 0, 0, WHITE)); // L0: where the country goes
        }
        put(4, 5, 0, box(HEAD_LX, HEAD_Y, 40, 48), NONE, NONE, box(HEAD_RX, HEAD_Y, 40, 48));
        for (int c = 0; c < 3; c++) {
            put(4, 8, c, rect(0, 3, 8, 8, NATION[c]), text(13, c, 1, 12, 0, NATION[c]));
        }
    }

    /** Nodes 3, 5 and 14: map captions, stat panel, place names, intro place line. */
    static void map() {
        for (int page : new int[] {5, 13}) { // p13 for places 0, 4-7 (Game.FlagR), same captions
            short[][] legend = {say("■魏", 60, 152, NATION[0]), say("■蜀", 104, 152, NATION[1]), say("■吳", 148, 152, NATION[2])};
            put(3, page, 0, say("選擇出征武將，按5出征", 66, 40, YELLOW));
            put(3, page, 0, legend);
            put(3, page, 1, say("選擇攻擊目標", 90, 40, YELLOW));
            put(3, page, 1, legend);
        }
        // Stat panel, drawn at (6,1,0,0|1): background, label, digits place, 4 skill-icon places.
        put(3, 10, 0, rect(0, 0, 118, 154, 0x2c3c50), say("智力", 6, 5, WHITE), img(42, 5, 8, 12), NONE);
        for (int k = 0; k < 4; k++) {
            put(3, 10, 0, box(8, 26 + 26 * k, 60, 22));
        }
        for (int i = 0; i < 12; i++) {
            for (int c = 0; c < 3; c++) {
                put(5, c, 0, text(11, i, 1, placeX(i), placeY(i), NATION[c]));
            }
            put(5, 3, 0, say("▶" + PLACE[i], placeX(i) - 12, placeY(i), YELLOW)); // cursor
            put(14, 0, i, say("領地", 0, 0, GREY), text(11, i, 1, 32, 0, WHITE));
        }
        put(5, 0, 2, say("最終的天下", 90, 40, YELLOW));
    }

    /** Node 6: battle screen, fighters, markers, hit marks, balls, board cells, captions. */
    static void battle() {
        put(6, 0, 0, rect(0, 0, 240, 320, 0x26301c), rect(74, 54, 96, 96, 0x48402c));
        for (int i = 0; i < 9; i++) {
            put(6, 0, 0, rect(cellX(i), cellY(i), 28, 28, 0x8a7c5c));
        }
        // p0 f1: the card panels; [6] is how far they slide away when a card is played.
        put(6, 0, 1, img(0, 56, 72, 108), img(168, 56, 72, 108));
        put(6, 1, 0, img(0, 164, 118, 154), img(122, 164, 118, 154), box(HEAD_LX, HEAD_Y, 40, 48), NONE, box(HEAD_RX, HEAD_Y, 40, 48));
        put(6, 2, 0, box(NAME_LX, NAME_Y, 90, 14), box(NAME_RX, NAME_Y, 44, 14));
        for (int k = 0; k < 12; k++) { // left and right fighter of place k, 18x30
            short[][] man = {rect(5, 0, 8, 8, SKIN), rect(2, 8, 14, 22, NATION[k / 4])};
            put(6, 3, k, man);
            put(6, 11, k, man);
        }
        put(6, 4, 0, rect(0, TRACK_Y + 31, 240, 2, 0x807050), NONE, NONE);
        for (int j = 0; j < 12; j++) {
            put(6, 4, 0, box(slotX(j), TRACK_Y, 18, 30));
        }
        for (int i = 0; i < 10; i++) { // life markers between the fighters' slots
            put(6, 5, 0, rect(26 + 19 * i, 222, 17, 8, NATION[1]));
            put(6, 5, 1, rect(26 + 19 * i, 222, 17, 8, NATION[2]));
        }
        int[] hit = {WHITE, 0xffa040, 0x60e0ff, 0xd080ff};
        for (int f = 0; f < 4; f++) {
            put(6, 6, f, rect(-3, -3, 24, 36, hit[f]));
        }
        put(6, 6, 4, rect(0, -9, 18, 5, YELLOW));
        for (int c = 0; c < 13; c++) {
            put(6, 7, c, rect(0, 0, 28, 28, BALL[cardClass(c)]));
        }
        for (int n = 0; n < 9; n++) {
            put(6, 8, n, say(String.valueOf(n + 1), 0, 0, WHITE));
            put(6, 9, 0, img(cellX(n), cellY(n), 28, 28));
        }
        put(6, 9, 1, img(0, 0, 1, 1), img(10, 8, 1, 1)); // ball number offset inside a cell
        put(6, 10, 0, say("大者勝", 105, 40, YELLOW));
        put(6, 10, 1, say("小者勝", 105, 40, 0x80e0ff));
        put(6, 12, 0, rect(-2, -2, 32, 32, WHITE));
        put(6, 12, 1, rect(-2, -2, 32, 32, YELLOW));
    }

    /** Node 7: cards. Player slots x 8, AI slots x 176, played cards at y 150. */
    static void cards() {
        for (int f = 0; f < 5; f++) { // AI card backs: codes 0, 1, 2, helpers, strategies
            put(7, 1, f, rect(0, 0, 60, 11, CARD_COLOUR[f]));
        }
        for (int i = 0; i < 7; i++) {
            put(7, 2, 0, img(176, 58 + 13 * i, 60, 11));
        }
        put(7, 2, 0, NONE, img(226, 0, 8, 12)); // L8: x of the AI card values
        for (int t = 0; t < 13; t++) {
            put(7, 3, t, rect(0, 0, 60, 22, CARD_COLOUR[cardClass(t)]), text(7, t, 1, 4, 5, WHITE));
        }
        for (int d = 0; d < 10; d++) {
            put(7, 4, d, say(String.valueOf(d), 0, 0, WHITE));
        }
        for (int i = 0; i < 4; i++) {
            put(7, 5, 0, img(8, 60 + 26 * i, 60, 22), img(56, 65 + 26 * i, 8, 12));
            put(7, 6, i, rect(5, 57 + 26 * i, 66, 28, YELLOW)); // cursor, drawn under the card
        }
        put(7, 7, 0, say("▲", 62, 44, YELLOW), say("▼", 30, 166, YELLOW));
        put(7, 9, 0, img(56, 150, 60, 22), img(104, 155, 8, 12), img(124, 150, 60, 22), img(172, 155, 8, 12));
        for (int k = 0; k < 4; k++) {
            put(7, 10, k, rect(0, 0, 60, 22, 0x404040), text(7, k + 3, 1, 4, 5, GREY));
        }
    }

    /** Nodes 9, 13, 15: the text window, intro layout, talk boxes, line banner. */
    static void windows() {
        put(9, 0, 0, rect(8, 32, 224, 280, 0x8090b0), rect(10, 34, 220, 276, 0x182030), NONE, NONE, NONE, NONE, NONE, NONE,
            box(20, 40, 200, 220)); // L8: help/about/message text box
        put(9, 1, 0, box(16, 40, 40, 48), NONE, box(64, 44, 90, 14), NONE, NONE, box(16, 156, 208, 140));
        put(9, 1, 1, say("智力", 64, 84, WHITE), img(100, 84, 8, 12), NONE, img(64, 104, 90, 14));
        for (int k = 0; k < 4; k++) {
            put(9, 1, 2, box(160, 40 + 26 * k, 60, 22));
        }
        int[] edge = {NATION[1], NATION[2]}; // left talk box: the player's side; right: the enemy's
        for (int f = 0; f < 2; f++) {
            put(13, 0, f, rect(4, 236, 232, 82, edge[f]), rect(6, 238, 228, 78, 0x101820),
                rect(f == 0 ? 6 : 194, 238, 40, 3, edge[f]), box(12, 242, 216, 72));
        }
        put(15, 0, 0, NONE, NONE, box(100, 110, 40, 48), NONE, say("連成一線！", 94, 170, 0xe02020));
    }

    /** Node 12: round titles (p0-p7), all-win (p8), all-lose (p10). */
    static void canvases() {
        for (int r = 0; r < 8; r++) {
            String target = "目標：" + LEADER[ROUNDLEADER[r]];
            put(12, r, 0, rect(0, 0, 240, 320, 0x101010), rect(20, 24, 200, 96, PICTURE[r]), rect(20, 124, 200, 2, GREY),
                lines(20, 200, WHITE, 20, ROUND_TEXT[r], "按5前往地圖。"));
            short[] caption = say(ROUND[r], 24, 136, YELLOW), who = say(target, 24, 154, WHITE);
            if (r == 0) { // L4 is the clip of every canvas text; L8..L5 slide in from the left
                put(12, 0, 0, box(16, 180, 208, 100), rect(120, 70, 80, 40, 0x24445c), rect(40, 60, 60, 50, 0x24445c), who, caption);
            } else if (r == 1) { // L5 then L4 slide in
                put(12, 1, 0, who, caption);
            } else {
                put(12, r, 0, caption, who);
            }
        }
        put(12, 8, 0, rect(0, 0, 240, 320, 0x101010), rect(20, 24, 200, 96, PICTURE[8]), rect(20, 124, 200, 2, GREY),
            lines(20, 200, WHITE, 20, ALLWIN[0]), say("天下一統", 24, 136, YELLOW));
        put(12, 8, 1, NONE, rect(20, 24, 200, 96, PICTURE[9]), NONE, lines(20, 200, WHITE, 20, ALLWIN[1]));
        for (int p = 0; p < 3; p++) { // mode 19 shows p1, p2 without scrolling: their rise must be 0
            put(12, 10, p, NONE, rect(20, 24, 200, 96, PICTURE[p == 1 ? 9 : 10]), NONE,
                lines(20, 200, WHITE, p == 0 ? 20 : 0, ALLLOSE[p]));
        }
    }

    /** Node 16: the dream (reveal, animation, backdrop, faces, eyes, captions). */
    static void dream() {
        put(16, 0, 0, img(20, 60, 200, 180), fill(20, 60, 200, 180, 0x402060), say("夢　境", 100, 140, WHITE));
        put(16, 0, 1, rect(40, 90, 160, 120, 0x603080));
        put(16, 0, 2, rect(60, 110, 120, 80, 0x8040a0));
        put(16, 0, 3, rect(80, 130, 80, 40, 0xa060c0));
        put(16, 0, 4, rect(0, 0, 240, 320, 0x201030), say("入夢者", 40, 50, GREY), say("目標", 160, 50, GREY), NONE);
        for (int k = 0; k < 12; k++) { // the hypnotist's face (left)
            put(16, 3, k, rect(20, 70, 90, 110, NATION[k / 4]), rect(35, 85, 60, 80, SKIN), rect(45, 112, 14, 12, BLACK),
                rect(71, 112, 14, 12, BLACK), text(14, k, 1, 40, 186, WHITE));
        }
        put(16, 4, 0, say("睡吧……睡吧……", 70, 210, 0xd0a0ff));
        put(16, 4, 1, say("睡吧……睡吧……", 70, 210, 0x8060c0));
        put(16, 5, 0, hatch(150, 100, 50, 50, 0xd080ff));
        put(16, 5, 1, hatch(140, 90, 70, 70, 0xd080ff));
        int[] eye = {12, 9, 6, 3, 1}; // face frames 0 (open) .. 4 (closed)
        for (int f = 0; f < 5; f++) { // the target's face (right): p6 man, p7 woman
            for (int page = 6; page <= 7; page++) {
                put(16, page, f, rect(130, 70, 90, 110, page == 6 ? 0x303848 : 0x904060), rect(145, 85, 60, 80, SKIN),
                    rect(155, 112 + (12 - eye[f]) / 2, 14, eye[f], BLACK), rect(181, 112 + (12 - eye[f]) / 2, 14, eye[f], BLACK));
            }
        }
        put(16, 8, 0, say("已入夢境，按5開始對決", 56, 236, YELLOW));
        put(16, 8, 1, say("催眠成功！", 90, 236, YELLOW));
        put(16, 8, 2, say("催眠失敗，對方醒了……", 56, 236, 0xff8080));
        put(16, 8, 4, say("已勝一場", 92, 256, WHITE), say("已勝兩場", 92, 256, WHITE));
    }

    // ---------------------------------------------------------------- file writers
    static byte[] ani() throws IOException {
        build();
        T[SHOW] = SHOWN.toArray(new String[0]);
        // Index entries are nodes, then pages, then frames; each holds an inclusive range {S, E}
        // of its children (pages, frames, layer records). An empty frame has E = S - 1.
        List<int[]> nodeRange = new ArrayList<>(), pageRange = new ArrayList<>(), frameRange = new ArrayList<>();
        List<short[]> layers = new ArrayList<>();
        for (List<List<List<short[]>>> node : TREE) {
            nodeRange.add(new int[] {pageRange.size(), pageRange.size() + node.size() - 1});
            for (List<List<short[]>> page : node) {
                pageRange.add(new int[] {frameRange.size(), frameRange.size() + page.size() - 1});
                for (List<short[]> frame : page) {
                    frameRange.add(new int[] {layers.size(), layers.size() + frame.size() - 1});
                    layers.addAll(frame);
                }
            }
        }
        int pageBase = nodeRange.size(), frameBase = pageBase + pageRange.size(), frames = frameRange.size();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(5); // records
        out.writeByte(4); // frame delays first (LoadAni reads them with read(byte[])): 1 everywhere
        out.writeShort(frames);
        byte[] delays = new byte[frames];
        Arrays.fill(delays, (byte) 1);
        out.write(delays);
        out.writeByte(1); // image names (under /png/)
        out.writeShort(1);
        out.writeShort("blank.png".length());
        out.writeBytes("blank.png");
        out.writeByte(2); // text rows
        out.writeShort(T.length);
        for (String[] row : T) {
            out.writeShort(row.length);
            for (String line : row) {
                out.writeUTF(line);
            }
        }
        out.writeByte(3); // index tree: all S values, then all E values
        for (int k = 0; k < 2; k++) {
            out.writeShort(frameBase + frames);
            for (int[] r : nodeRange) {
                out.writeShort(pageBase + r[k]);
            }
            for (int[] r : pageRange) {
                out.writeShort(frameBase + r[k]);
            }
            for (int[] r : frameRange) {
                out.writeShort(r[k]);
            }
        }
        out.writeByte(6); // layer records
        out.writeShort(layers.size());
        for (short[] layer : layers) {
            out.writeShort(layer.length);
            for (short v : layer) {
                out.writeShort(v);
            }
        }
        System.out.println("240x320.jAni: " + pageBase + " nodes, " + pageRange.size() + " pages, " + frames + " frames, "
            + layers.size() + " layers, " + SHOWN.size() + " display lines");
        return bytes.toByteArray();
    }

    /** A format-0 standard MIDI file with one note of half a beat-second. */
    static byte[] midi(int note) throws IOException {
        byte[] track = {0x00, (byte) 0x90, (byte) note, 0x60, 0x60, (byte) 0x80, (byte) note, 0x40, 0x00, (byte) 0xff, 0x2f, 0x00};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(0); // format 0
        out.writeShort(1); // one track
        out.writeShort(96); // ticks per quarter note
        out.writeBytes("MTrk");
        out.writeInt(track.length);
        out.write(track);
        return bytes.toByteArray();
    }

    /** The names of Game.SOUND_FILES, in order (sound 0 .. 15). */
    static final String[] SOUNDS = {"start", "map", "aiattact", "putcard", "win", "lose", "alllose", "fight",
        "wincanvas", "samecommand", "teach", "contest", "hurt", "line", "choose", "hypnotism"};

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : ".");
        File png = new File(dir, "png"), snd = new File(dir, "snd");
        png.mkdirs();
        snd.mkdirs();
        Files.write(new File(png, "240x320.jAni").toPath(), ani());
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", new File(png, "blank.png"));
        for (int i = 0; i < SOUNDS.length; i++) {
            Files.write(new File(snd, SOUNDS[i] + ".mid").toPath(), midi(60 + i));
        }
    }
}
