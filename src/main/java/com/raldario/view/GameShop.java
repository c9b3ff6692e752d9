/*
 * Shows a shop screen with five item tabs. Tapping a tab selects it, and draw() highlights that
 * tab with shopt6 and shows the matching description image. The buy area posts the selected index
 * to the main handler. The back area returns to the game and frees the six shop images.
 */
package com.raldario.view;

import android.graphics.Rect;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameShop extends GameView {

	/**
	 * Selected tab, 0..4; each value matches one tab rectangle and one description image.
	 */
	int id = 0;
	Rect t1 = new Rect(48, 121, 268, 341);
	Rect t2 = new Rect(288, 121, 508, 341);
	Rect t3 = new Rect(527, 121, 747, 341);
	Rect t4 = new Rect(766, 121, 986, 341);
	Rect t5 = new Rect(1006, 121, 1226, 341);
	Rect back = new Rect(30, 580, 281, 693);
	Rect buy = new Rect(991, 582, 1244, 700);

	public GameShop(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {
		// init only resets the selection and skips the base reset, so music and loaded images stay
		// as they were.
		id = 0;
	}

	@Override
	public void draw() {
		super.draw();
		IMG.drawImage(IMG.shopbg, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
		if (id == 0) {
			IMG.drawImage(IMG.shopt6, 48, 121, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.shopt1, 168, 420, IMG.N_0, IMG.IMG_LT);
		}
		if (id == 1) {
			IMG.drawImage(IMG.shopt6, 288, 121, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.shopt2, 168, 420, IMG.N_0, IMG.IMG_LT);
		}
		if (id == 2) {
			IMG.drawImage(IMG.shopt6, 527, 121, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.shopt3, 168, 420, IMG.N_0, IMG.IMG_LT);
		}
		if (id == 3) {
			IMG.drawImage(IMG.shopt6, 766, 121, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.shopt4, 168, 420, IMG.N_0, IMG.IMG_LT);
		}
		if (id == 4) {
			IMG.drawImage(IMG.shopt6, 1006, 121, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.shopt5, 168, 420, IMG.N_0, IMG.IMG_LT);
		}
	}

	@Override
	public void onTouchDown(short x, short y) {
		super.onTouchDown(x, y);
	}

	@Override
	public void onTouchMove(short x, short y) {
		super.onTouchMove(x, y);
	}

	@Override
	public void onTouchUp(short x, short y) {
		super.onTouchUp(x, y);
		// Every area is tested on release; a release outside all of them changes nothing.
		if (t1.contains(x, y))
			id = 0;
		else if (t2.contains(x, y))
			id = 1;
		else if (t3.contains(x, y))
			id = 2;
		else if (t4.contains(x, y))
			id = 3;
		else if (t5.contains(x, y))
			id = 4;
		else if (back.contains(x, y)) {
			// Leaving also clears GameEngine.isexit and removes all six shop images.
			g.restView(GameCenter.VIEW_GAME);
			GameEngine.isexit = false;
			IMG.removeBitmap(IMG.shopt1);
			IMG.removeBitmap(IMG.shopt2);
			IMG.removeBitmap(IMG.shopt3);
			IMG.removeBitmap(IMG.shopt4);
			IMG.removeBitmap(IMG.shopt5);
			IMG.removeBitmap(IMG.shopt6);
		}else if(buy.contains(x, y)){
			// Handler.sendEmptyMessage passes id as the message's what, so the handler on
			// Utils.main receives 0..4 for the chosen item.
			Utils.main.handler.sendEmptyMessage(id);
		}

	}

}
