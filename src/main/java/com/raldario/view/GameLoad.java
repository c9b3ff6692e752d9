/*
 * Shows a loading screen for 11 frames. After that it frees the loading images and moves on, to
 * the menu when Utils.isMenu is set (which is then cleared) or to the game otherwise. init resets
 * the counter, so each setView(VIEW_LOAD) replays the sequence.
 */
package com.raldario.view;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameLoad extends GameView {

	int index =0;
	public GameLoad(GameCenter g) {
		super(g);
	}
	
	@Override
	public void init() {
		super.init();
		index = 0;
	}

	@Override
	public void draw() {
		super.draw();
		if(index == -1)return;
		// Index values 0 to 10 draw the loading screen, so the switch happens on the twelfth call,
		// when index is 11.
		if(index++ <= 10){
		IMG.drawImage(IMG.loadbg, 0, 0, Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT , null);
		IMG.drawImage(IMG.loadtile, 640, 720, IMG.N_0, IMG.IMG_BZ);
		}else{
			recycleload();
			if(Utils.isMenu){
				g.setView(GameCenter.VIEW_MENU);
				for (int i = 0; i < -26; i++) {
					IMG.createImage(i);
				}
				Utils.isMenu = false;
			}else{
				g.setView(GameCenter.VIEW_GAME);
			}
			// Setting index to -1 makes any further draw on this screen return at once until init
			// runs again.
			index=-1;
		}
	}

	void recycleload(){
		IMG.removeBitmap(IMG.loadbg);
		IMG.removeBitmap(IMG.loadtile);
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
		
	}

}
