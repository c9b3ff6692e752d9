/*
 * Base for the screens. init() frees shared resources before a view starts. viewtime and viewfps
 * let a subclass's logic() throttle its steps. The touch callbacks keep the last down, move and up
 * points for subclasses that call super.
 */
package com.raldario.view;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public abstract class GameView {

	public short touchX = 0;
	public short touchY = 0;

	public short touchX2 = 0;
	public short touchY2 = 0;

	public short touchX3 = 0;
	public short touchY3 = 0;

	public long viewtime = 0;
	/**
	 * Milliseconds between logic steps; it is 0 here, and each subclass sets its own value.
	 */
	public int viewfps = 0;
	

	public GameCenter g;

	public GameView(GameCenter g) {
		this.g = g;
	}

	/**
	 * Views that keep images across a switch skip this reset, as GameMenu does after the opening
	 * animation.
	 */
	public void init() {
		if(Utils.mp!=null)Utils.mp.pause();
		if(GameEngine.maps!=null)GameEngine.maps.recycle();
		IMG.removeAllBitmap();
		viewtime = System.currentTimeMillis();
	}

	public void draw() {

	}

	public void logic() {

	}

	public void onTouchDown(short x, short y) {
		touchX = x;
		touchY = y;

	}

	public void onTouchMove(short x, short y) {

		touchX2 = x;
		touchY2 = y;
		

	}

	public void onTouchUp(short x, short y) {
		
		touchX3 = x;
		touchY3 = y;
	}


}
