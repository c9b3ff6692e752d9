package com.raldario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.raldario.Player;
import com.raldario.qin.Sprite;
import com.raldario.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TutorialAndSkillsTest extends Player {

	@Test
	public void eachTutorialStepWaitsForItsTouch() throws Exception {
		launch(GameCenter.VIEW_GAME);
		GameEngine e = GameEngine.engine;
		playUntil(() -> e.isStart > 20, 3000);
		// Each step advances teachid only on its own target.
		tap(290, 215); // not site 2
		assertEquals(0, e.teachid);
		tap(490, 215);
		assertEquals(1, e.teachid);

		frame();
		tap(e.rect[1].centerX(), e.rect[1].centerY()); // not the barracks
		tap(1080, 115); // the panel can't be closed now
		assertEquals(1, e.teachid);
		tap(e.rect[0].centerX(), e.rect[0].centerY());
		assertEquals(2, e.teachid);
		assertNotNull(e.factorys[2]);

		tap(360, 680); // infantry, before the barracks stands
		assertEquals(2, e.teachid);
		// Infantry counts only once JZ[0] reaches 1; the tap before it must not advance.
		playUntil(() -> Utils.JZ[0] == 1, 5000);
		tap(360, 680);
		assertEquals(3, e.teachid);
		assertEquals(1, e.heros.size());

		int people = Utils.people;
		// Five enemies and 10 more people come already during the drag; only the release advances
		// the step.
		touch(MotionEvent.ACTION_DOWN, 1200, 400);
		touch(MotionEvent.ACTION_MOVE, 100, 400);
		frame();
		assertEquals(5, e.enemys.size()); // the boss wave, with its gift
		assertEquals(people + 10, Utils.people);
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(4, e.teachid);

		frame();
		tap(920, 50); // arrow rain, free in this step
		assertEquals(5, e.teachid);
		assertTrue(Utils.skill3);
		playUntil(() -> !Utils.skill3, 3000);
		// Every enemy must end in status 2 or -1 once the arrow rain is over.
		for (Sprite s : e.enemys) {
			assertTrue(s.status == 2 || s.status == -1);
		}
		assertEquals(6, e.teachid);
	}

	@Test
	public void skillsNeedTheirPurchaseLastAndCoolDown() throws Exception {
		Utils.levelcount = 24;
		Utils.levelnow = 1;
		launch(GameCenter.VIEW_GAME);
		GameEngine e = GameEngine.engine;
		playUntil(() -> e.isStart > 20, 3000);
		tap(520, 50);
		tap(920, 50);
		assertFalse(Utils.skill1 || Utils.skill3);

		RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE)
				.edit().putBoolean("sk1", true).putBoolean("sk3", true).commit();
		// Reloads the purchases just saved, so the same battle now allows both skills.
		main.readDate();
		frame();
		tap(520, 50);
		assertTrue(Utils.skill1);
		assertTrue(e.btns[0].isOnclick());
		e.jinengtime1 = 99;
		playUntil(() -> !Utils.skill1, 1000);
		assertFalse(Utils.skill1);
		tap(520, 50); // still cooling down
		assertFalse(Utils.skill1);

		// Even an enemy at x 2000 must be reached, and the game must not stay stopped afterwards.
		Sprite enemy = new Sprite(-1, 2000, 300);
		e.enemys.add(enemy);
		tap(920, 50);
		assertTrue(Utils.skill3);
		playUntil(() -> !Utils.skill3, 3000);
		assertFalse(Utils.isStop);
		assertTrue(enemy.status == 2 || enemy.status == -1);
	}

	@Test
	public void arrowRainLeftThroughThePauseMenuDoesNotHaltTheNextBattle() throws Exception {
		Utils.levelcount = 24;
		RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE)
				.edit().putBoolean("sk3", true).commit();
		launch(GameCenter.VIEW_GAME);
		playUntil(() -> GameEngine.engine.isStart > 20, 3000);
		// The battle is left mid rain; the next one must still send enemies.
		tap(920, 50);
		frame();
		tap(1236, 676); // options
		tap(635, 430); // back to the menu
		playUntil(() -> GameCenter.view == GameCenter.VIEW_MENU, 3000);
		tap(945, 500); // continue
		tap(813, 279); // node 1
		playUntil(() -> GameCenter.view == GameCenter.VIEW_GAME, 3000);
		playUntil(() -> GameEngine.engine.enemyid > 0, 3000);
		assertTrue(GameEngine.engine.enemyid > 0);
	}
}
