/*
 * Draws the campaign map and turns taps on its 24 level nodes into a level choice. The map has six
 * regions of four nodes each, and its look comes from Utils.levelmax (how many regions are
 * unlocked) and Utils.levelcount (how far play has reached). Each frame, draw recomputes the
 * region image offsets, paints regions, nodes, the fire marker and the region labels, and animates
 * a tutorial overlay while levelcount is 1. A press records the node in status, and the release
 * either starts that level or cancels.
 */
package com.raldario.view;

import android.graphics.Paint;
import android.graphics.Rect;

import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameBmap extends GameView {

	
	/**
	 * Index of the node currently pressed, or -1 when none is; this lets only one node be pressed
	 * at a time.
	 */
	Paint paint;
	int status = -1;
	/**
	 * Tap areas in logical screen coordinates; every fourth entry (3, 7, ... 23) is a region's
	 * larger 90x100 main node, and the rest are 60x70.
	 */
	Rect[] onclick;
	/**
	 * Per-region 0 or 1 offset added to the main-node image id, set to 1 while that main node is
	 * held down.
	 */
	int[] index;
	/**
	 * Per-region image offset filled by mapcolor; the slot order is han=3, zhao=0, yan=1, wei=2,
	 * chu=4, qi=5.
	 */
	int[] include;
	/**
	 * Scale passed to the tutorial text images; it starts at -200 and rises by 50 per frame to 0.
	 */
	int scale;
	
	/**
	 * teachid cycles 0..2 for the tutorial arrow, fireid cycles 0..14 for the fire marker, and
	 * teacht holds the time of the last arrow step.
	 */
	int teachid=0;
	int fireid=0;
	long teacht=0;
	
	public GameBmap(GameCenter g) {
		super(g);
	}

	@Override
	public void init() {
		scale = -200;
		paint = new Paint();
		paint.setTypeface(Utils.typeFace);
		paint.setTextSize(40);

		
		onclick = new Rect[24];
		index = new int[6];
		include = new int[6];
		for (int i = 0; i < include.length; i++) {
			include[i] = 0;
			index[i] = 0;
		}
		
		onclick[0] = new Rect(705, 266, 765, 336);
		onclick[1] = new Rect(783, 244, 843, 314);
		onclick[2] = new Rect(842, 300, 902, 370);
		onclick[3] = new Rect(705, 407, 795, 507);
		
		onclick[4] = new Rect(480, 62, 540, 132);
		onclick[5] = new Rect(500, 183, 560, 253);
		onclick[6] = new Rect(604, 252, 664, 322);
		onclick[7] = new Rect(687, 138, 777, 238);
		
		onclick[8] = new Rect(836, 21, 896, 91);
		onclick[9] = new Rect(921, 236, 981, 306);
		onclick[10] = new Rect(1027, 177, 1087, 247);
		onclick[11] = new Rect(975, 18, 1065, 118);
		
		onclick[12] = new Rect(523, 398, 583, 468);
		onclick[13] = new Rect(511, 512, 571, 582);
		onclick[14] = new Rect(230, 596, 290, 666);
		onclick[15] = new Rect(372, 545, 462, 645);
		
		onclick[16] = new Rect(597, 588, 657, 658);
		onclick[17] = new Rect(761, 627, 821, 697);
		onclick[18] = new Rect(841, 497, 901, 567);
		onclick[19] = new Rect(909, 523, 999, 623);
		
		onclick[20] = new Rect(960, 382, 1020, 452);
		onclick[21] = new Rect(1054, 488, 1114, 558);
		onclick[22] = new Rect(1185, 508, 1245, 578);
		onclick[23] = new Rect(1124, 339, 1214, 439);
	}

	/**
	 * Sets a region's offset to 1 once a later region is unlocked; for example, levelmax 4 sets
	 * include[3], [0] and [1] to 1 and the rest to 0. Values outside 1..7 leave include unchanged.
	 */
	void mapcolor() {
		switch(Utils.levelmax){
		case 1 : include[3]=0;include[0]=0;include[1]=0;include[2]=0;include[4]=0;include[5]=0;break;
		case 2 : include[3]=1;include[0]=0;include[1]=0;include[2]=0;include[4]=0;include[5]=0;break;
		case 3 : include[3]=1;include[0]=1;include[1]=0;include[2]=0;include[4]=0;include[5]=0;break;
		case 4 : include[3]=1;include[0]=1;include[1]=1;include[2]=0;include[4]=0;include[5]=0;break;
		case 5 : include[3]=1;include[0]=1;include[1]=1;include[2]=1;include[4]=0;include[5]=0;break;
		case 6 : include[3]=1;include[0]=1;include[1]=1;include[2]=1;include[4]=1;include[5]=0;break;
		case 7 : include[3]=1;include[0]=1;include[1]=1;include[2]=1;include[4]=1;include[5]=1;break;
		}
	}

	@Override
	public void draw() {
		super.draw();
		
		mapcolor();
		
		// Locked regions get their label plus an overlay image instead of the region art.
		IMG.drawImage(IMG.map_bigmap, 0, 0, IMG.N_0, IMG.IMG_LT);
		IMG.drawImage(IMG.map_d_han1 + include[3], 663, 206, IMG.N_0, IMG.IMG_LT);
		if (Utils.levelmax >= 2) {
			IMG.drawImage(IMG.map_d_zhao1 + include[0], 359, 0, IMG.N_0, IMG.IMG_LT);
		}else{
			IMG.drawImage(IMG.t_zhao, 550, 115, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.loadzhao, 359, 0, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 3) {
			IMG.drawImage(IMG.map_d_yan1 + include[1], 1280, 0, IMG.N_0, IMG.IMG_RT);
		}else{
			IMG.drawImage(IMG.t_yan, 890, 115, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.loadyan, 1280, 0, IMG.N_0, IMG.IMG_RT);
		}
		if (Utils.levelmax >= 4) {
			IMG.drawImage(IMG.map_d_wei1 + include[2], 181, 720, IMG.N_0, IMG.IMG_LB);
		}else{
			IMG.drawImage(IMG.t_wei, 420, 435, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.loadwei, 181, 720, IMG.N_0, IMG.IMG_LB);
		}
		if (Utils.levelmax >= 5) {
			IMG.drawImage(IMG.map_d_chu1 + include[4], 485, 720, IMG.N_0, IMG.IMG_LB);
		}else{
			IMG.drawImage(IMG.t_chu, 720, 535, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.loadchu, 485, 720, IMG.N_0, IMG.IMG_LB);
		}		
		if (Utils.levelmax >= 6) {
			IMG.drawImage(IMG.map_d_qi1 + include[5], 1280, 680, IMG.N_0, IMG.IMG_RB);
		}else{
			IMG.drawImage(IMG.t_qi, 1028, 407, IMG.N_0, IMG.IMG_LT);
			IMG.drawImage(IMG.loadqi, 1280, 680, IMG.N_0, IMG.IMG_RB);
		}
		// Small nodes in unlocked regions (i/4 < levelmax) use guanqiapo when i+1 < levelcount and
		// guanqia otherwise. For example, with levelcount 3, nodes 0 and 1 take the first image
		// and node 2 the second.
		for (int i = 0; i < onclick.length; i++) {
			if((i+1)%4 != 0){
				if(i/4 < Utils.levelmax){
					if(i+1 < Utils.levelcount){
						IMG.drawImage(IMG.guanqiapo, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
					}else{
						IMG.drawImage(IMG.guanqia, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
					}
				}
			}else{
					// (i+1)/4 gives the region number 1..6 for the main node; it uses the *1 image
					// plus its pressed offset once levelcount passes the node's own position (4,
					// 8, ... 24), and the *2 image before that.
					switch((i+1)/4){
					case 1:
						if(Utils.levelmax >= 1){
							if(Utils.levelcount > 3){
								IMG.drawImage(IMG.map_g_han1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_han2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					case 2:
						if(Utils.levelmax >= 2){
							if(Utils.levelcount > 7){
								IMG.drawImage(IMG.map_g_zhao1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_zhao2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					case 3:
						if(Utils.levelmax >= 3){
							if(Utils.levelcount > 11){
								IMG.drawImage(IMG.map_g_yan1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_yan2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					case 4:
						if(Utils.levelmax >= 4){
							if(Utils.levelcount > 15){
								IMG.drawImage(IMG.map_g_wei1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_wei2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					case 5:
						if(Utils.levelmax >= 5){
							if(Utils.levelcount > 19){
								IMG.drawImage(IMG.map_g_chu1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_chu2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					case 6:
						if(Utils.levelmax >= 6){
							if(Utils.levelcount > 23){
								IMG.drawImage(IMG.map_g_qi1+index[(i+1)/4-1], onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}else{
								IMG.drawImage(IMG.map_g_qi2, onclick[i].left, onclick[i].top, IMG.N_0, IMG.IMG_LT);
							}
						};break;
					}
			}
		}
		
		// Highlights the current node (levelcount-1) with a 15-frame cycle (127..141); skipped
		// when levelcount is a multiple of four, or past the last node once every level is won.
		if(Utils.levelcount%4 != 0 && Utils.levelcount <= onclick.length){
		IMG.drawImage(IMG.fire1+fireid, onclick[Utils.levelcount-1].left-10,	onclick[Utils.levelcount-1].top-65, IMG.N_0, IMG.IMG_LT);
		if(fireid++>=14)fireid=0;
		}

		
		if (Utils.levelmax >= 1) {
			IMG.drawImage(IMG.t_han,720, 335, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 2) {
			IMG.drawImage(IMG.t_zhao,550, 115, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 3) {
			IMG.drawImage(IMG.t_yan,890, 115, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 4) {
			IMG.drawImage(IMG.t_wei,420, 435, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 5) {
			IMG.drawImage(IMG.t_chu,720, 535, IMG.N_0, IMG.IMG_LT);
		}
		if (Utils.levelmax >= 6) {
			IMG.drawImage(IMG.t_qi,1028, 407, IMG.N_0, IMG.IMG_LT);
		}
		// Tutorial for the first level: after 100 ms the arrow advances to the next frame, and the
		// text grows from scale -200 to 0 over four frames and then holds at 0.
		if(Utils.levelcount == 1){
			IMG.drawImage(IMG.txtf,410, 274, scale, null);
			IMG.drawImage(IMG.txt0,440, 389, scale, null);
			
			IMG.drawImage(IMG.down1+teachid, 680, 40, 0, null);
			if(System.currentTimeMillis() - teacht >100){
				teacht = System.currentTimeMillis();
				if(teachid++>=2)teachid=0;
			}
			if(scale < 0){
				scale += 50;	
			}else{
				scale = 0;
			}
		}
	}

	@Override
	public void onTouchDown(short x, short y) {
		super.onTouchDown(x, y);
		// Tests the inherited touchX/touchY fields rather than the x, y parameters. Only nodes
		// below levelcount can be pressed, so with levelcount 3 just nodes 0 to 2 respond.
		for (int i = 0; i < onclick.length; i++) {
			if(onclick[i].contains(touchX, touchY) && status == -1 && i < Utils.levelcount){
				if((i+1)%4 == 0){
					index[(i+1)/4-1] = 1;
				}
			status = i;
			Utils.playPool(Utils.POOL_ONCLICK);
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
		// A release inside the same node rect (inherited touchX3/touchY3) confirms it, and a
		// release outside just cancels. The pressed image and status are reset in both cases.
		if(status !=-1){
			if(onclick[status].contains(touchX3, touchY3)){
				// Nodes from index 2 on are gated by buy_isGame; message 5 goes to the main
				// handler, and the press is cleared below as for any release.
				if(status >= 2 && Utils.buy_isGame == false){
					Utils.levelnow = status;
					Utils.main.handler.sendEmptyMessage(5);
				}else{
				// setView runs GameLoad.init, and the chosen node index becomes Utils.levelnow for
				// the level that follows.
				g.setView(GameCenter.VIEW_LOAD);
				Utils.levelnow = status;}
			}
			if((status+1)%4 == 0){
			index[(status+1)/4-1] = 0;}
			status = -1;
		}
	}

}
