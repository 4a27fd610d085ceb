/*
 * Loads each table zone from Carnival through Baseball inside a running game and checks every
 * level's safe ball position against that level's own collision mask. Levels are found through
 * reflection: each zone's game objects, then each object's behaviours, keeping those that are
 * CollidableTableBehaviour. The safe position and inverse scaling factor are read from private
 * fields. Each position inside a wall is appended to a report, which must end empty, and exactly
 * 16 levels must be seen.
 */
package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.gameengine.zone.ZoneLoaderThread;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.utils.MathUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Every level of every table has its safe ball position clear of its own mask, tested as the
 * engine tests it: a ball it cannot back out of a wall is put there until it is clear, so a safe
 * position in a wall freezes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSafePositionsTest {
	/**
	 * Runs the real Activity's game loop; stopped after the test.
	 */
	GameRunner game = new GameRunner();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void everyLevelsSafePositionIsClearOfItsMask() throws Exception {
		// Robolectric's MediaPlayer needs media info for any sound source the tables open.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		StringBuilder inWalls = new StringBuilder();
		int levels = 0;
		// Relies on the table zone ids running consecutively from Carnival to Baseball.
		for (int zone = Assets.Zones.TABLE_CARNIVAL; zone <= Assets.Zones.TABLE_BASEBALL; zone++) {
			Zone table = GameEngine.getZone(zone);
			// Baseball loads on this thread; the others load on their own thread, joined for up to
			// 20 s, and fail if still running or in error.
			if (zone == Assets.Zones.TABLE_BASEBALL) {
				table.loadZoneSynchronous(GameEngine.screenWidth, GameEngine.screenHeight, null);
			} else {
				ZoneLoaderThread loading = table.loadZone(GameEngine.screenWidth, GameEngine.screenHeight);
				loading.join(20000);
				assertFalse(table.getName() + " loading error " + loading.getLoadingError(),
						loading.isAlive() || loading.hasLoadingError());
			}
			// Private arrays: only the first _nbGameObjects objects and _nbBeh behaviours are in
			// use.
			GameObject[] objects = (GameObject[]) field(Zone.class, "_gameObjects").get(table);
			int nbObjects = field(Zone.class, "_nbGameObjects").getInt(table);
			for (int i = 0; i < nbObjects; i++) {
				Behaviour[] behaviours = (Behaviour[]) field(GameObject.class, "_behaviours").get(objects[i]);
				int nbBehaviours = field(GameObject.class, "_nbBeh").getInt(objects[i]);
				for (int j = 0; j < nbBehaviours; j++) {
					if (!(behaviours[j] instanceof CollidableTableBehaviour))
						continue;
					CollidableTableBehaviour level = (CollidableTableBehaviour) behaviours[j];
					Class<?> c = CollidableTableBehaviour.class;
					int x = field(c, "f_safeBallPositionX").getInt(level);
					int y = field(c, "f_safeBallPositionY").getInt(level);
					float inv = field(c, "_invScalingFactor").getFloat(level);
					levels++;
					// Safe positions are in table units; multiplying by the inverse scaling factor
					// gives the mask pixel, e.g. x 548 with inv 0.5 rounds to pixel 274.
					if (level.maskIntersects(MathUtil.round(inv * x), MathUtil.round(inv * y), null))
						inWalls.append("\n").append(table.getName()).append(", level \"")
								.append(objects[i].getName()).append("\": safe position ").append(x)
								.append(",").append(y).append(" (mask pixel ").append(MathUtil.round(inv * x))
								.append(",").append(MathUtil.round(inv * y)).append(") lies in a wall");
				}
			}
			// Each table is unloaded before the next one is loaded.
			table.unload();
		}
		// Guards against an empty report that comes only from finding no levels.
		assertEquals("levels found", 16, levels);
		// Comparing with the empty string makes a failure list every wall position found.
		assertEquals("", inWalls.toString());
	}

	/**
	 * Looks up a field declared on exactly that class, not inherited, and makes it accessible for
	 * reading.
	 */
	static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
