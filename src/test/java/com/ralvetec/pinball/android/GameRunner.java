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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts PinballActivity under Robolectric as Android would, on the canvas path (GL can't draw
 * here), and drives it: the game loop runs on its own thread while the main looper is idled.
 * <p>
 * Game time: the game's timed classes (the zone's frame time, hole delays, matrix messages,
 * mini-games: instrumentedPackages in robolectric.properties) read Robolectric's clock, which each
 * frame of the game loop moves on by the frame time the game targets. A frame is then the same on
 * a fast machine and on a loaded one, and the waits here count game time while frames run.
 */
public class GameRunner {
	public ActivityController<PinballActivity> controller;
	public PinballActivity activity;
	public Screen screen;

	public GameRunner start() {
		GameEngine.Settings.setGraphicsTypeIsOpenGL(false);
		controller = Robolectric.buildActivity(PinballActivity.class).setup();
		activity = controller.get();
		screen = new Screen(activity._width, activity._height);
		activity._nativeDrawer.setSurfaceHolder(screen);
		return this;
	}

	/**
	 * Has the game draw its frames, as on a device: Robolectric's own surface draws nothing, and
	 * some layouts follow what is drawn (the matrix publishes its height).
	 */
	public GameRunner drawing() {
		screen.draws = true;
		return this;
	}

	/** True while the game loop runs frames on the screen, and so game time moves on. */
	boolean framesRun() {
		return screen != null && activity._ge != null && activity._ge.getPinballThreadState() == GameEngine.RUNNING;
	}

	/**
	 * A time from now: in game time while frames run, else in wall time; in any case ten times
	 * over on the wall, should the game stop drawing.
	 */
	class Deadline {
		final long game, wall, limit;

		Deadline(long ms) {
			game = SystemClock.uptimeMillis() + ms;
			wall = System.currentTimeMillis() + ms;
			limit = wall + 10 * ms;
		}

		boolean passed() {
			long now = System.currentTimeMillis();
			return (framesRun() ? SystemClock.uptimeMillis() >= game : now >= wall) || now >= limit;
		}
	}

	/** Idles the main looper until the condition holds; fails after the (game) time given. */
	public void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		Deadline deadline = new Deadline(timeoutMs);
		while (!condition.getAsBoolean()) {
			if (deadline.passed())
				throw new AssertionError("timed out waiting for " + what);
			idle(50);
		}
	}

	/**
	 * Lets the game run for the time given, idling the main looper: game time while frames run,
	 * else wall time. Without the screen (the GL path) the clock follows the wall.
	 */
	public void idle(long ms) {
		Deadline deadline = new Deadline(ms);
		do {
			shadowOf(Looper.getMainLooper()).idle();
			long before = System.currentTimeMillis();
			try {
				Thread.sleep(Math.min(20, ms));
			} catch (InterruptedException e) {
			}
			if (screen == null)
				ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - before));
		} while (!deadline.passed());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the current zone's index once: the game loop changes zone on its own thread, and the
	 * history's new slot holds -1 for a moment, which getZone answers with null.
	 */
	public boolean inZone(int index) {
		Zone z = GameEngine.getZone(GameEngine.getCurrentZoneIndex());
		return z != null && z == GameEngine.getZone(index);
	}

	public void waitForZone(int index) {
		waitFor("zone " + index, 30000, () -> inZone(index));
	}

	/** A touch at screen pixels (x, y): down, then up. */
	public void tap(int x, int y) {
		hold(x, y, 150);
	}

	/** A touch held at screen pixels (x, y) for the (game) time given: down, then up. */
	public void hold(int x, int y, long ms) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(ms);
		activity.onTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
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
	 * The game's surface. Each frame moves game time on by the frame time the game targets; while
	 * drawing, one frame in four (drawing here is slow) lands in a bitmap.
	 */
	public static class Screen implements SurfaceHolder {
		final int width, height;
		volatile boolean draws;
		int frames;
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
			ShadowSystemClock.advanceBy(Duration.ofMillis(GameEngine.Settings.getLoopDelay()));
			if (!draws || frames++ % 4 != 0)
				return null;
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
