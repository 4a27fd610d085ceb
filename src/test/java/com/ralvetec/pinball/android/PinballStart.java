package com.ralvetec.pinball.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
		String[] steps = System.getProperty("steps", "wait:4").trim().split("\\s+");
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		GameRunner game = new GameRunner().start();
		Screen screen = new Screen(game.activity._width, game.activity._height);
		game.activity._nativeDrawer.setSurfaceHolder(screen);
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
				screen.save(png);
				System.out.println("step " + step + " -> " + png.getPath());
			}
		} finally {
			game.stop();
		}
	}

	/**
	 * A surface whose frames land in a bitmap.
	 */
	static class Screen implements SurfaceHolder {
		final Bitmap bitmap;

		Screen(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		synchronized void save(File f) throws Exception {
			try (FileOutputStream out = new FileOutputStream(f)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Surface getSurface() {
			return null;
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
