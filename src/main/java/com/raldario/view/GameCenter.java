/*
 * Hosts the game on a SurfaceView and runs a render thread that redraws the current screen about
 * every 15 ms. Ten screen objects sit in views, indexed by the VIEW_ constants, and the static
 * view field selects which one receives draw and touch calls. Touches are scaled into logical
 * coordinates before dispatch, and a strip at the top right toggles music and sound. When the
 * surface is destroyed, the loop stops and the game enters a paused state that the next tap
 * release clears.
 */
package com.raldario.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.qin.Main;
import com.raldario.util.IMG;
import com.raldario.util.Utils;

public class GameCenter extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	public static final byte VIEW_OPEN = 0;
	public static final byte VIEW_MENU = 1;
	public static final byte VIEW_BIGMAP = 2;
	public static final byte VIEW_FREE = 3;
	public static final byte VIEW_GAME = 4;
	public static final byte VIEW_HELP = 5;
	public static final byte VIEW_SHOP = 6;
	public static final byte VIEW_ABOUT = 7;
	public static final byte VIEW_TOP = 8;
	public static final byte VIEW_LOAD = 9;
	public static final byte VIEW_LEN = 10;

	/**
	 * Static, so it keeps its value when a new GameCenter is built; initView then re-enters that
	 * screen and runs its init.
	 */
	public static byte view = VIEW_OPEN;

	Thread th;
	GameView[] views;
	volatile boolean flag = true;

	public GameCenter(Main context) {
		super(context);
		getHolder().addCallback(this);
		setFocusableInTouchMode(true);

		initView();
	}

	void initView() {
		views = new GameView[VIEW_LEN];
		views[VIEW_OPEN] = new GameOpen(this);
		views[VIEW_MENU] = new GameMenu(this);
		views[VIEW_BIGMAP] = new GameBmap(this);
		views[VIEW_FREE] = new GameFree(this);
		views[VIEW_GAME] = new GameEngine(this);
		views[VIEW_HELP] = new GameHelp(this);
		views[VIEW_SHOP] = new GameShop(this);
		views[VIEW_ABOUT] = new GameAbout(this);
		views[VIEW_TOP] = new GameTop(this);
		views[VIEW_LOAD] = new GameLoad(this);

		setView(view);
	}

	/**
	 * setView runs the target's init to reset its state, while restView only switches screens and
	 * leaves the target's state as it was.
	 */
	public void setView(byte now) {
		view = now;
		views[view].init();
	}
	public void restView(byte now) {
		view = now;
	}
	@Override
	public void draw(Canvas c) {
		// Runs on every frame, so music resumes automatically after a pause once the paused state
		// is cleared.
		if (Utils.mp != null && Utils.isMusic && !Utils.isphone) {
			Utils.mp.start();
		}
		// Both branches render into Utils.mCanvas first and only then hand the surface canvas to
		// Utils.drawMap, so overlays such as the toggle icons must be drawn before that call.
		if (Utils.isphone) {
			Utils.mCanvas.drawColor(Color.BLACK);
			IMG.drawString("暂停中。。。。", Color.WHITE, 640,
					360, IMG.IMG_Z);
			Utils.drawMap(c);
		} else {
			try {
				views[view].draw();
			} catch (Exception e) {				
				e.printStackTrace();
			}
			if (Utils.isMusic)
				IMG.drawImage(IMG.music_play, 1280, 0, IMG.N_0, IMG.IMG_RT);
			else
				IMG.drawImage(IMG.music_stop, 1280, 0, IMG.N_0, IMG.IMG_RT);

			if (Utils.isPool)
				IMG.drawImage(IMG.pool_play, 1190, 0, IMG.N_0, IMG.IMG_RT);
			else
				IMG.drawImage(IMG.music_stop, 1190, 0, IMG.N_0, IMG.IMG_RT);
			
			Utils.drawMap(c);
		}
	}

	short touchX, touchY;
	short touchX2, touchY2;
	short touchX3, touchY3;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();

		// While paused, the tap that releases clears the pause and restarts audio, and is not
		// passed to any screen.
		if (Utils.isphone) {
			if (act == MotionEvent.ACTION_UP) {
				Utils.isphone = false;
				if (Utils.sp != null)
					Utils.sp.play(Utils.POOL_ONCLICK);
				if (Utils.mp != null)
					Utils.mp.start();
			}
		} else {
			switch (act) {
			case MotionEvent.ACTION_DOWN:
				// Raw pixels are scaled to the logical size. For example, if SCREEN_WIDTH is 1280
				// and screenWidth is 1920, a raw x of 960 becomes 640.
				touchX = (short) (event.getX() * Utils.SCREEN_WIDTH / Utils.screenWidth);
				touchY = (short) (event.getY() * Utils.SCREEN_HEIGHT / Utils.screenHeight);
				try {
					views[view].onTouchDown(touchX, touchY);
				} catch (Exception e) {					
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchX2 = (short) (event.getX() * Utils.SCREEN_WIDTH / Utils.screenWidth);
				touchY2 = (short) (event.getY() * Utils.SCREEN_HEIGHT / Utils.screenHeight);
				try {
					views[view].onTouchMove(touchX2, touchY2);
				} catch (Exception e) {					
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_UP:
				touchX3 = (short) (event.getX() * Utils.SCREEN_WIDTH / Utils.screenWidth);
				touchY3 = (short) (event.getY() * Utils.SCREEN_HEIGHT / Utils.screenHeight);
				try {
					views[view].onTouchUp(touchX3, touchY3);
				} catch (Exception e) {					
					e.printStackTrace();
				}

				// The current screen has already seen this release, which is why screens such as
				// GameAbout ignore releases above y 90.
				if (touchX3 > 1205 && touchX3 < 1280
						&& touchY3 > 0 && touchY3 < 75) {
					if (Utils.isMusic) {
						Utils.isMusic = false;
						if (Utils.mp != null)
							Utils.mp.pause();
					} else {
						Utils.isMusic = true;
						if (Utils.mp != null)
							Utils.mp.start();
					}
					Utils.playPool(Utils.POOL_ONCLICK);
					break;
				} else if(touchX3 > 1115 && touchX3 < 1190
						&& touchY3 > 0 && touchY3 < 75){
					Utils.isPool = !Utils.isPool;
					Utils.playPool(Utils.POOL_ONCLICK);
				}
				break;
			default:
				break;
			}
		}
		
		return true;
	}

	@Override
	public void run() {
		while (flag) {
			Canvas c = null;
			long starttime = System.currentTimeMillis();
			try {
				c = getHolder().lockCanvas(null);
				draw(c);
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				if (c != null) {
					getHolder().unlockCanvasAndPost(c);
				}
			}

			// Keeps frames at 15 ms or more: a 4 ms draw is followed by an 11 ms sleep, and a draw
			// of 15 ms or longer still sleeps 5 ms.
			int time = (int) (System.currentTimeMillis() - starttime);
			if (time < 15) {
				try {
					Thread.sleep(15 - time);
				} catch (Exception e) {					
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Utils.main.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		th = new Thread(this);
		flag = true;
		th.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Setting isphone makes the next draw show the pause text. The join is retried until it
		// succeeds, so this method returns only after the render thread has exited.
		Utils.isphone = true;
		if (Utils.mp != null)
			Utils.mp.pause();
		if (th != null) {
			flag = false;
			boolean run = true;
			while (run) {
				try {
					th.join();
					run = false;
				} catch (InterruptedException e) {
				}
			}
		}
	}

}
