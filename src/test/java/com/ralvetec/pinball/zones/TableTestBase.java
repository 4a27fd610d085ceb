package com.ralvetec.pinball.zones;

import static org.junit.Assert.assertFalse;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.gameengine.zone.ZoneLoaderThread;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

/**
 * What the table tests share: the running game, the table under test, and the messages it
 * published. The ball is placed with the engine's own move (73) and velocity (74) messages, in the
 * table's unscaled positions.
 */
abstract class TableTestBase<T extends PinballZoneBase> {
	GameRunner game = new GameRunner();
	T table;
	float scale;
	final List<float[]> seen = new ArrayList<>();

	@After
	public void tearDown() {
		game.stop();
	}

	/** Subscribed by a test to each message id it reads from seen. */
	final MessageSubscriber recorder = new MessageSubscriber() {
		public void onMessage(GameObject sender, int id, float a, float b, float c, float d) {
			synchronized (seen) {
				seen.add(new float[] { id, a, b, c, d });
			}
		}
	};

	/**
	 * Starts the game and loads the table of the given zone on the loader thread the table list
	 * uses: definition, masks, bitmaps, then the sounds.
	 */
	@SuppressWarnings("unchecked")
	void loadTable(int zone, long timeoutMs) throws InterruptedException {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		table = (T) GameEngine.getZone(zone);
		ZoneLoaderThread loading = table.loadZone(GameEngine.screenWidth, GameEngine.screenHeight);
		loading.join(timeoutMs);
		assertFalse("loading error " + loading.getLoadingError(), loading.isAlive() || loading.hasLoadingError());
		scale = PinballZoneBase.pinballWidthSc / 600f;
	}

	/** Switches to the loaded table and waits for its first ball at the plunger. */
	void showTable(int zone, long timeoutMs) {
		GameEngine.registerChangeZone(zone);
		game.waitForZone(zone);
		game.waitFor("the ball at the plunger", timeoutMs,
				() -> table.getGameState() == States.IN_PLAY && count(76) == 1);
	}

	void place(float x, float y, float vx, float vy) {
		synchronized (table) {
			table.publish(null, 73, x * scale, y * scale);
			table.publish(null, 74, vx * scale, vy * scale);
		}
	}

	/**
	 * Sets the ball down at rest at each x in turn, with the flippers left alone, and waits for it
	 * to drain and for the next ball at the plunger.
	 */
	void setDownToDrain(float y, float... xs) {
		for (float x : xs) {
			int ball = count(76), lost = count(753);
			place(x, y, 0, 0);
			game.waitFor("the ball set down at x " + x + " to drain", 5000, () -> count(753) > lost);
			game.waitFor("the next ball", 5000, () -> table.getGameState() == States.IN_PLAY && count(76) > ball);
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

	int index(int id) {
		synchronized (seen) {
			for (int i = 0; i < seen.size(); i++)
				if (seen.get(i)[0] == id)
					return i;
			return -1;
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
