package com.raldario;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.qin.Main;
import com.raldario.util.Utils;
import com.raldario.view.GameCenter;
import com.raldario.view.GameEngine;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game as a player does: starts Main, draws frames, touches the 1280x720 screen
 * through GameCenter and presses keys. Each test class runs in a new JVM; the static game state
 * that one test changes is set back before the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Player {
	protected ActivityController<Main> controller;
	protected Main main;
	protected GameCenter center;
	Canvas screen;

	@Before
	public void freshStart() {
		// Every data source reports a 1000 ms track with no preparation delay, so prepare() in
		// MyMediaPlayer completes under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameInterface.setPaid(false);
		GameEngine.isexit = false;
		// Static players from an earlier activity are cleared, as they were before any launch.
		Utils.mp = null;
		Utils.sp = null;
		Utils.levelcount = Utils.levelmax = 1;
		Utils.levelnow = 0;
		Utils.isOne = true;
		Utils.isOpen = Utils.isMenu = Utils.isStop = Utils.isCoss = false;
		Utils.isphone = Utils.isframe = Utils.isResume = false;
		Utils.skill1 = Utils.skill2 = Utils.skill3 = false;
		Utils.offset_x = 0;
	}

	/** Starts Main on the given view, as it would be after a restart. */
	protected Main launch(byte view) {
		GameCenter.view = view;
		return launch();
	}

	protected Main launch() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// GameCenter is the first child of the content frame.
		center = (GameCenter) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		return main;
	}

	/** Draws one frame onto a screen the size of the display, as the render thread does. */
	protected void frame() {
		// The canvas is made once, at the display size Utils holds after launch.
		if (screen == null) {
			screen = new Canvas(Bitmap.createBitmap(Utils.screenWidth, Utils.screenHeight,
					Bitmap.Config.ARGB_8888));
		}
		center.draw(screen);
		// Runs whatever the frame posted to the main looper, so the state is settled before the
		// test checks it.
		idle();
	}

	/** Draws frames for about ms milliseconds, as the render thread does. */
	protected void play(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
			// Sleeps in real time, so time-based steps in the game move on between frames.
			Thread.sleep(15);
		}
	}

	/** Draws frames until done says so, for at most ms milliseconds. */
	protected void playUntil(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// done is checked only between 50 ms bursts, so this can run one burst past ms. A timeout
		// is silent, so callers assert afterwards.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			play(50);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void touch(int action, int x, int y) {
		// Coordinates are given on a 1280x720 screen and scaled to the display. For example, x 640
		// on a 1920-wide display becomes 960.
		center.onTouchEvent(MotionEvent.obtain(0, 0, action, x * Utils.screenWidth / 1280f,
				y * Utils.screenHeight / 720f, 0));
		idle();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void back() {
		// Back goes straight to Main.onKeyDown, without key dispatch.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Runs r and tells whether it called System.exit, which is stopped. */
	protected static boolean exits(Runnable r) {
		SecurityManager old = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit refuses. Without it, the new
		// manager would also refuse the test's own calls.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			r.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// The earlier manager is restored whether r returns or throws.
			System.setSecurityManager(old);
		}
	}

	protected static int pixel(int x, int y) {
		return Utils.Map.getPixel(x, y);
	}
}
