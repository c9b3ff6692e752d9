/*
 * A building on one map slot, which moves through timed stages as draw() is called each frame.
 * Each stage change updates the shared counters in Utils. setstatu starts a stage, draw counts its
 * ticks and applies the result, and coll decides whether an upgrade can start. Status values: -1
 * gone, 0 building, 1 in use, 2 upgrading, 3 removing.
 */
package com.raldario.qin;

import android.graphics.Rect;

import com.raldario.util.IMG;
import com.raldario.util.Utils;
import com.raldario.view.GameEngine;

public class Factory {

	public Rect rect;// 区域绘制范围
	public final byte UI = 27;
	public int status = -1; // 初始状态0：正在建造 1：正常使用
							// 2：升级建造 3：消失
	public int type = 0;
	public int level = 0;
	/**
	 * Index into Utils.btnrect and Utils.btnpos, which give the slot's area and its drawing
	 * position.
	 */
	public int loctionid = -1;
	/**
	 * Ticks a stage needs, at one tick per draw() call more than 100 ms after the last tick; 30
	 * ticks take just over 3 s.
	 */
	public int time = 30;
	public int money = 100;//钱数
	public int people = 1;//士兵数

	public long spantime = 0;// 用于播放动画的时间片
	public long tmptime = 0;// 用于做其他动作的时间点
	
	/**
	 * Current frame of the 8-frame construction animation, 0 to 7.
	 */
	int index = 0;
	/**
	 * Ticks counted so far in the current stage; draw() also uses this value for the progress bar.
	 */
	int times = 0;

	// 初始化塔
	public Factory(int ty, int level, int loctionid) {
		this.type = ty;// 此类型塔的种类之一
		this.level = level;// 级别
		this.loctionid = loctionid;
		rect = Utils.btnrect[loctionid];
		spantime = System.currentTimeMillis();
		tmptime = spantime;
		status = 0;
		index = 0;
		times = 0;
	}

	// 设置塔的状态
	public void setstatu(int s) {
		status = s;
		spantime = System.currentTimeMillis();
		tmptime = spantime;
		// Clearing the tick count makes each new stage start from zero progress.
		times = 0;
	}

	// 绘制建筑
	public void draw() {
		if (status != -1) {
			if (System.currentTimeMillis() - spantime > 100) {
				spantime = System.currentTimeMillis();
				times++;
				if (times >= time) { // 修建完成
					times = 0;
					if (status == 0) {
						status = 1;
						// Integer division truncates toward zero, so type 7 gives 1 and type 10
						// gives 2, and types 2 and 3 also give 0 here.
						if ((type - 4) / 3 >= 0) {
							if (Utils.levelcount == 1
									&& GameEngine.engine.teachid == 2) {
								GameEngine.engine.isteach = true;
							}
							Utils.JZ[(type - 4) / 3]++;
							// Counter slot 2 also raises the soldier cap by 5 for each build or
							// upgrade.
							if ((type - 4) / 3 == 2) {
								Utils.people += 5;
							}
						}
					} else if (status == 2) { // 加级完成
						status = 1;
						level++;
						if (type == Utils.ZC) {
							Utils.mainlevel++;
						} else {
							Utils.JZ[(type - 4) / 3]++;
							if ((type - 4) / 3 == 2) {
								Utils.people += 5;
							}
						}
					} else if (status == 3) {
						status = -1;
						if (type == Utils.LC || type == Utils.MZ) {
							// A build adds 1 to the counter and each upgrade adds another 1, so a
							// level-1 building removes 2.
							Utils.JZ[(type - 4) / 3] -= (level + 1);
						} else {
							Utils.JZ[(type - 4) / 3] = 0;
							Utils.JZ2[(type - 4) / 3] = 0;
						}
					}
				}
			}
			if (type != 0) {
				// The image id is type + 27 + level.
				IMG.drawImage(type + UI + level,
						(int) Utils.draw_x + Utils.btnpos[loctionid][0] - 48,
						Utils.btnpos[loctionid][1] - 49, 48, null);
				if (status != 1) {
					IMG.drawImage(IMG.ct1 + index,
							(int) Utils.draw_x + Utils.btnpos[loctionid][0],
							Utils.btnpos[loctionid][1], IMG.N_0, IMG.IMG_Z);
					// Prevents a division by zero when the progress width below is computed.
					if (time == 0) {
						time = 1;
					}
					IMG.createImage(IMG.game_p_progress);
					// The bar width is times*120/time, so 15 of 30 ticks draws 60 of 120 px.
					Utils.mCanvas.drawBitmap(IMG.bmp[IMG.game_p_progress], null, new Rect(
							(int) Utils.draw_x + Utils.btnpos[loctionid][0]
									- 60,
							Utils.btnpos[loctionid][1] - 50 - 10,
							(int) Utils.draw_x + Utils.btnpos[loctionid][0]
									- 60 + times * 120 / time,
							Utils.btnpos[loctionid][1] - 50 + 11), Utils.mPaint);
					IMG.drawImage(IMG.game_p_frame,
							(int) Utils.draw_x + Utils.btnpos[loctionid][0],
							Utils.btnpos[loctionid][1] - 50, IMG.N_0, IMG.IMG_Z);
					// The post-increment compares the old value, so the frame wraps to 0 after
					// frame 7.
					if (index++ == 7) {
						index = 0;
					}
				}
			}
		}
	}

	// 判断是否可以修建或使用
	public boolean coll() {
		// Upgrade needs: in use, enough money and soldiers, a level below the main building's
		// level (except for the main building itself), and a level below 2.
		return status == 1 && Utils.money >= money
				&& Utils.people >= people
				&& (level < Utils.mainlevel || type == Utils.ZC) && level < 2;
	}

}
