package com.raldario.qin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public class LogoActivity extends Activity {
	Animation mlrLogoAnimation;
	private long timer;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(LogoActivity.this, Main.class);
				LogoActivity.this.startActivity(intent);
				LogoActivity.this.finish();
				break;
			}
			return false;
		}
	});

	/**
	 * Replaces the window type with 2004 when the view attaches to the window. Only before Android
	 * 4.0: later versions refuse to change the type of an added window, and the activity crashes.
	 */
	@Override
	public void onAttachedToWindow() {
		// 锁屏窗口类型
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setType(2004);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		timer = System.currentTimeMillis();
		// Spins on the clock until 3000 ms pass, then posts message 1; the switch to Main happens
		// on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					System.currentTimeMillis();// 取出系统当前时间
				} while (System.currentTimeMillis() - timer < 3000);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
