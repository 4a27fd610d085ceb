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
 * Wild West on its data (res/raw/table2, its masks, bitmaps and sounds), loaded the way the
 * select-table screen loads it (the loader thread, sounds included) and run by the game loop of
 * the real Activity. The ball is placed with the engine's move (73) and velocity (74) messages;
 * what happens is read from the messages the table publishes. Positions are the table's unscaled
 * ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableWildWestTest extends TableTestBase<TableWildWest> {

	@Before
	public void loadWildWest() throws Exception {
		loadTable(Assets.Zones.TABLE_FARWEST, 20000);
		for (int id : new int[] { 71, 76, 103, 412, 419, 437, 450, 451, 452, 482, 488, 500, 501, 511, 528, 142, 705, 711, 716, 753 })
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_FARWEST, 5000);
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane, round the top and into the field
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 480 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(250, 790, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 650 * scale);
		send(709);

		// each ball scores past the 7000 a ball needs to count (a bumper hit is 1450), then
		// drains; after the third, game over
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int ball = 0; ball < 3; ball++) {
			long score = table.scoreAttr.value;
			for (int hit = 0; hit < 5; hit++)
				hitBumper();
			assertTrue("a bumper hit scores", table.scoreAttr.value >= score + 5 * 1450);
			int lost = count(753);
			place(297, 900, 0, 300);
			game.waitFor("the ball to be lost", 3000, () -> count(753) > lost);
			if (ball < 2) {
				game.waitFor("the next ball", 5000, () -> table.getGameState() == States.IN_PLAY);
				assertEquals("balls left", 1 - ball, table.ballsLeft.value);
			}
		}
		game.waitFor("game over", 5000, () -> table.getGameState() == States.getGameOverState());
		game.waitFor("the high-score dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theCrossoverRampLeadsIntoTheSaloonWhoseDrainsLeadBackToTheTable() {
		// straight up the right side into the crossover ramp (level 2), over the top and down into the
		// saloon (level 1); a ball left alone there drains back to the table (level 0)
		long score = table.scoreAttr.value;
		place(515, 520, 0, -1000);
		game.waitFor("the crossover ramp", 5000, () -> levelChange(TableWildWest.RAMP_CROSSOVER) > 0);
		game.waitFor("the saloon", 10000, () -> count(450) > 0);
		assertTrue("the saloon scores", table.scoreAttr.value >= score + 10060);
		assertEquals(1, levelChange(TableWildWest.TRANSPARENT_RAMP));
		game.waitFor("out of the saloon", 20000, () -> count(451) > 0);
		assertTrue(levelChange(TableWildWest.MAIN_TABLE) > 0);
	}

	@Test
	public void aCenterTargetSelectsTheBumperMissionWhichTheStageCoachRampStarts() {
		// the bottom center target faces down-left: a ball moving up-right hits it
		place(232, 454, 290, -280);
		game.waitFor("the target hit", 3000, () -> count(419) > 0);
		game.waitFor("a mission selected", 3000, () -> count(482) > 0);
		assertEquals("nothing started yet", 0, count(500));

		// ramp 3 (level 1) runs over the stage coach trigger and back down to the table
		place(194, 357, 0, -800);
		game.waitFor("the stage coach ramp", 8000, () -> count(452) > 0);
		assertEquals("the bumper mission starts", 1, count(488));
		assertEquals(1, count(500));
		game.waitFor("the ramp's end", 8000, () -> levelChange(TableWildWest.MAIN_TABLE) > 0);

		// ten bumper hits complete it
		for (int hit = 0; hit < 9; hit++)
			send(711);
		game.idle(100);
		assertEquals(0, count(501));
		long score = table.scoreAttr.value;
		hitBumper();
		game.waitFor("the mission completed", 3000, () -> count(501) > 0);
		assertTrue("and its 75000 points", table.scoreAttr.value >= score + 1450 + 75000);
	}

	@Test
	public void fourOrbitsIntoTheBanditHoleStartTheShootout() {
		// up the left, along the top past the trigger that opens the hole, round into it
		for (int i = 1; i <= 4; i++) {
			int n = i;
			place(39, 300, 0, -900);
			game.waitFor("capture " + n, 6000, () -> count(511) == n);
			if (n < 4) {
				assertEquals(0, count(528));
				// released after 1.5 s, the ball is kicked down out of the hole
				game.waitFor("the ball out of the hole", 5000, () -> ballY() > 150 * scale);
			}
		}
		game.waitFor("the shootout", 3000, () -> count(528) > 0);
		game.waitFor("its state", 3000, () -> table.getGameState() == 16);
	}

	@Test
	public void theRightOutlanePinKicksTheBallBackThenItsWallTurnsTheNextIntoTheDrain() {
		// a ball falling down the right outlane is kicked back up into the field
		place(523, 760, 0, 100);
		game.waitFor("the pin", 3000, () -> count(412) > 0);
		game.waitFor("the pin wall raised", 3000, () -> count(437) > 0);
		game.waitFor("the ball back in the field", 3000, () -> ballY() < 640 * scale);

		// the next one lands on the raised wall and rolls off into the drain beside the pin
		int lost = count(753);
		place(523, 700, 0, 100);
		game.waitFor("the ball lost", 5000, () -> count(753) > lost);
		assertEquals("no second kick", 1, count(412));
	}

	/** Puts the ball below the bottom bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(391, 480, 0, -500);
		game.waitFor("a bumper hit", 3000, () -> count(711) > hits);
	}

	/** Ball level changes (142) to the level given. */
	int levelChange(int level) {
		synchronized (seen) {
			int n = 0;
			for (float[] m : seen)
				if (m[0] == 142 && m[1] == level)
					n++;
			return n;
		}
	}
}
