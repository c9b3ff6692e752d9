/*
 * Pages through three help images that are stretched to the screen, one page per release below the
 * top strip. index picks the page. Once it reaches 3, the next draw frees the three help bitmaps
 * and returns to the menu.
 */
package com.raldario.view;

import android.graphics.Color;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameHelp extends GameView {

	int index = 0;

	public GameHelp(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {
		index = 0;
	}

	@Override
	public void draw() {
		super.draw();
		switch (index) {
		case 0:
			// The three help image ids are assumed to be consecutive, since the id is menu_help1
			// plus the page index.
			IMG.drawImage(IMG.menu_help1 + index, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
			IMG.drawString("点击屏幕 下一页", Color.WHITE, 640, 726, IMG.IMG_Z);
			break;
		case 1:
			IMG.drawImage(IMG.menu_help1 + index, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
			IMG.drawString("点击屏幕 下一页", Color.WHITE, 640, 676, IMG.IMG_Z);
			break;
		case 2:
			IMG.drawImage(IMG.menu_help1 + index, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
			IMG.drawString("点击屏幕 返回主菜单", Color.WHITE, 640, 726, IMG.IMG_Z);
			break;
		case 3:
			IMG.removeBitmap(IMG.menu_help1);
			IMG.removeBitmap(IMG.menu_help2);
			IMG.removeBitmap(IMG.menu_help3);
			// restView skips the menu's init. Advancing index to 4 makes this cleanup run only
			// once, and later frames fall through to the default case and draw nothing.
			g.restView(GameCenter.VIEW_MENU);
			++index;
			break;
		default:
			break;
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
		if(y>=90){
			++index;
			Utils.playPool(Utils.POOL_ONCLICK);
		}
	}
}
