package com.ralvetec.pinball.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.zone.Zone;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts PinballActivity under Robolectric as Android would, on the canvas path (GL can't draw
 * here), and drives it: the game loop runs on its own thread while the main looper is idled.
 */
public class GameRunner {
	public ActivityController<PinballActivity> controller;
	public PinballActivity activity;
	public Screen screen;

	public GameRunner start() {
		GameEngine.Settings.setGraphicsTypeIsOpenGL(false);
		controller = Robolectric.buildActivity(PinballActivity.class).setup();
		activity = controller.get();
		return this;
	}

	/**
	 * Gives the game a surface to draw its frames on, as on a device: Robolectric's own surface
	 * draws nothing, and some layouts follow what is drawn (the matrix publishes its height).
	 */
	public GameRunner drawing() {
		screen = new Screen(activity._width, activity._height);
		activity._nativeDrawer.setSurfaceHolder(screen);
		return this;
	}

	/** Idles the main looper until the condition holds; fails after the time given. */
	public void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			idle(50);
		}
	}

	/** Lets the game run for the time given, idling the main looper. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(Math.min(20, ms));
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public boolean inZone(int index) {
		Zone z = GameEngine.getCurrentZone();
		return z != null && GameEngine._zones != null && z == GameEngine.getZone(index);
	}

	public void waitForZone(int index) {
		waitFor("zone " + index, 30000, () -> inZone(index));
	}

	/** A touch at screen pixels (x, y): down, then up. */
	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		activity.onTouchEvent(down);
		idle(150);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0);
		activity.onTouchEvent(up);
		idle(100);
	}

	/** A touch moved from (x, y1) to (x, y2) in small steps, as a finger scrolls. */
	public void drag(int x, int y1, int y2) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
		idle(50);
		for (int i = 1; i <= 10; i++) {
			activity.onTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
			idle(30);
		}
		activity.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y2, 0));
		idle(100);
	}

	public void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(100);
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(100);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void stop() {
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
		GameEngine.Settings.appSpecific = null;
		GameEngine.Settings.playMode = null;
	}

	/**
	 * A surface whose frames land in a bitmap.
	 */
	public static class Screen implements SurfaceHolder {
		final int width, height;
		Bitmap drawing, shown;

		Screen(int w, int h) {
			width = w;
			height = h;
		}

		/** Writes the last frame drawn to a PNG file. */
		public synchronized void save(File f) throws Exception {
			try (FileOutputStream out = new FileOutputStream(f)) {
				shown.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		/**
		 * Each frame gets a bitmap of its own: Robolectric's default canvas keeps a record of
		 * every call on a bitmap, which would grow without end on one reused for every frame.
		 */
		public Canvas lockCanvas(Rect dirty) {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = drawing;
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
			return new Rect(0, 0, width, height);
		}
	}
}
