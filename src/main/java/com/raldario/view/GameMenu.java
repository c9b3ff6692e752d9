/*
 * Runs the main menu: it draws six button images over a backdrop and hit-tests six fixed
 * rectangles on touch down. On a press it swaps that button's image to a pressed one. On touch up
 * it acts only if the release lands in the same rectangle. Two confirmation dialogs, the exit
 * prompt (Utils.isframe) and the restart prompt (Utils.isResume), share one pair of ok/cancel
 * rectangles and block new presses while either is shown.
 */
package com.raldario.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameMenu extends GameView {

	// 屏幕按钮集合
	Rect[] btns = new Rect[6];
	int[] btnid = new int[6];
	/**
	 * Index of the button pressed on touch down, or -1 when none; onTouchUp reads it and then
	 * resets it to -1.
	 */
	int tid = -1;
	
	Paint paint = new Paint();

	int yun = 2;
	long yuntime = 0L;

	/**
	 * Shared by both confirmation dialogs, which are drawn centered at 640,360.
	 */
	Rect ok = new Rect(313, 345, 476, 488);
	Rect cancle = new Rect(806, 348, 957, 491);
	/**
	 * onTouchDown swaps one of these ids to its pressed image, and onTouchUp restores all six.
	 */
	private int index_start = IMG.open_start;
	private int index_conti = IMG.open_options;
	private int index_help = IMG.open_help;
	private int index_more = IMG.open_top;
	private int index_about = IMG.open_about;
	private int index_exit = IMG.open_exit;

	public GameMenu(GameCenter g) {
		super(g);
		viewfps = 100;
		paint.setColor(Color.BLACK);
	}

	@Override
	public void init() {
		// GameOpen.init sets Utils.isOpen, so the first entry after the opening animation skips
		// super.init, which would pause music and drop every loaded bitmap. The flag is cleared so
		// later entries do the full reset.
		if (Utils.isOpen) {
			Utils.isOpen = false;
		} else {
			super.init();
		}
		if (Utils.mp != null)
			Utils.mp.start();
		// Each button is 180 wide, from x=135+180*i to 315+180*i, and spans y 340 to 720; for
		// example, i=5 gives 1035..1215.
		for (int i = 0; i < 6; i++) {
			btns[i] = new Rect(135 + i * (315 - 135), 340, 180 * (i + 1) + 135,
					340 + 380);
			btnid[i] = 0;
		}
	}

	@Override
	public void draw() {
		super.draw();

		IMG.drawImageByRectF(IMG.open_bg, new RectF(0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT));

		IMG.drawImage(IMG.open_hei, -63, 482, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(IMG.open_hei, 734, 494, IMG.JX, IMG.IMG_LT);

		IMG.drawImage(IMG.open_shengzi, 0, 258, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_start, 1003, 255, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_conti, 847, 245, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_help, 689, 245, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_more, 500, 250, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_about, 317, 245, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(index_exit, 140, 255, IMG.N_0, IMG.IMG_LT);
		
		// The dialogs are drawn last so they cover the buttons.
		if(Utils.isframe) IMG.drawImage(IMG.exit, 640, 360, IMG.N_0, IMG.IMG_Z);
		if(Utils.isResume) IMG.drawImage(IMG.resume, 640, 360, IMG.N_0, IMG.IMG_Z);

	}

	@Override
	public void onTouchDown(short x, short y) {
		super.onTouchDown(x, y);
		for (int i = 0; i < 6; i++) {
			// Presses are ignored while either dialog is open, which leaves tid at -1 so the
			// release can't fire a button. The first rectangle hit wins.
			if (btns[i].contains(x, y) && !Utils.isframe && !Utils.isResume) {
				tid = i;
				if(tid==0){
					index_exit = IMG.exit1;
				}else if(tid==1){
					index_about = IMG.about1;
				}else if(tid==2){
					index_more = IMG.more1;
				}else if(tid==3){
					index_help = IMG.help1;
				}else if(tid==4){
					index_conti = IMG.conti1;
				}else if(tid==5){
					index_start = IMG.start1;
				}
				break;
			}
		}
	}

	@Override
	public void onTouchMove(short x, short y) {
		super.onTouchMove(x, y);
	}

	@Override
	public void onTouchUp(short x, short y) {
		super.onTouchUp(x, y);
		// Every release restores the normal images, even one that lands outside the pressed
		// button.
		index_start = IMG.open_start;
		index_conti = IMG.open_options;
		index_help = IMG.open_help;
		index_more = IMG.open_top;
		index_about = IMG.open_about;
		index_exit = IMG.open_exit;
		// The dialog areas are checked before the menu buttons. Because of that order, the release
		// that opens the restart dialog through the start button can't also confirm it.
		if (Utils.isframe) {
			if (ok.contains(x, y)) {
				Utils.isframe = false;
				Utils.destroyApp();
				Utils.playPool(Utils.POOL_ONCLICK);
			}
			if (cancle.contains(x, y)) {
				Utils.isframe = false;
				Utils.playPool(Utils.POOL_ONCLICK);
			}
		}
		if (Utils.isResume) {
			if (ok.contains(x, y)) {
				// Confirming the restart sets both level counters back to 1 before the big map
				// opens.
				Utils.levelcount = 1;
				Utils.levelmax = 1;
				Utils.main.setDate();
				IMG.removeBitmap(IMG.menu_about);
				IMG.removeBitmap(IMG.menu_more);
				g.setView(GameCenter.VIEW_BIGMAP);
				Utils.isResume = false;
				Utils.playPool(Utils.POOL_ONCLICK);
			}
			if (cancle.contains(x, y)) {
				Utils.isResume = false;
				Utils.playPool(Utils.POOL_ONCLICK);
			}
		}
		if (tid != -1) {
			// The button fires only when the release lands inside the button that was pressed;
			// sliding off it cancels.
			if (btns[tid].contains(x, y))
				switch (tid) {
				// exit
				case 0:
					Utils.main.exitGame();
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				// about
				case 1:
					g.setView(GameCenter.VIEW_ABOUT);
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				// more
				case 2:
					GameInterface.viewMoreGames(Utils.main);
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				// help
				case 3:
					g.setView(GameCenter.VIEW_HELP);
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				// continue
				case 4:
					IMG.removeBitmap(IMG.menu_about);
					IMG.removeBitmap(IMG.menu_more);
					g.setView(GameCenter.VIEW_BIGMAP);
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				// start
				case 5:
					// Utils.isOne marks the first start, which goes straight to the big map and
					// clears the flag; any later start opens the restart dialog instead.
					if (Utils.isOne) {
						Utils.isOne = false;
						Utils.main.setDate();
						IMG.removeBitmap(IMG.menu_about);
						IMG.removeBitmap(IMG.menu_more);
						g.setView(GameCenter.VIEW_BIGMAP);
						Utils.playPool(Utils.POOL_ONCLICK);
					}else {
						Utils.isResume = true;
						Utils.playPool(Utils.POOL_ONCLICK);
					}
					break;
				}
			btnid[tid] = 0;
			tid = -1;
		}
	}

}
