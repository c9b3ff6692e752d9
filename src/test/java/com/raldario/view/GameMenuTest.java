package com.raldario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.raldario.Player;
import com.raldario.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GameMenuTest extends Player {
	/**
	 * X centres of the six menu buttons, 180 apart; every tap on them is at y 500.
	 */
	static final int EXIT = 225, ABOUT = 405, MORE = 585, HELP = 765, CONTINUE = 945, START = 1125;

	static SharedPreferences saved() {
		// The file the game keeps its progress in; tests seed and check it directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE);
	}

	@Test
	public void aPressShowsThePressedImageAndOnlyAReleaseOnItActs() {
		launch(GameCenter.VIEW_MENU);
		frame();
		int normal = pixel(1080, 400);
		// Pressed on START, released on ABOUT: the pressed image goes, and nothing opens.
		touch(MotionEvent.ACTION_DOWN, START, 500);
		frame();
		assertNotEquals(normal, pixel(1080, 400));
		touch(MotionEvent.ACTION_UP, ABOUT, 500);
		frame();
		assertEquals(normal, pixel(1080, 400));
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);

		// the first start goes straight to the map and remembers it
		tap(START, 500);
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		assertFalse(saved().getBoolean("one", true));
	}

	@Test
	public void aLaterStartAsksBeforeItResetsProgress() {
		// one set to false makes this a later start; the counts show whether progress was reset.
		saved().edit().putBoolean("one", false).putInt("levelcount", 6).putInt("levelmax", 2).commit();
		launch(GameCenter.VIEW_MENU);
		tap(START, 500);
		assertTrue(Utils.isResume);
		tap(880, 420); // cancel
		assertFalse(Utils.isResume);
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
		assertEquals(6, Utils.levelcount);

		tap(START, 500);
		tap(390, 420); // ok
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		// Confirming resets both counts to 1 and stores levelcount.
		assertEquals(1, Utils.levelcount);
		assertEquals(1, Utils.levelmax);
		assertEquals(1, saved().getInt("levelcount", 0));
	}

	@Test
	public void continueHelpAndAbout() {
		launch(GameCenter.VIEW_MENU);
		tap(CONTINUE, 500);
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		back();

		tap(HELP, 500);
		// Help has three pages; each tap turns one and the last returns to the menu.
		for (int page = 0; page < 3; page++) {
			frame();
			assertEquals(GameCenter.VIEW_HELP, GameCenter.view);
			tap(640, 400);
		}
		frame();
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);

		tap(ABOUT, 500);
		frame();
		tap(600, 50); // the top rows are left to the switches
		assertEquals(GameCenter.VIEW_ABOUT, GameCenter.view);
		tap(600, 400);
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
	}

	@Test
	public void moreGamesAndExitGoThroughTheSdk() {
		launch(GameCenter.VIEW_MENU);
		tap(MORE, 500);
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());

		tap(EXIT, 500);
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());

		tap(EXIT, 500);
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(exits(() -> {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
	}
}
