/*
 * Checks that a level won in battle is saved, and that a new Main reads it back after the player
 * confirms exit from the menu dialog.
 */
package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProgressTest extends Player {

	@Test
	public void aWonLevelSurvivesAConfirmedExit() throws Exception {
		// With levelcount 4 and levelnow 3, a win raises levelcount to 5 and levelmax to 2, as
		// asserted below.
		Utils.levelcount = 4;
		Utils.levelnow = 3;
		launch(GameCenter.VIEW_GAME);
		play(1600);
		// Zeroing Utils.ep once the opening frames have run ends the battle in a win.
		Utils.ep = 0;
		play(2500);
		assertEquals(5, Utils.levelcount);
		assertEquals(2, Utils.levelmax);
		tap(600, 630); // back to the map
		playUntil(() -> GameCenter.view == GameCenter.VIEW_BIGMAP, 3000);
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		back();
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
		back();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// exits blocks System.exit through a security manager, so the confirmed exit can be
		// observed without ending the JVM.
		assertTrue(exits(() -> {
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));

		// Clears the in-memory progress so the asserts that follow can only pass if the new Main
		// reloads the saved values.
		Utils.levelcount = Utils.levelmax = 1;
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(5, Utils.levelcount);
		assertEquals(2, Utils.levelmax);
	}
}
