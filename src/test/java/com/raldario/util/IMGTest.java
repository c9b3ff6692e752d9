/*
 * Checks IMG's anchored and transformed drawing, its setLoction step, and its sheet cutting and
 * slot loading. canvas() installs a fresh Utils.mCanvas and Utils.mPaint and puts a 40 by 20 image
 * in slot 8, red on the left and blue on the right. Each draw's placement is read from which
 * pixels come out red, blue or 0.
 */
package com.raldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raldario.Player;
import com.raldario.view.GameCenter;

import org.junit.Test;

public class IMGTest extends Player {
	static final int SLOT = 8; // a slot that no view draws

	/** A fresh canvas, and a 40 x 20 image at SLOT: red on its left half, blue on its right. */
	static Bitmap canvas() {
		// Each draw gets a new bitmap, so pixels from earlier draws can't satisfy later asserts.
		Bitmap map = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Utils.mCanvas = new Canvas(map);
		Utils.mPaint = new Paint();
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.BLUE);
		// Paints the left 20 columns red over the blue fill.
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				b.setPixel(x, y, Color.RED);
			}
		}
		IMG.bmp[SLOT] = b;
		return map;
	}

	@Test
	public void anchorsShiftByTheImageSize() {
		Bitmap map = canvas();
		// IMG_LT puts the top-left corner at 100,100, so the image spans 100..139 by 100..119.
		IMG.drawImage(SLOT, 100, 100, IMG.N_0, IMG.IMG_LT);
		assertEquals(Color.RED, map.getPixel(100, 100));
		assertEquals(Color.BLUE, map.getPixel(139, 119));
		assertEquals(0, map.getPixel(99, 99));

		map = canvas();
		// IMG_Z centres the image on the point, so it spans 80..119 by 90..109.
		IMG.drawImage(SLOT, 100, 100, IMG.N_0, IMG.IMG_Z);
		assertEquals(Color.RED, map.getPixel(80, 90));
		assertEquals(0, map.getPixel(79, 90));
		assertEquals(Color.BLUE, map.getPixel(119, 109));

		map = canvas();
		// IMG_RB puts the bottom-right corner at 99,99, so the image spans 60..99 by 80..99.
		IMG.drawImage(SLOT, 100, 100, IMG.N_0, IMG.IMG_RB);
		assertEquals(Color.RED, map.getPixel(60, 80));
		assertEquals(Color.BLUE, map.getPixel(99, 99));
		assertEquals(0, map.getPixel(100, 100));
	}

	@Test
	public void transformsTurnAndMirrorInPlace() {
		Bitmap map = canvas();
		// N_90 turns the image to 20 wide by 40 tall, keeping its top-left at 100,100: red on top,
		// blue below, nothing at x 125.
		IMG.drawImage(SLOT, 100, 100, IMG.N_90, IMG.IMG_LT);
		assertEquals(Color.RED, map.getPixel(110, 105));
		assertEquals(Color.BLUE, map.getPixel(110, 135));
		assertEquals(0, map.getPixel(125, 110));

		map = canvas();
		// JX puts blue first and red on the right; N_180 also ends with red on the right, while DY
		// keeps red on the left.
		IMG.drawImage(SLOT, 100, 100, IMG.JX, IMG.IMG_LT);
		assertEquals(Color.BLUE, map.getPixel(105, 110));
		assertEquals(Color.RED, map.getPixel(135, 110));

		map = canvas();
		IMG.drawImage(SLOT, 100, 100, IMG.N_180, IMG.IMG_LT);
		assertEquals(Color.RED, map.getPixel(135, 110));

		map = canvas();
		IMG.drawImage(SLOT, 100, 100, IMG.DY, IMG.IMG_LT);
		assertEquals(Color.RED, map.getPixel(105, 110));

		map = canvas();
		// A transform value of 9 draws nothing.
		IMG.drawImage(SLOT, 100, 100, 9, IMG.IMG_LT);
		assertEquals(0, map.getPixel(110, 110));
	}

	@Test
	public void setLoctionStepsTowardTheEnd() {
		// With a last argument of 0 the result is (end - start) / third argument, truncated: 100/5
		// = 20, 10/3 = 3, -256/10 = -25; when the last argument equals the third, the end itself,
		// 100, comes back.
		assertEquals(20, IMG.setLoction(0, 100, 5, 0));
		assertEquals(3, IMG.setLoction(0, 10, 3, 0));
		assertEquals(-25, IMG.setLoction(0, -256, 10, 0)); // truncated toward zero
		assertEquals(100, IMG.setLoction(40, 100, 5, 5));
	}

	@Test
	public void sheetsAreCutRowByRowAndAMissingImageStaysEmpty() {
		launch(GameCenter.VIEW_MENU);
		// A 2-row by 3-column sheet yields six frames in row order; frame 4 is 220 by 30, so the
		// sheet is 660 by 60.
		Bitmap[] frames = IMG.getBitmap("sprite/gongjian.png", 2, 3);
		assertEquals(6, frames.length);
		assertEquals(660 / 3, frames[4].getWidth());
		assertEquals(30, frames[4].getHeight());
		assertFalse(frames[4].isRecycled());

		// Loading slot 8, which has no image behind it, leaves it null without failing; slot 95
		// loads, and removeBitmap empties it again.
		IMG.bmp[SLOT] = null;
		IMG.createImage(SLOT);
		assertNull(IMG.bmp[SLOT]);
		IMG.createImage(95);
		assertTrue(IMG.bmp[95].getWidth() > 0);
		IMG.removeBitmap(95);
		assertNull(IMG.bmp[95]);
	}
}
