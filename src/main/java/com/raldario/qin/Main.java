/*
 * The activity that hosts the GameCenter view, runs in-game purchases through the GameInterface
 * billing library, saves purchases and progress in the "date" preferences, and routes the back key
 * by the current view. A purchase starts as a handler message whose what is stored in
 * Utils.buy_type. Dialog picks the billing code from it, and OKcallback reads the same buy_type to
 * grant the reward. buy_type must not change between the request and the result.
 */
package com.raldario.qin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.util.Utils;
import com.raldario.view.GameCenter;
import com.raldario.view.GameEngine;

import dalvik.system.VMRuntime;

public class Main extends Activity {

	public SharedPreferences shared;
	SharedPreferences.Editor edit;

	GameCenter gameCenter;

	/**
	 * Runs on the thread that created the activity; msg.what 0 to 5 selects the item.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Utils.buy_type = msg.what;
			Dialog();
		}
	};

	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				OKcallback();
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				break;
			}
			Toast.makeText(Main.this, result, Toast.LENGTH_SHORT).show();

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shared = getSharedPreferences("date", Context.MODE_PRIVATE);
		edit = shared.edit();

		// Window features must be requested before setContentView, so initActivity runs first.
		initActivity();
		GameInterface.initializeApp(this);

		if (GameInterface.isMusicEnabled()) {
			Utils.isMusic = true;
			Utils.isPool = true;
		} else {
			Utils.isMusic = false;
			Utils.isPool = false;
		}
		gameCenter = new GameCenter(this);
		setContentView(gameCenter);
		// Saved flags and level progress are loaded after the view has been created.
		readDate();
	}

	/**
	 * buy_type 0 to 5 maps to codes "001" to "006". Skill items 2 to 4 show a toast instead of
	 * billing if already owned, and any other type does nothing.
	 */
	public void Dialog() {
		if (Utils.buy_type == 0) {
			GameInterface.doBilling(Main.this, true, true, "001", null,
					payCallback);
		}
		if (Utils.buy_type == 1) {
			GameInterface.doBilling(Main.this, true, true, "002", null,
					payCallback);
		}
		if (Utils.buy_type == 2) {
			if (Utils.buy_sk1) {
				Toast.makeText(Main.this, "当前技能已激活", Toast.LENGTH_SHORT).show();
				return;
			}
			GameInterface.doBilling(Main.this, true, true, "003", null,
					payCallback);
		}
		if (Utils.buy_type == 3) {
			if (Utils.buy_sk2) {
				Toast.makeText(Main.this, "当前技能已激活", Toast.LENGTH_SHORT).show();
				return;
			}
			GameInterface.doBilling(Main.this, true, true, "004", null,
					payCallback);
		}
		if (Utils.buy_type == 4) {
			if (Utils.buy_sk3) {
				Toast.makeText(Main.this, "当前技能已激活", Toast.LENGTH_SHORT).show();
				return;
			}
			GameInterface.doBilling(Main.this, true, true, "005", null,
					payCallback);
		}
		if (Utils.buy_type == 5) {
			GameInterface.doBilling(Main.this, true, false, "006", null,
					payCallback);
		}
	}

	/**
	 * People and money are added in memory only, while skill and full-game purchases are saved at
	 * once through setDate.
	 */
	public void OKcallback() {
		if (Utils.buy_type == 0) {
			Utils.people += 1000;
			Log.e("", "add people 1000!~");
		}
		if (Utils.buy_type == 1) {
			Utils.money += 1000;
			Log.e("", "add money 1000!~");
		}
		if (Utils.buy_type == 2) {
			Utils.buy_sk1 = true;
			Utils.main.setDate();
			Log.e("", "buy_sk1");
		}
		if (Utils.buy_type == 3) {
			Utils.buy_sk2 = true;
			Utils.main.setDate();
			Log.e("", "buy_sk2");
		}
		if (Utils.buy_type == 4) {
			Utils.buy_sk3 = true;
			Utils.main.setDate();
			Log.e("", "buy_sk3");
		}
		if (Utils.buy_type == 5) {
			Utils.buy_isGame = true;
			// The full-game purchase restarts at level 1 and moves to the loading view.
			Utils.levelnow = 1;
			gameCenter.setView(GameCenter.VIEW_LOAD);
			Utils.main.setDate();
			Log.e("", "buy_isGame");
		}
	}

	public void exitGame() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// Progress is saved before the activity finishes and the process exits.
				setDate();
				Main.this.finish();
				System.exit(0);

			}

			@Override
			public void onCancelExit() {
				Toast.makeText(Main.this, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setDate() {
		edit.putBoolean("buy_isGame", Utils.buy_isGame);
		edit.putBoolean("sk1", Utils.buy_sk1);
		edit.putBoolean("sk2", Utils.buy_sk2);
		edit.putBoolean("sk3", Utils.buy_sk3);
		edit.putInt("levelcount", Utils.levelcount);
		edit.putInt("levelmax", Utils.levelmax);
		edit.putBoolean("one", Utils.isOne);
		// commit writes synchronously, and the keys match those read in readDate.
		edit.commit();
	}

	public void readDate() {
		Utils.buy_isGame = shared.getBoolean("buy_isGame", false);
		Utils.buy_sk1 = shared.getBoolean("sk1", false);
		Utils.buy_sk2 = shared.getBoolean("sk2", false);
		Utils.buy_sk3 = shared.getBoolean("sk3", false);
		// Default to the current Utils values, so the first run keeps the built-in starting
		// progress.
		Utils.levelcount = shared.getInt("levelcount", Utils.levelcount);
		Utils.levelmax = shared.getInt("levelmax", Utils.levelmax);
		Utils.isOne = shared.getBoolean("one", Utils.isOne);
	}

	private void initActivity() {
		// The screen size is stored in Utils before Utils.initMap runs.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Utils.screenWidth = dm.widthPixels;
		Utils.screenHeight = dm.heightPixels;
		Utils.initMap(this);
	}

	protected void onPause() {
		super.onPause();
		// While isphone is true, onKeyDown ignores the back key.
		Utils.isphone = true;
		if (Utils.mp != null) {
			Utils.mp.pause();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, even when no case matches, so the system never finishes
		// the activity itself. Other keys return false and pass on.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!Utils.isphone) {
				switch (GameCenter.view) {
				case GameCenter.VIEW_MENU:
					exitGame();
					break;
				case GameCenter.VIEW_BIGMAP:
				case GameCenter.VIEW_HELP:
				case GameCenter.VIEW_ABOUT:
				case GameCenter.VIEW_TOP:
					gameCenter.setView(GameCenter.VIEW_MENU);
					break;
				case GameCenter.VIEW_GAME:
					// In a game, back only raises a flag for GameEngine to handle. From the shop
					// it returns to the game and clears that flag.
					GameEngine.isexit = true;
					break;
				case GameCenter.VIEW_SHOP:
					gameCenter.restView(GameCenter.VIEW_GAME);
					GameEngine.isexit = false;
					break;
				}
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

}
