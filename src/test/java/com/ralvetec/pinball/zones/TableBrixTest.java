package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.zones.TableBrix.GameMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Brix on its data (res/raw/bricks, its masks and bitmaps, and res/raw/bricks_layouts), loaded as
 * the loader adds it and run by the game loop of the real Activity. The ball is placed with the
 * engine's move (73) and velocity (74) messages; what happens is read from the messages the table
 * publishes. Positions are the table's unscaled ones. The first layout's bottom row holds a
 * three-hit brick in column 3 (brick 83), an indestructible one in column 5 (85) and a one-hit
 * brick in column 7 (87); cells are 61 x 28 with a gap of 2 from 16,80.
 */
@RunWith(RobolectricTestRunner.class)
public class TableBrixTest extends TableTestBase<TableBrix> {
	static final int THREE_HITS = 83, METAL = 85, ONE_HIT = 87;

	@Before
	public void loadBrix() throws Exception {
		loadTable(Assets.Zones.TABLE_BRIX, 20000);
		int[] ids = { 71, 76, 705, 716, 753, GameMessages.LAYOUT_COMPLETED, GameMessages.BALL_CAPTURED,
				GameMessages.LOAD_LAYOUT_COMPLETED, GameMessages.BRICK_INDESTRUCTIBLE_HIT, GameMessages.LAYOUT_CHANGED,
				GameMessages.BRICK_LAID };
		for (int id : ids)
			table.subscribe(recorder, id);
		for (int k = 0; k < 90; k++) {
			table.subscribe(recorder, GameMessages.BRICK_HIT + k);
			table.subscribe(recorder, GameMessages.BRICK_GONE + k);
		}
		showTable(Assets.Zones.TABLE_BRIX, 5000);
	}

	@Test
	public void playsALaunchFlipsBreaksABrickAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane and out into the field
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 520 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(240, 795, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 650 * scale);
		send(709);

		// a ball thrown up at the one-hit brick breaks it
		throwAt(ONE_HIT);
		game.waitFor("the brick to break", 3000, () -> count(GameMessages.BRICK_GONE + ONE_HIT) == 1);

		// each ball scores (1450 for each 711, a ball under 7000 is given back), then drains;
		// after the third, game over
		for (int ball = 0; ball < 3; ball++) {
			long before = table.scoreAttr.value;
			for (int i = 0; i < 5; i++)
				send(711);
			game.waitFor("the score", 3000, () -> table.scoreAttr.value >= before + 5 * 1450);
			int lost = count(753);
			place(295, 880, 0, 300);
			game.waitFor("the ball to be lost", 3000, () -> count(753) > lost);
			if (ball < 2)
				game.waitFor("the next ball", 5000, () -> table.getGameState() == States.IN_PLAY);
		}
		game.waitFor("game over", 5000, () -> table.getGameState() == States.getGameOverState());
	}

	@Test
	public void aBrickBreaksOnItsLastHitAndAnIndestructibleOneNever() {
		for (int hit = 1; hit <= 3; hit++) {
			int n = hit;
			throwAt(THREE_HITS);
			game.waitFor("hit " + n, 3000, () -> count(GameMessages.BRICK_HIT + THREE_HITS) == n);
			game.idle(300);
			assertEquals("gone after hit " + n, n == 3 ? 1 : 0, count(GameMessages.BRICK_GONE + THREE_HITS));
		}
		for (int hit = 1; hit <= 4; hit++) {
			int n = hit;
			throwAt(METAL);
			game.waitFor("metal hit " + n, 3000, () -> count(GameMessages.BRICK_INDESTRUCTIBLE_HIT) == n);
		}
		assertEquals(0, count(GameMessages.BRICK_HIT + METAL));
		assertEquals(0, count(GameMessages.BRICK_GONE + METAL));
	}

	@Test
	public void aClearedLayoutOpensTheEndHoleAndItsCaptureLaysTheNextLayout() {
		// every brick gets the hit message its collision sends, four times (no brick takes more);
		// the layout completes with the metal brick still standing
		for (int k = 0; k < 90; k++)
			for (int i = 0; i < 4; i++)
				send(GameMessages.BRICK_HIT + k);
		game.waitFor("the layout completed", 3000, () -> count(GameMessages.LAYOUT_COMPLETED) > 0);
		assertEquals(0, count(GameMessages.BRICK_GONE + METAL));
		assertEquals(0, table.currentLayoutAttr.value);

		// the open end hole (centre 295,490) draws in a ball passing near it
		place(295, 420, 0, 0);
		game.waitFor("the capture", 5000, () -> count(GameMessages.BALL_CAPTURED) > 0);
		assertEquals(1, table.currentLayoutAttr.value);
		int laid = count(GameMessages.BRICK_LAID);
		game.waitFor("the next layout laid", 6000, () -> count(GameMessages.LOAD_LAYOUT_COMPLETED) > 0);
		assertTrue("bricks laid", count(GameMessages.BRICK_LAID) > laid);
		game.waitFor("the level panel", 3000, () -> table.getGameState() == TableBrix.States.TAP_TO_CONTINUE);
		send(GameMessages.SCREEN_TAPPED);
		game.waitFor("play again", 3000, () -> table.getGameState() == States.IN_PLAY);
	}

	@Test
	public void aBallOnEitherInlaneGuideRollsOverTheFlipperIntoTheDrain() {
		// the guides end level with the top of the flipper pivots (212,818 and 378,819): a ball set
		// down on each rolls past the pivot, onto the resting flipper and off it into the drain
		setDownToDrain(760, 130, 460);
	}

	/** Puts the ball under a brick of the bottom row, moving up into it. */
	void throwAt(int brick) {
		int column = brick % 9;
		place(16 + column * 63 + 30, 430, 0, -700);
	}
}
