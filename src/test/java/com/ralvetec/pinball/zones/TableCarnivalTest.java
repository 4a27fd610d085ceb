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
 * Carnival on its data (res/raw/table0 and its masks and bitmaps), loaded as the loader adds it
 * and run by the game loop of the real Activity. The ball is placed with the engine's own move
 * (73) and velocity (74) messages; what happens is read from the messages the table publishes.
 * Positions are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableCarnivalTest extends TableTestBase<TableCarnival> {

	@Before
	public void loadCarnival() throws Exception {
		loadTable(Assets.Zones.TABLE_CARNIVAL, 20000);
		for (int id : new int[] { 71, 76, 77, 103, 435, 444, 445, 446, 460, 461, 462, 463, 474, 705, 711, 716, 732, 753 })
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_CARNIVAL, 20000);
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane and out into the field
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 10000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 10000, () -> ballX() < 480 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(228, 800, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 10000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 10000, () -> ballY() < 650 * scale);
		send(709);

		// each ball scores (a bumper hit is 1450), then drains; after the third, game over
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int ball = 0; ball < 3; ball++) {
			long score = table.scoreAttr.value;
			for (int hit = 0; hit < 5; hit++)
				hitBumper();
			assertTrue("a bumper hit scores", table.scoreAttr.value >= score + 5 * 1450);
			int lost = count(753);
			place(276, 880, 0, 300);
			game.waitFor("the ball to be lost", 10000, () -> count(753) > lost);
			if (ball < 2) {
				game.waitFor("the next ball", 10000, () -> table.getGameState() == States.IN_PLAY);
				assertEquals("balls left", 1 - ball, table.ballsLeft.value);
			}
		}
		game.waitFor("game over", 10000, () -> table.getGameState() == States.getGameOverState());
		game.waitFor("the high-score dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void hittingTheThreeGreenTargetsLightsTheBankAndScoresItsBonus() {
		// the middle targets face down-left; each is hit by a ball moving up-right (a hit between
		// two of them lights both)
		int[][] targets = { { 238, 359 }, { 263, 375 }, { 288, 390 } };
		long score = table.scoreAttr.value;
		for (int i = 0; i < 3 && count(435) == 0; i++) {
			int light = 444 + i;
			place(targets[i][0] - 12, targets[i][1] + 40, 190, -340);
			game.waitFor("target " + i + " lit", 10000, () -> count(light) > 0);
		}
		game.waitFor("the bank bonus", 10000, () -> count(435) > 0);
		for (int light = 444; light <= 446; light++)
			assertTrue("light " + light + " before the bonus", index(light) < index(435));
		game.waitFor("its 20000 points", 10000, () -> table.scoreAttr.value >= score + 20000);
	}

	@Test
	public void theThirdBallInTheMansionHoleStartsMultiball() {
		// the mansion hole is the capture hole at the top left (150, 61)
		for (int i = 1; i <= 3; i++) {
			int n = i;
			place(150, 40, 0, 150);
			game.waitFor("capture " + n, 10000, () -> count(474) == n);
			if (n < 3) {
				assertEquals(0, count(732));
				// released after its 1.5 s lock, the ball falls out of the hole
				game.waitFor("the ball to leave the hole", 10000, () -> ballY() > 110 * scale);
			}
		}
		game.waitFor("multiball", 10000, () -> count(732) > 0);
		game.waitFor("the second ball", 10000, () -> count(76) == 2);
	}

	@Test
	public void aBallDownAKickBackLaneIsKickedOnceAndTheDoorTurnsItIntoTheInlane() {
		// dropped against each outlane's outer wall (left pin 460, door 461; right pin 462, door
		// 463): the pin kicks it up out of the trigger area, the door rises under it, and the ball
		// lands on the door and rolls over the separator into the inlane, away from the pin
		for (int[] lane : new int[][] { { 36, 460, 461 }, { 502, 462, 463 } }) {
			place(lane[0], 650, 0, 0);
			game.waitFor("the pin's kick", 10000, () -> count(lane[1]) == 1);
			game.waitFor("the door", 10000, () -> count(lane[2]) == 1);
			game.waitFor("the ball in the inlane", 10000,
					() -> Math.abs(ballX() - lane[0] * scale) > 50 * scale && ballY() > 700 * scale);
			assertEquals("kicks", 1, count(lane[1]));
			place(548, 740, 0, 0); // back onto the plunger
			game.idle(500);
		}
	}

	@Test
	public void aBallPutBackAtTheSafeSpotIsLaunchedFromThePlunger() {
		// a ball that stays put is moved to the safe spot (548,740), where the plunger holds it
		place(548, 740, 0, 0);
		game.idle(1000);
		int launched = count(705);
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 3000, () -> count(705) > launched);
	}

	/** Puts the ball below the bottom bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(362, 325, 0, -500);
		game.waitFor("a bumper hit", 10000, () -> count(711) > hits);
	}
}
