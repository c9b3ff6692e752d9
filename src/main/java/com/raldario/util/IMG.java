/*
 * Loads, caches, draws and frees the game's bitmaps, and draws text onto the shared Utils.mCanvas.
 * The integer constants index the BMPPATH asset list and the bmp cache array that runs beside it.
 * createImage decodes an asset the first time it is needed, and each index-based draw method calls
 * it before drawing. Placement uses anchor bit flags and transform codes, which one private
 * drawImage handles through shared Rect and Matrix objects. removeBitmap and removeAllBitmap
 * recycle and null cache slots, so a later draw of the same index decodes it again. getBitmap cuts
 * a sprite sheet into frames, and setLoction computes a stepped position between two ends.
 */
package com.raldario.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

public class IMG {
    /**
     * Transform codes, passed as the trans argument of the drawImage methods. N_0 draws through
     * source and destination rects, and codes 1 to 7 are drawn through a Matrix. Any other value
     * matches no case and draws nothing.
     */
    public static final byte N_0 = 0;
    public static final byte N_270 = 1;
    public static final byte N_180 = 2;
    public static final byte N_90 = 3;
    /**
     * Per the matrices in the private drawImage, JX draws the image mirrored left to right and DY
     * draws it upside down, with no rotation.
     */
    public static final byte JX = 4;
    public static final byte DY = 5;
    /**
     * JXN_90 applies the vertical flip and then a 270 degree rotation. JXN_270 applies the same
     * flip and then a 90 degree rotation.
     */
    public static final byte JXN_90 = 6;
    public static final byte JXN_270 = 7;
    /**
     * Each IMG_ value is an OR of the anchor flags below. For example, IMG_Z = 3 =
     * HCENTER|VCENTER, IMG_LT = 20 = LEFT|TOP, IMG_RB = 40 = RIGHT|BOTTOM and IMG_BZ = 33 =
     * BOTTOM|HCENTER.
     */
    public static final int IMG_Z = 3;
    public static final int IMG_LZ = 6;
    public static final int IMG_RZ = 10;
    public static final int IMG_TZ = 17;
    public static final int IMG_LT = 20;
    public static final int IMG_RT = 24;
    public static final int IMG_BZ = 33;
    public static final int IMG_LB = 36;
    public static final int IMG_RB = 40;
    /**
     * Anchor bits say which point of the image or text sits at (x, y). RIGHT is tested before
     * HCENTER, and BOTTOM before VCENTER, so if both bits of an axis are set, RIGHT or BOTTOM
     * wins. LEFT and TOP cause no shift, so anchor 0 behaves like LEFT|TOP.
     */
    public static final int LEFT = 4;
    public static final int HCENTER = 1;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int VCENTER = 2;
    public static final String GAMEBG1 = "edit/gamebg1.xml";
    /**
     * Five asset paths, each given with its ".png" extension. createImage does not use them, since
     * it appends ".png" to the BMPPATH entries itself.
     */
    public static final String[] MAPPATH1 = new String[]{"edit/gamebg1_5.png", "edit/gamebg1_4.png",
            "edit/gamebg1_3.png", "edit/gamebg1_2.png", "edit/gamebg1_1.png"};
    /**
     * Five rows of four ints each, the same count as the entries of MAPPATH1.
     */
    public static final int[][] MAPMESS1 = new int[][]{
            {1, 1, 160, 160}, {21, 22, 40, 40}, {12, 12, 80, 80}, {10, 6, 80, 80}, {5, 6, 80, 80},
    };
    /**
     * Zero-length array, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] SPRITEPATH = new String[0];
    //----------------------------------------------------人物、场景图片索引-----------------------------
    //人物
    public static Bitmap[] bubing = new Bitmap[9];
    /**
     * These frame arrays, together with bubing above, are not filled by this class.
     * removeAllBitmap recycles and nulls every non-null, unrecycled element in them.
     */
    public static Bitmap[] gongbing = new Bitmap[11];
    public static Bitmap[] qibing = new Bitmap[14];
    public static Bitmap[] fangshi = new Bitmap[15];
    public static Bitmap[] yunti = new Bitmap[14];
    /**
     * Each constant from here on is a slot index shared by BMPPATH and bmp. For example,
     * music_play = 88 selects "game/music_play", which createImage opens as "game/music_play.png".
     */
    public static final byte open_about = 0;
    public static final byte open_bg = 1;
    public static final byte open_e1 = 2;
    public static final byte open_e2 = 3;
    public static final byte open_e3 = 4;
    public static final byte open_e4 = 5;
    public static final byte open_e5 = 6;
    public static final byte open_e6 = 7;
    public static final byte open_e7 = 8;
    public static final byte open_exit = 9;
    public static final byte open_guo = 10;
    public static final byte open_hei = 11;
    public static final byte open_help = 12;
    public static final byte open_hero1 = 13;
    public static final byte open_hero2 = 14;
    public static final byte open_hero3 = 15;
    public static final byte open_herofire1 = 16;
    public static final byte open_herofire2 = 17;
    public static final byte open_herofire3 = 18;
    public static final byte open_herofire4 = 19;
    public static final byte open_liu = 20;
    public static final byte open_logo1 = 21;
    public static final byte open_logo2 = 22;
    public static final byte open_logo3 = 23;
    public static final byte open_logo4 = 24;
    public static final byte open_options = 25;
    public static final byte open_ou = 26;
    public static final byte game_options = 27;
    public static final byte game_ui_zc1 = 28;
    public static final byte game_ui_zc2 = 29;
    public static final byte game_ui_zc3 = 30;
    public static final byte game_ui_bb1 = 31;
    public static final byte game_ui_bb2 = 32;
    public static final byte game_ui_bb3 = 33;
    public static final byte game_ui_fs1 = 34;
    public static final byte game_ui_fs2 = 35;
    public static final byte game_ui_fs3 = 36;
    public static final byte game_ui_mf1 = 37;
    public static final byte game_ui_mf2 = 38;
    public static final byte game_ui_mf3 = 39;
    public static final byte game_ui_yt1 = 40;
    public static final byte game_ui_yt2 = 41;
    public static final byte game_ui_yt3 = 42;
    public static final byte game_ui_lc1 = 43;
    public static final byte game_ui_lc2 = 44;
    public static final byte game_ui_lc3 = 45;
    public static final byte game_ui_qb1 = 46;
    public static final byte game_ui_qb2 = 47;
    public static final byte game_ui_qb3 = 48;
    public static final byte game_ui_gong1 = 49;
    public static final byte game_ui_gong2 = 50;
    public static final byte game_ui_gong3 = 51;
    public static final byte game_ui_shop = 52;
    public static final byte game_frame_jz = 53;
    public static final byte map_bigmap = 54;
    public static final byte map_d_chu1 = 55;
    public static final byte map_d_chu2 = 56;
    public static final byte map_d_han1 = 57;
    public static final byte map_d_han2 = 58;
    public static final byte map_d_qi1 = 59;
    public static final byte map_d_qi2 = 60;
    public static final byte map_d_wei1 = 61;
    public static final byte map_d_wei2 = 62;
    public static final byte map_d_yan1 = 63;
    public static final byte map_d_yan2 = 64;
    public static final byte map_d_zhao1 = 65;
    public static final byte map_d_zhao2 = 66;
    public static final byte map_g_chu1 = 67;
    public static final byte map_g_chu2 = 68;
    public static final byte map_g_han1 = 69;
    public static final byte map_g_han2 = 70;
    public static final byte map_g_qi1 = 71;
    public static final byte map_g_qi2 = 72;
    public static final byte map_g_wei1 = 73;
    public static final byte map_g_wei2 = 74;
    public static final byte map_g_yan1 = 75;
    public static final byte map_g_yan2 = 76;
    public static final byte map_g_zhao1 = 77;
    public static final byte map_g_zhao2 = 78;
    public static final byte map_lock = 79;
    public static final byte map_sf = 80;
    public static final byte game_ui_light = 81;
    public static final byte game_f_delete = 82;
    public static final byte game_f_delete2 = 83;
    public static final byte game_f_update = 84;
    public static final byte game_f_update2 = 85;
    public static final byte game_p_frame = 86;
    public static final byte game_p_progress = 87;
    public static final byte music_play = 88;
    public static final byte music_stop = 89;
    public static final byte pool_play = 90;
    public static final byte f_exit = 91;
    public static final byte ui_fp = 92;
    public static final byte open_qin = 93;
    public static final byte open_shengzi = 94;
    public static final byte open_start = 95;
    public static final byte open_top = 96;
    public static final byte open_zhujian1 = 97;
    public static final byte open_zhujian2 = 98;
    public static final byte ct1 = 99;
    public static final byte ct2 = 100;
    public static final byte ct3 = 101;
    public static final byte ct4 = 102;
    public static final byte ct5 = 103;
    public static final byte ct6 = 104;
    public static final byte ct7 = 105;
    public static final byte ct8 = 106;
    public static final byte bt1 = 107;
    public static final byte bt2 = 108;
    public static final byte bt3 = 109;
    public static final byte bt4 = 110;
    public static final byte bt5 = 111;
    public static final byte bt6 = 112;
    public static final byte ui_hp = 113;
    public static final byte ui_mp = 114;
    public static final byte ui_frame = 115;
    public static final byte btn1 = 116;
    public static final byte btn2 = 117;
    public static final byte btn3 = 118;
    public static final byte btn4 = 119;
    public static final byte btn5 = 120;
    public static final byte btn6 = 121;
    public static final byte btn7 = 122;
    public static final byte btn8 = 123;
    public static final byte btn9 = 124;
    public static final byte btn10 = 125;
    public static final byte death = 126;
    public static final byte fire1 = 127;
    /**
     * Java's byte holds at most 127, so fire1 is the last constant that fits a byte. The constants
     * from 128 on are declared as short.
     */
    public static final short fire2 = 128;
    public static final short fire3 = 129;
    public static final short fire4 = 130;
    public static final short fire5 = 131;
    public static final short fire6 = 132;
    public static final short fire7 = 133;
    public static final short fire8 = 134;
    public static final short fire9 = 135;
    public static final short fire10 = 136;
    public static final short fire11 = 137;
    public static final short fire12 = 138;
    public static final short fire13 = 139;
    public static final short fire14 = 140;
    public static final short fire15 = 141;
    public static final short guanqia = 142;
    public static final short lose1 = 143;
    public static final short lose2 = 144;
    public static final short lose3 = 145;
    public static final short win1 = 146;
    public static final short win2 = 147;
    public static final short win3 = 148;
    public static final short win4 = 149;
    public static final short win5 = 150;
    public static final short win6 = 151;
    public static final short lose4 = 152;
    public static final short lose5 = 153;
    public static final short lose6 = 154;
    public static final short lose7 = 155;
    public static final short lose8 = 156;
    public static final short win7 = 157;
    public static final short win8 = 158;
    public static final short open_zhujian5 = 159;
    public static final short open_zhujian15 = 160;
    public static final short open_jz1 = 161;
    public static final short open_jz2 = 162;
    public static final short open_jz3 = 163;
    public static final short open_jz4 = 164;
    public static final short open_jz5 = 165;
    public static final short open_jz6 = 166;
    public static final short open_jz7 = 167;
    public static final short open_jz8 = 168;
    public static final short sprite_texiao1 = 169;
    public static final short sprite_texiao2 = 170;
    public static final short frameexit = 171;
    public static final short exit_exit = 172;
    public static final short exit_backmenu = 173;
    public static final short exit_continue = 174;
    public static final short game_dun1 = 175;
    public static final short game_dun2 = 176;
    public static final short game_pao1 = 177;
    public static final short game_pao2 = 178;
    public static final short game_jianyu = 179;
    public static final short game_gongji = 180;
    public static final short game_beigongji = 181;
    public static final short loadbg = 182;
    public static final short loadtile = 183;
    public static final short loadchu = 184;
    public static final short loadqi = 185;
    public static final short loadwei = 186;
    public static final short loadyan = 187;
    public static final short loadzhao = 188;
    public static final short t_han = 189;
    public static final short t_qi = 190;
    public static final short t_wei = 191;
    public static final short t_yan = 192;
    public static final short t_zhao = 193;
    public static final short t_chu = 194;
    public static final short shopbg = 195;
    public static final short shopf = 196;
    public static final short game_l0 = 197;
    public static final short game_l2 = 198;
    public static final short game_l3 = 199;
    public static final short game_l10 = 200;
    public static final short game_l11 = 201;
    public static final short game_l12 = 202;
    public static final short game_l13 = 203;
    public static final short game_l14 = 204;
    public static final short game_l15 = 205;
    public static final short menu_help1 = 206;
    public static final short menu_help2 = 207;
    public static final short menu_help3 = 208;
    public static final short menu_more = 209;
    public static final short menu_about = 210;
    public static final short sprite_texiaod1 = 211;
    public static final short sprite_texiaod2 = 212;
    public static final short gamebg1 = 213;
    public static final short gamebg2 = 214;
    public static final short txt0 = 215;
    public static final short txt1 = 216;
    public static final short txt2 = 217;
    public static final short txt3 = 218;
    public static final short txt4 = 219;
    public static final short txtf = 220;
    public static final short boss = 221;
    public static final short down1 = 222;
    public static final short down2 = 223;
    public static final short down3 = 224;
    public static final short dea1 = 225;
    public static final short dea2 = 226;
    public static final short dea3 = 227;
    public static final short dea4 = 228;
    public static final short dea5 = 229;
    public static final short dea6 = 230;
    public static final short dea7 = 231;
    public static final short dea8 = 232;
    public static final short dea9 = 233;
    public static final short dea10 = 234;
    public static final short dea11 = 235;
    public static final short dea12 = 236;
    public static final short dea13 = 237;
    public static final short dea14 = 238;
    public static final short dea15 = 239;
    public static final short dea16 = 240;
    public static final short dea17 = 241;
    public static final short txt5 = 242;
    public static final short exit = 243;
    public static final short resume = 244;
    public static final short guanqiapo = 245;
    public static final short g_po = 246;
    public static final short test = 247;
    public static final short shuiyin = 248;
    /**
     * These are declared out of numeric order, and the value alone picks the slot. start1 is 257
     * even though it follows exit1 = 262, and conti1 = 258 selects "open/options1". Slots 249 and
     * 250 have no named constant.
     */
    public static final short conti1 = 258;
    public static final short help1 = 259;
    public static final short more1 = 260;
    public static final short about1 = 261;
    public static final short exit1 = 262;
    public static final short start1 = 257;
    public static final short shopt1 = 251;
    public static final short shopt2 = 252;
    public static final short shopt3 = 253;
    public static final short shopt4 = 254;
    public static final short shopt5 = 255;
    public static final short shopt6 = 256;
    //电脑人物
    public static Bitmap[] dbubing = new Bitmap[10];
    /**
     * The sizes differ from the arrays above: dbubing has 10 slots against 9, and dgongbing 12
     * against 11. removeAllBitmap clears these arrays in the same way.
     */
    public static Bitmap[] dgongbing = new Bitmap[12];
    public static Bitmap[] dqibing = new Bitmap[14];
    public static Bitmap[] dfangshi = new Bitmap[15];
    public static Bitmap[] dyunti = new Bitmap[14];
    //==============================================================================图片路径及索引
    public static final String[] BMPPATH = new String[]{
            "open/about", "open/bg", "open/e1", "open/e2", "open/e3",
            "open/e4", "open/e5", "open/e6", "open/e7", "open/exit",
            "open/guo", "open/hei", "open/help", "open/hero1", "open/hero2",
            "open/hero3", "open/herofire1", "open/herofire2", "open/herofire3", "open/herofire4",
            "open/liu", "open/logo1", "open/cha1", "open/cha2", "open/cha3",
            "open/options", "open/qolg", "game/ui_options", "game/ui_zc1", "game/ui_zc2",
            "game/ui_zc3", "game/ui_bb1", "game/ui_bb2", "game/ui_bb3", "game/ui_fs1",
            "game/ui_fs2", "game/ui_fs3", "game/ui_mf1", "game/ui_mf2", "game/ui_mf3",
            "game/ui_yt1", "game/ui_yt2", "game/ui_yt3", "game/ui_lc1", "game/ui_lc2",
            "game/ui_lc3", "game/ui_qb1", "game/ui_qb2", "game/ui_qb3", "game/ui_gong1",
            "game/ui_gong2", "game/ui_gong3", "game/ui_shop", "game/frame_jz", "map/bigmap",
            "map/d_chu1", "map/d_chu2", "map/d_han1", "map/d_han2", "map/d_qi1",
            "map/d_qi2", "map/d_wei1", "map/d_wei2", "map/d_yan1", "map/d_yan2",
            "map/d_zhao1", "map/d_zhao2", "map/g_chu1", "map/g_chu2", "map/g_han1",
            "map/g_han2", "map/g_qi1", "map/g_qi2", "map/g_wei1", "map/g_wei2",
            "map/g_yan1", "map/g_yan2", "map/g_zhao1", "map/g_zhao2", "map/lock",
            "map/sf", "game/ui_light", "game/f_delete", "game/f_delete2", "game/f_update",
            "game/f_update2", "game/p_frame", "game/p_progress", "game/music_play", "game/music_stop",
            "game/pool_play", "game/f_exit", "game/ui_fp", "open/qin", "open/shengzi",
            "open/start", "open/top", "open/zhujian1", "open/zhujian2", "utils/ct1",
            "utils/ct2", "utils/ct3", "utils/ct4", "utils/ct5", "utils/ct6",
            "utils/ct7", "utils/ct8", "game/bt1", "game/bt2", "game/bt3",
            "game/bt4", "game/bt5", "game/bt6", "game/ui_hp", "game/ui_mp",
            "game/ui_frame", "game/btn1", "game/btn2", "game/btn3", "game/btn4",
            "game/btn5", "game/btn6", "game/btn7", "game/btn8", "game/btn9",
            "game/btn10", "game/death", "map/fire1", "map/fire2", "map/fire3",
            "map/fire4", "map/fire5", "map/fire6", "map/fire7", "map/fire8",
            "map/fire9", "map/fire10", "map/fire11", "map/fire12", "map/fire13",
            "map/fire14", "map/fire15", "map/guanqia", "game/lose1", "game/lose2",
            "game/lose3", "game/win1", "game/win2", "game/win3", "game/win4",
            "game/win5", "game/win6", "game/lose4", "game/lose5", "game/lose6",
            "game/lose7", "game/lose8", "game/win7", "game/win8", "open/zhujian5",
            "open/zhujian15", "open/jz1", "open/jz2", "open/jz3", "open/jz4",
            "open/jz5", "open/jz6", "open/jz7", "open/jz8", "sprite/jian",
            "sprite/faqiu", "game/frameexit", "game/optionsexit", "game/backmenu", "game/continue",
            "game/dun1", "game/dun2", "game/pao1", "game/pao2", "game/jianyu",
            "game/gongji", "game/beigongji", "map/loadbg", "map/loadtile", "map/lockchu",
            "map/lockqi", "map/lockwei", "map/lockyan", "map/lockzhao", "map/t_han",
            "map/t_qi", "map/t_wei", "map/t_yan", "map/t_zhao", "map/t_chu",
            "map/shopbg", "map/shopf", "game/l0", "game/l2", "game/l3",
            "game/l10", "game/l11", "game/l12", "game/l13", "game/l14",
            "game/l15", "menu/help1", "menu/help2", "menu/help3", "menu/more",
            "menu/about", "sprite/djian", "sprite/dfaqiu", "edit/gamebg1", "edit/gamebg2",
            "utils/txt0", "utils/txt1", "utils/txt2", "utils/txt3", "utils/txt4",
            "utils/txtf", "utils/boss", "utils/down1", "utils/down2", "utils/down3",
            "utils/dea1", "utils/dea2", "utils/dea3", "utils/dea4", "utils/dea5",
            "utils/dea6", "utils/dea7", "utils/dea8", "utils/dea9", "utils/dea10",
            "utils/dea11", "utils/dea12", "utils/dea13", "utils/dea14", "utils/dea15",
            "utils/dea16", "utils/dea17", "utils/txt5", "game/exit", "game/resume",
            "map/guanqiapo", "map/g_po", "menu/test", "shuiyinh", "lw1",
            "lw2", "map/shopt1", "map/shopt2", "map/shopt3", "map/shopt4",
            "map/shopt5", "map/shopt6", "open/start1", "open/options1", "open/help1",
            "open/top1", "open/about1", "open/exit1" //262
    };
    /**
     * One cache slot per BMPPATH entry, 263 in all (indices 0 to 262). Every slot is null until
     * createImage fills it.
     */
    public static Bitmap[] bmp = new Bitmap[IMG.BMPPATH.length];

    //========================================================================================================================
    public static void createImage(int index) {
        // A slot is loaded only once, on the first call while it is null. A BMPPATH entry spelled
        // "null" is never loaded, so its slot stays null.
        if (IMG.bmp[index] == null && !IMG.BMPPATH[index].equals("null")) {
            AssetManager am = Utils.main.getResources().getAssets();
            try {
                // The ".png" extension is added here, so "open/about" is opened as
                // "open/about.png".
                InputStream is = am.open(IMG.BMPPATH[index] + ".png");
                // BitmapFactory.decodeStream returns null if the data cannot be decoded. The slot
                // then stays null, and the next call tries again.
                IMG.bmp[index] = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                // On an IOException the slot stays null. The draw methods below then call getWidth
                // or drawBitmap on that null slot and throw.
                e.printStackTrace();
            }
        }
    }

    /**
     * After recycling, the slot is set to null so that the next createImage call decodes the asset
     * again. A slot that holds an already recycled bitmap is left untouched, and createImage,
     * which tests only for null, does not reload it.
     */
    public static void removeBitmap(int index) {
        if (IMG.bmp[index] != null && !IMG.bmp[index].isRecycled()) {
            IMG.bmp[index].recycle();
            IMG.bmp[index] = null;
        }
    }

    /**
     * Frees every sprite frame array first and then every cache slot. Each element is recycled
     * only if it is non-null and not yet recycled, and is then nulled.
     */
    public static void removeAllBitmap() {
        try {
            for (int i = 0; i < IMG.bubing.length; i++) {
                if (IMG.bubing[i] != null && !IMG.bubing[i].isRecycled()) {
                    IMG.bubing[i].recycle();
                    IMG.bubing[i] = null;
                }
            }
            for (int i = 0; i < IMG.gongbing.length; i++) {
                if (IMG.gongbing[i] != null && !IMG.gongbing[i].isRecycled()) {
                    IMG.gongbing[i].recycle();
                    IMG.gongbing[i] = null;
                }
            }
            for (int i = 0; i < IMG.qibing.length; i++) {
                if (IMG.qibing[i] != null && !IMG.qibing[i].isRecycled()) {
                    IMG.qibing[i].recycle();
                    IMG.qibing[i] = null;
                }
            }
            for (int i = 0; i < IMG.fangshi.length; i++) {
                if (IMG.fangshi[i] != null && !IMG.fangshi[i].isRecycled()) {
                    IMG.fangshi[i].recycle();
                    IMG.fangshi[i] = null;
                }
            }
            for (int i = 0; i < IMG.yunti.length; i++) {
                if (IMG.yunti[i] != null && !IMG.yunti[i].isRecycled()) {
                    IMG.yunti[i].recycle();
                    IMG.yunti[i] = null;
                }
            }
            for (int i = 0; i < IMG.dbubing.length; i++) {
                if (IMG.dbubing[i] != null && !IMG.dbubing[i].isRecycled()) {
                    IMG.dbubing[i].recycle();
                    IMG.dbubing[i] = null;
                }
            }
            for (int i = 0; i < IMG.dgongbing.length; i++) {
                if (IMG.dgongbing[i] != null && !IMG.dgongbing[i].isRecycled()) {
                    IMG.dgongbing[i].recycle();
                    IMG.dgongbing[i] = null;
                }
            }
            for (int i = 0; i < IMG.dqibing.length; i++) {
                if (IMG.dqibing[i] != null && !IMG.dqibing[i].isRecycled()) {
                    IMG.dqibing[i].recycle();
                    IMG.dqibing[i] = null;
                }
            }
            for (int i = 0; i < IMG.dfangshi.length; i++) {
                if (IMG.dfangshi[i] != null && !IMG.dfangshi[i].isRecycled()) {
                    IMG.dfangshi[i].recycle();
                    IMG.dfangshi[i] = null;
                }
            }
            for (int i = 0; i < IMG.dyunti.length; i++) {
                if (IMG.dyunti[i] != null && !IMG.dyunti[i].isRecycled()) {
                    IMG.dyunti[i].recycle();
                    IMG.dyunti[i] = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache is cleared in its own try block, so an exception while clearing the sprite
        // arrays does not stop bmp from being freed.
        try {
            for (int i = 0; i < IMG.bmp.length; i++) {
                if (IMG.bmp[i] != null && !IMG.bmp[i].isRecycled()) {
                    IMG.bmp[i].recycle();
                    IMG.bmp[i] = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the whole bitmap at the given index onto Utils.mCanvas with Utils.mPaint, after
     * loading it if needed. tran and anchor work as in the private drawImage.
     */
    public static void drawImage(int index, int x, int y, int tran, int anchor) {
        IMG.createImage(index);
        // The source is the full bitmap, from (0, 0) to its width and height, so the image is
        // drawn at its natural size.
        IMG.drawImage(Utils.mCanvas, Utils.mPaint, index, 0, 0, IMG.bmp[index].getWidth(), IMG.bmp[index].getHeight(), x, y,
                tran, anchor);
    }

    /**
     * The null source rect means the whole bitmap is used, and it is stretched to fill rect. The
     * null paint draws with default settings, ignoring Utils.mPaint.
     */
    public static void drawImageByRectF(int index, RectF rect) {
        IMG.createImage(index);
        Utils.mCanvas.drawBitmap(IMG.bmp[index], null, rect, null);
    }

    /**
     * These objects are shared by every call and overwritten on each draw, so no Rect or Matrix is
     * allocated per frame.
     */
    private static Matrix mat = new Matrix();
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    /**
     * Public, and holds the text bounds from the most recent getStrW call.
     */
    public static Rect strRect = new Rect();

    /**
     * Draws a region of the bitmap at the given index with an anchor and a transform. The region
     * is given as srcx, srcy, srcw, srch. With N_0 the region is copied unscaled; any other code
     * draws through a Matrix.
     */
    private static void drawImage(Canvas canvas, Paint paint, int index, int srcx, int srcy, int srcw, int srch,
                                  int x, int y, int trans, int anchor) {
        IMG.createImage(index);
        // Untransformed case: the source region is copied 1:1 into a destination rect of the same
        // size.
        if (trans == IMG.N_0) {
            srcRect.left = srcx;
            srcRect.top = srcy;
            srcRect.right = srcx + srcw;
            srcRect.bottom = srcy + srch;
            // For example, with srcw = 40, srch = 30 and anchor IMG_Z (HCENTER|VCENTER), x moves
            // left by 20 and y moves up by 15, so (x, y) becomes the image centre. The shift >> 1
            // rounds down for odd sizes.
            if ((anchor & RIGHT) == RIGHT) {
                x = x - srcw;
            } else if ((anchor & HCENTER) == HCENTER) {
                x = x - (srcw >> 1);
            }
            if ((anchor & BOTTOM) == BOTTOM) {
                y = y - srch;
            } else if ((anchor & VCENTER) == VCENTER) {
                y = y - (srch >> 1);
            }
            dstRect.left = x;
            dstRect.top = y;
            dstRect.right = x + srcw;
            dstRect.bottom = y + srch;
            canvas.drawBitmap(IMG.bmp[index], srcRect, dstRect, paint);
        } else {
            // The matrix is shared and the helper adds a translation to it, so it must be reset
            // first, or transforms from earlier calls would pile up.
            mat.reset();
            int fx = x;
            int fy = y;
            if ((anchor & RIGHT) == RIGHT) {
                fx = fx - srcw;
            } else if ((anchor & HCENTER) == HCENTER) {
                fx = fx - (srcw >> 1);
            }
            if ((anchor & BOTTOM) == BOTTOM) {
                fy = fy - srch;
            } else if ((anchor & VCENTER) == VCENTER) {
                fy = fy - (srch >> 1);
            }
            // Each rotation or flip turns the image about the origin, which moves it into negative
            // coordinates. The offsets added to fx and fy shift it back, so its top-left corner
            // lands at the anchored (fx, fy).
            switch (trans) {
                // On Android's y-down canvas, a 270 degree rotation maps (x, y) to (y, -x). The
                // image then spans x 0..h and y -w..0, so only fy needs +srcw.
                case N_270:
                    mat.postRotate(270);
                    fy = fy + srcw;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srch, srcw);
                    break;
                // A 180 degree rotation maps (x, y) to (-x, -y), giving spans -w..0 and -h..0, so
                // both axes are shifted back by srcw and srch.
                case N_180:
                    mat.postRotate(180);
                    fx = fx + srcw;
                    fy = fy + srch;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srcw, srch);
                    break;
                // A 90 degree rotation maps (x, y) to (-y, x), giving spans -h..0 horizontally and
                // 0..w vertically, so only fx needs +srch.
                case N_90:
                    mat.postRotate(90);
                    fx = fx + srch;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srch, srcw);
                    break;
                // setScale replaces the matrix, and postRotate then applies after it. (x, y) goes
                // to (x, -y) and then to (-x, y), a left-right mirror spanning -w..0, so fx needs
                // +srcw.
                case JX:
                    mat.setScale(1, -1);
                    mat.postRotate(180);
                    fx = fx + srcw;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srcw, srch);
                    break;
                // The scale alone maps (x, y) to (x, -y), spanning -h..0 vertically, so fy needs
                // +srch.
                case DY:
                    mat.setScale(1, -1);
                    fy = fy + srch;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srcw, srch);
                    break;
                // The flip then 270 degrees maps (x, y) to (-y, -x), spanning -h..0 and -w..0, so
                // both fx and fy are shifted.
                case JXN_90:
                    mat.setScale(1, -1);
                    mat.postRotate(270);
                    fx = fx + srch;
                    fy = fy + srcw;
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srch, srcw);
                    break;
                // The flip then 90 degrees maps (x, y) to (y, x), which already spans 0..h and
                // 0..w, so no offset is added.
                case JXN_270:
                    mat.setScale(1, -1);
                    mat.postRotate(90);
                    IMG.drawImage(canvas, paint, mat, IMG.bmp[index], fx, fy, srch, srcw);
                    break;
                // Codes outside 1 to 7 leave the matrix reset and draw nothing.
                default:
                    break;
            }
        }
    }

    /**
     * postTranslate runs after the flip or rotation already in mat, so the image is moved only
     * once it has been turned. Using preTranslate instead would move it before the rotation.
     */
    private static void drawImage(Canvas canvas, Paint paint, Matrix mat, Bitmap img, int x, int y, int w, int h) {
        mat.postTranslate(x, y);
        canvas.drawBitmap(img, mat, paint);
    }

    /**
     * Draws str with the caller's paint. The anchor is applied using the text's measured width and
     * the paint's text size. A null str draws nothing.
     */
    public static void drawString(String str, int color, int x, int y, int anchor, Paint npaint) {
        if (str != null) {
            if ((anchor & RIGHT) == RIGHT) {
                // The width comes from getStrW's ink bounds, so RIGHT puts the right edge of the
                // glyphs at x.
                x = x - IMG.getStrW(str, npaint);
            } else if ((anchor & HCENTER) == HCENTER) {
                x = x - (IMG.getStrW(str, npaint) >> 1);
            }
            if ((anchor & BOTTOM) == BOTTOM) {
                // drawText treats y as the baseline. BOTTOM raises the baseline by one text size,
                // so with size 24 and y = 100 the text is drawn at baseline 76.
                y = (int) (y - npaint.getTextSize());
            } else if ((anchor & VCENTER) == VCENTER) {
                y = y - ((int) npaint.getTextSize() >> 1);
            }
            // The colour is set on the caller's paint and stays set after the call.
            npaint.setColor(color);
            Utils.mCanvas.drawText(str, x, y, npaint);
        }
    }

    /**
     * Same horizontal anchoring as the overload above, but with Utils.mPaint. Vertical anchoring
     * here does not use the text size.
     */
    public static void drawString(String str, int color, int x, int y, int anchor) {
        if (str != null) {
            if ((anchor & RIGHT) == RIGHT) {
                x = x - IMG.getStrW(str, Utils.mPaint);
            } else if ((anchor & HCENTER) == HCENTER) {
                x = x - (IMG.getStrW(str, Utils.mPaint) >> 1);
            }
            if ((anchor & BOTTOM) == BOTTOM) {
                // The vertical shifts are fixed at 100 for BOTTOM and 50 for VCENTER, whatever the
                // text size of Utils.mPaint.
                y = y - 100;
            } else if ((anchor & VCENTER) == VCENTER) {
                y = y - 50;
            }
            Utils.mPaint.setColor(color);
            Utils.mCanvas.drawText(str, x, y, Utils.mPaint);
        }

    }

    /**
     * No anchoring: x is the left edge and y the baseline, passed straight to drawText.
     */
    public static void drawString(String str, int color, int x, int y, Paint npaint) {
        if (str != null) {
            npaint.setColor(color);
            Utils.mCanvas.drawText(str, x, y, npaint);
        }
    }

    /**
     * Same as drawImage(index, x, y, tran, anchor), but draws with the caller's paint instead of
     * Utils.mPaint.
     */
    public static void drawImage(Paint npaint, int index, int x, int y, int tran, int anchor) {
        IMG.createImage(index);
        IMG.drawImage(Utils.mCanvas, npaint, index, 0, 0, IMG.bmp[index].getWidth(), IMG.bmp[index].getHeight(), x, y,
                tran, anchor);
    }

    /**
     * Grows the bitmap by scale pixels on the left and right, and by an amount on the top and
     * bottom that keeps its aspect ratio. A negative scale shrinks it.
     */
    public static void drawImage(int index, int x, int y, int scale, Paint npaint) {
        IMG.createImage(index);
        // For a 100 x 50 bitmap with scale 10: scaley = 10 * 50 / 100 = 5, so the rect runs from
        // (x-10, y-5) to (x+110, y+55). That is 120 x 60, still 2:1. Integer division truncates
        // scaley.
        int scaley = scale * IMG.bmp[index].getHeight() / IMG.bmp[index].getWidth();
        Utils.mCanvas.drawBitmap(IMG.bmp[index], null,
                new Rect(x - scale, y - scaley, IMG.bmp[index].getWidth() + x + scale,
                        IMG.bmp[index].getHeight() + scaley + y),
                npaint);
    }

    /**
     * Stretches the whole bitmap into a w x h rect whose top-left is (x, y). No anchor or
     * transform is applied.
     */
    public static void drawImage(int index, int x, int y, int w, int h, Paint npaint) {
        IMG.createImage(index);
        Utils.mCanvas.drawBitmap(IMG.bmp[index], null, new Rect(x, y, x + w, h + y), npaint);
    }

    /**
     * Same growth rule as the index-based scale overload, for a bitmap the caller supplies. A null
     * bitmap draws nothing.
     */
    public static void drawImage(Bitmap bmp1, int x, int y, int scale, Paint npaint) {
        if (bmp1 != null) {
            int scaley = scale * bmp1.getHeight() / bmp1.getWidth();
            Utils.mCanvas.drawBitmap(bmp1, null,
                    new Rect(x - scale, y - scaley, bmp1.getWidth() + x + scale, bmp1.getHeight() + scaley + y),
                    npaint);
        }
    }

    /**
     * Measures the tight pixel bounds of the glyphs into the shared strRect and returns their
     * width. str must be non-null, which drawString checks before calling this.
     */
    public static int getStrW(String str, Paint npaint) {
        npaint.getTextBounds(str, 0, str.length(), strRect);
        return strRect.width();
    }

    /**
     * Opens path exactly as given, adding no ".png", and returns null if the asset cannot be
     * opened.
     */
    private static Bitmap getBitmap(String path) {
        Bitmap bigBitmap = null;
        try {
            AssetManager assetmanager = Utils.main.getAssets();
            InputStream is = assetmanager.open(path);
            bigBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bigBitmap;
    }

    /**
     * Cuts a sprite sheet into rows x cols equal frames. The sheet is recycled afterwards, so only
     * the frames remain. If the sheet cannot be loaded, bigBitmap is null and the first getWidth
     * call throws.
     */
    public static Bitmap[] getBitmap(String path, int rows, int cols) {
        Bitmap bigBitmap = IMG.getBitmap(path);
        Bitmap[] newBitmap = new Bitmap[cols * rows];
        int k = 0;
        // Here x counts rows and y counts columns, so frames are stored row by row: k = x * cols +
        // y.
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < cols; y++) {
                // For a 300 x 200 sheet with rows 2 and cols 3, each frame is 100 x 100. Frame k =
                // 4 is at x = 1, y = 1 and starts at (100, 100). Multiplying before dividing keeps
                // the left edges exact when the width is not a multiple of cols.
                newBitmap[k] = Bitmap.createBitmap(bigBitmap, y * bigBitmap.getWidth() / cols,
                        x * bigBitmap.getHeight() / rows, bigBitmap.getWidth() / cols, bigBitmap.getHeight() / rows);
                k++;
            }
        }
        // Once the frames are copied out, the sheet is freed and a collection is requested.
        bigBitmap.recycle();
        System.gc();
        return newBitmap;
    }

    /**
     * Returns the next position when moving from startpos toward endpos. When all > at, the step
     * is the remaining distance split over the all - at steps left. Otherwise it returns endpos.
     */
    public static int setLoction(int startpos, int endpos, int all, int at) {
        if (all > at) {
            // For example, with startpos 0, endpos 100, all 10 and at 6, the result is 0 + 100 / 4
            // = 25. With at 9 it is 100 / 1 = 100, exactly endpos. Integer division truncates
            // toward zero.
            return startpos + (endpos - startpos) / (all - at);
        }
        return endpos;
    }
}
