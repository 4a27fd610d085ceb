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
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Space on its data (res/raw/table1 and its masks and bitmaps), loaded as the loader adds it and
 * run by the game loop of the real Activity. The ball is placed with the engine's own move (73)
 * and velocity (74) messages; what happens is read from the messages the table publishes.
 * Positions are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSpaceTest extends TableTestBase<TableSpace> {

	@Before
	public void loadSpace() throws Exception {
		// media players (the longer sounds) play in Robolectric only with media info given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		loadTable(Assets.Zones.TABLE_SPACE, 20000);
		for (int id : new int[] { 142, 71, 76, 77, 103, 417, 426, 430, 444, 460, 497, 510, 512, 513, 519, 705,
				711, 716, 732, 753 })
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_SPACE, 5000);
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane and round the top into the field
		// (pulled all the way: a short pull lets the ball fall back into the lane)
		send(707);
		game.idle(1500);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 540 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(240, 1080, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 950 * scale);
		send(709);

		// each ball scores (a bumper hit is 1450), then drains; after the third, game over
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int ball = 0; ball < 3; ball++) {
			long score = table.scoreAttr.value;
			for (int hit = 0; hit < 5; hit++)
				hitBumper();
			game.waitFor("the bumper scores", 3000, () -> table.scoreAttr.value >= score + 5 * 1450);
			int lost = count(753);
			place(296, 1150, 0, 300);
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
	public void aRampRideEndsInTheEndOfRampHoleAndCompletesTheFirstMission() {
		game.waitFor("mission 0 to start", 3000, () -> count(444) > 0);
		long score = table.scoreAttr.value;
		// a ball going left into the ramp mouth crosses onto the ramp and drops down its chute
		place(130, 735, -400, -20);
		game.waitFor("the ball on the ramp", 3000, () -> count(142) > 0);
		game.waitFor("the end of the ramp", 3000, () -> count(497) > 0);
		game.waitFor("mission 0 completed", 3000, () -> count(460) > 0);
		game.waitFor("the ramp and mission scores", 3000, () -> table.scoreAttr.value >= score + 45000 + 125000);
	}

	@Test
	public void theKickBackPocketShootsTheBallThroughTheOpenStargateIntoTheGalaxyHoleForMultiball() {
		// the third step of the last mission opens the stargate door
		send(509);
		// a ball rolling left through the channel's opening falls into the pocket and is kicked up
		place(80, 785, -250, 0);
		game.waitFor("the middle-left pin", 3000, () -> count(426) > 0);
		game.waitFor("the pocket door closing under the ball", 3000, () -> count(430) > 0);
		game.waitFor("the galaxy hole", 3000, () -> count(510) > 0);
		game.waitFor("multiball", 3000, () -> count(732) > 0);
		game.waitFor("four more balls", 5000, () -> count(76) == 5);
	}

	@Test
	public void theHyperjumpHoleStartsTheWormholeAndSendsTheBallBackInAtTheTop() {
		long score = table.scoreAttr.value;
		place(378, 800, 0, -300);
		game.waitFor("the hyperjump capture", 3000, () -> count(417) > 0);
		game.waitFor("the hyperjump score", 3000, () -> table.scoreAttr.value >= score + 502524);
		game.waitFor("the ball put back at the top", 3000, () -> ballY() < 40 * scale);
		game.waitFor("the wormhole to end", 8000, () -> count(519) > 0);
	}

	@Test
	public void theHoleInTheLeftOutlaneStartsTheAsteroidGame() {
		place(67, 1090, 0, 200);
		game.waitFor("the asteroid game", 3000, () -> count(512) > 0);
		game.waitFor("the mini-game state", 3000, () -> table.getGameState() == States.MINIGAME);
		game.waitFor("the ball put back at the top", 3000, () -> ballY() < 40 * scale);
	}

	@Test
	public void theRightFlipperSlidesTheMovableBumperIntoTheWayOfAFallingBall() {
		// what a right flipper press and release send
		send(488);
		send(724);
		game.idle(1000);
		send(489);
		send(710);
		// only the bumper slid to its right end lies under x 430
		place(430, 500, 0, 300);
		game.waitFor("the movable bumper hit", 3000, () -> count(513) > 0);
	}

	/** Puts the ball below the third top bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(340, 400, 0, -500);
		game.waitFor("a bumper hit", 3000, () -> count(711) > hits);
	}
}
