/*
 * Checks how the back key and an activity pause act on each GameCenter view. Back takes the
 * secondary views to the menu, opens the battle's exit panel, returns from the shop to the battle,
 * and raises an exit dialog on the menu. A pause shows a black screen that the next touch clears.
 */
package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;
import com.raldario.view.GameEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainKeysTest extends Player {

	@Test
	public void backGoesWhereEachViewSays() {
		launch(GameCenter.VIEW_MENU);
		for (byte v : new byte[] { GameCenter.VIEW_BIGMAP, GameCenter.VIEW_HELP,
				GameCenter.VIEW_ABOUT, GameCenter.VIEW_TOP }) {
			center.setView(v);
			back();
			assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
		}
		center.setView(GameCenter.VIEW_GAME);
		back();
		assertTrue(GameEngine.isexit);
		// The earlier back set isexit; back from the shop returns to the battle and clears it
		// again.
		center.restView(GameCenter.VIEW_SHOP);
		back();
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);
		assertFalse(GameEngine.isexit);

		center.setView(GameCenter.VIEW_MENU);
		assertNull(ShadowAlertDialog.getLatestDialog());
		back();
		assertNotNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void pauseShowsThePausedScreenUntilTheNextTouch() {
		launch(GameCenter.VIEW_BIGMAP);
		// Pausing sets Utils.isphone, under which the frame is drawn black and back is ignored.
		controller.pause();
		assertTrue(Utils.isphone);
		frame();
		assertEquals(Color.BLACK, pixel(100, 100));
		back(); // ignored while paused
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);

		tap(640, 360);
		assertFalse(Utils.isphone);
		frame();
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		assertTrue(pixel(100, 100) != Color.BLACK);
	}
}
