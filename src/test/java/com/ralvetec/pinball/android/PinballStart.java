package com.ralvetec.pinball.android;

import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): starts the game in its host here, Robolectric, as Android starts
 * PinballActivity, applies the steps given in the system property "steps" and writes what the
 * screen shows to target/screens/NN.png after each step. Steps: "wait:SECONDS", "tap:X,Y",
 * "drag:X,Y1,Y2" (a scroll), "back", "key:NAME" (an android KeyEvent name without KEYCODE_, e.g. key:SPACE). The property
 * "qualifiers" sets the device (default w480dp-h800dp-mdpi).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinballStart {

	@Test
	public void run() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w480dp-h800dp-mdpi"));
		// the host plays the tables' long sounds (MediaPlayer) as it would any media
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		String[] steps = System.getProperty("steps", "wait:4").trim().split("\\s+");
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		GameRunner game = new GameRunner().start().drawing();
		try {
			int n = 0;
			for (String step : steps) {
				if (step.startsWith("wait:"))
					game.idle((long) (Float.parseFloat(step.substring(5)) * 1000));
				else if (step.startsWith("tap:")) {
					String[] xy = step.substring(4).split(",");
					game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				} else if (step.startsWith("drag:")) {
					String[] xyy = step.substring(5).split(",");
					game.drag(Integer.parseInt(xyy[0]), Integer.parseInt(xyy[1]), Integer.parseInt(xyy[2]));
				} else if (step.equals("back"))
					game.back();
				else if (step.startsWith("key:"))
					game.key(KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4)));
				game.idle(300);
				File png = new File(dir, String.format("%02d.png", ++n));
				game.screen.save(png);
				System.out.println("step " + step + " -> " + png.getPath());
			}
		} finally {
			game.stop();
		}
	}
}
