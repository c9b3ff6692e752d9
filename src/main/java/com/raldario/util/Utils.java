/*
 * Holds the game's shared static state and helpers. initMap builds a fixed 1280x720 offscreen
 * bitmap with its canvas and paint, and other classes draw into it through mCanvas. drawMap then
 * scales that bitmap onto a real screen canvas using screenWidth and screenHeight. Sound effects
 * and music are looked up by index in sp_values and mp_values and played through MySoundPool and
 * MyMediaPlayer objects that are created when first needed. destroyApp saves through main and then
 * ends the process.
 */
package com.raldario.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.raldario.qin.Main;
import com.raldario.qin.R;

import java.util.Random;

public class Utils {
	public static final String typePath = "fonts/fzkft.ttf";
	public static Typeface typeFace;

	/**
	 * Logical resolution of the offscreen bitmap; every drawing coordinate is in this space
	 * whatever the device size.
	 */
	public static final int SCREEN_WIDTH = 1280;
	public static final int SCREEN_HEIGHT = 720;

	public static Canvas mCanvas;
	public static Paint mPaint;
	public static Matrix mMap;
	public static Main main;
	public static Bitmap Map;
	public static final int FONT_SIZE = 100;
	public static final int FPS = 15;
	public static boolean isOpen = false;
	public static boolean isStop = false;
	public static boolean isframe = false;
	public static boolean isMenu = false;
	public static boolean isResume = false;
	public static boolean isCoss = false;
	public static boolean isOne = true;
	public static int hp = 300;
	public static int hp_max = 300;
	public static int hp_values = 370;
	
	public static int ep = 300;
	public static int ep_max = 300;
	public static int ep_values = 370;
	
	public static boolean one_sk1 = false;
	public static boolean one_sk2 = false;
	public static boolean one_sk3 = false;
	public static boolean skill1 = false;
	public static boolean skill2 = false;
	public static boolean skill3 = false;
	public static boolean isphone = false;
	public static int buy_type = 2;
	public static boolean buy_isGame = false;
	public static boolean buy_sk1 = false;
	public static boolean buy_sk2 = false;
	public static boolean buy_sk3 = false;
	public static int mainlevel = 0;
	public static int levelmax = 1;
	public static int levelnow = 0;
	public static int levelcount = 1;
	public static int levelscore = 0;
	public static int money = 800;
	public static int people = 8;
	public static int peopleadd = 0;
	/**
	 * Twelve slots in a grid of 4 columns by 3 rows, with x stepping 200 from 80 and y stepping
	 * 180 from 190.
	 */
	public static int[][] btnpos = { { 80, 190 }, { 280, 190 }, { 480, 190 },
			{ 680, 190 }, { 80, 370 }, { 280, 370 }, { 480, 370 },
			{ 680, 370 }, { 80, 550 }, { 280, 550 }, { 480, 550 },{ 680, 550 },};
	public static int [] JZ = new int[7];
	public static int [] JZ2 = new int[7];
	public static int [] JZindex = {0,6,5,1,3};
	public static int [] JZ_d = new int[5];
	public static final int X = 30;
	public static final int Y = 30;
	public static final int GO = 22;
	public static final int QB = 19;
	public static final int BB = 4;
	public static final int FS = 7;
	public static final int MZ = 10;
	public static final int YT = 13;
	public static final int LC = 16;
	public static final int UI = 27;
	public static final int SD = 25;
	public static final int ZC = 1;
	public static Rect[] btnrect;
	public static Random ran = new Random();
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int mapWidth = 0;
	public static int mapHeight = 0;
	public static float offset_x = 0;
	public static float offset_y = 0;
	public static float draw_x = 0;
	public static float draw_y = 0;
	
	public static int[] sp_values = 
	   {
		R.raw.zhujian,
		R.raw.dun,
		R.raw.fail,
		R.raw.fire,
		R.raw.hurt,
		R.raw.jianyu,
		R.raw.jianzhen,
		R.raw.ok,
		R.raw.up
		};
	
	/**
	 * Each POOL_ value is the position of its sound in sp_values and is passed to playPool.
	 */
	public static int POOL_ONCLICK = 0 ; 
	public static int POOL_DUN = 1 ; 
	public static int POOL_FAIL = 2 ; 
	public static int POOL_FIRE = 3 ; 
	public static int POOL_HURT = 4 ; 
	public static int POOL_JIANYU = 5 ; 
	public static int POOL_JIANZHEN = 6 ; 
	public static int POOL_OK = 7 ; 
	public static int POOL_UP = 8 ; 
	/**
	 * Indexes into this array are the ids that playMusic takes.
	 */
	public static int [] mp_values = 
	   {
			R.raw.gamebg1,
			R.raw.gamebg2,
			R.raw.gamebg3,
			R.raw.open
	   };
	public static MySoundPool sp = null;
	public static MyMediaPlayer mp = null;
	public static boolean isMusic = true;
	public static boolean isPool = true;
	
	/**
	 * Must run before any drawing, since mCanvas, mPaint and mMap are created here; main and
	 * mPaint are set before initTypeface because it reads both.
	 */
	public static void initMap(Main mai) {
		main = mai;
		Map = Bitmap
				.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(Map);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(FONT_SIZE);
		mMap = new Matrix();
		initTypeface();
		sp = new MySoundPool(main,sp_values);
	}

	/**
	 * 画地图
	 */
	public static void drawMap(Canvas c) {
		if (Map == null || c == null) {
			return;
		}
		// Scale factors map logical pixels to the device, so a 1920x1080 screen gives 1.5 on each
		// axis; while screenWidth or screenHeight is still 0 the bitmap is scaled to nothing.
		mMap.reset();
		mMap.postScale((float) screenWidth / SCREEN_WIDTH, (float) screenHeight
				/ SCREEN_HEIGHT);
		c.drawBitmap(Map, mMap, mPaint);
	}


	/**
	 * Creates the sound pool on first use if it is missing; an id not below sp_values.length only
	 * prints a message and plays nothing.
	 */
	public static void playPool(int id){
			if(sp != null){
				if(id < sp_values.length)
					sp.play(id);
				else 
					System.out.println("MediaPlay Id Error!");
			}else {
				if(id < sp_values.length)
				{
					sp = new MySoundPool(main,sp_values);
					sp.play(id);
				}
				else 
					System.out.println("MediaPlay Id Error!");
			}
	}
	
	/**
	 * An existing player is switched to the new track through rest, otherwise a new one is built,
	 * and both paths then start it.
	 */
	public static void playMusic(int id){
		if(mp != null){
			if(id < mp_values.length)
			{
				mp.rest(main, mp_values[id]);
				mp.start();
			}
			else 
				System.out.println("MediaPlay Id Error!");
		}else {
			if(id < mp_values.length)
			{
				mp = new MyMediaPlayer(main,mp_values[id]);
				mp.start();
			}
			else 
				System.out.println("MediaPlay Id Error!");
		}
	}
	
	public static void setPlayPool(boolean isPlay){
		if(isPlay){
			isPool = true;
		}else {
			isPool = false;
		}
	}
	
	/**
	 * Pauses or resumes the current player along with the flag; setPlayPool changes only its flag.
	 */
	public static void setPlayMusic(boolean isPlay){
		if(isPlay){
			isMusic = true;
			if(mp!=null){
				mp.start();
			}
		}else {
			isMusic = false;
			if(mp!=null){
				mp.pause();
			}
		}
	}
	public static void initTypeface() {
		try {
			// 设置画笔字体
			typeFace = Typeface.createFromAsset(main.getAssets(), typePath);
			mPaint.setTypeface(typeFace);
		} catch (Exception e) {
			// If the font asset fails to load, the error is printed and mPaint keeps its default
			// typeface.
			e.printStackTrace();
		}
	}

	/**
	 * 退出主程序的方法
	 */
	public static void destroyApp() {
		// Data is saved through main before the player is released and the process is killed.
		main.setDate();
		try {
			if(mp!=null){
				mp.destroy();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
