/*
 * Plays battles through GameEngine with taps at fixed 1280 by 720 positions. It covers building,
 * training, upgrading, selling, scrolling, waves, the win and loss screens, the pause menu and the
 * shop. battle starts a level with levelcount 24 and waits until isStart passes 20, and build taps
 * a site by its index. Timers are cut short by setting a factory's time to 1, and outcomes are
 * forced by zeroing Utils.ep or Utils.hp.
 */
package com.raldario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.raldario.Player;
import com.raldario.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameEngineTest extends Player {
	/**
	 * The running GameEngine.engine, whose fields the tests read and set directly.
	 */
	GameEngine e;

	/** A battle past its opening banner, on a level after the tutorial. */
	void battle(int levelnow) throws Exception {
		Utils.levelcount = 24;
		Utils.levelnow = levelnow;
		launch(GameCenter.VIEW_GAME);
		e = GameEngine.engine;
		playUntil(() -> e.isStart > 20, 3000);
	}

	/** Taps building site k, then the build panel's choice c. */
	void build(int k, int c) {
		// Sites lie in rows of four, 200 px apart across and 180 down from 90,215; for example,
		// site 5 is at 290,395 and site 8 at 90,575.
		tap(k % 4 * 200 + 90, k / 4 * 180 + 215);
		frame();
		// e.rect holds the build panel's choices, tapped at their centres after a frame has drawn
		// the panel.
		tap(e.rect[c].centerX(), e.rect[c].centerY());
	}

	@Test
	public void buildTrainAndSendTroops() throws Exception {
		battle(1);
		int money = Utils.money;
		build(0, 0);
		assertNotNull(e.factorys[0]);
		// Choice 0 costs 100 money and leaves people at 7, and JZ[0] becomes 1 once the building
		// is done.
		assertEquals(money - 100, Utils.money);
		assertEquals(7, Utils.people);
		playUntil(() -> Utils.JZ[0] == 1, 5000);
		assertEquals(1, Utils.JZ[0]);

		money = Utils.money;
		// Training one infantry costs another 100 money and one person, and the unit moves right
		// over 500 ms of frames.
		tap(360, 680); // infantry
		assertEquals(1, e.heros.size());
		assertEquals(money - 100, Utils.money);
		assertEquals(6, Utils.people);
		int x = e.heros.get(0).x;
		play(500);
		assertTrue(e.heros.get(0).x > x);
	}

	@Test
	public void upgradesFollowTheCastleAndSellingEmptiesTheKind() throws Exception {
		battle(1);
		build(0, 0);
		// Setting time to 1 makes the pending work finish within a few frames.
		e.factorys[0].time = 1;
		playUntil(() -> Utils.JZ[0] == 1, 2000);
		tap(90, 215);
		// The upgrade is refused while the castle at site 4 (90,395) is below the barracks' next
		// level, so status stays 1.
		tap(80, 100); // upgrade: refused below the castle's level
		assertEquals(1, e.factorys[0].status);

		tap(90, 395);
		tap(80, 280); // the castle's upgrade
		e.factorys[4].time = 1;
		// Once the castle reaches mainlevel 1, the same upgrade goes through, giving JZ[0] 2 and
		// level 1.
		playUntil(() -> Utils.mainlevel == 1, 2000);
		tap(90, 215);
		tap(80, 100);
		e.factorys[0].time = 1;
		playUntil(() -> Utils.JZ[0] == 2, 2000);
		assertEquals(1, e.factorys[0].level);

		tap(90, 215);
		// Selling removes the factory and clears both JZ[0] and JZ2[0].
		tap(240, 210); // sell
		e.factorys[0].time = 1;
		playUntil(() -> e.factorys[0] == null, 2000);
		assertEquals(0, Utils.JZ[0]);
		assertEquals(0, Utils.JZ2[0]);
	}

	@Test
	public void housesGivePeopleAndOnlyThatManyGoWhenSold() throws Exception {
		battle(1);
		// Choice 2 at site 1 adds 5 people once built, and a second one at site 2 makes JZ[2] 2.
		build(1, 2);
		e.factorys[1].time = 1;
		playUntil(() -> Utils.JZ[2] == 1, 2000);
		assertEquals(7 + 5, Utils.people);
		build(2, 2); // houses and granaries may be built more than once
		e.factorys[2].time = 1;
		playUntil(() -> Utils.JZ[2] == 2, 2000);
		// Selling the house at site 2 brings JZ[2] back to 1.
		tap(490, 215);
		tap(640, 210);
		e.factorys[2].time = 1;
		playUntil(() -> e.factorys[2] == null, 2000);
		assertEquals(1, Utils.JZ[2]);

		// Choice 0 builds at site 3, but the same choice at site 5 is then refused.
		build(3, 0);
		assertNotNull(e.factorys[3]);
		build(5, 0); // a second barracks is refused
		assertNull(e.factorys[5]);
	}

	@Test
	public void dragScrollsWithinBoundsAndAFlickGlides() throws Exception {
		battle(1);
		// A slow 400 px drag left scrolls offset_x to -400; the 1100 px drag right stops at 30.
		touch(MotionEvent.ACTION_DOWN, 1000, 400);
		touch(MotionEvent.ACTION_MOVE, 600, 400);
		Thread.sleep(350);
		touch(MotionEvent.ACTION_UP, 600, 400);
		assertEquals(-400, (int) Utils.offset_x);
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		touch(MotionEvent.ACTION_MOVE, 1200, 400);
		Thread.sleep(350);
		touch(MotionEvent.ACTION_UP, 1200, 400);
		assertEquals(30, (int) Utils.offset_x);

		// A quick 200 px drag sets offset_x to -170 on release, and eight frames then carry it on
		// to -426.
		touch(MotionEvent.ACTION_DOWN, 900, 400);
		Thread.sleep(100);
		touch(MotionEvent.ACTION_MOVE, 700, 400);
		touch(MotionEvent.ACTION_UP, 700, 400);
		assertEquals(-170, (int) Utils.offset_x);
		for (int i = 0; i < 8; i++) {
			frame();
		}
		assertEquals(-426, (int) Utils.offset_x);
	}

	@Test
	public void wavesComeByLevelWithOneBossWaveAndIncomeTicks() throws Exception {
		battle(5);
		// Level 5 gives enemyspan1 95 and enemytime1 125.
		assertEquals(95, e.enemyspan1);
		assertEquals(125, e.enemytime1);
		// From enemyid 189, one enemy spawns as it reaches 190; with foodtime 18, money rises by
		// 15 in the same frames.
		e.enemyid = 189;
		e.foodtime = 18;
		int money = Utils.money;
		playUntil(() -> e.enemyid == 190, 1000);
		assertEquals(1, e.enemys.size());
		assertEquals(money + 15, Utils.money);

		e.enemyid = 0;
		// Putting ep just under a fifth of ep_max brings ten enemies at once, eleven with the one
		// already there; the next frame adds none.
		Utils.ep = Utils.ep_max / 5 - 1;
		frame();
		assertEquals(11, e.enemys.size()); // five infantry and, from level 5, five archers
		frame();
		assertEquals(11, e.enemys.size());
	}

	@Test
	public void winGoesOnOrAsksForTheFullGameAndLoseRetriesOrQuits() throws Exception {
		// Winning level 0 with levelcount 24 raises nothing; continue then leads straight into
		// level 1.
		battle(0);
		Utils.ep = 0;
		playUntil(() -> e.winid == 6, 3000);
		assertEquals(24, Utils.levelcount); // a level won before raises nothing
		tap(635, 520); // continue
		playUntil(() -> Utils.levelnow == 1 && GameCenter.view == GameCenter.VIEW_GAME, 5000);
		assertEquals(1, Utils.levelnow);
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);

		Utils.ep = 0;
		playUntil(() -> e.winid == 6, 3000);
		// Continue after winning level 1 asks for the full game; the unpaid purchase fails and the
		// win screen stays at winid 6.
		tap(635, 520);
		assertEquals("购买道具：[006] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(6, e.winid);

		// Sets the battle view again, then zeroes hp to reach the lose screen.
		center.setView(GameCenter.VIEW_GAME);
		Utils.hp = 0;
		play(100);
		tap(470, 485); // too early: the screen is still fading in
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);
		// The lose buttons answer only once scale_alpha reaches 255; retry reloads the level
		// through the load view, and menu returns to the menu.
		playUntil(() -> e.scale_alpha == 255, 3000);
		tap(470, 485); // retry
		assertEquals(GameCenter.VIEW_LOAD, GameCenter.view);
		playUntil(() -> GameCenter.view == GameCenter.VIEW_GAME, 3000);
		assertEquals(1, Utils.levelnow);
		Utils.hp = 0;
		playUntil(() -> e.scale_alpha == 255, 3000);
		tap(812, 485); // menu
		playUntil(() -> GameCenter.view == GameCenter.VIEW_MENU, 3000);
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
	}

	@Test
	public void winningTheLastLevelReturnsToTheMenu() throws Exception {
		// Winning level 23 sets Utils.isCoss and raises levelcount to 25; a tap then goes back to
		// the menu.
		battle(23);
		Utils.ep = 0;
		playUntil(() -> Utils.isCoss, 2000);
		assertTrue(Utils.isCoss);
		tap(640, 400);
		playUntil(() -> GameCenter.view == GameCenter.VIEW_MENU, 3000);
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
		assertEquals(25, Utils.levelcount);
	}

	@Test
	public void pauseMenuContinuesClosesOrGoesBackToTheMenu() throws Exception {
		battle(1);
		// The options button and back each set isexit; continue and close clear it, and the menu
		// button goes through the load view to the menu.
		tap(1236, 676); // options
		assertTrue(GameEngine.isexit);
		frame();
		tap(635, 330); // continue
		assertFalse(GameEngine.isexit);
		back();
		assertTrue(GameEngine.isexit);
		tap(900, 245); // close
		assertFalse(GameEngine.isexit);
		back();
		tap(635, 430); // back to the menu
		assertEquals(GameCenter.VIEW_LOAD, GameCenter.view);
		playUntil(() -> GameCenter.view == GameCenter.VIEW_MENU, 3000);
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
	}

	@Test
	public void theShopSendsThePickedItemToBilling() throws Exception {
		battle(1);
		// Site 8 opens the shop with isexit set; buying the third item while unpaid fails with the
		// toast for item 003, and back returns to the battle with isexit cleared.
		tap(90, 575); // site 8
		assertEquals(GameCenter.VIEW_SHOP, GameCenter.view);
		assertTrue(GameEngine.isexit);
		tap(637, 231); // the third item
		frame();
		tap(1100, 640); // buy
		assertEquals("购买道具：[003] 失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.buy_sk1);
		tap(150, 630); // back
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);
		assertFalse(GameEngine.isexit);
	}
}
