/*
 * Shows the about page as a single image stretched over the whole screen, and returns to the menu
 * with a click sound when a tap is released.
 */
package com.raldario.view;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameAbout extends GameView {

	public GameAbout(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {

	}

	@Override
	public void draw() {
		super.draw();
		IMG.drawImage(IMG.menu_about, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, null);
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
		// Releases above y 90 are ignored so that taps on the music and sound toggles in
		// GameCenter's top strip don't also close the page.
		if(y>=90){
		g.restView(GameCenter.VIEW_MENU);
		Utils.playPool(Utils.POOL_ONCLICK);
		}
	}

}
