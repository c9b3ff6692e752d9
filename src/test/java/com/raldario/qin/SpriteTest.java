/*
 * Exercises Sprite's stats, walking, melee, death and archery by calling its draw method directly.
 * Negative kinds are the enemies and positive kinds the player's units. The wall tests rely on the
 * battle view's GameEngine.engine and the static Utils.ep and Utils.hp.
 */
package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;
import com.raldario.view.GameEngine;

import org.junit.Test;

public class SpriteTest extends Player {

	/** Runs the sprite's next animation steps at once. */
	static void steps(Sprite s, int n) {
		// Zeroing time before each draw is what lets every call advance one animation step without
		// waiting.
		for (int i = 0; i < n; i++) {
			s.time = 0;
			s.draw();
		}
	}

	@Test
	public void enemiesGrowEveryFourLevels() {
		launch(GameCenter.VIEW_MENU);
		// Rows are levels 2, 3 and 7, and columns are enemy kinds 1 to 5; kind 1's life goes 15,
		// 30, 45 across the rows while its hurt stays 3.
		int[][] life = { { 15, 10, 25, 6, 25 }, { 30, 20, 50, 12, 50 }, { 45, 30, 75, 18, 75 } };
		int[][] hurt = { { 3, 2, 12, 14, 12 }, { 3, 4, 12, 28, 18 }, { 3, 4, 24, 28, 24 } };
		int[] levels = { 2, 3, 7 };
		for (int l = 0; l < levels.length; l++) {
			Utils.levelnow = levels[l];
			for (int kind = 1; kind <= 5; kind++) {
				Sprite s = new Sprite(-kind, 2250, 300);
				assertEquals(life[l][kind - 1], s.lifemax);
				assertEquals(hurt[l][kind - 1], s.hurt);
				steps(s, 2); // walks on its walk frames
				// Two steps from x 2250 move the enemy left by 2 * movespeed.
				assertEquals(2250 - 2 * s.movespeed, s.x);
			}
		}
	}

	@Test
	public void meleeHitsItsTargetOnceACycleUnlessTheShieldIsUp() {
		launch(GameCenter.VIEW_MENU);
		Sprite hero = new Sprite(1, 1000, 300);
		Sprite enemy = new Sprite(-1, 1050, 300);
		hero.setEnemy(enemy);
		enemy.setEnemy(hero);
		// Status 1 is the attack; three steps make one cycle, which lands one hit for the
		// attacker's hurt of 3.
		hero.setstatus(1);
		enemy.setstatus(1);
		steps(hero, 3);
		assertEquals(15 - 3, enemy.life);
		// With skill1 set, the enemy's cycle leaves the hero at full life.
		Utils.skill1 = true;
		steps(enemy, 3);
		assertEquals(15, hero.life);
		Utils.skill1 = false;
		steps(enemy, 3);
		assertEquals(15 - 3, hero.life);

		// Four more cycles take the enemy's remaining 12 life down by 3 each, after which the hero
		// drops its target.
		for (int i = 0; i < 4; i++) {
			steps(hero, 3);
		}
		assertNull(hero.enemys);
		steps(enemy, 1);
		// One step puts the dead enemy in status 2, and 17 more take it to -1.
		assertEquals(2, enemy.status); // dies, then goes
		steps(enemy, 17);
		assertEquals(-1, enemy.status);
	}

	@Test
	public void unitsStopAtTheWallsAndLaddersHitThemThreefold() {
		launch(GameCenter.VIEW_GAME);
		Utils.ep = 100;
		// From x 2220 the hero moves 10 to 2230, then starts attacking the wall; each cycle costs
		// ep 3, and gongji stays 0.
		Sprite hero = new Sprite(1, 2220, 300);
		steps(hero, 1);
		assertEquals(2230, hero.x);
		assertEquals(0, hero.status);
		steps(hero, 1);
		assertEquals(1, hero.status);
		steps(hero, 3);
		assertEquals(100 - 3, Utils.ep);
		assertEquals(0, GameEngine.engine.gongji);

		// Five steps of a kind 5 unit take another 18 from ep, leaving 79.
		Sprite ladder = new Sprite(5, 2230, 300);
		ladder.setstatus(1);
		steps(ladder, 5);
		assertEquals(100 - 3 - 18, Utils.ep);

		Utils.hp = 100;
		// An enemy of kind -5 at x 900 takes three times its hurt from Utils.hp in five steps.
		Sprite enemy = new Sprite(-5, 900, 300);
		enemy.setstatus(1);
		steps(enemy, 5);
		assertEquals(100 - enemy.hurt * 3, Utils.hp);
	}

	@Test
	public void archersShootWithinRange() {
		launch(GameCenter.VIEW_MENU);
		// The archer's artRect reaches the enemy at 1300 but not the one at 1500.
		Sprite archer = new Sprite(2, 1000, 300);
		Sprite enemy = new Sprite(-1, 1300, 300);
		assertTrue(archer.artRect().intersect(enemy.Rect()));
		archer.setEnemy(enemy);
		archer.setstatus(1);
		steps(archer, 5); // the shot leaves at the end of the attack
		// texiaoid 1 is the arrow in flight; the damage lands on the fifth draw after the shot,
		// and texiaoid then returns to -1.
		assertEquals(1, archer.texiaoid);
		assertEquals(15, enemy.life);
		for (int i = 0; i < 4; i++) {
			archer.draw(); // the arrow flies a step each frame
		}
		assertEquals(15, enemy.life);
		archer.draw();
		assertEquals(15 - 2, enemy.life);
		assertEquals(-1, archer.texiaoid);

		Sprite far = new Sprite(-1, 1500, 300);
		assertTrue(!archer.artRect().intersect(far.Rect()));
	}
}
