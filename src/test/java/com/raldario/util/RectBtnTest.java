/*
 * Checks RectBtn on a 300 by 300 canvas. button() builds a button at 20,30 from a 100 by 50 red
 * image and a 10 by 10 blue one. The red image sets the hit area and the normal look. The blue one
 * shows when the button is disabled or pressed; after setimax, red comes back from the top tick by
 * tick.
 */
package com.raldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.raldario.Player;

import org.junit.Test;

public class RectBtnTest extends Player {
	Bitmap map;

	/**
	 * Points Utils.mCanvas at a new bitmap, so each test reads fresh pixels.
	 */
	RectBtn button() {
		map = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Utils.mCanvas = new Canvas(map);
		Bitmap normal = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		normal.eraseColor(Color.RED);
		Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		other.eraseColor(Color.BLUE);
		return new RectBtn(normal, other, 20, 30);
	}

	@Test
	public void theFirstImageSizesTheButtonAndTheSecondShowsWhenDisabled() {
		RectBtn b = button();
		// The hit area covers 20..119 by 30..79, the red image's size from the origin.
		assertTrue(b.contains(119, 79));
		assertFalse(b.contains(120, 79));
		b.draw();
		assertEquals(Color.RED, map.getPixel(115, 75));
		// Blue at 115,75, far outside 10 by 10 from the origin, shows that the disabled image
		// covers the whole button.
		b.isEnable = false;
		b.draw();
		assertEquals(Color.BLUE, map.getPixel(115, 75));
	}

	@Test
	public void aPressShowsForFiveTicks() throws Exception {
		RectBtn b = button();
		long start = System.currentTimeMillis();
		b.setOnclick(true);
		b.draw();
		assertEquals(Color.BLUE, map.getPixel(30, 40));
		// Polls every 20 ms for up to two seconds; the press must show for at least 500 ms.
		while (b.isOnclick() && System.currentTimeMillis() - start < 2000) {
			Thread.sleep(20);
			b.draw();
		}
		assertFalse(b.isOnclick());
		assertTrue(System.currentTimeMillis() - start >= 500);
		b.draw();
		assertEquals(Color.RED, map.getPixel(30, 40));
	}

	@Test
	public void aTimedPressRevealsTheButtonFromTheTopUntilItIsReady() throws Exception {
		RectBtn b = button();
		// setimax(4) splits the return to red into four ticks.
		b.setimax(4);
		b.setOnclick(true);
		b.draw();
		assertEquals(Color.BLUE, map.getPixel(30, 75));
		Thread.sleep(220);
		b.draw();
		Thread.sleep(120);
		b.draw(); // two ticks of four: the top half is back
		assertEquals(Color.RED, map.getPixel(30, 35));
		assertEquals(Color.BLUE, map.getPixel(30, 75));
		long start = System.currentTimeMillis();
		// Once the press ends, the whole button is red again, down to y 75.
		while (b.isOnclick() && System.currentTimeMillis() - start < 2000) {
			Thread.sleep(20);
			b.draw();
		}
		assertFalse(b.isOnclick());
		assertEquals(Color.RED, map.getPixel(30, 75));
	}
}
