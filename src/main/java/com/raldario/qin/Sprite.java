/*
 * Models one battlefield unit: a positive type fights for the player and walks right, a negative
 * type is an enemy and walks left. draw() both paints the unit (shifted by Utils.draw_x) and
 * advances its state machine: walking (logic), attacking (hurt at the end of each attack cycle),
 * dying (drawDeath) and finally -1. Damage goes to the target given by setEnemy, or to
 * Utils.ep/Utils.hp at the wall when there is none. Ranged units launch a projectile tracked by
 * texiaoid and moved by texiao(). Timing uses the wall clock through time.
 */
package com.raldario.qin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldario.util.IMG;
import com.raldario.util.Utils;
import com.raldario.view.GameEngine;

public class Sprite {

	/**
	 * Only 1..5 and -1..-5 are set up by initEnemy.
	 */
	int type = 0;// 士兵类型，正数为己方，负数为敌方
	/**
	 * Change it through setstatus so the frame index and timer reset with it.
	 */
	public int status = 0;// 状态：0:移动1:攻击2:死亡:-1:消失
	int life = 15;
	/**
	 * Denominator of the health bar fill in drawlife.
	 */
	int lifemax = 15;
	int hurt = 5;// 单次伤害
	/**
	 * Each attack frame lasts timespeed + hurtspeed*20 ms, e.g. infantry 100 + 8*20 = 260 ms.
	 */
	int hurtspeed = 5;//攻击动画延时
	int movespeed = 10;// 移动速度
	int timespeed = 100;// 动画帧间隔
	/**
	 * Also the reach used by logic to decide where walking stops; melee units keep 0.
	 */
	int art = 0;// 攻击范围
	long time = 0;// 控制动画播放
	public int x = 0;// x轴坐标
	public int y = 0;// y轴坐标
	boolean istexiao = false;// 是否带攻击特效
	boolean istexiao2 = false;// 是否带攻击特效2
	/**
	 * Projectile step from 0 up to 7 while in flight.
	 */
	int texiaoid = -1;// -1无，0发射，动画
	/**
	 * Current frame in xingzou or gongji, or the offset from IMG.dea1 while dying.
	 */
	int index = 0;
	int aphadea = 255;
	int[] deatpath = { -5, -10, -15, -10, -5, 3, 8, 10 };
	/**
	 * Current target; set to null once its life drops to 0 or below.
	 */
	Sprite enemys;
	Bitmap[] xingzou;
	Bitmap[] gongji;
	private Matrix matrix = new Matrix();

	/**
	 * initEnemy must run first because drawing reads xingzou[0] for offsets.
	 */
	public Sprite(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
		initEnemy(type);
		index = 0;
		time = System.currentTimeMillis();
		status = 0;
		paintf = new Paint();
		paintf.setColor(Color.GRAY);
		painth = new Paint();
		painth.setColor(Color.GREEN);
		painte = new Paint();
		painte.setColor(Color.RED);
		p_death = new Paint();

	}

	Paint paintf, painth, painte, p_death;

	/**
	 * Resetting index matters because walk and attack arrays differ in length, e.g. infantry has 6
	 * walk and 3 attack frames, so keeping index 5 would overrun gongji.
	 */
	public void setstatus(int newstatus) {
		status = newstatus;
		index = 0;
		time = System.currentTimeMillis();
		aphadea = 255;
	}

	
	/**
	 * Mirrors the bitmap about its own centre, then moves it to (x, y).
	 */
	public void images(Bitmap b, float x,float y) {
		matrix.reset();
		// 播放缩放
		matrix.postScale(-1, 1, b.getWidth() / 2, b.getHeight() / 2);
		matrix.postTranslate(x,y);
		Utils.mCanvas.drawBitmap(b, matrix, null);
	}

	
	public void images(Bitmap b, float x,float y,Paint paint) {
		matrix.reset();
		// 播放缩放
		matrix.postScale(-1, 1, b.getWidth() / 2, b.getHeight() / 2);
		matrix.postTranslate(x,y);
		Utils.mCanvas.drawBitmap(b, matrix, paint);
	}
	/**
	 * Bar is 60 px wide, 6 px tall, 50 px above y; the fill is life*60/lifemax in integer math,
	 * e.g. 9 of 15 gives 36 px, green for friends, red for enemies.
	 */
	public void drawlife() {
		Utils.mCanvas
				.drawRect(
						new Rect(x + xingzou[0].getWidth() - 30 + (int)Utils.draw_x, y - 50,
								x + xingzou[0].getWidth() - 30 + (int)Utils.draw_x + 60, y - 50 + 6),
						paintf);
		Utils.mCanvas
				.drawRect(
						new Rect(x + xingzou[0].getWidth() - 30 + (int)Utils.draw_x, y - 50,
								x + xingzou[0].getWidth() - 30 + (int)Utils.draw_x + life * 60 / lifemax, y - 50 + 6),
						type > 0 ? painth : painte);
	}

	/**
	 * Twice the walk frame height below y, 10 less for either side's infantry.
	 */
	public int getY() {
		return type == 1 || type == -1 ? y + xingzou[0].getHeight() * 2 - 10
				: y + xingzou[0].getHeight() * 2;
	}

	public void draw() {

		if (status != -1) {
			// Checked here so damage from any source, including other units' projectiles, is
			// noticed on this unit's next draw.
			if(life<=0&&status!=2){
				life=0;
				setstatus(2);
			}

			if (status == 2) {
				drawDeath();
				return;
			}
			if (status == 0) {// 移动动画
				if(type>0){
					// Both skill icons flip the same skillid flag, alternating between two frames.
					if(Utils.skill1){
						IMG.drawImage(IMG.game_dun1+(skillid?0:1), x - 16 + (int)Utils.draw_x
								+
								xingzou[0].getWidth(), y-20, IMG.N_0, IMG.IMG_Z);
						skillid=!skillid;
					}
					if(Utils.skill2){
						IMG.drawImage(IMG.game_pao1+(skillid?0:1), x + 16 + (int)Utils.draw_x
								+
								xingzou[0].getWidth(),
								y-20, IMG.N_0,IMG.IMG_Z);
						skillid=!skillid;
					}
					IMG.drawImage(xingzou[index], x + (int)Utils.draw_x
							+
							xingzou[0].getWidth() / 2,
							y,
							xingzou[0].getWidth() / 2,null);
				}else{
					IMG.drawImage(xingzou[index], x + (int)Utils.draw_x
							+
							xingzou[0].getWidth() / 2,
							y,
							xingzou[0].getWidth() / 2,null);
				}
				drawlife();
				// With skill2 a friendly unit ticks three times faster, 100 ms becoming 33 ms;
				// Utils.isStop freezes both animation and movement.
				if (!Utils.isStop&&System.currentTimeMillis() - time >= timespeed / ((Utils.skill2&&type>0)?3:1)) {// 动画
					time = System.currentTimeMillis();
					// Compares before incrementing: with 6 frames, index 5 passes the test and
					// wraps to 0.
					if (index++ >= xingzou.length - 1)
						index = 0;
					// Movement happens only on a frame tick, so speed is movespeed pixels per
					// frame interval.
					logic();
				}
			} else if (status == 1) {// 攻击动画
				if(type>0){
					if(Utils.skill1){
						IMG.drawImage(IMG.game_dun1+(skillid?0:1), x - 16 + (int)Utils.draw_x
								+
								xingzou[0].getWidth(), y-20, IMG.N_0, IMG.IMG_Z);
						skillid=!skillid;
					}
					if(Utils.skill2){
						IMG.drawImage(IMG.game_pao1+(skillid?0:1), x + 16 + (int)Utils.draw_x
								+
								xingzou[0].getWidth(),
								y-20, IMG.N_0,IMG.IMG_Z);
						skillid=!skillid;
					}
					IMG.drawImage(gongji[index], x + (int)Utils.draw_x
							+
							xingzou[0].getWidth() / 2,
							y,
							xingzou[0].getWidth() / 2,null);
				}else{
					IMG.drawImage(gongji[index], x + (int)Utils.draw_x
							+
							xingzou[0].getWidth() / 2,
							y,
							xingzou[0].getWidth() / 2,null);
				}
				drawlife();
				if (!Utils.isStop&&System.currentTimeMillis() - time >= (timespeed
						+
						hurtspeed * 20)
						/
						((Utils.skill2&&type>0)?3:1)) {
					time = System.currentTimeMillis();
					// hurt fires once per full attack cycle, when the last frame wraps.
					if (index++ >= gongji.length - 1) {
								index = 0;
								hurt();
							}
				}
			}
		}
		// Reached in walking, attacking and vanished states, but not while dying, which returns
		// early.
		texiao();
	}

	/**
	 * Ranged units only start a projectile here; texiao applies their damage. Melee hits the
	 * target, except that enemies deal none while Utils.skill1 is on.
	 */
	void hurt() {
		if (istexiao) {// 发射
			texiaoid = 0;
		} else if (istexiao2) {// 发射
			texiaoid = 0;
			Utils.playPool(Utils.POOL_FIRE);
		} else {
			if (enemys != null) {
				if(type>0||!Utils.skill1)
				enemys.life -= hurt;
				if (enemys.life <= 0) {
					enemys = null;
				}
				Utils.playPool(Utils.POOL_HURT);
			} else {
				// With no target, a friendly unit within reach of 2200 damages Utils.ep (ladders
				// triple it) and an enemy within reach of 920 damages Utils.hp; otherwise the unit
				// goes back to walking.
				if(type>0&&x+art>=2200){
					if(type==5){
					Utils.ep-=hurt*3;
					if(GameEngine.engine.gongji==-1){
						GameEngine.engine.gongji=0;
					}
					}else{
						Utils.ep-=hurt;
						if(GameEngine.engine.gongji==-1){
							GameEngine.engine.gongji=0;
						}
					}
					Utils.playPool(Utils.POOL_HURT);
				}else if(type<0&&x-art<=920){
					if(type==-5){
						Utils.hp-=hurt*3;
						if(GameEngine.engine.beigongji==-1){
							GameEngine.engine.beigongji=0;
						}
						}else{
					Utils.hp-=hurt;
					if(GameEngine.engine.beigongji==-1){
						GameEngine.engine.beigongji=0;
					}
						}
					Utils.playPool(Utils.POOL_HURT);
				}else			
				setstatus(0);
			}
		}
	}

	/**
	 * Advances one frame per call, not per timed tick, showing 17 frames (dea1+0..16) before
	 * vanishing.
	 */
	void drawDeath() {
		IMG.drawImage(index + IMG.dea1, x + (int)Utils.draw_x + 30, y, 10,null);
		if (index++ >= 16) {
			index = 0;
			setstatus(-1);
		}
	}

	/**
	 * Drawn offset is art*texiaoid/10, e.g. archer art 350 at step 4 is 140 px ahead; the hit test
	 * uses art*texiaoid/5, here 280 px.
	 */
	void texiao() {
		if (istexiao) {// 发射
			if (texiaoid != -1) {
			IMG.drawImage(type>0?IMG.sprite_texiao1:IMG.sprite_texiaod1,
						(type>0?art:-art) * texiaoid / 10 + x + (int)Utils.draw_x
								+
								(type>0?gongji[0].getWidth()*2:0),
						y + gongji[0].getHeight() * 2 / 3 - 20,IMG.N_0,IMG.IMG_Z);
			}
		}
		if (istexiao2) {// 发射
			if (texiaoid != -1) {
			IMG.drawImage(type>0?IMG.sprite_texiao2:IMG.sprite_texiaod2,
						(type>0?art:-art) * texiaoid / 10 + x + (int)Utils.draw_x
								+
								(type>0?gongji[0].getWidth()*2:0),
						y + gongji[0].getHeight() * 2 / 2 - 20,IMG.N_0,IMG.IMG_Z);
			}
		}
		// The projectile advances one step per draw call, not by the timer.
		if (!Utils.isStop&&(istexiao2 || istexiao) && texiaoid != -1) {
			if (enemys != null && enemys.status != -1) {
				if (type > 0) {
					// Friendly shots compare against the target's left x; enemy shots against its
					// right edge, x plus twice its attack frame width.
					if (enemys.x <= x + art * texiaoid/ 5) {
						if(type>0||!Utils.skill1)
					enemys.life -= hurt;
						texiaoid = -1;
						if (enemys.life <= 0) {
							enemys = null;
						}
						// After a hit the unit stays attacking; its next cycle fires again.
						return;
					}
				} else {
					if (enemys.x+enemys.gongji[0].getWidth()*2 >= x -art * texiaoid / 5) {
						if(type>0||!Utils.skill1)
					enemys.life -= hurt;
						texiaoid = -1;
						if (enemys.life <= 0) {
							enemys = null;
						}
						return;
					}
				}
			}
			// After step 7 with no hit, the shot strikes the wall if in reach, then the unit
			// returns to walking so logic can re-enter attack.
			if (texiaoid++ == 7) {
				if(type>0&&x+art>=2200){
					Utils.ep-=hurt;
					if(GameEngine.engine.gongji==-1){
						GameEngine.engine.gongji=0;
					}
					}
			if(type<0&&x-art<=920){
				Utils.hp-=hurt;
				if(GameEngine.engine.beigongji==-1){
					GameEngine.engine.beigongji=0;
				}
				}
				texiaoid = -1;
				setstatus(0);
			}
		}
	}
	boolean skillid=false;
	/**
	 * Friendly units stop once x + art reaches 2230, e.g. an archer at x 1880; enemies stop once x
	 * - art is 900 or less.
	 */
	void logic() {
		if (type > 0) {
			if (x + art < 2230) {
				x += movespeed;
			} else {
				setstatus(1);
			}
		} else {
			if (x - art > 900) {
				x -= movespeed;
			} else {
				setstatus(1);
			}
		}
	}

	public void setEnemy(Sprite e) {
		enemys = e;
	}

	/**
	 * Each sheet is loaded once and cached in IMG, tested by whether element 0 is null. Friendly
	 * sheets store walk frames first; enemy and ladder sheets store attack frames first.
	 */
	public void initEnemy(int type) {
		switch (type) {
		case 1:// 我方步兵
			if (IMG.bubing[0] == null) {
				IMG.bubing = IMG.getBitmap("sprite/bubing.png", 1, 9);
			}
			xingzou = new Bitmap[6];
			gongji = new Bitmap[3];
			for (int i = 0; i < IMG.bubing.length; i++) {
				if (i < 6) {
					xingzou[i] = IMG.bubing[i];
				} else {
					gongji[i - 6] = IMG.bubing[i];
				}
			}
			life = 15;
			lifemax = 15;
			hurt = 3;
			hurtspeed = 8;
			movespeed = 10;
			break;
		case 2://弓兵
			if (IMG.gongbing[0] == null) {
				IMG.gongbing = IMG.getBitmap("sprite/gongjian.png", 1, 11);
			}
			istexiao = true;// 是否带攻击特效
			art = 350;// 攻击范围
			xingzou = new Bitmap[6];
			gongji = new Bitmap[5];
			for (int i = 0; i < IMG.gongbing.length; i++) {
				if (i < 6) {
					xingzou[i] = IMG.gongbing[i];
				} else {
					gongji[i - 6] = IMG.gongbing[i];
				}
			}
			life = 10;
			lifemax = 10;
			hurt = 2;
			hurtspeed = 3;
			movespeed = 8;
			break;
		case 3://骑兵
			if (IMG.qibing[0] == null) {
				IMG.qibing = IMG.getBitmap("sprite/qibing.png", 1, 14);
			}
			xingzou = new Bitmap[8];
			gongji = new Bitmap[6];
			for (int i = 0; i < IMG.qibing.length; i++) {
				if (i < 8) {
					xingzou[i] = IMG.qibing[i];
				} else {
					gongji[i - 8] = IMG.qibing[i];
				}
			}
			life = 25;
			lifemax = 25;
			hurt = 12;
			hurtspeed = 0;
			movespeed = 12;
			break;
		case 4://方士
			istexiao2 = true;// 是否带攻击特效
			art = 300;// 攻击范围
			if (IMG.fangshi[0] == null) {
				IMG.fangshi = IMG.getBitmap("sprite/fangshi.png", 1, 15);
			}
			xingzou = new Bitmap[6];
			gongji = new Bitmap[9];
			for (int i = 0; i < IMG.fangshi.length; i++) {
				if (i < 6) {
					xingzou[i] = IMG.fangshi[i];
				} else {
					gongji[i - 6] = IMG.fangshi[i];
				}
			}
			life = 6;
			lifemax = 6;
			hurt = 14;
			hurtspeed = 4;
			movespeed = 6;
			break;
		case 5:// 云梯
			if (IMG.yunti[0] == null) {
				IMG.yunti = IMG.getBitmap("sprite/yunti.png",1 , 14);
			}
			xingzou= new Bitmap[9];
			gongji=new Bitmap[5];
			for(int i=0;i<IMG.yunti.length;i++){
				if(i<5){
					gongji[i]=IMG.yunti[i];
				}else{
					xingzou[i-5]=IMG.yunti[i];	
				}
			}
			life = 25;
			lifemax = 25;
			hurt = 6;
			hurtspeed = 3;
			movespeed = 10;
			break;
		case -1:// 敌方步兵
			if (IMG.dbubing[0] == null) {
				IMG.dbubing = IMG.getBitmap("sprite/dbubing.png",1 , 9);
			}
			xingzou = new Bitmap[6];
			gongji = new Bitmap[3];
			for (int i = 0; i < IMG.dbubing.length; i++) {
				if (i < 3) {
					gongji[i] = IMG.dbubing[i];
				} else {
					xingzou[i-3] = IMG.dbubing[i];
				}
			}
			// Level factor m = (levelnow+1)/4+1 is 1 for levels 0..2 and 2 at level 3, giving life
			// 30; hurt stays 3 until m reaches 5.
			life = ((Utils.levelnow+1)/4+1) * 15;
			lifemax =((Utils.levelnow+1)/4+1)  * 15;
			hurt = (((Utils.levelnow+1)/4+1)/5+1)  * 3;
			hurtspeed = 8;
			movespeed = 10;
			break;
		case -2:// 敌方弓兵
			if (IMG.dgongbing[0] == null) {
				IMG.dgongbing = IMG.getBitmap("sprite/dgongbing.png",1 , 11);
			}
			istexiao = true;// 是否带攻击特效
			art = 350;// 攻击范围
			xingzou = new Bitmap[6];
			gongji = new Bitmap[5];
			for (int i = 0; i < IMG.dgongbing.length; i++) {
				if (i < 5) {
					gongji[i] = IMG.dgongbing[i];
				} else {
					xingzou[i-5] = IMG.dgongbing[i];
				}
			}
			life = ((Utils.levelnow+1)/4+1)  * 10;
			lifemax = ((Utils.levelnow+1)/4+1)  * 10;
			hurt = (((Utils.levelnow+1)/4+1)/2+1)  * 2;
			hurtspeed = 3;
			movespeed = 8;
			break;

		case -3:// 敌方骑兵
			if (IMG.dqibing[0] == null) {
				IMG.dqibing = IMG.getBitmap("sprite/dqibing.png",1 , 14);
			}
			xingzou = new Bitmap[8];
			gongji = new Bitmap[6];
			for (int i = 0; i < IMG.dqibing.length; i++) {
				if (i < 6) {
					gongji[i] = IMG.dqibing[i];
				} else {
					xingzou[i-6] = IMG.dqibing[i];
				}
			}
			life = ((Utils.levelnow+1)/4+1)  * 25;
			lifemax = ((Utils.levelnow+1)/4+1)  * 25;
			hurt = (((Utils.levelnow+1)/4+1)/3+1)  * 12;
			hurtspeed = 0;
			movespeed = 12;
			break;
		case -4://敌方方士
			istexiao2 = true;// 是否带攻击特效
			art = 300;// 攻击范围
			if (IMG.dfangshi[0] == null) {
				IMG.dfangshi = IMG.getBitmap("sprite/dfangshi.png",1 , 15);
			}
			xingzou = new Bitmap[6];
			gongji = new Bitmap[9];
			for (int i = 0; i < IMG.dfangshi.length; i++) {
				if (i < 9) {
					gongji[i] = IMG.dfangshi[i];
				} else {
					xingzou[i-9] = IMG.dfangshi[i];
				}
			}
			life = ((Utils.levelnow+1)/4+1)  * 6;
			lifemax = ((Utils.levelnow+1)/4+1)  * 6;
			hurt = (((Utils.levelnow+1)/4+1)/2+1)  * 14;
			hurtspeed = 4;
			movespeed = 6;
			break;
		case -5:// 敌方云梯
			if (IMG.dyunti[0] == null) {
				IMG.dyunti = IMG.getBitmap("sprite/dyunti.png",1 , 14);
			}
			xingzou= new Bitmap[9];
			gongji=new Bitmap[5];
			for(int i=0;i<IMG.dyunti.length;i++){
				if(i<5){
					gongji[i]=IMG.dyunti[i];
				}else{
					xingzou[i-5]=IMG.dyunti[i];	
				}
			}
			life = ((Utils.levelnow+1)/4+1)  * 25;
			lifemax = ((Utils.levelnow+1)/4+1)  * 25;
			// Unlike the others, ladder damage grows as (m+1)*6, so 12 already at level 0.
			hurt = ((Utils.levelnow+1)/4+1+1)  * 6;
			hurtspeed = 3;
			movespeed = 10;
			break;
		}
	}
	public Rect Rect() {
	// Spans screen x from x+20 to x+100 and 120 px down from y.
	return new Rect(x+20 + (int)Utils.draw_x, y, (x - 20) + (int)Utils.draw_x+120, y+120);// 碰撞区域
	}
    public Rect artRect(){
    	// Stretches the collision box by art forward: right for friendly units, left for enemies.
    	return type>0?new Rect(x+20 + (int)Utils.draw_x, y, (x +art- 20) + (int)Utils.draw_x+120, y+120):new Rect(x+20 + (int)Utils.draw_x-art, y, (x - 20) + (int)Utils.draw_x+120, y+120);// 攻击范围
   	}

}
