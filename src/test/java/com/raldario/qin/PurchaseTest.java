/*
 * Drives Main's billing handler with message codes 0 to 5 and checks the toast, the goods granted
 * and the saved flags. The billing library's setPaid switch decides whether purchases fail or
 * succeed; Player resets it to unpaid before each test.
 */
package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends Player {

	/**
	 * Opens the same "date" preferences that the game writes its purchases to.
	 */
	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE);
	}

	@Test
	public void unpaidGrantsNothingAndAnOwnedSkillIsRefused() {
		launch(GameCenter.VIEW_MENU);
		// Code n shows the toast for item 00(n+1), so codes 0 to 5 cover items 001 to 006.
		for (int code = 0; code <= 5; code++) {
			main.handler.sendEmptyMessage(code);
			idle();
			assertEquals("购买道具：[00" + (code + 1) + "] 失败！", ShadowToast.getTextOfLatestToast());
		}
		// The failures leave people at 8 and set no bought flag.
		assertEquals(8, Utils.people);
		assertFalse(Utils.buy_sk1 || Utils.buy_sk2 || Utils.buy_sk3 || Utils.buy_isGame);

		// With skill two already marked as owned, code 3 gets the already-active toast instead of
		// a purchase result.
		Utils.buy_sk2 = true;
		main.handler.sendEmptyMessage(3);
		idle();
		assertEquals("当前技能已激活", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidGrantsEachItemAndSavesSkillsAndTheFullGame() {
		launch(GameCenter.VIEW_MENU);
		GameInterface.setPaid(true);
		int people = Utils.people, money = Utils.money;
		for (int code = 0; code <= 5; code++) {
			main.handler.sendEmptyMessage(code);
			idle();
		}
		// After all six codes succeed, people and money have each risen by 1000 in total, the
		// three skills and the full game are saved, levelnow is 1 and the load view is showing.
		assertEquals("购买道具：[006] 成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(people + 1000, Utils.people);
		assertEquals(money + 1000, Utils.money);
		SharedPreferences saved = saved();
		assertTrue(saved.getBoolean("sk1", false));
		assertTrue(saved.getBoolean("sk2", false));
		assertTrue(saved.getBoolean("sk3", false));
		assertTrue(saved.getBoolean("buy_isGame", false));
		assertEquals(1, Utils.levelnow);
		assertEquals(GameCenter.VIEW_LOAD, GameCenter.view);
	}
}
