/*
 * An image button placed at (x, y) whose hit box has the size of its first bitmap; the contains
 * methods test a point or an overlapping rectangle against that box. Callers set isOnclick,
 * isEnable or timed mode and call draw once per frame. draw picks which bitmap to show and
 * advances the counter i about every 100 ms, ending the pressed state once i reaches imax.
 */
package com.raldario.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectBtn {
	/**
	 * Slot 0 holds the normal image and slot 1 the pressed or disabled image; the single-bitmap
	 * constructor leaves slot 1 null.
	 */
	public Bitmap[] bmp = new Bitmap[2];
	Paint paint;
	Rect rect;
	int i = 0;
	int imax = 5;
	public boolean isOnclick = false;
	public boolean istime = false;
	public boolean isEnable = true;
	long time = 0;
	public RectBtn(Bitmap bmp, int x, int y) {
		this.bmp[0] = bmp;
		this.x = x;
		this.y = y;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(153);
		paint.setAntiAlias(true);
		// The hit box is sized from the first bitmap here and setBmp does not resize it.
		rect = new Rect(x, y, x + bmp.getWidth(), y + bmp.getHeight());
		time = System.currentTimeMillis();
	}

	public RectBtn(Bitmap bmp1,Bitmap bmp2, int x, int y) {
		this.bmp[0] = bmp1;
		this.bmp[1] = bmp2;
		this.x = x;
		this.y = y;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(153);
		paint.setAntiAlias(true);
		i = 0;
		rect = new Rect(x, y, x + bmp[0].getWidth(), y + bmp[0].getHeight());
		time = System.currentTimeMillis();
	}

	public RectBtn(Bitmap[] bmp, int x, int y) {
		this.bmp = bmp;
		this.x = x;
		this.y = y;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(153);
		paint.setAntiAlias(true);
		i = 0;
		rect = new Rect(x, y, x + bmp[0].getWidth(), y + bmp[0].getHeight());
		time = System.currentTimeMillis();
	}

	public boolean contains(float x, float y) {
		return rect.contains((int) x, (int) y);
	}

	public boolean contains(int x, int y) {
		return rect.contains(x, y);
	}

	public boolean contains(Rect r) {
		return Rect.intersects(rect, r);
	}

	public void setBmp(Bitmap[] bmp) {
		this.bmp = bmp;
	}

	int x, y;

	public void draw() {
		// A disabled button that has a second image shows that image, and its counter climbs to
		// imax and stays there instead of wrapping.
		if (!isEnable && bmp[1] != null) {
			Utils.mCanvas.drawBitmap(bmp[1], null, rect, null);
			if (System.currentTimeMillis() - time > 100) {
				i++;
				time = System.currentTimeMillis();
			}
			if (i >= imax) {
				i = imax;
			}
		} else {
			if (!istime) {
				if (!isOnclick) {
					Utils.mCanvas.drawBitmap(bmp[0], null, rect, null);
				} else {
					// The counter advances at most once per frame and only after more than 100 ms
					// since the last step, so with imax 5 the pressed look ends after five such
					// steps.
					if (System.currentTimeMillis() - time > 100) {
						i++;
						time = System.currentTimeMillis();
					}
					if (i >= imax) {
						i = 0;
						isOnclick = false;
					}
					if (bmp[1] != null) {
						Utils.mCanvas.drawBitmap(bmp[1], null, rect, null);
					} else {
						// Without a pressed image the normal one is drawn through the paint, whose
						// alpha of 153 makes it about 60 percent opaque.
						Utils.mCanvas.drawBitmap(bmp[0], null, rect, paint);
					}
				}
			} else {
				if (!isOnclick) {
					Utils.mCanvas.drawBitmap(bmp[0], null, rect, null);
				} else {
					if (bmp[1] == null) {
						Utils.mCanvas.drawBitmap(bmp[0], null, rect, null);
					} else {
						Utils.mCanvas.drawBitmap(bmp[1], null, rect, null);
						if (System.currentTimeMillis() - time > 100) {
							i++;
							time = System.currentTimeMillis();
						}
						if (i >= imax) {
							i = 0;
							isOnclick = false;
							Utils.mCanvas.drawBitmap(bmp[0], null, rect, null);
						} else {
							// reveal the normal image from the top as the timer runs
							int h = bmp[0].getHeight() * i / imax;
							// createBitmap needs a height of at least 1, and i is 0 right after a
							// click; a 100 px tall image with imax 5 and i 2 reveals 40 px.
							if (h < 1) {
								h = 1;
							}
							Bitmap bmpt = Bitmap.createBitmap(bmp[0], 0, 0,
									bmp[0].getWidth(), h);
							// The strip is drawn at its own pixel size at the top-left corner of
							// rect, not scaled into rect.
							Utils.mCanvas.drawBitmap(bmpt, rect.left, rect.top,
									null);
							// A new strip is cut on every frame, so each one is recycled as soon
							// as it is drawn.
							bmpt.recycle();
						}
					}
				}
			}
		}
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public boolean isOnclick() {
		return isOnclick;
	}

	/**
	 * Turns on the timed mode in draw, where imax steps set how long the normal image takes to be
	 * revealed.
	 */
	public void setimax(int i) {
		this.imax = i;
		this.istime = true;
	}

	public void setOnclick(boolean isOnclick) {
		this.isOnclick = isOnclick;
		if (isOnclick) {
			// Restarting at 0 begins the pressed animation again; time is left as it was, so the
			// first step can come on the next frame.
			i = 0;
		}
	}
}
