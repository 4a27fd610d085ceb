package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.assets.Assets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Slots on its data (res/raw/_tableslots, its masks and bitmaps), loaded as the loader adds it and
 * run by the game loop of the real Activity. The ball is placed with the engine's move (73) and
 * velocity (74) messages; what happens is read from the messages the table publishes. Positions
 * are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSlotsTest extends TableTestBase<TableSlots> {

	@Before
	public void loadSlots() throws Exception {
		loadTable(Assets.Zones.TABLE_SLOTS, 20000);
		for (int id : new int[] { 71, 76, 705, 716, 753 })
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_SLOTS, 5000);
	}

	@Test
	public void playsALaunchAndAFlipToGameOverAndKeepsItsOwnBestScore() {
		PinballZoneBase baseball = (PinballZoneBase) GameEngine.getZone(Assets.Zones.TABLE_BASEBALL);
		assertNotEquals("Slots and Baseball share a table id", baseball.getTableId(), table.getTableId());
		long baseballBest = Assets.stats.getBestScore(baseball.getTableId());

		// the plunger launches the ball up the lane and out into the field
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 530 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(245, 800, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 650 * scale);
		send(709);

		// each ball scores (nothing on the table scores by itself; the scorer counts 1450 for each
		// 711, and a ball under 7000 is given back), then drains; after the third, game over
		for (int ball = 0; ball < 3; ball++) {
			long before = table.scoreAttr.value;
			for (int i = 0; i < 5; i++)
				send(711);
			game.waitFor("the score", 3000, () -> table.scoreAttr.value >= before + 5 * 1450);
			int lost = count(753);
			place(297, 880, 0, 300);
			game.waitFor("the ball to be lost", 3000, () -> count(753) > lost);
			if (ball < 2)
				game.waitFor("the next ball", 5000, () -> table.getGameState() == States.IN_PLAY);
		}
		game.waitFor("game over", 5000, () -> table.getGameState() == States.getGameOverState());
		long score = table.scoreAttr.value;
		// the player confirms the high-score dialog, which records the score
		game.waitFor("the high-score dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.waitFor("the best score", 5000, () -> Assets.stats.getBestScore(table.getTableId()) == score);
		assertEquals("Baseball's best score", baseballBest, Assets.stats.getBestScore(baseball.getTableId()));
	}

	@Test
	public void aBallOnEitherInlaneGuideRollsOverTheFlipperIntoTheDrain() {
		// the guides end level with the top of the flipper pivots (214,818 and 380,819): a ball set
		// down on each rolls past the pivot, onto the resting flipper and off it into the drain
		setDownToDrain(754, 130, 464);
	}
}
