/*
 * Checks the cold start. LogoActivity starts Main after at least three seconds, and Main then
 * loads the saved progress from the "date" preferences and draws a non-blank frame. The frame,
 * play, idle and pixel helpers come from the Player base class.
 */
package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

public class LaunchTest extends Player {

	/** Also the README's start: the first frames are left in target/screen.png. */
	@Test
	public void logoOpensMainWhichReadsProgressAndDraws() throws Exception {
		// Seeds the preferences before anything reads them, so the later asserts on levelcount 6
		// and levelmax 2 can only pass if Main loaded these values; commit writes them before the
		// logo is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE)
				.edit().putInt("levelcount", 6).putInt("levelmax", 2).commit();
		long start = System.currentTimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// an added window's type can't change on any device this targets
		assertEquals(WindowManager.LayoutParams.TYPE_BASE_APPLICATION, logo.getWindow().getAttributes().type);
		Intent next = null;
		// Polls every 50 ms, idling the main looper so delayed posts run, until the logo starts
		// its next activity or six seconds pass; the check below requires at least three seconds
		// to have gone by.
		while (next == null && System.currentTimeMillis() - start < 6000) {
			Thread.sleep(50);
			idle();
			next = shadowOf(logo).getNextStartedActivity();
		}
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertNotNull(next);
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(logo.isFinishing());

		// Builds Main from the logo's own intent, so it starts exactly as the logo asked.
		main = Robolectric.buildActivity(Main.class, next).setup().get();
		center = (GameCenter) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(6, Utils.levelcount);
		assertEquals(2, Utils.levelmax);
		frame();
		play(1500);
		// pixel reads Utils.Map, the game's drawing bitmap; a zero at the centre would mean
		// nothing was drawn there.
		assertNotEquals(0, pixel(640, 360));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Utils.Map.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
