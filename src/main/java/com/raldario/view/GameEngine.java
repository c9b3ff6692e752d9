/*
 * Runs one battle level of a lane-defence game drawn on a shared canvas. init resets the shared
 * Utils state, builds the twelve build slots, the two preset Factory objects and the button row.
 * After that, each draw call takes one of four paths: the level-title intro for the first 20
 * frames, the live battle, the first frame after hp or ep runs out, or the pause/lose/win overlay
 * once isexit is set. During battle, logic spawns enemies and pays income every 100 ms, while draw
 * pairs heroes and enemies by rectangle overlap, culls dead sprites and orders both lists by y.
 * Touch-down records what was pressed, touch-up acts on it, and drags or flings scroll
 * Utils.offset_x within [-1250, 30]; a scripted tutorial (teachid 0 to 5) limits which touches
 * count while Utils.levelcount is 1.
 */
package com.raldario.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;

import com.raldario.qin.Factory;
import com.raldario.qin.Sprite;
import com.raldario.util.IMG;
import com.raldario.util.Maps;
import com.raldario.util.RectBtn;
import com.raldario.util.Utils;

import java.util.ArrayList;

public class GameEngine extends GameView {
	/**
	 * True while move() is stepping Utils.offset_x toward the fling target held in move; cleared
	 * after the last step and by moveDown.
	 */
	boolean isMove = false;
	/**
	 * Step budget for a fling: move() takes moveAll / |dir| frames, so with dir = ±2 a fling lasts
	 * 8 frames.
	 */
	final int moveAll = 16;
	int move;
	int dir;
	/**
	 * Index of the current fling step, running from 0 up to moveAll / |dir|.
	 */
	int moveAt = 0;
	/**
	 * Touch-down timestamp; moveUP treats the release as a fling only if it comes 50 to 300 ms
	 * later.
	 */
	long time = 0;
	/**
	 * tx is the scroll offset the current drag started from; mx is the live drag distance, so the
	 * offset during a drag is tx + mx.
	 */
	int tx = 30;
	int mx = 0;

	/**
	 * Set in the constructor, so it points at the most recently created engine.
	 */
	public static GameEngine engine;

	public static boolean isexit = false;

	public static Maps maps;

	/**
	 * Frame counter incremented by draw; below 20, draw shows only the title intro and every
	 * touch-down is ignored.
	 */
	int isStart = 0;
	/**
	 * Slide-in offset of the build picker: set to -300 when a slot is picked, then +120 per frame
	 * (-180, -60, 60), and the first positive value resets it to 0.
	 */
	int jzscale = 0;
	int tcscale = 0;

	long spritetime = 0;

	Paint paintf, paintf1;
	Paint paintp, paintp1;

	/**
	 * Selected build slot 0..11, or -1 when none is selected; while it is set, drags are blocked
	 * and taps go to the slot's panel.
	 */
	int index = -1;

	/**
	 * One entry per build slot, null when empty; draw nulls any entry whose status becomes -1.
	 */
	Factory factorys[] = new Factory[12];

	/**
	 * The seven tiles of the build picker, indexed by building kind; init fills them in a fixed
	 * screen layout rather than in index order.
	 */
	Rect rect[] = new Rect[7];

	Rect exitrect = new Rect(1000, 70, 1160, 160);
	int exscale = 0;

	/**
	 * newfac is the picker tile under the finger (-1 for none). UD is the slot pressed at
	 * touch-down; onTouchUp consumes it and resets it to -1.
	 */
	int newfac = -1;
	int UD = -1;

	/**
	 * Slots 0-2 are the three skill buttons, 3-7 the five troop buttons, and 8 the options button
	 * that opens the pause overlay.
	 */
	RectBtn[] btns = new RectBtn[9];
	int btnid = -1;

	/**
	 * Sprites with status -1 are copied into the matching delete list during the draw loop and
	 * removed after it, so the loop's indices stay valid.
	 */
	public ArrayList<Sprite> heros = new ArrayList<Sprite>();
	public ArrayList<Sprite> enemys = new ArrayList<Sprite>();

	public ArrayList<Sprite> herosdelete = new ArrayList<Sprite>();
	public ArrayList<Sprite> enemysdelete = new ArrayList<Sprite>();

	/**
	 * Arrow particles for the third skill; drawjineng adds five per frame and clears them all when
	 * the skill ends.
	 */
	public ArrayList<jianyu> jianzheng = new ArrayList<jianyu>();

	/**
	 * Spawn clock, incremented once per 100 ms tick in logic and compared against the enemytime
	 * and enemyspan values below.
	 */
	public long enemyid = 0;

	/**
	 * Spawn period in ticks for enemy types -1 to -5; initEnemy shortens each one by the level
	 * number.
	 */
	public int enemyspan1 = 100;
	public int enemyspan2 = 100;
	public int enemyspan3 = 100;
	public int enemyspan4 = 100;
	public int enemyspan5 = 100;

	/**
	 * Number of ticks before each enemy type starts spawning; initEnemy sets them.
	 */
	public int enemytime1 = 100;
	public int enemytime2 = 100;
	public int enemytime3 = 100;
	public int enemytime4 = 100;
	public int enemytime5 = 100;

	/**
	 * foodtime counts ticks toward the next income payout; peopletime counts payouts toward the
	 * next population gain.
	 */
	public int foodtime = 0;
	public int peopletime = 0;

	// UI
	Rect menu_rect = new Rect(500, 300, 770, 360);
	/**
	 * The names do not match the behaviour: menu_rect shows the resume image and resumes play on
	 * release, while continue_rect shows the back-to-menu image and returns to the menu.
	 */
	Rect continue_rect = new Rect(500, 400, 770, 460);
	Rect exit_rect = new Rect(850, 210, 950, 280);
	/**
	 * Press-feedback offsets for the three pause buttons; touch-down sets them negative and
	 * touch-up resets them to 0.
	 */
	int menuscale = 0, conscale = 0, exitscale = 0;

	Rect lose_continue = new Rect(358, 442, 582, 527);
	Rect lose_return = new Rect(700, 442, 924, 527);

	Rect win_continue = new Rect(510, 490, 760, 550);
	Rect win_return = new Rect(510, 600, 760, 660);

	/**
	 * Full-screen dimming rectangle, painted with black at alpha 153 (set in init) behind every
	 * overlay.
	 */
	Rect black_rect = new Rect(0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
	Paint black_paint = new Paint();

	/**
	 * scale_alpha fades the lose screen in. loseid cycles 0..4 through the animation frames
	 * starting at lose4. wintime throttles both the win and the lose animation.
	 */
	Paint scale_paint = new Paint();
	int scale_alpha = 0;
	int loseid = 0;
	long wintime = 0;

	Paint scale_paint1 = new Paint();
	int scale_alpha1 = 0;
	int scale1 = 0;
	Paint scale_paint2 = new Paint();
	int scale_alpha2 = 0;
	int scale2 = 0;
	Paint scale_paint3 = new Paint();
	int scale_alpha3 = 0;
	int scale3 = 0;

	/**
	 * winid is the stage of the win animation and winid2 the sub-step inside a stage. winy1 and
	 * winy2 are the vertical offsets of the two sliding panels. winid3 holds the player's choice:
	 * 1 to continue, 2 to return.
	 */
	int winid = 0, winid2 = 0;
	int winy1 = 0, winy2 = 0;
	int winid3 = 0;

	/**
	 * Per-skill counters advanced every 100 ms while the skill is active; jinengspan is the
	 * timestamp of the last advance.
	 */
	int jinengtime1 = 0;
	int jinengtime2 = 0;
	int jinengtime3 = 0;
	long jinengspan = 0;
	int jinengid = 0;

	/**
	 * -1 when idle; logic counts a value set elsewhere up through 3 and then back to -1, and draw
	 * shows the matching overlay only while the value is 0..2.
	 */
	public int gongji = -1;
	public int beigongji = -1;

	// 教学
	// isteach 是否可以开始进行新的教学步骤，因为有时候不同时才开始
	// teachid 教学步骤，0到4依次进行，5时结束教学
	public int teachid = 0;
	/**
	 * teachtime throttles the tutorial arrow animation to 100 ms per frame. teachindex picks arrow
	 * frame 0..2. teachscale slides the tutorial panel in from -200 to 0 in steps of 50.
	 */
	long teachtime = 0;
	public int teachindex = 0;
	public int teachscale = -200;
	public boolean isteach = false;

	/**
	 * Makes sure the one-time wave in drawUI spawns only once per level; clearGame resets it.
	 */
	boolean isboos = false;

	/**
	 * Starts a random music track 1..3, since nextInt(3) gives 0..2.
	 */
	public GameEngine(GameCenter g) {
		super(g);
		Utils.playMusic(Utils.ran.nextInt(3) + 1);
		engine = this;
	}

	/**
	 * Example for levelnow = 4: enemyspan1 = 96 and enemytime1 = 130, so type -1 first spawns at
	 * tick 192, the first multiple of 96 above 130. Type -5 waits until tick 3580 and then repeats
	 * every 356 ticks.
	 */
	public void initEnemy() {
		enemyspan1 = 100 - Utils.levelnow;
		enemyspan2 = 290 - Utils.levelnow;
		enemyspan3 = 250 - Utils.levelnow;
		enemyspan4 = 270 - Utils.levelnow;
		enemyspan5 = 360 - Utils.levelnow;
		enemytime1 = (30 - Utils.levelnow) * 5;
		enemytime2 = (170 - Utils.levelnow) * 5;
		enemytime3 = (250 - Utils.levelnow) * 5;
		enemytime4 = (410 - Utils.levelnow) * 5;
		enemytime5 = (720 - Utils.levelnow) * 5;
	}

	/**
	 * Must run before the first draw, because the map, paints, picker rectangles and buttons used
	 * there are only created here. clearGame has to run before the two preset factories are
	 * placed, because it nulls every slot.
	 */
	@Override
	public void init() {
		if (Utils.mp != null) {
			Utils.mp.start();
		}
		Utils.isCoss = false;
		clearGame();
		initEnemy();
		maps = new Maps(IMG.MAPPATH1, "edit/gamebg1.xml", IMG.MAPMESS1);
		black_paint.setColor(Color.BLACK);
		black_paint.setAlpha(153);

		loseid = 0;
		wintime = 0;
		scale_alpha = 0;
		scale_paint.setAlpha(scale_alpha);

		scale_alpha1 = 99;
		scale1 = 50;
		scale_alpha2 = 0;
		scale2 = -60;
		scale_alpha3 = 0;
		scale3 = 50;
		winid = 0;
		winid2 = 0;
		winid3 = 0;
		winy1 = -120;
		winy2 = -120;

		// 初始化建宕点
		Utils.btnrect = new Rect[12];
		// Builds a 3-row by 4-column grid with slot k = row * 4 + column; each rectangle is 160
		// wide and 150 tall. For example, k = 5 (row 1, column 1) gives Rect(210, 320, 370, 470).
		int k = 0;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				Utils.btnrect[k] = new Rect(j * 200 + 10, i * 180 + 140, j
						* 200 + 10 + 160, i * 180 + 190
						+ 100);
				factorys[k] = null;
				k++;
			}
		}
		// 初始化城池
		factorys[4] = new Factory(Utils.ZC, 0, 4);
		factorys[4].status = 1;

		factorys[8] = new Factory(Utils.SD, 0, 8);
		factorys[8].status = 1;

		paintf = new Paint();
		paintf.setTextSize(40);
		paintf.setTypeface(Utils.typeFace);
		paintf.setStyle(Style.STROKE);
		paintp = new Paint();
		paintp.setTextSize(40);
		paintp.setTypeface(Utils.typeFace);
		paintp.setStyle(Style.STROKE);
		paintf1 = new Paint();
		paintf1.setTextSize(20);
		paintf1.setTypeface(Utils.typeFace);
		paintf1.setStyle(Style.STROKE);
		paintf1.setColor(Color.WHITE);
		paintp1 = new Paint();
		paintp1.setTextSize(20);
		paintp1.setTypeface(Utils.typeFace);
		paintp1.setStyle(Style.STROKE);
		paintp1.setColor(Color.YELLOW);

		rect[4] = new Rect(187, 167, 402, 372);
		rect[2] = new Rect(415, 167, 630, 372);
		rect[0] = new Rect(645, 167, 860, 372);
		rect[6] = new Rect(872, 167, 1087, 372);

		rect[5] = new Rect(187, 414, 402, 619);
		rect[1] = new Rect(415, 414, 630, 619);
		rect[3] = new Rect(645, 414, 860, 619);

		// Loads every image id from bt1 through btn10 so that initBTNS can read them from IMG.bmp.
		for (int i = IMG.bt1; i <= IMG.btn10; i++) {
			IMG.createImage(i);
		}

		initBTNS();
	}

	/**
	 * Resets per-level state for a fresh attempt. The ep pool grows with the level: levelnow = 3
	 * gives ep_max = 200, and ep starts full. The bundle here is 8 people and 800 money.
	 */
	public void clearGame() {
		isboos = false;
		teachid = 0;
		teachtime = 0;
		teachindex = 0;
		teachscale = -200;
		isteach = false;
		Utils.skill1 = Utils.skill2 = Utils.skill3 = false;
		Utils.isStop = false;
		Utils.people = 8;
		Utils.money = 800;
		Utils.ep_max = (Utils.levelnow + 1) * 50;

		Utils.hp = Utils.hp_max;
		Utils.ep = Utils.ep_max;
		Utils.mainlevel = 0;
		gongji = -1;
		beigongji = -1;

		isStart = 0;
		for (int i = 0; i < factorys.length; i++) {
			factorys[i] = null;
		}
		for (int i = 0; i < Utils.JZ.length; i++) {
			Utils.JZ[i] = 0;
			Utils.JZ2[i] = 0;
		}

		time = System.currentTimeMillis();
		isexit = false;
		index = -1;
		UD = -1;
		newfac = -1;
		peopletime = 0;

		enemyid = 0;
		enemys.clear();
		heros.clear();
		enemysdelete.clear();
		herosdelete.clear();
		Utils.offset_x = 0;
		isMove = false;
		mx = 0;
		tx = 30;
		jianzheng.clear();

		jinengtime1 = 0;
		jinengtime2 = 0;
		jinengtime3 = 0;
		jinengspan = 0;
		jinengid = 0;
	}

	/**
	 * Positions the skill buttons across the top bar and the troop buttons along the bottom bar.
	 * The options image has to be created before btns[8] reads it from IMG.bmp.
	 */
	public void initBTNS() {
		btns[0] = new RectBtn(IMG.bmp[IMG.bt1], IMG.bmp[IMG.bt2], 470,
				0);
		btns[0].setimax(450);
		btns[1] = new RectBtn(IMG.bmp[IMG.bt3], IMG.bmp[IMG.bt4], 670,
				0);
		btns[1].setimax(500);
		btns[2] = new RectBtn(IMG.bmp[IMG.bt5], IMG.bmp[IMG.bt6], 870,
				0);
		btns[2].setimax(800);

		btns[3] = new RectBtn(IMG.bmp[IMG.btn1], IMG.bmp[IMG.btn2], 304,
				644);
		btns[3].setimax(25);
		btns[4] = new RectBtn(IMG.bmp[IMG.btn3], IMG.bmp[IMG.btn4], 427,
				644);
		btns[4].setimax(35);
		btns[5] = new RectBtn(IMG.bmp[IMG.btn5], IMG.bmp[IMG.btn6], 550,
				644);
		btns[5].setimax(45);
		btns[6] = new RectBtn(IMG.bmp[IMG.btn7], IMG.bmp[IMG.btn8], 673,
				644);
		btns[6].setimax(55);
		btns[7] = new RectBtn(IMG.bmp[IMG.btn9], IMG.bmp[IMG.btn10], 796,
				644);
		btns[7].setimax(65);

		IMG.createImage(IMG.game_options);

		btns[8] = new RectBtn(IMG.bmp[IMG.game_options], 1192, 632);
	}

	/**
	 * On the last level (levelnow 23) it shows a closing message and sets isCoss, so the next
	 * touch-up returns to the menu. Otherwise it advances a staged animation every 50 ms and draws
	 * whichever pieces belong to the current winid.
	 */
	public void win() {
		if (Utils.levelnow == 23) {
			Utils.isCoss=true;
			Utils.mCanvas.drawRect(black_rect, black_paint);
			Utils.mCanvas.drawRect(black_rect, black_paint);
			IMG.drawString("恭喜您完成统一六国大业！", Color.WHITE, 640, 340, IMG.IMG_Z);
			IMG.drawString("点击屏幕返回主菜单！", Color.WHITE, 640, 490, IMG.IMG_Z);
			
		} else {
			Utils.mCanvas.drawRect(black_rect, black_paint);
			if (System.currentTimeMillis() - wintime > 50) {
				wintime = System.currentTimeMillis();
				switch (winid) {
				case 0:

					winid++;
					break;
				// Fades in and drops the title: alpha +60 per step up to 255, scale1 going 50, 20,
				// then -10 clamped to 0, then -20 and back to 0 before moving on.
				case 1:
					scale_alpha1 += 60;
					if (scale_alpha1 > 255) {
						scale_alpha1 = 255;
					}
					scale1 -= 30;
					if (scale1 <= 0 && winid2 == 0) {
						scale1 = 0;
						winid2++;
					} else if (winid2 == 1) {
						scale1 = -20;
						winid2++;
					} else if (winid2 == 2) {
						winid2 = 0;
						scale1 = 0;
						winid++;
					}
					scale_paint1.setAlpha(scale_alpha1);
					break;
				// Slides the first panel down from -120 in steps of 30 (-90, -60, -30, 0, 30). The
				// first value above 0 is clamped to 0, then comes a 20-pixel bounce and a settle.
				case 2:
					winy1 += 30;
					if (winy1 > 0 && winid2 == 0) {
						winy1 = 0;
						winid2++;
					} else if (winid2 == 1) {
						winid2++;
						winy1 = 20;
					} else if (winid2 == 2) {
						winy1 = 0;
						winid++;
						winid2 = 0;
					}
					break;
				case 3:
					winy2 += 30;
					if (winy2 > 0 && winid2 == 0) {
						winy2 = 0;
						winid2++;
					} else if (winid2 == 1) {
						winid2++;
						winy2 = 10;
					} else if (winid2 == 2) {
						winid++;
						winy2 = 0;
						winid2 = 0;
					}
					break;
				case 4:
					scale2 += 20;
					if (scale2 >= 0) {
						scale2 = 0;
						winid++;
					}
					break;
				case 5:
					scale3 -= 20;
					if (scale3 <= 0 && winid2 == 0) {
						scale3 = 0;
						winid2++;
					} else if (winid2 == 1) {
						winid2++;
						scale3 = -10;
					} else if (winid2 == 2) {
						scale3 = 0;
						winid++;
						winid2 = 0;
					}
					break;
				// Idle stage: it waits for onTouchUp to record a choice in winid3 and bump winid
				// to 7.
				case 6:
					break;
				// Stages 7 and 8 slide the two panels back up off screen before the choice is
				// acted on.
				case 7:
					if (winid2 == 0) {
						winid2++;
						winy2 = 10;
					} else if (winid2 == 1) {
						winy2 -= 30;
						if (winy2 <= -100) {
							winy2 = -100;
							winid2++;
						}
					} else if (winid2 == 2) {
						winid++;
						winid2 = 0;
					}
					break;
				case 8:
					if (winid2 == 0) {
						winid2++;
						winy1 = 10;
					} else if (winid2 == 1) {
						winy1 -= 30;
						if (winy1 <= -120) {
							winy1 = -120;
							winid2++;
						}
					} else if (winid2 >= 2) {
						winid++;
						winid2 = 0;
					}
					break;
				// Acts on the recorded choice. Continue loads the next level, with levelnow capped
				// at 23; return frees all bitmaps and shows the big map. winid3 is then cleared,
				// so the action happens once.
				case 9:
					if (winid3 == 1) {
						g.setView(GameCenter.VIEW_LOAD);
						if(Utils.levelnow<23){
							Utils.levelnow++;
						}
					} else if (winid3 == 2) {
						IMG.removeAllBitmap();
						g.setView(GameCenter.VIEW_BIGMAP);
					}
					winid3 = 0;
					break;
				case 10:
					if (winid3 == 1) {
						g.setView(GameCenter.VIEW_LOAD);
						if(Utils.levelnow<23){
							Utils.levelnow++;
						}
					} else if (winid3 == 2) {
						IMG.removeAllBitmap();
						g.setView(GameCenter.VIEW_BIGMAP);
					}
					winid3 = 0;
					break;
				}
			}
			// Each piece is visible only during its own range of stages; for example, the two
			// choice buttons appear only at stage 6, while the animation is waiting.
			if (winid > 2 && winid < 8) {
				IMG.drawImage(IMG.win6, 488, winy2 + 556, IMG.N_0, IMG.IMG_LT);
			}
			if (winid > 1 && winid < 9) {
				IMG.drawImage(IMG.win5, 489, winy1 + 414, IMG.N_0, IMG.IMG_LT);
			}
			if (winid > 5 && winid < 7) {
				IMG.drawImage(IMG.win7, 520, 500, IMG.N_0, IMG.IMG_LT);
				IMG.drawImage(IMG.win8, 520, 616, IMG.N_0, IMG.IMG_LT);
			}
			if (winid > 0) {
				IMG.drawImage(IMG.win1, 342, 3, scale1, scale_paint1);
			}
			if (winid > 4) {
				// Draws one, two or three stars for levelscore 0, 1 or 2.
				IMG.drawImage(IMG.win4, 560, 306, scale3, scale_paint3);
				if (Utils.levelscore >= 1) {
					IMG.drawImage(IMG.win4, 617, 314, scale3,
							scale_paint3);
				}
				if (Utils.levelscore == 2) {
					IMG.drawImage(IMG.win4, 675, 306, scale3,
							scale_paint3);
				}
			}
			if (winid > 3) {
				IMG.drawImage(IMG.win2, 554, 173, scale2, scale_paint2);
			}
		}
	}

	/**
	 * Every 100 ms the overlay alpha rises by 25 (0, 25, ..., 250, then 275 clamped to 255), about
	 * 1.1 s in total. After that, loseid loops frames 0..4. onTouchUp accepts the lose buttons
	 * only once alpha reaches 255.
	 */
	public void lose() {
		if (System.currentTimeMillis() - wintime > 100) {
			wintime = System.currentTimeMillis();
			if (scale_alpha < 255) {
				scale_alpha += 25;
			}
			if (scale_alpha > 255) {
				scale_alpha = 255;
			}
			scale_paint.setAlpha(scale_alpha);
			if (scale_alpha == 255) {
				if (loseid++ >= 4) {
					loseid = 0;
				}
			}

		}
		Utils.mCanvas.drawRect(black_rect, black_paint);
		IMG.drawImage(scale_paint, IMG.lose1, 482, 95, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(scale_paint, IMG.lose2, 358, 442, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(scale_paint, IMG.lose3, 700, 442, IMG.N_0, IMG.IMG_LT);

		IMG.drawImage(scale_paint, loseid + IMG.lose4, 361, 160, IMG.N_0, IMG.IMG_LT);
	}

	/**
	 * Draws the static scene plus the level title image. The title offset is min(isStart, 10) * 20
	 * - 300, which goes from -300 at frame 0 to -100 from frame 10 on. For stage 1 of each
	 * chapter, the image id is offset by chapter number from game_l10.
	 */
	public void drawStart() {
		maps.drawMaps();
		IMG.drawImage(IMG.ui_fp, 0, 0, IMG.N_0, IMG.IMG_LT);
		IMG.drawString("" + Utils.people, Color.YELLOW, 95, 60, paintp);
		IMG.drawString("" + Utils.money, Color.WHITE, 300, 60, paintf);
		for (int i = 0; i < factorys.length; i++) {
			if (factorys[i] != null) {
				if (factorys[i].status == -1) {
					factorys[i] = null;
				} else {
					factorys[i].draw();
				}
			}
		}
		drawUI();

		switch (Utils.levelnow % 4) {
		case 0:
			IMG.drawImage(IMG.game_l0, 270, 240, (isStart <= 10 ? isStart
					: 10) * 20 - 300, null);
			break;
		case 1:
			IMG.drawImage(Utils.levelnow / 4 + IMG.game_l10, 270,
					240, (isStart <= 10 ? isStart : 10) * 20 - 300, null);
			break;
		case 2:
			IMG.drawImage(IMG.game_l2, 270, 240, (isStart <= 10 ? isStart
					: 10) * 20 - 300, null);
			break;
		case 3:
			IMG.drawImage(IMG.game_l3, 270, 240, (isStart <= 10 ? isStart
					: 10) * 20 - 300, null);
			break;
		}

	}

	/**
	 * Each tutorial step draws a frame, its text and a bouncing arrow that cycles frames 0..2
	 * every 100 ms. Steps 0-2 anchor the arrow to the scrolled world through draw_x; steps 3 and 4
	 * keep it fixed on screen and rotate it.
	 */
	public void drawTeach() {
		if (teachid == 0) {
			IMG.drawImage(IMG.txtf, 400, 259, teachscale, null);
			IMG.drawImage(IMG.txt1, 441, 369, teachscale, null);
			IMG.drawImage(teachindex + IMG.down1, (int) Utils.draw_x + 449
					- 30, 69, IMG.N_0, IMG.TOP);
			if (System.currentTimeMillis() - teachtime > 100) {
				teachtime = System.currentTimeMillis();
				if (teachindex++ >= 2) {
					teachindex = 0;
				}
			}
			if (teachscale < 0) {
				teachscale += 50;
			} else {
				teachscale = 0;
			}
		} else if (teachid == 1) {
			IMG.drawImage(IMG.txtf, 400, 414, teachscale, null);
			IMG.drawImage(IMG.txt2, 465, 521, teachscale, null);
			IMG.drawImage(teachindex + IMG.down1, (int) Utils.draw_x + 705
					- 30, 15, IMG.N_0, IMG.TOP);
			if (System.currentTimeMillis() - teachtime > 100) {
				teachtime = System.currentTimeMillis();
				if (teachindex++ >= 2) {
					teachindex = 0;
				}
			}
			if (teachscale < 0) {
				teachscale += 50;
			} else {
				teachscale = 0;
			}
		} else if (teachid == 2) {
			IMG.drawImage(IMG.txtf, 400, 259, teachscale, null);
			IMG.drawImage(IMG.txt3, 492, 375, teachscale, null);
			IMG.drawImage(teachindex + IMG.down1, (int) Utils.draw_x + 319
					- 30, 484, IMG.N_0, IMG.TOP);
			if (System.currentTimeMillis() - teachtime > 100) {
				teachtime = System.currentTimeMillis();
				if (teachindex++ >= 2) {
					teachindex = 0;
				}
			}
			if (teachscale < 0) {
				teachscale += 50;
			} else {
				teachscale = 0;
			}
		} else if (teachid == 3) {
			IMG.drawImage(IMG.txtf, 400, 259, teachscale, null);
			IMG.drawImage(IMG.txt5, 436, 373, teachscale, null);
			IMG.drawImage(teachindex + IMG.down1, 1118, 311, IMG.N_270, IMG.TOP);
			if (System.currentTimeMillis() - teachtime > 100) {
				teachtime = System.currentTimeMillis();
				if (teachindex++ >= 2) {
					teachindex = 0;
				}
			}
			if (teachscale < 0) {
				teachscale += 50;
			} else {
				teachscale = 0;
			}
		} else if (teachid == 4) {
			IMG.drawImage(IMG.txtf, 400, 259, teachscale, null);
			IMG.drawImage(IMG.txt4, 490, 370, teachscale, null);
			IMG.drawImage(teachindex + IMG.down1, 876, 93, IMG.N_180, IMG.TOP);
			if (System.currentTimeMillis() - teachtime > 100) {
				teachtime = System.currentTimeMillis();
				if (teachindex++ >= 2) {
					teachindex = 0;
				}
			}
			if (teachscale < 0) {
				teachscale += 50;
			} else {
				teachscale = 0;
			}
		}
	}

	/**
	 * Called once per frame. When the hp or ep branch is first reached, it only sets isexit and
	 * plays a sound; the overlay itself is drawn from the next frame on.
	 */
	@Override
	public void draw() {
		// Shows tutorial step 4 only once the player has at least 10 people and 800 money, the
		// amounts granted by the tutorial wave in drawUI.
		if (Utils.levelcount == 1 && teachid == 4 && Utils.people >= 10
				&& Utils.money >= 800) {
			isteach = true;
		}
		// The post-increment means frames 0..19 take the intro path; the tutorial panel is allowed
		// to show from frame 18.
		if (isStart++ < 20) {
			if (isStart >= 18) {
				isteach = true;
			}
			drawStart();
		} else {
			// Redraws the frozen scene, then shows the lose screen, the win screen or the pause
			// menu; lose takes priority because hp is checked first.
			if (isexit) {
				maps.drawMaps();
				IMG.drawImage(IMG.ui_fp, 0, 0, IMG.N_0, IMG.IMG_LT);
				IMG.drawString("" + Utils.people, Color.YELLOW, 95, 60,
						paintp);
				IMG.drawString("" + Utils.money, Color.WHITE, 300, 60, paintf);
				for (int i = 0; i < factorys.length; i++) {
					if (factorys[i] != null) {
						if (factorys[i].status == -1) {
							factorys[i] = null;
						} else {
							factorys[i].draw();
						}
					}
				}
				drawUI();

				if (Utils.hp <= 0) {// 输了
					lose();
					return;
				} else if (Utils.ep <= 0) {// 赢
					win();
					return;
				}

				IMG.drawImage(IMG.f_exit, 370, 188, 0,
						null);
				IMG.drawImage(IMG.exit_continue, menu_rect.left, menu_rect.top,
						conscale, null);
				IMG.drawImage(IMG.exit_backmenu, continue_rect.left,
						continue_rect.top, menuscale, null);
				IMG.drawImage(IMG.exit_exit, exit_rect.left, exit_rect.top,
						exitscale, null);
				return;
			} else if (Utils.hp <= 0) {
				Utils.hp = 0;
				isexit = true;
				Utils.levelscore = 0;
				Utils.playPool(Utils.POOL_FAIL);
				return;
			} else if (Utils.ep > 0) {
				// isStop is set while the third skill plays, which freezes spawning and income.
				if (!Utils.isStop) {
					logic();
				}
				maps.drawMaps();
				IMG.drawImage(IMG.ui_fp, 0, 0, IMG.N_0, IMG.IMG_LT);
				IMG.drawString("" + Utils.people, Color.YELLOW, 95, 60,
						paintp);
				IMG.drawString("" + Utils.money, Color.WHITE, 300, 60, paintf);
				if (index != -1 && factorys[index] == null) {
					IMG.drawImage(IMG.game_ui_light,
							(int) Utils.draw_x + Utils.btnpos[index][0],
							Utils.btnpos[index][1] + 50, IMG.N_0, IMG.IMG_Z);
				}
				for (int i = 0; i < factorys.length; i++) {
					if (factorys[i] != null) {
						if (factorys[i].status == -1) {
							factorys[i] = null;
						} else {
							factorys[i].draw();
						}
					}
				}

				
				if (gongji >= 0 && gongji <= 2) {
					IMG.drawImage(IMG.game_gongji, (int) Utils.draw_x + 2275 - 30, 0,
							285, 638, null);
				}
				if (beigongji >= 0 && beigongji <= 2) {
					IMG.drawImage(IMG.game_beigongji, (int) Utils.draw_x + 786 - 30, 86,
							316, 598, null);

				}

				// Each living hero (status other than -1 or 2) targets the first living enemy
				// whose Rect meets its artRect and switches to status 1. Enemies do the same
				// against heroes below.
				for (int i = 0; i < heros.size(); i++) {
					try {
						if (heros.get(i).status == -1 || heros.get(i).status == 2) {
							continue;
						}
						for (int j = 0; j < enemys.size(); j++) {
							if (enemys.get(j).status == -1 || enemys.get(j).status == 2) {
								continue;
							}
							if (heros.get(i).artRect().intersect(
									enemys.get(j).Rect())) {
								heros.get(i).setEnemy(enemys.get(j));
								if (heros.get(i).status != 1) {
									heros.get(i).setstatus(1);
								}
								break;
							}
						}
					} catch (Exception e) {
					}

				}
				for (int i = 0; i < enemys.size(); i++) {
					try {
						if (enemys.get(i).status == -1 || enemys.get(i).status == 2) {
							continue;
						}
						for (int j = 0; j < heros.size(); j++) {
							if (heros.get(j).status == -1 || heros.get(j).status == 2) {
								continue;
							}
							if (enemys.get(i).artRect().intersect(
									heros.get(j).Rect())) {
								enemys.get(i).setEnemy(heros.get(j));
								if (enemys.get(i).status != 1) {
									enemys.get(i).setstatus(1);
								}
								break;
							}
						}
					} catch (Exception e) {
					}

				}
				// Draws sprites that are still alive and queues those with status -1 for removal
				// after the loop.
				for (int i = 0; i < heros.size(); i++) {
					try {
						if (heros.get(i).status != -1) {
							heros.get(i).draw();
						} else {
							herosdelete.add(heros.get(i));
						}
					} catch (Exception e) {
					}
				}
				if (herosdelete.size() > 0) {
					heros.removeAll(herosdelete);
					herosdelete.clear();
				}
				for (int i = 0; i < enemys.size(); i++) {
					try {
						if (enemys.get(i).status != -1) {
							enemys.get(i).draw();
						} else {
							enemysdelete.add(enemys.get(i));
						}
					} catch (Exception e) {
					}
				}
				if (enemysdelete.size() > 0) {
					enemys.removeAll(enemysdelete);
					enemysdelete.clear();
				}

				// Drawn again here so the HUD sits on top of the sprites.
				drawUI();
				if (index != -1) {
					if (factorys[index] != null) {
						drawUD();
					} else {
						if (jzscale != 0) {
							jzscale += 120;
						}
						IMG.drawImage(IMG.game_frame_jz, 0, 0, jzscale, null);
						IMG.drawImage(IMG.frameexit, 1060, 80,
								jzscale / 2 + exscale, null);
						if (jzscale > 0) {
							jzscale = 0;
							if (Utils.levelcount == 1 && teachid == 1) {
								isteach = true;
							}
						}
					}
				}

				if (newfac != -1) {
					Utils.mCanvas.drawRect(rect[newfac], black_paint);
				}
				// Advances any fling animation by one frame before the lists are reordered for the
				// next frame's draw.
				move();
				// 排序
				for (int i = 0; i < enemys.size(); i++) {
					// Exchange sort by ascending y, so the next frame draws lower sprites later.
					// The swap removes e1, which shifts e2 to j-1; inserting e2 at i moves it back
					// to j; remove(j) then drops that copy and e1 is inserted at j.
					for (int j = i + 1; j < enemys.size(); j++) {
						try {
							if (enemys.get(i).getY() > enemys.get(j).getY()) {
								Sprite e1 = enemys.get(i);
								Sprite e2 = enemys.get(j);
								enemys.remove(e1);
								enemys.add(i, e2);
								enemys.remove(j);
								enemys.add(j, e1);
							}
						} catch (Exception e) {
						}

					}
				}
				// Same y ordering as for enemies, applied to heros, with the same swallowed
				// exceptions.
				for (int i = 0; i < heros.size(); i++) {
					for (int j = i + 1; j < heros.size(); j++) {
						try {
							if (heros.get(i).getY() > heros.get(j).getY()) {
								Sprite e1 = heros.get(i);
								Sprite e2 = heros.get(j);
								heros.remove(e1);
								heros.add(i, e2);
								heros.remove(j);
								heros.add(j, e1);
							}
						} catch (Exception e) {
						}

					}
				}
				if (Utils.skill1 || Utils.skill2 || Utils.skill3) {
					drawjineng();
				}
				if (Utils.levelcount == 1 && isteach) {
					drawTeach();
				}
				// Runs once: teachid moves past 5 so the tutorial bitmaps are freed a single time.
				if (Utils.levelcount == 1 && teachid == 5) {
					teachid++;
					IMG.removeBitmap(IMG.txt0);
					IMG.removeBitmap(IMG.txt1);
					IMG.removeBitmap(IMG.txt2);
					IMG.removeBitmap(IMG.txt3);
					IMG.removeBitmap(IMG.txt4);
					IMG.removeBitmap(IMG.txt5);
					IMG.removeBitmap(IMG.txtf);
					IMG.removeBitmap(IMG.down1);
					IMG.removeBitmap(IMG.down2);
					IMG.removeBitmap(IMG.down3);
				}
				return;

			} else {
				// Victory bookkeeping when the current level is the furthest reached. For example,
				// levelnow 3 with levelcount 4 sets levelcount to 5; then (5 - 1) / 4 = 1, so if
				// levelmax is 1 it becomes 5 / 4 + 1 = 2. Stars are random, 0..2.
				Utils.playPool(Utils.POOL_OK);
				if (Utils.levelnow >= Utils.levelcount - 1) {
					Utils.levelcount = Utils.levelnow + 2;
					if ((Utils.levelcount - 1) / 4 >= Utils.levelmax) {
						Utils.levelmax = Utils.levelcount / 4 + 1;
					}
				}
				Utils.ep = 0;
				isexit = true;
				Utils.levelscore = Utils.ran.nextInt(3);
			}
		}
	}

	/**
	 * Counters advance once per 100 ms, so the first two skills last 100 ticks (about 10 s) and
	 * the third lasts 10 ticks (about 1 s).
	 */
	public void drawjineng() {
		if (System.currentTimeMillis() - jinengspan >= 100) {
			jinengspan = System.currentTimeMillis();
			if (Utils.skill1) {
				jinengtime1++;
			}
			if (Utils.skill2) {
				jinengtime2++;
			}
			if (Utils.skill3) {
				jinengtime3++;
			}
		}
		// 固若金汤
		if (Utils.skill1) {
			IMG.drawString("固若金汤", Color.WHITE, 640, 240, IMG.IMG_Z);
			if (jinengtime1 >= 100) {
				jinengtime1 = 0;
				Utils.skill1 = false;
			}
		}
		// 疾阵
		if (Utils.skill2) {
			IMG.drawString("疾阵！", Color.WHITE, 640, 340, IMG.IMG_Z);
			if (jinengtime2 >= 100) {
				jinengtime2 = 0;
				Utils.skill2 = false;
			}
		}
		// 万箭齐发
		if (Utils.skill3) {
			Utils.mCanvas.drawRect(black_rect, black_paint);
			IMG.drawString("万箭齐发", Color.WHITE, 640, 440, IMG.IMG_Z);
			for (int i = 0; i < 5; i++) {
				jianzheng.add(new jianyu(-Utils.ran.nextInt(500) + i * 200,
						-Utils.ran.nextInt(300)));
			}
			for (jianyu j : jianzheng) {
				j.draw();
			}
			Utils.isStop = true;
			if (jinengtime3 >= 10) {
				jinengtime3 = 0;
				jianzheng.clear();
				Utils.skill3 = false;
				Utils.isStop = false;
				for (Sprite s : enemys) {
					if (s.status != -1) {
						s.setstatus(2);
					}
				}
			}
			return;
		}
	}

	/**
	 * One arrow particle: it starts above or left of the screen and moves diagonally by its speed
	 * (50..249 pixels) every 50 ms.
	 */
	class jianyu {
		int x, y;
		int speed;
		long time = 0;

		public jianyu(int x, int y) {
			this.x = x;
			this.y = y;
			speed = Utils.ran.nextInt(200) + 50;
			time = System.currentTimeMillis();
		}

		void draw() {
			IMG.drawImage(IMG.game_jianyu, x, y, IMG.N_0, IMG.IMG_Z);
			if (System.currentTimeMillis() - time > 50) {
				time = System.currentTimeMillis();
				x += speed;
				y += speed;
			}

		}
	}

	/**
	 * Runs at most once per 100 ms using the inherited viewtime. Each tick advances the
	 * attack-overlay counters, may spawn enemies at x 2250 with y 300..349, and pays income.
	 */
	@Override
	public void logic() {

		if (System.currentTimeMillis() - viewtime >= 100) {
			if (gongji != -1) {
				if (gongji++ >= 3) {
					gongji = -1;
				}
			}
			if (beigongji != -1) {
				if (beigongji++ >= 3) {
					beigongji = -1;
				}
			}
			viewtime = System.currentTimeMillis();
			// 以上是常规计时
			enemyid++;

			if (enemyid > enemytime1
					&& enemyid % enemyspan1 == 0) {
				enemys.add(new Sprite(-1, 2250, Utils.ran
						.nextInt(50) + 300));
			}
			if (enemyid > enemytime2
					&& enemyid % enemyspan2 == 0) {
				enemys.add(new Sprite(-2, 2250, Utils.ran
						.nextInt(50) + 300));
			}
			if (enemyid > enemytime3
					&& enemyid % enemyspan3 == 0) {
				enemys.add(new Sprite(-3, 2250, Utils.ran
						.nextInt(50) + 300));
			}
			if (enemyid > enemytime4
					&& enemyid % enemyspan4 == 0) {
				enemys.add(new Sprite(-4, 2250, Utils.ran
						.nextInt(50) + 300));
			}
			if (enemyid > enemytime5
					&& enemyid % enemyspan5 == 0) {
				enemys.add(new Sprite(-5, 2250, Utils.ran
						.nextInt(50) + 300));
			}
			// Every 19 ticks money rises by (JZ[4] + 1) * 15, so JZ[4] = 2 gives 45. On every
			// tenth payout, people rise by JZ[2] + 1.
			foodtime += 1;
			if (foodtime >= 19) {
				if (peopletime++ >= 9) {
					peopletime = 0;
					Utils.people += Utils.JZ[2] + 1;
				}
				Utils.money += (Utils.JZ[4] + 1) * 15;
				foodtime = 0;
			}
		}

	}

	/**
	 * Recomputes the button enable states on each call. Troop button i costs 100 * (i - 2) money
	 * (100 for button 3 up to 500 for button 7) plus one person, matching the amounts deducted in
	 * onTouchUp. Button 8 is never changed here.
	 */
	public void drawUI() {
		for (int i = 0; i < btns.length; i++) {
			if (i < 3) {
				if (i == 0 && Utils.buy_sk1) {
					btns[i].isEnable = true;
				} else if (i == 1 && Utils.buy_sk2) {
					btns[i].isEnable = true;
				} else if (i == 2 && (Utils.buy_sk3 || teachid == 4)) {
					btns[i].isEnable = true;
				} else {
					btns[i].isEnable = false;
				}
			} else if (i >= 3 && i != 8) {
				if (Utils.JZ[Utils.JZindex[i - 3]] > 0) {
					if (Utils.people >= 1 && Utils.money >= 100 * (i - 2)) {
						btns[i].isEnable = true;
					} else {
						btns[i].isEnable = false;
					}
				} else {
					btns[i].isEnable = false;
				}
			}
			btns[i].draw();
		}
		IMG.createImage(IMG.ui_hp);
		IMG.createImage(IMG.ui_mp);
		// The hp bar's left edge moves right as hp falls. For example, hp_values 200, hp_max 100
		// and hp 25 put it at 200 * 75 / 100 + 121 = 271. The ep bar's right edge shrinks in
		// proportion to ep / ep_max.
		Utils.mCanvas.drawBitmap(
				IMG.bmp[IMG.ui_hp],
				null,
				new Rect(Utils.hp_values * (Utils.hp_max - Utils.hp)
						/ Utils.hp_max + 121, 627,
						Utils.hp_values + 121, 639), Utils.mPaint);
		Utils.mCanvas.drawBitmap(IMG.bmp[IMG.ui_mp], null, new Rect(
				690, 628, Utils.ep_values * Utils.ep
						/ Utils.ep_max + 690, 640), Utils.mPaint);

		IMG.drawImage(IMG.ui_frame, 105, 613, IMG.N_0, IMG.IMG_LT);
		// Until ep drops below 20% of ep_max, a marker sits at the 20% point. After that, a
		// one-time wave spawns, guarded by isboos.
		if (Utils.ep >= Utils.ep_max * 0.2 && Utils.levelcount != 1) {
			IMG.drawImage(IMG.boss,
					(int) (690.0 + Utils.ep_values * 0.2), 610, 0, null);
		} else if (!isboos) {
			if (Utils.levelcount == 1) {
				// Tutorial wave: once the player is in step 3 and has scrolled past -900, the
				// player gets 800 money and 10 people and five type -1 enemies arrive.
				if (teachid == 3 && Utils.draw_x < -900) {
					Utils.money += 800;
					Utils.people += 10;
					isboos = true;
					enemys.add(new Sprite(-1, 2250, 310));
					enemys.add(new Sprite(-1, 2250, 320));
					enemys.add(new Sprite(-1, 2250, 330));
					enemys.add(new Sprite(-1, 2250, 340));
					enemys.add(new Sprite(-1, 2250, 350));
				} else {
					Log.i("mess", "isboos:" + isboos + " teachid:" + teachid+" count:"+Utils.levelcount);
				}
			}else{
				isboos = true;
			if (Utils.levelmax >= 1) {
				enemys.add(new Sprite(-1, 2250, 310));
				enemys.add(new Sprite(-1, 2250, 320));
				enemys.add(new Sprite(-1, 2250, 330));
				enemys.add(new Sprite(-1, 2250, 340));
				enemys.add(new Sprite(-1, 2250, 350));
			}
			// More types join the wave as levels rise: type -2 from levelnow 5, -3 from 10, -4
			// from 15 and -5 from 20.
			if (Utils.levelnow - 3 >= 2) {
				enemys.add(new Sprite(-2, 2250, 310));
				enemys.add(new Sprite(-2, 2250, 320));
				enemys.add(new Sprite(-2, 2250, 330));
				enemys.add(new Sprite(-2, 2250, 340));
				enemys.add(new Sprite(-2, 2250, 350));
			}
			if (Utils.levelnow - 7 >= 3) {
				enemys.add(new Sprite(-3, 2250, 310));
				enemys.add(new Sprite(-3, 2250, 320));
				enemys.add(new Sprite(-3, 2250, 330));
				enemys.add(new Sprite(-3, 2250, 340));
				enemys.add(new Sprite(-3, 2250, 350));
			}
			if (Utils.levelnow - 11 >= 4) {
				enemys.add(new Sprite(-4, 2250, 310));
				enemys.add(new Sprite(-4, 2250, 320));
				enemys.add(new Sprite(-4, 2250, 330));
				enemys.add(new Sprite(-4, 2250, 340));
				enemys.add(new Sprite(-4, 2250, 350));
			}
			if (Utils.levelnow - 15 >= 5) {
				enemys.add(new Sprite(-5, 2250, 310));
				enemys.add(new Sprite(-5, 2250, 320));
				enemys.add(new Sprite(-5, 2250, 330));
				enemys.add(new Sprite(-5, 2250, 340));
				enemys.add(new Sprite(-5, 2250, 350));
			}
		}
		}
		// Shows chapter and stage, both 1-based; levelnow 5 is shown as 2-2.
		IMG.drawString(
				(Utils.levelnow / 4 + 1) + "-" + (Utils.levelnow % 4 + 1), Color.WHITE,
				575, 640, paintf1);

		IMG.drawString("1", Color.YELLOW, 390, 684, paintp1);
		IMG.drawString("100", Color.WHITE, 390, 714, paintf1);
		IMG.drawString("1", Color.YELLOW, 510, 684, paintp1);
		IMG.drawString("200", Color.WHITE, 510, 714, paintf1);
		IMG.drawString("1", Color.YELLOW, 635, 684, paintp1);
		IMG.drawString("300", Color.WHITE, 635, 714, paintf1);
		IMG.drawString("1", Color.YELLOW, 757, 684, paintp1);
		IMG.drawString("400", Color.WHITE, 757, 714, paintf1);
		IMG.drawString("1", Color.YELLOW, 880, 684, paintp1);
		IMG.drawString("500", Color.WHITE, 880, 714, paintf1);

		IMG.drawString("0", Color.YELLOW, 570, 50, paintp1);
		IMG.drawString("0", Color.WHITE, 590, 80, paintf1);
		IMG.drawString("0", Color.YELLOW, 770, 50, paintp1);
		IMG.drawString("0", Color.WHITE, 790, 80, paintf1);
		IMG.drawString("0", Color.YELLOW, 970, 50, paintp1);
		IMG.drawString("0", Color.WHITE, 990, 80, paintf1);

	}

	/**
	 * Draws the panel for an occupied slot. The upgrade icon depends on whether coll() is true or
	 * the factory level is not 2, and the sell icon is shown except for slot 4. Positions come
	 * from btnpos shifted by draw_x.
	 */
	public void drawUD() {
		if (index == 8) {
			return;
		}
		// 正常的升级的或出售的
		if (factorys[index] != null && factorys[index].coll()) {
			IMG.drawImage(IMG.game_f_update, Utils.btnpos[index][0]
					+ (int) Utils.draw_x, Utils.btnpos[index][1] - 80, IMG.N_0,
					IMG.IMG_BZ);
			IMG.drawString("1", Color.YELLOW,
					Utils.btnpos[index][0] - 10 + (int) Utils.draw_x,
					Utils.btnpos[index][1] - 128, paintp1);
			IMG.drawString("100", Color.WHITE,
					Utils.btnpos[index][0] - 10 + (int) Utils.draw_x,
					Utils.btnpos[index][1] - 100, paintf1);
		} else if (factorys[index] != null && factorys[index].level != 2) {
			IMG.drawImage(IMG.game_f_update2,
					Utils.btnpos[index][0] + (int) Utils.draw_x,
					Utils.btnpos[index][1] - 80, IMG.N_0, IMG.IMG_BZ);
			IMG.drawString("1", Color.YELLOW,
					Utils.btnpos[index][0] - 10 + (int) Utils.draw_x,
					Utils.btnpos[index][1] - 128, paintp1);
			IMG.drawString("100", Color.WHITE,
					Utils.btnpos[index][0] - 10 + (int) Utils.draw_x,
					Utils.btnpos[index][1] - 100, paintf1);
		}
		if (index != 4) {
			IMG.drawImage(IMG.game_f_delete,
					Utils.btnpos[index][0] + 160 + (int) Utils.draw_x,
					Utils.btnpos[index][1] + 80, IMG.N_0, IMG.IMG_BZ);
		}

	}

	/**
	 * Checks run in a fixed order and the first match returns: final screen and intro block
	 * everything, then the pause overlay, tutorial targets, close button, HUD buttons, the open
	 * slot panel, slot presses, and finally the start of a drag.
	 */
	@Override
	public void onTouchDown(short x, short y) {
		super.onTouchDown(x, y);
		if (Utils.isCoss) {
			return;
		}
		if (isStart < 20) {
			return;
		}
		if (isexit) {
			if (menu_rect.contains(x, y)) {
				conscale = -20;
			}
			if (exit_rect.contains(x, y)) {
				exitscale = -10;
			}
			if (continue_rect.contains(x, y)) {
				menuscale = -20;
			}
			return;
		}
		// 教学
		if (Utils.levelcount == 1 && teachid < 5) {
			// Slot rectangles are in world coordinates, so the screen x is shifted by draw_x. The
			// btnpos dip of 3 is undone on touch-up.
			if (Utils.btnrect[2].contains(touchX - (int) Utils.draw_x,
					touchY) && teachid == 0) {
				UD = 2;
				Utils.btnpos[2][1] += 3;
			}
			// 买一个城
			if (index == 2 && factorys[index] == null
					&& rect[0].contains(x, y) && teachid == 1) {
				newfac = 0;
			}
			if (btns[3].contains(x, y) && teachid == 2) {
				btnid = 3;
			}
			if (btns[2].contains(x, y) && teachid == 4) {
				btnid = 2;
			}
			// During the tutorial, any touch other than the current step's target is swallowed.
			return;
		}
		if (exitrect.contains(x, y)) {
			exscale = -10;
			return;
		}
		for (int i = 0; i < btns.length; i++) {
			if (btns[i].contains(x, y)) {
				btnid = i;
				return;
			}
		}
		if (index != -1) {
			// With an empty slot selected, only picker tiles respond.
			if (factorys[index] == null) {// 买一个新的炮楼。。
				for (int i = 0; i < rect.length; i++) {
					if (rect[i].contains(x, y)) {
						newfac = i;
						return;
					}
				}
				return;
			}
			// 升级的按钮
			if (Utils.btnpos[index][0] - 40
					- 50 <= x - Utils.draw_x
					&& Utils.btnpos[index][0] + 40
							- 50 >= x
							- Utils.draw_x
					&& Utils.btnpos[index][1] - 80 <= y
					&& Utils.btnpos[index][1] >= y) {
				return;
			}
			// 出售的时候
			if (Utils.btnpos[index][0] - 40
					+ 50 <= x - Utils.draw_x
					&& Utils.btnpos[index][0] + 40
							+ 50 >= x
							- Utils.draw_x
					&& Utils.btnpos[index][1] - 80 <= y
					&& Utils.btnpos[index][1] >= y) {
				return;
			}
			return;
		}

		// Slot 8 opens the shop view immediately instead of selecting the slot.
		for (int i = 0; i < Utils.btnrect.length; i++) {
			if (Utils.btnrect[i].contains(touchX - (int) Utils.draw_x, touchY)) {
				UD = i;
				Utils.btnpos[i][1] += 3;
				if (UD == 8) {
					g.setView(GameCenter.VIEW_SHOP);
					isexit = true;
				}
				return;
			}
		}
		// Touches on the top or bottom HUD bands do not start a drag.
		if (y > 640 || y < 80) {
			return;
		}
		moveDown(x, y);
	}

	/**
	 * Dragging is blocked while an overlay or slot panel is open, on the HUD bands, and during
	 * tutorial steps other than 3.
	 */
	@Override
	public void onTouchMove(short x, short y) {
		super.onTouchMove(x, y);
		if (isexit) {
			return;
		}
		if (y > 640 || y < 80) {
			return;
		}
		if (index != -1) {
			return;
		}
		if (Utils.levelcount == 1 && teachid != 3 && teachid < 5) {
			return;
		}
		moveMove(x, y);
	}

	@Override
	public void onTouchUp(short x, short y) {
		super.onTouchUp(x, y);
		// On the final screen, any release returns to the main menu.
		if(Utils.isCoss){
			Utils.isMenu=true;
			Utils.isCoss=false;
			g.setView(GameCenter.VIEW_LOAD);
			return;
		}
		// Tutorial step 3 is complete once the player releases after scrolling past -1000.
		if (Utils.levelcount == 1 && Utils.draw_x < -1000 && teachid == 3) {
			teachid = 4;
			teachscale = -200;
			return;
		}
		if (isStart < 20) {
			return;
		}
		exscale = 0;
		if (isexit) {
			if (Utils.hp <= 0) {
				if (scale_alpha == 255) {
					if (lose_continue.contains(x, y)) {
						g.setView(GameCenter.VIEW_LOAD);
					} else if (lose_return.contains(x, y)) {
						Utils.isMenu = true;
						g.setView(GameCenter.VIEW_LOAD);
					}
				}
			} else if (Utils.ep <= 0) {
				if (winid == 6) {
					if (win_continue.contains(x, y)) {
						if (Utils.levelnow >= 1 && !Utils.buy_isGame) {
							Utils.main.handler.sendEmptyMessage(5);
						} else {
							winid++;
							winid3 = 1;
						}
					} else if (win_return.contains(x, y)) {
						winid3 = 2;
						winid++;
					}
				}
			} else {
				if (menu_rect.contains(x, y) || exit_rect.contains(x, y)) {
					isexit = false;
				}
				
				if (continue_rect.contains(x, y)) {
					Utils.isMenu=true;
					g.setView(GameCenter.VIEW_LOAD);
				}
				menuscale = 0;
				conscale = 0;
				exitscale = 0;
				return;
			}
			return;
		}
		// A slot is selected only if the release is still inside the slot pressed at touch-down.
		if (UD != -1) {
			if (Utils.btnrect[UD].contains(
					touchX3 - (int) Utils.offset_x, touchY3)) {
				if (teachid == 0 && Utils.levelcount == 1 && UD == 2) {
					teachid = 1;
					teachscale = -200;
					isteach = false;
				}
				index = UD;
				jzscale = -300;
				Utils.playPool(Utils.POOL_ONCLICK);
			}
			Utils.btnpos[UD][1] -= 3;
			UD = -1;
			return;
		}
		if (index != -1) {// 一个城池的ui
			if (factorys[index] == null) {
				if (exitrect.contains(x, y)
						&& (Utils.levelcount != 1 || teachid != 1)) {// 关闭
					newfac = -1;
					index = -1;
					exscale = 0;
					Utils.playPool(Utils.POOL_ONCLICK);
				}
				// Building needs a picker tile plus at least one person and more than 100 money.
				// Kinds 2 and 4 can be built again; any other kind only while JZ2 shows none
				// built. The factory kind is newfac * 3 + 4, so tile 2 builds kind 10.
				if (newfac == -1) {// 没有城
					return;
				} else if (rect[newfac].contains(x, y)// 建城
						&& (!(Utils.JZ2[newfac] != 0 && newfac != 2 && newfac != 4))
						&& Utils.people > 0 && Utils.money > 100) {
					if (Utils.levelcount == 1 && teachid == 1) {
						teachid = 2;
						teachscale = -200;
						isteach = false;
					}
					factorys[index] = new Factory((newfac) * 3 + 4, 0, index);
					Utils.JZ2[newfac]++;
					Utils.people--;
					Utils.money -= 100;
					newfac = -1;
					index = -1;
					Utils.playPool(Utils.POOL_ONCLICK);
				}
				return;
			} else {
				// Upgrade hit box: within ±70 of the slot in world x and from 206 to 80 above it.
				// Sell hit box: shifted 160 to the right and spanning from 46 above to 80 below.
				if (index != 8) {
					// 升级
					if ((Utils.btnpos[index][0] - 70) <= x
							- Utils.draw_x
							&& (Utils.btnpos[index][0] + 70) >= x - Utils.draw_x
							&& (Utils.btnpos[index][1] - 126 - 80) <= y
							&& (Utils.btnpos[index][1] - 80) >= y
							&& factorys[index] != null
							&& factorys[index].coll()) {
						factorys[index].setstatu(2);
						Utils.money -= factorys[index].money;
						Utils.people--;
						index = -1;
						Utils.playPool(Utils.POOL_UP);
						return;
					} else if ((Utils.btnpos[index][0] - 70 + 160) <= x
							- Utils.draw_x
							&& (Utils.btnpos[index][0] + 70 + 160) >= x
									- Utils.draw_x
							&& (Utils.btnpos[index][1] - 126 + 80) <= y
							&& (Utils.btnpos[index][1] + 80) >= y
							&& index != 4
							&& index != 8) {
						// 卖
						factorys[index].setstatu(3);
						index = -1;
						Utils.playPool(Utils.POOL_ONCLICK);
						return;
					}
					// Any other tap closes the slot panel and then falls through to the button
					// handling below.
					index = -1;
				}
			}
		}
		if (btnid != -1) {
			// A button fires only if it is enabled, not already in its clicked state, and the
			// release lands on the same button that was pressed.
			if (btns[btnid].isEnable && !btns[btnid].isOnclick()
					&& btns[btnid].contains(x, y)) {
				btns[btnid].setOnclick(true);
				switch (btnid) {
				case 0:// 固若金汤
					Utils.skill1 = true;
					Utils.playPool(Utils.POOL_DUN);
					break;
				case 1:// 疾阵
					Utils.skill2 = true;
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				case 2:// 万箭齐发
					if (Utils.levelcount == 1 && teachid == 4) {
						teachid = 5;
						teachscale = -200;
					}
					Utils.skill3 = true;
					Utils.playPool(Utils.POOL_JIANZHEN);
					break;
				case 3:
					if (Utils.levelcount == 1 && teachid == 2) {
						teachid = 3;
						teachscale = -200;
					}
					Utils.people--;
					Utils.money -= 100;
					// One hero spawns per point in the matching JZ entry, 20 pixels apart; JZ[0] =
					// 3 gives heroes at y 300, 320 and 340.
					for (int i = 0; i < Utils.JZ[0]; i++) {
						heros.add(new Sprite(1, 880, 300 + i * 20));
					}
					break;
				case 4:
					Utils.people--;
					Utils.money -= 200;
					for (int i = 0; i < Utils.JZ[6]; i++) {
						heros.add(new Sprite(2, 920, 300 + i * 20));
					}
					break;
				case 5:
					Utils.people--;
					Utils.money -= 300;
					for (int i = 0; i < Utils.JZ[5]; i++) {
						heros.add(new Sprite(3, 920, 300 + i * 20));
					}
					break;
				case 6:
					Utils.people--;
					Utils.money -= 400;
					for (int i = 0; i < Utils.JZ[1]; i++) {
						heros.add(new Sprite(4, 920, 300 + i * 20));
					}
					break;
				case 7:
					Utils.people--;
					Utils.money -= 500;
					for (int i = 0; i < Utils.JZ[3]; i++) {
						heros.add(new Sprite(5, 920, 300 + i * 20));
					}
					break;
				case 8:
					isexit = true;
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				}
			}
			btnid = -1;
		} else {
			// A plain tap closes an open slot panel; otherwise, in the middle band, it ends a drag
			// or fling.
			if (index != -1) {
				index = -1;
			} else if (y <= 640 && y >= 80) {
				if (Utils.levelcount == 1 && !(teachid == 3 || teachid >= 5)) {
					return;
				}
				moveUP(x, y);
			}
		}
	}

	/**
	 * Each frame passes the current offset, the target, the step count and the step index to
	 * IMG.setLoction. After the last step, tx is synced so the next drag starts from where the
	 * fling stopped.
	 */
	void move() {
		if (isMove) {
			if (dir > 0) {
				Utils.offset_x = IMG.setLoction((int) Utils.offset_x, move,
						moveAll / dir, moveAt);

				moveAt++;
				if (moveAt >= moveAll / dir) {
					moveAt = 0;
					isMove = false;
					tx = (int) Utils.offset_x;
				}
			} else if (dir < 0) {

				Utils.offset_x = IMG.setLoction((int) Utils.offset_x, move,
						-moveAll / dir, moveAt);

				moveAt++;
				if (moveAt >= -moveAll / dir) {
					moveAt = 0;
					isMove = false;
					tx = (int) Utils.offset_x;

				}
			}

		}

	}

	/**
	 * Starts a drag from the current offset and cancels any fling in progress.
	 */
	void moveDown(short x, short y) {
		time = System.currentTimeMillis();
		tx = (int) Utils.offset_x;
		isMove = false;
		mx = 0;
	}

	// 弹起
	void moveUP(short x, short y) {
		// Example: a 120-pixel drag in 200 ms from tx = -500 leaves the offset at -380. The fling
		// target becomes -380 + 256 = -124 with dir 2, and tx is committed to -380. The target is
		// clamped to [-1220, 0] and the offset to [-1250, 30].
		if (System.currentTimeMillis() - time <= 300
				&& System.currentTimeMillis() - time >= 50
				&& Math.abs(mx) >= 90) {
			if (mx > 0) {
				move = (int) Utils.offset_x + 256;
				dir = 2;
			} else {
				dir = -2;
				move = (int) Utils.offset_x - 256;
			}
			isMove = true;
			moveAt = 0;
		} else {
			dir = 0;
		}
		touchX3 = x;
		touchY3 = y;
		tx += mx;
		mx = 0;
		Utils.offset_x = mx + tx;

		if (move > 0) {
			move = 0;
		} else if (move < -1220) {
			move = -1220;
		}

		if (Utils.offset_x > 30) {
			Utils.offset_x = 30;
			tx = (int) Utils.offset_x;
		} else if (Utils.offset_x < -1250) {
			Utils.offset_x = -1250;
			tx = (int) Utils.offset_x;
		}
	}

	/**
	 * touchX2 and touchX are the current and touch-down x, so the offset follows the finger from
	 * tx, clamped to the same [-1250, 30] range.
	 */
	void moveMove(short x, short y) {
		mx = touchX2 - touchX;
		Utils.offset_x = mx + tx;
		if (Utils.offset_x > 30) {
			Utils.offset_x = 30;
		} else if (Utils.offset_x < -1250) {
			Utils.offset_x = -1250;
		}

	}

}
