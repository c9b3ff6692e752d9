package com.raldario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raldario.Player;
import com.raldario.util.Utils;

import org.junit.Test;

public class GameLoadTest extends Player {

	@Test
	public void twelveFramesThenTheBattleOrTheMenu() {
		// Eleven frames must still show loading; the twelfth switches.
		launch(GameCenter.VIEW_LOAD);
		for (int i = 0; i < 11; i++) {
			frame();
		}
		assertEquals(GameCenter.VIEW_LOAD, GameCenter.view);
		frame();
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);

		// With isMenu set, loading ends in the menu and clears the flag.
		Utils.isMenu = true;
		center.setView(GameCenter.VIEW_LOAD);
		for (int i = 0; i < 12; i++) {
			frame();
		}
		assertEquals(GameCenter.VIEW_MENU, GameCenter.view);
		assertFalse(Utils.isMenu);
	}
}
