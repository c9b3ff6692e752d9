package com.raldario.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.raldario.Player;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends Player {

	@Test
	public void logoOpensMainAfterThreeSeconds() throws Exception {
		long start = System.currentTimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = null;
		while (next == null && System.currentTimeMillis() - start < 6000) {
			Thread.sleep(50);
			idle();
			next = shadowOf(logo).getNextStartedActivity();
		}
		assertNotNull(next);
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(logo.isFinishing());

		main = Robolectric.buildActivity(Main.class, next).setup().get();
		center = (GameCenter) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Utils.main, main);
		center.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(640, 360,
				android.graphics.Bitmap.Config.ARGB_8888)));
	}
}
