/*
 * Checks the campaign map view: which nodes open for a given Utils.levelcount, that nodes from
 * index two ask for the full game while unpaid, that a drawn label covers the node highlight, and
 * how mapcolor fills include from Utils.levelmax.
 */
package com.raldario.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raldario.Player;
import com.raldario.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameBmapTest extends Player {

	@Test
	public void anOpenNodeStartsItsBattleThroughTheLoadingScreen() throws Exception {
		// With levelcount 2, only node 1 opens; a tap on node 2 neither opens it nor shows a
		// toast.
		Utils.levelcount = 2;
		launch(GameCenter.VIEW_BIGMAP);
		frame();
		tap(872, 335); // node 2 is not open yet
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
		assertEquals(0, ShadowToast.shownToastCount());

		tap(813, 279); // node 1
		assertEquals(GameCenter.VIEW_LOAD, GameCenter.view);
		// The load view passes to the battle by itself after some frames, with levelnow set to the
		// node's index.
		playUntil(() -> GameCenter.view == GameCenter.VIEW_GAME, 3000);
		assertEquals(GameCenter.VIEW_GAME, GameCenter.view);
		assertEquals(1, Utils.levelnow);
	}

	@Test
	public void nodesFromIndexTwoNeedTheFullGame() {
		// At levelcount 3 node 2 is reachable, but the unpaid full-game purchase, item 006, fails
		// and the map stays.
		Utils.levelcount = 3;
		launch(GameCenter.VIEW_BIGMAP);
		frame();
		tap(872, 335);
		assertEquals("购买道具：[006] 失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.buy_isGame);
		assertEquals(GameCenter.VIEW_BIGMAP, GameCenter.view);
	}

	@Test
	public void theMapAfterTheLastWinStillNamesEveryState() {
		Utils.levelcount = 25;
		Utils.levelmax = 7;
		launch(GameCenter.VIEW_BIGMAP);
		frame();
		assertEquals(0xFF3A2A10, pixel(722, 337)); // corner of t_han, drawn after the node highlight
	}

	@Test
	public void regionsBeforeTheNewestAreColoured() {
		launch(GameCenter.VIEW_BIGMAP);
		GameBmap map = (GameBmap) center.views[GameCenter.VIEW_BIGMAP];
		// Each level past the first colours one more region in this order, so levelmax m sets
		// include to 1 at order[0] to order[m-2]; at 7 and 8 all six are set.
		int[] order = { 3, 0, 1, 2, 4, 5 };
		for (int max = 1; max <= 7; max++) {
			Utils.levelmax = max;
			map.mapcolor();
			int[] want = new int[6];
			for (int i = 0; i < max - 1; i++) {
				want[order[i]] = 1;
			}
			assertArrayEquals(want, map.include);
		}
		Utils.levelmax = 8;
		map.mapcolor();
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, map.include);
	}
}
