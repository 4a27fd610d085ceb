package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarnivalScratchTest {
	@Test
	public void explore() throws Exception {
		GameRunner game = new GameRunner().start();
		try {
			game.waitForZone(Assets.Zones.MENU);
			TableCarnival t = (TableCarnival) GameEngine.getZone(Assets.Zones.TABLE_CARNIVAL);
			t.loadZoneSynchronous(GameEngine.screenWidth, GameEngine.screenHeight, null);
			final long t0 = System.currentTimeMillis();
			MessageSubscriber s = new MessageSubscriber() {
				int n;
				public void onMessage(GameObject sender, int id, float a, float b, float c, float d) {
					if (id == 71 && (n++ % 5) != 0) return;
					System.out.println((System.currentTimeMillis() - t0) + " msg " + id + " " + a + " " + b + " " + c + " " + d);
				}
			};
			for (int id : new int[] {71, 76, 77, 101, 103, 170, 435, 474, 705, 706, 707, 716, 732, 753, 417, 418, 416, 419, 420, 421, 711})
				t.subscribe(s, id);
			GameEngine.registerChangeZone(Assets.Zones.TABLE_CARNIVAL);
			game.waitForZone(Assets.Zones.TABLE_CARNIVAL);
			game.idle(1500);
			System.out.println("state " + t.getGameState());
			synchronized (t) { t.publish(null, 707); }
			game.idle(800);
			synchronized (t) { t.publish(null, 706); }
			game.idle(6000);
		} finally {
			game.stop();
		}
	}
}
