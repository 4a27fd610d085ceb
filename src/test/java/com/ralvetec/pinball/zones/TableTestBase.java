package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.pinball.android.GameRunner;

import java.util.ArrayList;
import java.util.List;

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

	/** Subscribed by a test to each message id it reads from seen. */
	final MessageSubscriber recorder = new MessageSubscriber() {
		public void onMessage(GameObject sender, int id, float a, float b, float c, float d) {
			synchronized (seen) {
				seen.add(new float[] { id, a, b, c, d });
			}
		}
	};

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
