package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Space on its data (res/raw/table1 and its masks and bitmaps), loaded as the loader adds it and
 * run by the game loop of the real Activity. The ball is placed with the engine's own move (73)
 * and velocity (74) messages; what happens is read from the messages the table publishes.
 * Positions are the table's unscaled ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSpaceTest {
	GameRunner game = new GameRunner();
	TableSpace table;
	float scale;
	final List<float[]> seen = new ArrayList<>();

	@Before
	public void loadSpace() throws Exception {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		table = (TableSpace) GameEngine.getZone(Assets.Zones.TABLE_SPACE);
		table.loadZoneSynchronous(GameEngine.screenWidth, GameEngine.screenHeight, null);
		scale = PinballZoneBase.pinballWidthSc / 600f;
		MessageSubscriber recorder = new MessageSubscriber() {
			public void onMessage(GameObject sender, int id, float a, float b, float c, float d) {
				synchronized (seen) {
					seen.add(new float[] { id, a, b, c, d });
				}
			}
		};
		for (int id : new int[] { 70, 71, 76, 77, 103, 417, 426, 430, 460, 466, 497, 510, 512, 513, 705, 711,
				716, 732, 753 })
			table.subscribe(recorder, id);
		GameEngine.registerChangeZone(Assets.Zones.TABLE_SPACE);
		game.waitForZone(Assets.Zones.TABLE_SPACE);
		game.waitFor("the ball at the plunger", 5000,
				() -> table.getGameState() == States.IN_PLAY && count(76) == 1);
	}

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void playsALaunchFlipsAndScoresAndEndsAfterTheLastBall() {
		// the plunger launches the ball up the lane and round the top into the field
		send(707);
		game.idle(600);
		send(706);
		for (int i = 0; i < 20; i++) { game.idle(100); System.out.println("DBG " + ballX() / scale + "," + ballY() / scale + " n71=" + count(71) + " 70=" + count(70)); }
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
			assertTrue("a bumper hit scores", table.scoreAttr.value >= score + 5 * 1450);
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

	/** Puts the ball below the third top bumper, moving up into it, and waits for the hit. */
	void hitBumper() {
		int hits = count(711);
		place(340, 400, 0, -500);
		game.waitFor("a bumper hit", 3000, () -> count(711) > hits);
	}

	void place(float x, float y, float vx, float vy) {
		synchronized (table) {
			table.publish(null, 73, x * scale, y * scale);
			table.publish(null, 74, vx * scale, vy * scale);
		}
	}

	void send(int id) {
		synchronized (table) {
			table.publish(null, id);
		}
	}

	int count(int id) {
		synchronized (seen) {
			int n = 0;
			for (float[] m : seen)
				if (m[0] == id)
					n++;
			return n;
		}
	}

	float[] lastBallMove() {
		synchronized (seen) {
			for (int i = seen.size() - 1; i >= 0; i--)
				if (seen.get(i)[0] == 71)
					return seen.get(i);
			return new float[] { 71, 0, -1, -1, 0 };
		}
	}

	float ballX() {
		return lastBallMove()[2];
	}

	float ballY() {
		return lastBallMove()[3];
	}
}
