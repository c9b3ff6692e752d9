/*
 * Fills the screen cyan with a centred red prompt on each frame, and any release switches to the
 * game screen through setView, which runs its init.
 */
package com.raldario.view;

import android.graphics.Color;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameFree extends GameView {

	public GameFree(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void draw() {
		super.draw();
		Utils.mCanvas.drawColor(Color.CYAN);
		IMG.drawString("小地图！ 点击屏幕继续",Color.RED , 640,360 , IMG.IMG_Z) ;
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
		g.setView(GameCenter.VIEW_GAME);
	}

}
