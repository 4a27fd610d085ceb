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
 * Baseball on its data (res/raw/_tablebaseball and its masks and bitmaps), loaded as the loader
 * adds it and run by the game loop of the real Activity. The ball is placed with the engine's own
 * move (73) and velocity (74) messages; what happens is read from the messages the table
 * publishes. Positions are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableBaseballTest extends TableTestBase<TableBaseball> {
	static final int TARGET_HIT = 530, TRY_HIT = 446, HIT_FOUL = 447, HIT_SINGLE = 411, CAPTURE_OLD_BOARD = 461,
			GO_TO_MINIGAME = 407, OLDBOARD_STRIKEOUT = 492, OLDBOARD_OUT = 409, OLDBOARD_DOUBLE_PLAY = 494,
			FIRST_END_MINIGAME = 410, BOTTOM_LEFT_CAPTURE = 452, ALL_TARGETS_LEFT = 454,
			ACTIVATE_RAMP_HOLE = 464, ALL_TARGETS_RIGHT = 455, RIGHT_PIN_HIT = 459, RAISE_RIGHT_PIN_WALL = 460;

	@Before
	public void loadBaseball() throws Exception {
		// the crowd and board music play through MediaPlayer, which Robolectric needs told about
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		table = (TableBaseball) GameEngine.getZone(Assets.Zones.TABLE_BASEBALL);
		table.loadZoneSynchronous(GameEngine.screenWidth, GameEngine.screenHeight, null);
		scale = PinballZoneBase.pinballWidthSc / 600f;
		for (int id = 1; id < 999; id++)
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_BASEBALL, 5000);
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane and round the top into the field
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 530 * scale);

		// the left flipper swings up and hits a ball lying on it
		place(256, 855, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 700 * scale);
		send(709);

		// each ball scores (a bumper hit is 1450), then drains; after the third, game over
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int ball = 0; ball < 3; ball++) {
			long score = table.scoreAttr.value;
			for (int hit = 0; hit < 5; hit++)
				hitBumper();
			assertTrue("a bumper hit scores", table.scoreAttr.value >= score + 5 * 1450);
			int lost = count(753);
			place(300, 930, 0, 300);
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
	public void aBallDownTheRightKickBackLaneIsKickedOnceAndTheDoorRisesUnderIt() {
		// dropped against the outlane's outer wall: the pin kicks it up out of the trigger area and
		// the door rises under it, closing the lane; the kick's speed is random, so three drops,
		// each from the plunger
		for (int drop = 1; drop <= 3; drop++) {
			int n = drop;
			send(ALL_TARGETS_RIGHT); // lowers the door
			place(528, 700, 0, 0);
			game.waitFor("the pin's kick", 3000, () -> count(RIGHT_PIN_HIT) == n);
			game.waitFor("the door", 3000, () -> count(RAISE_RIGHT_PIN_WALL) == n);
			game.idle(1000);
			assertEquals("kicks", n, count(RIGHT_PIN_HIT));
			place(577, 740, 0, 0);
			game.idle(500);
		}
	}

	@Test
	public void twoLitCenterTargetsMakeTheRunsRampShotAFoul() {
		// the two left center targets face down-right; each is hit by a ball moving up-left
		place(235, 470, -150, -400);
		game.waitFor("center target 1", 3000, () -> count(TARGET_HIT) > 0);
		assertEquals("one lit target leaves the selector on safe", 0, count(510));
		place(270, 450, -150, -400);
		game.waitFor("center target 2", 3000, () -> count(TARGET_HIT + 1) > 0);
		assertTrue("two lit targets light foul", count(510) > 0);

		// up the runs ramp entrance (492..529 at y 311) and across its hit line
		long score = table.scoreAttr.value;
		place(463, 466, 380, -1100);
		game.waitFor("the hit try on the runs ramp", 3000, () -> count(TRY_HIT) > 0);
		assertEquals("a foul", 1, count(HIT_FOUL));
		assertEquals("no single", 0, count(HIT_SINGLE));
		assertTrue("the foul scores", table.scoreAttr.value >= score + 25000);
		// the ball falls back onto the runs hole and is put back on the main table
		game.waitFor("the runs hole", 3000, () -> count(751) > 0);
		game.waitFor("the ball back on the table below the ramp", 3000, () -> ballY() > 300 * scale);
	}

	@Test
	public void theLeftRampPinOpensTheRampHoleWhichDropsTheBallOntoTheMultiballHole() {
		// up-left across the ramp entrance (90,375 -> 143,348), over the top past the ramp pin
		long score = table.scoreAttr.value;
		place(148, 434, -1000, -1400);
		game.waitFor("the ramp pin", 3000, () -> count(ACTIVATE_RAMP_HOLE) == 1);
		assertTrue("the opened hole scores", table.scoreAttr.value >= score + 25000);
		// down the left branch into the opened hole (33,661), out above the left outlane
		game.waitFor("the drop through the ramp hole", 3000, () -> count(751) == 1);
		game.waitFor("the multiball hole", 3000, () -> count(BOTTOM_LEFT_CAPTURE) == 1);
	}

	@Test
	public void theThirdOldBoardCaptureStartsTheBoardAndTheFourthOutEndsIt() {
		// the old-board hole (82,26) at the top of the left lane counts captures
		for (int n = 1; n <= 3; n++) {
			int captures = n;
			place(82, 70, 0, -300);
			game.waitFor("capture " + n, 3000, () -> count(CAPTURE_OLD_BOARD) == captures);
			if (n < 3) {
				assertEquals(0, count(GO_TO_MINIGAME));
				game.waitFor("the ball out of the hole", 3000, () -> ballY() > 45 * scale);
			}
		}
		game.waitFor("the old board", 3000, () -> count(GO_TO_MINIGAME) == 1);
		game.waitFor("the board state", 3000, () -> table.getGameState() == 16);

		// the pitch rolls down to the bat; missed, it drops into the dead zone: strikeout
		game.waitFor("a strikeout", 8000, () -> count(OLDBOARD_STRIKEOUT) == 1);
		assertEquals("one out", 1, count(OLDBOARD_OUT));

		// the next pitch is put into the double-play trap cup (board 0,189): two outs more
		game.waitFor("the next pitch", 5000, () -> ballY() > 541 * scale);
		place(10, 300, 0, 0);
		game.waitFor("a double play", 3000, () -> count(OLDBOARD_DOUBLE_PLAY) == 1);
		assertEquals("three outs", 3, count(OLDBOARD_OUT));
		assertEquals("the board goes on", 0, count(FIRST_END_MINIGAME));

		// the fourth out, another missed pitch, ends the board
		game.waitFor("the end of the board", 8000, () -> count(FIRST_END_MINIGAME) == 1);
		assertEquals("four outs", 4, count(OLDBOARD_OUT));
		game.waitFor("back to play", 8000, () -> table.getGameState() == States.IN_PLAY);
	}

	@Test
	public void theLeftOutlaneHoleRaisesTheDoorOverItUntilTheLeftTargetsAreHit() {
		// down the left outlane onto the multiball hole (29,907): captured, sent to the top hole
		place(30, 850, 0, 200);
		game.waitFor("the capture", 3000, () -> count(BOTTOM_LEFT_CAPTURE) == 1);
		game.waitFor("the ball at the top", 3000, () -> ballY() < 150 * scale);

		// the raised door turns the next ball over into the left inlane
		place(30, 740, 0, 200);
		game.waitFor("the ball in the inlane", 3000, () -> ballX() > 150 * scale);
		assertEquals("no capture behind the door", 1, count(BOTTOM_LEFT_CAPTURE));

		// the three left targets face right; all three lit lower the door
		for (int i = 0; i < 3; i++) {
			int target = TARGET_HIT + 4 + i;
			place(80, 545 + 35 * i, -400, 100);
			game.waitFor("left target " + i, 3000, () -> count(target) > 0);
		}
		assertEquals("all left targets", 1, count(ALL_TARGETS_LEFT));
		place(30, 740, 0, 200);
		game.waitFor("the second capture", 3000, () -> count(BOTTOM_LEFT_CAPTURE) == 2);
	}

	@Test
	public void aBottomRolloverIsNoOutOnTheOldBoard() {
		send(486); // the first bottom rollover
		game.idle(300);
		assertEquals(0, count(OLDBOARD_OUT));
	}

	@Test
	public void aRunnerNotForcedByAWalkStaysOnThirdAndScoresOnTheNextHit() {
		send(413); // triple: the batter runs to third
		game.idle(3000);
		send(415); // walk: the batter takes first; the runner on third is not forced
		game.idle(1500);
		int runs = count(484);
		send(412); // double
		game.waitFor("the runner on third to score", 3000, () -> count(484) > runs);
	}

	/** Puts the ball below the bottom-left bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(270, 320, 0, -500);
		game.waitFor("a bumper hit", 3000, () -> count(711) > hits);
	}
}
