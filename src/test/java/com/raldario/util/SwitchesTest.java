/*
 * Checks the menu's music and sound toggles. A tap at y 37 on either icon flips Utils.isMusic or
 * Utils.isPool and changes the icon pixel at y 68, and a second tap restores both. Robolectric's
 * shadows show whether music plays and whether the zhujian effect was played.
 */
package com.raldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raldario.Player;
import com.raldario.qin.R;
import com.raldario.view.GameCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class SwitchesTest extends Player {

	@Test
	public void musicPausesAndResumes() {
		launch(GameCenter.VIEW_MENU);
		frame();
		// Music is already playing after launch and one frame.
		assertTrue(Utils.mp.player.isPlaying());
		int on = pixel(1242, 68);
		tap(1242, 37);
		frame();
		assertFalse(Utils.isMusic);
		assertFalse(Utils.mp.player.isPlaying());
		assertNotEquals(on, pixel(1242, 68));
		tap(1242, 37);
		frame();
		assertTrue(Utils.mp.player.isPlaying());
		assertEquals(on, pixel(1242, 68));
	}

	@Test
	public void soundEffectsStopAndStart() {
		launch(GameCenter.VIEW_MENU);
		frame();
		ShadowSoundPool pool = shadowOf(Utils.sp.pool);
		int on = pixel(1152, 68);
		// Clears earlier plays so wasResourcePlayed sees only the taps below: turning effects off
		// plays nothing, turning them back on plays zhujian.
		pool.clearPlayed();
		tap(1152, 37);
		frame();
		assertFalse(Utils.isPool);
		assertFalse(pool.wasResourcePlayed(R.raw.zhujian));
		assertNotEquals(on, pixel(1152, 68));
		tap(1152, 37);
		frame();
		assertTrue(pool.wasResourcePlayed(R.raw.zhujian));
		assertEquals(on, pixel(1152, 68));
	}
}
