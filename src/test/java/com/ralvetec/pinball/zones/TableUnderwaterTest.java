package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.zones.TableUnderwater.GameMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Underwater on its data (res/raw/table3 and its masks and bitmaps), loaded as the loader adds it
 * and run by the game loop of the real Activity. The ball is placed with the engine's own move
 * (73) and velocity (74) messages; what happens is read from the messages the table publishes.
 * Positions are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableUnderwaterTest extends TableTestBase<TableUnderwater> {

	@Before
	public void loadUnderwater() throws Exception {
		// the table's longer sounds go to media players; let Robolectric's accept their files
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		loadTable(Assets.Zones.TABLE_UNDERWATER, 30000);
		for (int id = 70; id <= 77; id++)
			table.subscribe(recorder, id);
		for (int id = GameMessages.BASE; id <= GameMessages.BASE + 140; id++)
			table.subscribe(recorder, id);
		for (int id : new int[] { 103, 705, 711, 716, 725, 732, 743, 750, 751, 753 })
			table.subscribe(recorder, id);
		showTable(Assets.Zones.TABLE_UNDERWATER, 5000);
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane; the deflector at its top turns it left
		send(707);
		game.idle(600);
		send(706);
		game.waitFor("the ball to leave the lane", 5000, () -> count(705) > 0);
		game.waitFor("the ball in the field", 5000, () -> ballX() < 540 * scale);

		// the bottom left flipper swings up and hits a ball lying on it
		place(250, 1700, 0, 0);
		send(723);
		game.waitFor("the flipper to hit the ball", 3000, () -> count(716) > 0);
		game.waitFor("the ball to fly up", 3000, () -> ballY() < 1550 * scale);
		send(709);

		// each ball scores past the 7000 that earn a free ride (a bumper hit is 1450), then
		// drains; after the third, game over
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int ball = 0; ball < 3; ball++) {
			long score = table.scoreAttr.value;
			for (int hit = 0; hit < 5; hit++)
				hitBumper();
			assertTrue("a bumper hit scores", table.scoreAttr.value >= score + 5 * 1450);
			int lost = count(753);
			place(304, 1760, 0, 300);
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
	public void theOtherFiveFlippersEachHitABallLyingOnIt() {
		// {ball x, y, message up, message down}: bottom right, then the middle and small pairs
		// (the bottom left one is in the play test)
		int[][] flippers = { { 358, 1700, 724, 710 }, { 80, 1065, 723, 709 }, { 464, 1005, 724, 710 },
				{ 248, 313, 723, 709 }, { 352, 313, 724, 710 } };
		for (int[] f : flippers) {
			int hits = count(716);
			place(f[0], f[1], 0, 0);
			send(f[2]);
			game.waitFor("flipper at " + f[0] + "," + f[1] + " to hit the ball", 3000, () -> count(716) > hits);
			game.waitFor("the ball to fly up from " + f[0] + "," + f[1], 3000, () -> ballY() < (f[1] - 60) * scale);
			send(f[3]);
			game.idle(300);
		}
	}

	@Test
	public void theEightSubTargetsSendTheDiverToStationOneWhichTheCoralBankCompletes() {
		// left bank faces right, right bank faces left; each is hit once, moving sideways into it
		for (int i = 0; i < 8; i++) {
			int target = GameMessages.SUB_TARGET_HIT + i;
			assertEquals("the diver moved too early", 0, count(GameMessages.MOVE_DIVER_STATION));
			if (i < 4)
				place(252 - 10 * i, 185 + 27 * i, -400, 0);
			else
				place(345 + 10 * (i - 4), 187 + 27 * (i - 4), 400, 0);
			game.waitFor("sub target " + i, 3000, () -> count(target) > 0);
		}
		game.waitFor("the diver to move", 3000, () -> count(GameMessages.MOVE_DIVER_STATION) == 1);
		game.waitFor("station 1", 3000, () -> count(GameMessages.DIVER_STATION + 1) == 1);

		// the coral targets face down-right; station 1 pays when all four are lit
		int[][] coral = { { 172, 513 }, { 146, 529 }, { 120, 545 }, { 95, 561 } };
		long score = table.scoreAttr.value;
		for (int i = 0; i < 4; i++) {
			int target = GameMessages.CORAL_TARGET_HIT + i;
			place(coral[i][0] + 32, coral[i][1] + 40, -250, -380);
			game.waitFor("coral target " + i, 3000, () -> count(target) > 0);
		}
		game.waitFor("station 1 completed", 3000, () -> count(GameMessages.STATION_COMPLETED + 1) == 1);
		game.waitFor("its 225000 points", 3000, () -> table.scoreAttr.value >= score + 225000);
	}

	@Test
	public void atTheLastStationTheFourBottomRolloversEndTheDive() {
		// six finished subs move the diver on to station 6
		for (int i = 0; i < 6; i++)
			send(GameMessages.MOVE_DIVER_STATION);
		game.waitFor("station 6", 3000, () -> count(GameMessages.DIVER_STATION + 6) == 1);

		// the rollovers lie across the two left lanes, the right inlane and the right outlane
		int[] lanes = { 28, 128, 473, 531 };
		int[] tops = { 1570, 1590, 1590, 1570 };
		for (int i = 0; i < 4; i++) {
			int rollover = GameMessages.STATION6_TRIGGER_HIT + i;
			assertEquals("the dive ended too early", 0, count(GameMessages.DIVE_END));
			place(lanes[i], tops[i], 0, 200);
			game.waitFor("bottom rollover " + i, 3000, () -> count(rollover) > 0);
		}
		game.waitFor("station 6 completed", 3000, () -> count(GameMessages.STATION_COMPLETED + 6) == 1);
		game.waitFor("the end of the dive", 3000, () -> count(GameMessages.DIVE_END) == 1);
	}

	@Test
	public void theSecondBallInTheBottomRightHoleStartsMultiballOnceItsTargetsReopenIt() {
		// the first capture lights the multiball lamp and kicks the ball back up the outlane;
		// its door closes behind it
		place(531, 1640, 0, 200);
		game.waitFor("the first capture", 3000, () -> count(GameMessages.BOTTOM_RIGHT_HOLE) == 1);
		game.waitFor("the multiball lamp", 3000, () -> count(GameMessages.LIGHT_MULTIBALL) == 1);
		game.waitFor("the door to close", 5000, () -> count(GameMessages.CLOSE_BOTTOM_RIGHT_HOLE) > 0);

		// the closed door keeps the next ball out of the hole
		place(531, 1600, 0, 200);
		game.idle(1500);
		assertEquals(1, count(GameMessages.BOTTOM_RIGHT_HOLE));

		// both bottom right targets face down; hitting them opens the hole again
		place(74, 440, 0, -400);
		game.waitFor("the left target", 3000, () -> count(GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT) > 0);
		place(106, 440, 0, -400);
		game.waitFor("the right target", 3000, () -> count(GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT) > 0);
		game.waitFor("the hole to open", 3000, () -> count(GameMessages.OPEN_BOTTOM_RIGHT_HOLE) > 0);

		place(531, 1600, 0, 200);
		game.waitFor("the second capture", 3000, () -> count(GameMessages.BOTTOM_RIGHT_HOLE) >= 2);
		game.waitFor("multiball", 3000, () -> count(732) > 0);
		game.waitFor("the second ball", 3000, () -> count(76) == 2);
	}

	@Test
	public void theLeftLanesKickBackOrSendTheBallUpToTheSharkUntilTheLeftTargetReopensTheHole() {
		// the outer lane's floor holds the ball on the bottom pin, which kicks it back up and out
		// of the lane (on its way up it may hit the bottom left target, so what the target does
		// is counted from here on)
		place(28, 1700, 0, 300);
		game.waitFor("the bottom pin", 3000, () -> count(GameMessages.BOTTOM_PIN_HIT) > 0);
		game.waitFor("the kick back", 3000, () -> ballY() < 1540 * scale);

		// the inner lane ends in the hole, which closes its door and moves the ball to the top
		// right hole without that hole taking it: the ball waits there, then rolls away
		place(74, 1700, 0, 300);
		game.waitFor("the bottom left hole", 3000, () -> count(GameMessages.BOTTOM_LEFT_HOLE) == 1);
		game.waitFor("the door to close", 3000, () -> count(GameMessages.CLOSE_BOTTOM_LEFT_HOLE) == 1);
		game.waitFor("the ball at the shark", 5000, () -> ballY() < 600 * scale);
		game.waitFor("the ball to leave the shark", 5000,
				() -> Math.hypot(ballX() - 574 * scale, ballY() - 479 * scale) > 40 * scale);
		game.idle(500);
		assertEquals(0, count(GameMessages.SHARK_TOP_HOLE));

		// the closed door turns the next ball away
		int opened = count(GameMessages.OPEN_BOTTOM_LEFT_HOLE);
		place(74, 1530, 0, 300);
		game.idle(1500);
		assertEquals(1, count(GameMessages.BOTTOM_LEFT_HOLE));
		assertEquals("the door opened by itself", opened, count(GameMessages.OPEN_BOTTOM_LEFT_HOLE));

		// the bottom left target faces down-right; hit from below, it opens the hole again
		int hits = count(GameMessages.BOTTOM_LEFT_TARGET_HIT);
		place(44, 1540, -100, -350);
		game.waitFor("the bottom left target", 3000, () -> count(GameMessages.BOTTOM_LEFT_TARGET_HIT) > hits);
		game.waitFor("the hole to open", 3000, () -> count(GameMessages.OPEN_BOTTOM_LEFT_HOLE) > opened);
		place(74, 1530, 0, 300);
		game.waitFor("the hole again", 3000, () -> count(GameMessages.BOTTOM_LEFT_HOLE) >= 2);
	}

	@Test
	public void eachRampCarriesTheBallToItsEndOfRampHole() {
		// the top ramp, through the speed patch
		place(452, 1345, 100, -300);
		game.waitFor("the speed patch", 3000, () -> count(GameMessages.SPEED_PATCH) > 0);
		game.waitFor("the end of the top ramp", 5000, () -> count(GameMessages.END_OF_RAMP3) > 0);
		// the double ramp's left branch, entered from the top-left corner
		place(35, 60, 0, 100);
		game.waitFor("the end of ramp 1", 5000, () -> count(GameMessages.END_OF_RAMP1) > 0);
		// its right branch, entered up the right-hand column
		place(555, 420, 0, -900);
		game.waitFor("the end of ramp 2", 5000, () -> count(GameMessages.END_OF_RAMP2) > 0);
	}

	/** Puts the ball below station 4's top bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(345, 1232, 0, -500);
		game.waitFor("a bumper hit", 3000, () -> count(711) > hits);
	}
}
