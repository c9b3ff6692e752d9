/*
 * Shows the menu_more image full screen with a prompt to tap to return; a release returns to the
 * menu view with a click sound.
 */
package com.raldario.view;

import android.graphics.Color;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameTop extends GameView {

	public GameTop(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {
	}

	@Override
	public void draw() {
		IMG.drawImage(IMG.menu_more, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
		IMG.drawString("点击屏幕返回主菜单", Color.WHITE, 640, 576, IMG.IMG_Z);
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
		// Releases in the top 90 pixels are ignored.
		if(y>=90){
			g.restView(GameCenter.VIEW_MENU);
			Utils.playPool(Utils.POOL_ONCLICK);
		}

	}

}
