/*
 * Plays the opening animation as a timed state machine. draw() calls logic() every frame, and
 * logic() advances at most one step per 75 ms. status picks the stage: arrows fly in while the
 * background shrinks, side pieces slide in, three heroes drop or slide in with a bounce, the logo
 * settles, and the button row slides in and fades in. index is the sub-step within a stage. draw()
 * adds one layer per stage reached, and stage 10 switches to the menu view.
 */
package com.raldario.view;

import android.graphics.Paint;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameOpen extends GameView {

	int[] jianpos;

	// 动画控制变量
	int status = 0;
	/**
	 * Sub-step within the current stage; each stage that uses it sets it back to 0 when it
	 * finishes.
	 */
	int index = 0;
	
	/**
	 * Counted down from 350 to 0 at the end of stage 0; draw() passes it to the background draw.
	 */
	int bgscale = 350;
	/**
	 * Frame counters for three effect sprites, cycling 0..5; they start at different values so
	 * they run out of phase.
	 */
	int gid1 = 4;
	int gid2 = 2;
	int gid3 = 0;
	int jz1id = 0;
	int jz1x = 0;
	int jz1y = 0;
	int jz2id = 0;
	int jz2x = 0;
	int jz2y = 0;
	int jz3id = 0;
	int jz3x = 0;
	int jz3y = 0;
	int jz4id = 0;
	int jz4x = 0;
	int jz4y = 0;
	int jz5id = 0;
	int jz5x = 0;
	int jz5y = 0;
	/**
	 * Number of ticks the arrows take for their first flight; each per-tick step is the distance
	 * divided by this, using integer division.
	 */
	int jzvalues = 7;
	int jianid = 0;
	/**
	 * Positions the left piece steps through in stage 1; the last one is where GameMenu draws
	 * open_hei.
	 */
	int[][] napos = { { -589, 230 }, { -263, 356 }, { -63, 482 } };
	int naid = 0;
	/**
	 * Same idea for the mirrored right piece; the last entry matches GameMenu's JX drawing at
	 * 734,494.
	 */
	int[][] piepos = { { 1280, 281 }, { 1000, 385 }, { 734, 494 } };
	int pieid = 0;
	int hero1y = 700;
	int fireid = 0;
	int hero2x = -700;
	int hero3y = -900;
	int logoid = 100;
	int chaid = 0;
	int yuny = 66;
	int zid = 200;
	/**
	 * Horizontal offset of the button row in stage 8, counted down from 700 to 0.
	 */
	int move = 700;
	int moveid = 0;
	int movedy = 0;
	int movex = 0;
	
	int alpha = 0;
	Paint alpha_paint = new Paint();

	public GameOpen(GameCenter g) {
		super(g);
		viewfps = 75;
		// Alpha starts at 0, so the button images stay invisible until stage 9 fades them in.
		alpha_paint.setAlpha(alpha);
		Utils.playMusic(0);
	}

	@Override
	public void init() {
		super.init();
		if(Utils.mp!=null&&Utils.isMenu)Utils.mp.start();
		Utils.playPool(Utils.POOL_JIANZHEN);
		// Tells GameMenu.init to skip its base reset, so the images loaded here survive the switch
		// to the menu.
		Utils.isOpen = true;
		for(int i=0;i<-26;i++){
			IMG.createImage(i);
		}
	}

	@Override
	public void logic() {
		// viewtime is reset on each step, so the animation pace depends on viewfps rather than on
		// how often draw() runs.
		if (System.currentTimeMillis() - viewtime >= viewfps) {
			viewtime = System.currentTimeMillis();
			switch (status) {
			case 0:
				// Arrow 1 moves by 570/7=81 and 330/7=47 per tick. After 7 ticks it is at
				// -567,-329, short of both limits, so it lands on the 8th tick. After that its
				// frame advances to 7 while it drifts. Only arrow 1 plays the landing sound.
				if(jz1id==0){
					jz1x-=570/jzvalues;
					jz1y-=330/jzvalues;
					if(jz1x<=-570||jz1y<=-330){
						jz1id++;
						Utils.playPool(Utils.POOL_JIANZHEN);
					}
				}else{
					jz1x-=47;
					jz1y+=10;
					jz1id++;
					if(jz1id>7)jz1id=7;
				}
				
				if(jz2id==0){
					jz2x-=638/jzvalues;
					jz2y-=343/jzvalues;
					if(jz2x<=-638||jz2y<=-343){
						jz2id++;
					}
				}else{
					jz2x-=67;
					jz2y+=10;
					jz2id++;
					if(jz2id>7)jz2id=7;
				}
				
				if(jz3id==0){
					jz3x-=528/jzvalues;
					jz3y-=342/jzvalues;
					if(jz3x<=-528||jz3y<=-342){
						jz3id++;
					}
				}else{
					jz3x-=48;
					jz3y+=6;
					jz3id++;
					if(jz3id>7)jz3id=7;
				}
		
				if(jz4id==0){
					jz4x-=641/jzvalues;
					jz4y-=362/jzvalues;
					if(jz4x<=-641||jz4y<=-362){
						jz4id++;
					}
				}else{
					jz4x-=42;
					jz4y+=5;
					jz4id++;
					if(jz4id>7)jz4id=7;
				}
				
				if(jz5id==0){
					jz5x-=708/jzvalues;
					jz5y-=434/jzvalues;
					if(jz5x<=-708||jz5y<=-434){
						jz5id++;
					}
				}else{
					jz5x-=42;
					jz5y+=5;
					jz5id++;
					if(jz5id>7)jz5id=7;
				}
				
				// On every sixth tick each effect frame advances; the post-increment test wraps 5
				// back to 0.
				if(jianid%6==0){
					if(gid1++>=5)gid1=0;
					if(gid2++>=5)gid2=0;
					if(gid3++>=5)gid3=0;
				}

				// After 23 ticks the background shrinks by 40 per tick: 350, 310, ... 30. The next
				// value, -10, is clamped to 0 and stage 1 starts, which takes nine ticks in all.
				if (jianid++ >= 22) {
					index = 0;
					bgscale -= 40;
					if (bgscale <= 0) {
						bgscale = 0;
						status += 1;
					}
				}
				break;
			case 1:
				// The post-increment makes this take three ticks (0→1, 1→2, then 2 is clamped
				// back), so napos is never indexed past 2.
				if (naid++ >= 2) {
					naid = 2;
					status += 1;
				}
				break;
			case 2:
				if (pieid++ >= 2) {
					pieid = 2;
					status += 1;
				}
				break;
			case 3:
				switch (index) {
				case 0:
					// Hero 1 drops 700, 400, 100, and is clamped to 0 on the third tick. Then
					// comes a 20 px bounce and a rest.
					hero1y -= 300;
					if (hero1y <= 0) {
						hero1y = 0;
						index += 1;
						Utils.playPool(Utils.POOL_FIRE);
					}
					break;
				case 1:
					hero1y = 20;
					index += 1;
					break;
				case 2:
					hero1y = 0;
					index += 1;
					break;
				case 3:
					// Waits five more ticks before the next stage.
					if (fireid++ >= 4) {
						fireid = 4;
						index = 0;
						status += 1;
					}
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (index) {
				case 0:
					// -700 → -400 → -100 → clamped at 0, followed by a 15 px recoil.
					hero2x += 300;
					if (hero2x >= 0) {
						hero2x = 0;
						index += 1;
					}
					break;
				case 1:
					hero2x = -15;
					index += 1;
					break;
				case 2:
					hero2x = 0;
					index = 0;
					status += 1;
					break;
				default:
					break;
				}
				break;
			case 5:
				switch (index) {
				case 0:
					// -900 → -450 → 0 in two ticks.
					hero3y += 450;
					if (hero3y >= 0) {
						hero3y = 0;
						index += 1;
					}
					break;
				case 1:
					hero3y = -15;
					index += 1;
					break;
				case 2:
					hero3y = 0;
					index = 0;
					status += 1;
					break;
				default:
					break;
				}
				break;
			case 6:
				switch (index) {
				case 0:
					// zid overshoots past zero (200, 140, 80, 20, -40) and comes back (-15, 10)
					// before it is pinned at 0, which gives a small bounce.
					zid -= 60;
					if (zid < 0) {
						index += 1;
					}
					break;
				case 1:
					zid += 25;
					if (zid > 0) {
						index += 1;
					}
					break;
				case 2:
					zid = 0;
					index = 0;
					status += 1;
					break;
				default:
					break;
				}
				break;
			case 7:
				switch (index) {
				case 0:
					// 66, 51, 36, 21, 6, then -9 is clamped to 0.
					yuny -= 15;
					if (yuny <= 0) {
						yuny = 0;
						index += 1;
					}
					break;
				case 1:
					yuny = -5;
					index += 1;
					break;
				case 2:
					yuny = 0;
					index += 1;
					break;
				case 3:
					chaid = 1;
					// logoid swings 100, 70, 40, 10, -20, then back to 5, before it is pinned at
					// 0.
					logoid -= 30;
					if (logoid < 0) {
						index += 1;
					}
					break;
				case 4:
					logoid += 25;
					if (logoid > 0) {
						index += 1;
					}
					break;
				case 5:
					logoid = 0;
					index = 0;
					status += 1;
					break;
				default:
					break;
				}
				break;
			case 8:

				switch (index) {
				case 0:
					// During the slide, frame 63 past open_zhujian1 is shown and move drops by 100
					// per tick, reaching 0 on the seventh tick. Two recoil frames follow, with
					// movex 35 and then 15, before everything resets.
					moveid = 63;
					move -= 100;
					if (move <= 0) {
						move = 0;
						index += 1;
						moveid = 0;
						movedy = IMG.JX;
						movex = 35;
					}
					break;
				case 1:
					moveid = 62;
					index += 1;
					movex = 15;
				
					break;
				case 2:
					moveid = 0;
					movedy = 0;
					movex = 0;
					index = 0;
					status += 1;
					break;
				default:
					break;
				}
				break;
			case 9:
				// Fades in over three ticks: 85, 170, 255.
				alpha += 85;
				if (alpha >= 255) {
					alpha = 255;
					status += 1;
				}
				alpha_paint.setAlpha(alpha);
				break;
			case 10:
				g.setView(GameCenter.VIEW_MENU);
				// Moving on to status 11 hits the default branch, so the view switch happens only
				// once.
				status++;
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void draw() {
		super.draw();
		logic();
		// bgscale*720/1280 keeps the y offset in screen proportion; at 350 it gives 196.
		IMG.drawImage(IMG.open_bg, bgscale, bgscale * 720 / 1280, bgscale, null);

		// The arrows and effects show only during stage 0 and vanish once jianid passes 22.
		if (status == 0 && jianid <= 22) {
			IMG.drawImage(gid1+IMG.open_e1, 1019, 672, IMG.N_0, IMG.IMG_Z);
			if (jianid >= 1) IMG.drawImage(gid2+IMG.open_e1, 1216, 684,  IMG.N_0, IMG.IMG_Z);
			if (jianid >= 2) IMG.drawImage(gid3+IMG.open_e1, 1118, 672, IMG.N_0, IMG.IMG_Z);
			IMG.drawImage(jz1id + IMG.open_jz1, jz1x + 1260, jz1y + 615, IMG.N_0,
					IMG.IMG_LT);
			IMG.drawImage(jz2id + IMG.open_jz1, jz2x + 1262, jz2y + 468, IMG.N_0,
					IMG.IMG_LT);
			IMG.drawImage(jz3id + IMG.open_jz1, jz3x + 984, jz3y + 637, IMG.N_0,
					IMG.IMG_LT);
			IMG.drawImage(jz4id + IMG.open_jz1, jz4x + 1198, jz4y + 657, IMG.N_0,
					IMG.IMG_LT);
			IMG.drawImage(jz5id + IMG.open_jz1, jz5x + 1098, jz5y + 644, IMG.N_0,
					IMG.IMG_LT);
		}

		// Each later layer appears once its stage is reached and then stays, so the final frame
		// shows all of them together.
		if (status >= 1)
			IMG.drawImage(IMG.open_hei, napos[naid][0], napos[naid][1], IMG.N_0,
					IMG.IMG_LT);
		if (status >= 2)
			IMG.drawImage(IMG.open_hei, piepos[pieid][0], piepos[pieid][1], IMG.JX,
					IMG.IMG_LT);
		if (status >= 3)
			IMG.drawImage(IMG.open_hero1, 429, hero1y + 205, IMG.N_0,
					IMG.IMG_LT);
		if (status >= 4)
			IMG.drawImage(IMG.open_hero3, hero2x, 170, IMG.N_0,
					IMG.IMG_LT);
		if (status >= 5)
			IMG.drawImage(IMG.open_hero2, 769, hero3y + 198, IMG.N_0,
					IMG.IMG_LT);
		if (status >= 7)
			IMG.drawImage(IMG.open_logo1, 501, yuny + 28, IMG.N_0,
					IMG.IMG_LT);

		// Drawn after logo1, so these two images sit on top of it.
		if (status >= 6) {
			IMG.drawImage(IMG.open_logo4, 415, 145, 0, null);
			IMG.drawImage(IMG.open_ou, 430, 90, zid, null);
		}
		
		if (status >= 8) {
			IMG.drawImage(IMG.open_shengzi, 0, 258, IMG.N_0, IMG.IMG_LT);
			// The left three enter from the left (x minus move) and the right three from the right
			// (x plus move). While movedy is 0, the left three use JX and the right three use 0;
			// once movedy is JX, the two sides swap.
			IMG.drawImage(moveid + IMG.open_zhujian1, 136 - move + movex, 255, movedy==0?IMG.JX:IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(moveid + IMG.open_zhujian1, 317 - move + movex, 255, movedy==0?IMG.JX:IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(moveid + IMG.open_zhujian1, 507 - move + movex, 255, movedy==0?IMG.JX:IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(moveid + IMG.open_zhujian1, move + 689 - movex, 255, movedy, IMG.IMG_LT);
			IMG.drawImage(moveid + IMG.open_zhujian1, move + 847 - movex, 255, movedy, IMG.IMG_LT);
			IMG.drawImage(moveid + IMG.open_zhujian1, move + 1003 - movex, 255, movedy, IMG.IMG_LT);
		}
		
		if (status >= 9) {
			// These use the same positions as GameMenu's button images, so the menu opens with the
			// buttons already in place.
			IMG.drawImage(IMG.open_start, 1003, 255, 0, alpha_paint);
			IMG.drawImage(IMG.open_options, 847, 245, 0, alpha_paint);
			IMG.drawImage(IMG.open_help, 689, 245, 0, alpha_paint);
			IMG.drawImage(IMG.open_top, 500, 250, 0, alpha_paint);
			IMG.drawImage(IMG.open_about, 317, 245, 0, alpha_paint);
			IMG.drawImage(IMG.open_exit, 140, 255, 0, alpha_paint);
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
	}
}
