/*
 * Connects the Android Activity lifecycle to the game engine. onCreate fills GameEngine.Settings
 * and the shared Assets (settings, stats, dialog manager), then takes one of two paths: on the
 * canvas path it starts the engine at once; on the OpenGL path it installs a GL renderer whose GPU
 * test, answered through a main-looper handler, chooses startOpenGL or startCanvas. Both paths end
 * in startEngine, which creates the engine only once the drawer and lock are known, and the
 * _paused flag decides whether the loop starts there or in onResume. Touch, trackball, key, back
 * and shake input become GameEngine.addInput calls. Manager actions coming from the game loop are
 * posted to the UI thread and run in doManagerAction, and the engine's dialogs are built as
 * AlertDialogs.
 */
package com.ralvetec.pinball.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.IPinballApp;
import com.ralvetec.gameengine.android.AndroidSystemObjects;
import com.ralvetec.gameengine.android.AndroidXLogger;
import com.ralvetec.gameengine.android.assets.NativeXSystemResource;
import com.ralvetec.gameengine.android.assets.OpenGLXSystemResource;
import com.ralvetec.gameengine.android.io.AndroidXGameEngineDataStoreInput;
import com.ralvetec.gameengine.android.io.AndroidXGameEngineDataStoreOutput;
import com.ralvetec.gameengine.android.renderer.element.ElementDrawer;
import com.ralvetec.gameengine.android.renderer.element.FSTexRenderer;
import com.ralvetec.gameengine.android.renderer.element.TexRenderer;
import com.ralvetec.gameengine.android.renderer.nat.NativeDrawer;
import com.ralvetec.gameengine.android.xinterface.AndroidTouchUtil;
import com.ralvetec.gameengine.android.xinterface.AndroidXDialogManager;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.xinterface.ManagerActionRequestListener;
import com.ralvetec.gameengine.xinterface.dialog.DialogProvider;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XHighScoreDialog;
import com.ralvetec.gameengine.xinterface.dialog.XMultiChoiceDialog;
import com.ralvetec.gameengine.xinterface.dialog.XSoundPromptDialog;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;
import com.ralvetec.pinball.analytics.FlurryAnalytics;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.analytics.AnalyticsController;
import com.ralvetec.pinball.xinterface.analytics.IAnalyticsProvider;
import com.ralvetec.pinball.xinterface.persistence.Settings;
import com.ralvetec.pinball.xinterface.persistence.Stats;
import com.ralvetec.services.MultiplayerController;
import com.ralvetec.services.ads.AdInterface_AdMob;
import com.ralvetec.services.leaderboards.GameCircleLeaderboard;
import com.ralvetec.services.leaderboards.LeaderboardController;

/**
 * The game's launcher Activity: builds the engine and its platform objects, chooses the renderer,
 * hands the input on to the engine and answers the engine's dialogs and manager actions.
 */
public class PinballActivity extends Activity implements ManagerActionRequestListener, DialogProvider, SensorEventListener {

	/**
	 * The edition's specifics; the same object as GameEngine.Settings.appSpecific.
	 */
	public static IPinballApp appSpecific;

	/**
	 * Width of the full-screen renderer's layout.
	 */
	static final int FS_WIDTH = 600;
	/**
	 * Acceleration beyond gravity, in m/s², that counts as a shake.
	 */
	static final float SHAKE_THRESHOLD = 8f;
	/**
	 * Minimum time between two shake inputs, so that one physical shake spread over several sensor
	 * readings above the threshold is sent once.
	 */
	static final long SHAKE_INTERVAL_MS = 300;

	/**
	 * Main-looper handler that moves manager actions and error dialogs from the game loop onto the
	 * UI thread; it is also handed to the dialog manager.
	 */
	Handler _handler;
	/**
	 * Null until startEngine runs, which on the OpenGL path may come after the first onResume, so
	 * every lifecycle method checks it, and the renderer's chooser uses it to act only once.
	 */
	GameEngine _ge;
	PinballXAssetsLoader _loader;
	/**
	 * ElementDrawer on the OpenGL path or NativeDrawer on the canvas path; startEngine gives
	 * whichever is set to the engine.
	 */
	Drawer _drawer;
	NativeDrawer _nativeDrawer;
	GLSurfaceView _glView;
	SurfaceView _surfaceView;
	/**
	 * On the OpenGL path exactly one of these two renderers is set, the full-screen one when
	 * chosen; startCanvas clears both.
	 */
	TexRenderer _renderer;
	FSTexRenderer _fsRenderer;
	SensorManager _sensors;
	int _width, _height;
	/**
	 * Scale from screen pixels to engine coordinates. With the full-screen renderer it is FS_WIDTH
	 * / screen width, e.g. 600 / 1200 = 0.5, so a touch at x = 800 reaches the engine as 400;
	 * otherwise it is 1.
	 */
	float _touchRatio = 1f;
	long _lastShake;
	/**
	 * True from creation until onResume and again after onPause; startEngine reads it so that the
	 * loop never starts while the Activity is not in front.
	 */
	boolean _paused = true;
	AdProvider _adProvider;
	LeaderboardController _leaderboard;
	MultiplayerController _multiplayer;

	/** The game's id and secret at the multiplayer service. */
	public static final String MULTIPLAYER_GAME_ID = "pinball", MULTIPLAYER_GAME_SECRET = "pinball-secret";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The edition object is shared through both the static field and GameEngine.Settings
		// before any of its values are read below.
		appSpecific = new PinballApp();
		GameEngine.Settings.appSpecific = appSpecific;
		appSpecific.setFlags();
		// Stored before the data stores, resources and renderers are built, so platform classes
		// that read AndroidSystemObjects find it.
		AndroidSystemObjects.setContext(getApplicationContext());
		_handler = new Handler(Looper.getMainLooper());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configuration conf = getResources().getConfiguration();
		_width = dm.widthPixels;
		_height = dm.heightPixels;
		// Any touchscreen value other than TOUCHSCREEN_NOTOUCH, including an undefined one, counts
		// as a touch device.
		boolean touch = conf.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
		GameEngine.Settings.setScreenDimensions(_width, _height);
		GameEngine.Settings.setScreenDensity(dm.density);
		GameEngine.Settings.setAdHeighDip(appSpecific.getAdmobHeight());
		GameEngine.Settings.setAdWidthDip(320);
		GameEngine.Settings.setTouchDevice(touch);
		GameEngine.Settings.setPhysicalKeyboard(conf.keyboard == Configuration.KEYBOARD_QWERTY);
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibration is reported only when the service exists and the device has a vibrator.
		GameEngine.Settings.setSupportsVibration(vibrator != null && vibrator.hasVibrator());
		GameEngine.Settings.playMode = GameEngine.PlayMode.Single;

		// Settings must be loaded before the renderer is chosen, because the full-screen choice
		// below reads the fullscreen setting.
		Assets.settings = new Settings(new AndroidXGameEngineDataStoreInput(Assets.SETTINGS_FILE_ID),
				new AndroidXGameEngineDataStoreOutput(Assets.SETTINGS_FILE_ID, false), _width, _height, touch);
		// A new player's sound-prompt setting takes the edition's default.
		if (Assets.settings.newPlayer)
			Assets.settings.promptForSound.value = appSpecific.promptForSound();
		Assets.stats = new Stats(new AndroidXGameEngineDataStoreInput(Assets.STATS_FILE_ID),
				new AndroidXGameEngineDataStoreOutput(Assets.STATS_FILE_ID, false), null, 7,
				GameEngine.Settings.isPremium());
		// The dialog manager gets this Activity as its DialogProvider, so the create...Dialog
		// methods below are reached through it.
		Assets.dialogManager = new AndroidXDialogManager(_handler, this);
		_multiplayer = new MultiplayerController(this, MULTIPLAYER_GAME_ID, MULTIPLAYER_GAME_SECRET);
		// Only this leaderboard type gets a controller; otherwise _leaderboard stays null and
		// every leaderboard step below is skipped.
		if (appSpecific.getLeaderboardType() == IPinballApp.LeaderboardType.GameCircle) {
			_leaderboard = new GameCircleLeaderboard(this);
			_leaderboard.onCreate();
		}

		// The edition's layout is set first because the GL view here, and the frame layout in
		// startCanvas, are looked up in it by ID.
		setContentView(appSpecific.getOpenGLView());
		_glView = (GLSurfaceView) findViewById(appSpecific.getOpenGLViewID());
		_sensors = (SensorManager) getSystemService(SENSOR_SERVICE);

		// When the settings don't ask for OpenGL, the canvas path starts the engine at once and no
		// GL renderer is made.
		if (!GameEngine.Settings.isGraphicsOpenGL()) {
			startCanvas();
			return;
		}
		// The renderer tests the GPU on its first surface and answers through this handler.
		Handler chooser = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Later answers, such as one for a new surface, are ignored once an engine exists,
				// so the graphics path is chosen only once.
				if (_ge != null)
					return;
				// Only GRAPHICS_OPENGL_DRAW_TEXTURE selects OpenGL; any other answer falls back to
				// the canvas.
				if (msg.what == TexRenderer.GRAPHICS_OPENGL_DRAW_TEXTURE)
					startOpenGL();
				else
					startCanvas();
			}
		};
		// The full-screen renderer needs both the setting and a screen wider than FS_WIDTH; a
		// 480-pixel-wide screen always uses the normal renderer.
		boolean fs = Assets.settings.fullscreen.value && _width > FS_WIDTH;
		GameEngine.Settings.setFSRenderer(fs);
		ElementDrawer drawer = new ElementDrawer(_width, _height, _glView);
		_drawer = drawer;
		if (fs) {
			_fsRenderer = new FSTexRenderer(drawer, _width, _height, 0, chooser);
			// The chosen renderer is the drawer's render lock, and startOpenGL later makes it the
			// engine's lock too.
			drawer.setRenderLock(_fsRenderer);
			_glView.setRenderer(_fsRenderer);
			_touchRatio = (float) FS_WIDTH / _width;
		} else {
			_renderer = new TexRenderer(drawer, _width, _height, 0, chooser);
			drawer.setRenderLock(_renderer);
			_glView.setRenderer(_renderer);
		}
		// Frames are drawn only when requested, not continuously.
		_glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * The OpenGL path, once the renderer's test chose it.
	 */
	void startOpenGL() {
		GameEngine.Settings.setGraphicsTypeIsOpenGL(true);
		// Which renderer onCreate installed decides both the full-screen flag and the object used
		// as the engine's lock.
		boolean fs = _fsRenderer != null;
		startEngine(new OpenGLXSystemResource(this, getResources(), _width), fs,
				fs ? (Object) _fsRenderer : _renderer);
		// Assets are loaded into the renderer only after startEngine, because _loader is created
		// there; a missing asset shows its message and finishes the Activity once OK is pressed.
		try {
			if (fs)
				_fsRenderer.loadAssets(_loader);
			else
				_renderer.loadAssets(_loader);
		} catch (AssetNotFoundException e) {
			managerActionOnError(e.getMessage(), true);
		}
	}

	/**
	 * The canvas path: a SurfaceView in place of the GL view, drawn by the NativeDrawer.
	 */
	void startCanvas() {
		// This path can follow a GL setup whose test failed, so any renderer is released and the
		// full-screen layout and touch scaling are undone.
		GameEngine.Settings.setGraphicsTypeIsOpenGL(false);
		GameEngine.Settings.setFSRenderer(false);
		_touchRatio = 1f;
		if (_renderer != null)
			_renderer.release();
		if (_fsRenderer != null)
			_fsRenderer.release();
		_renderer = null;
		_fsRenderer = null;
		// The GL view is replaced inside the edition's frame layout; the SurfaceView goes in at
		// index 0, beneath the frame's other children.
		FrameLayout frame = (FrameLayout) findViewById(appSpecific.getIDFrameLayout());
		frame.removeView(_glView);
		_glView = null;
		_surfaceView = new SurfaceView(this);
		frame.addView(_surfaceView, 0);
		_nativeDrawer = new NativeDrawer();
		_nativeDrawer.setSurfaceHolder(_surfaceView.getHolder());
		_nativeDrawer.setSize(_width, _height);
		_drawer = _nativeDrawer;
		// On the canvas path the surface holder is the engine's lock.
		startEngine(new NativeXSystemResource(this, getResources()), false, _surfaceView.getHolder());
	}

	/**
	 * Analytics and the ad provider are made before the loader and engine; the ad provider takes
	 * _touchRatio, so that value must be final before this runs.
	 */
	void startEngine(SystemResource res, boolean fs, Object lock) {
		Assets.analytics = new AnalyticsController(new IAnalyticsProvider[] { new FlurryAnalytics() }, appSpecific.getSourceName(), _width,
				GameEngine.Settings.isGraphicsOpenGL() ? "OpenGL" : "Canvas");
		_adProvider = new AdInterface_AdMob(this, getResources().getDisplayMetrics().density, _touchRatio, _multiplayer);
		Assets.adProvider = _adProvider;
		_loader = new PinballXAssetsLoader(this, getResources(), _width, _height, versionName(), res, fs);
		// The engine starts in the LOADING zone with the drawer chosen by the caller.
		_ge = new GameEngine(_drawer, _loader, new AndroidXLogger(true, "pinball"), Assets.Zones.LOADING);
		_ge.setManager(this);
		_multiplayer.setGameEngine(_ge);
		_ge.setLock(lock);
		// If onResume already ran, it found no engine and could not start the loop, so it starts
		// here; otherwise onResume will start it.
		if (!_paused)
			_ge.startGameLoop();
	}

	/**
	 * Returns an empty version name if the package info cannot be read.
	 */
	String versionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics and the ad provider exist only after startEngine; until then these lifecycle
		// calls skip them.
		if (Assets.analytics != null)
			Assets.analytics.onStart(this);
		if (_adProvider != null)
			_adProvider.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_paused = false;
		// Each GL object is resumed only if the chosen path created it.
		if (_glView != null)
			_glView.onResume();
		if (_renderer != null)
			_renderer.onResume();
		if (_fsRenderer != null)
			_fsRenderer.onResume();
		// the loop runs while the Activity is in front; its start tells the zone (116)
		if (_ge != null)
			_ge.startGameLoop();
		_multiplayer.onResume();
		if (Assets.analytics != null)
			Assets.analytics.onResume(appSpecific.getSourceName());
		if (_adProvider != null)
			_adProvider.onResume(this);
		if (_leaderboard != null)
			_leaderboard.onResume();
		// The accelerometer is listened to only while in front and released in onPause; with no
		// sensor service or no accelerometer, no shake input is ever sent.
		Sensor accelerometer = _sensors == null ? null : _sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			_sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		_paused = true;
		if (_ge != null) {
			_ge.stopGameLoop();
			// saves the running game so that it can be resumed
			_ge.publish(null, 115);
		}
		if (_renderer != null)
			_renderer.onPause();
		if (_fsRenderer != null)
			_fsRenderer.onPause();
		if (_glView != null)
			_glView.onPause();
		if (_sensors != null)
			_sensors.unregisterListener(this);
		if (Assets.analytics != null)
			Assets.analytics.onPause();
		if (_adProvider != null)
			_adProvider.onPause(this);
		if (_leaderboard != null)
			_leaderboard.onPause();
		// The platform's onPause runs last, after the engine and every service have been paused.
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (Assets.analytics != null)
			Assets.analytics.onStop(this);
		if (_adProvider != null)
			_adProvider.onStop(this);
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_multiplayer.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		_multiplayer.onDestroy();
		if (_ge != null) {
			_ge.stopGameLoop();
			// the loop ends after its current iteration
			try {
				// Waits twice the loop delay, e.g. 40 ms for a 20 ms delay, so the running
				// iteration ends before the engine and loader are freed.
				Thread.sleep(2 * GameEngine.Settings.getLoopDelay());
			} catch (InterruptedException e) {
			}
			_ge.release();
			// The loader is released only here because it is created together with the engine.
			_loader.release();
		}
		_ge = null;
		if (_drawer != null)
			_drawer.release();
		if (_renderer != null)
			_renderer.release();
		if (_fsRenderer != null)
			_fsRenderer.release();
		if (Assets.analytics != null) {
			Assets.analytics.onDestroy();
			Assets.analytics.release();
			Assets.analytics = null;
		}
		if (_adProvider != null)
			_adProvider.onDestroy(this);
		if (_leaderboard != null) {
			_leaderboard.OnDestroy();
			_leaderboard.release();
		}
		super.onDestroy();
	}

	// ---------------------------------------------------------------- input

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are handed on with the current scale, so they match the renderer's layout.
		return AndroidTouchUtil.sendTouchToGameEngine(event, _touchRatio);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			GameEngine.addInput(InputServer.InputActions.TRACKWHEEL_CLICK, 0, 0, 0);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x = event.getX(), y = event.getY();
			// The larger axis wins: x = 0.5, y = -0.2 gives 4 (right). The codes 1 to 4 (up, down,
			// left, right) match dpadDirection.
			int dir = Math.abs(x) > Math.abs(y) ? (x > 0 ? 4 : 3) : (y > 0 ? 2 : 1);
			GameEngine.addInput(InputServer.InputActions.TRACKWHEEL_MOVEMENT, dir, 0, 0);
		}
		// Every trackball event is consumed, including those that send no input.
		return true;
	}

	/**
	 * The engine's code for a key, 0 for a key the game does not use.
	 */
	static int engineKey(int keyCode) {
		// Letters map in order, e.g. KEYCODE_C becomes Keys.A + 2.
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
			return InputServer.Keys.A + keyCode - KeyEvent.KEYCODE_A;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return InputServer.Keys.HW_BACK_BUTTON;
		case KeyEvent.KEYCODE_SEARCH:
			return InputServer.Keys.HW_SEARCH_BUTTON;
		case KeyEvent.KEYCODE_MENU:
			return InputServer.Keys.HW_MENU_BUTTON;
		case KeyEvent.KEYCODE_SPACE:
			return InputServer.Keys.SPACE;
		case KeyEvent.KEYCODE_ENTER:
			return InputServer.Keys.ENTER;
		default:
			return 0;
		}
	}

	/**
	 * The trackwheel direction of a d-pad key, 0 for another key.
	 */
	static int dpadDirection(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return 1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 4;
		default:
			return 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int dir = dpadDirection(keyCode);
		if (dir != 0) {
			GameEngine.addInput(InputServer.InputActions.TRACKWHEEL_MOVEMENT, dir, 0, 0);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			GameEngine.addInput(InputServer.InputActions.TRACKWHEEL_CLICK, 0, 0, 0);
			return true;
		}
		// The back key is offered to the ad provider first; if it uses it, the engine never sees
		// the press.
		if (keyCode == KeyEvent.KEYCODE_BACK && _adProvider != null && _adProvider.onBackPressed(this))
			return true;
		int key = engineKey(keyCode);
		// Keys the game doesn't use fall back to default handling, so system keys keep working.
		if (key == 0)
			return super.onKeyDown(keyCode, event);
		GameEngine.addInput(InputServer.InputActions.KEY_DOWN, key, 0, 0);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// D-pad key-ups are consumed and send nothing, because their input was sent on key down.
		if (dpadDirection(keyCode) != 0 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			return true;
		int key = engineKey(keyCode);
		if (key == 0)
			return super.onKeyUp(keyCode, event);
		GameEngine.addInput(InputServer.InputActions.KEY_UP, key, 0, 0);
		return true;
	}

	/**
	 * Back given without a key (gesture): the engine decides, and asks to exit at its root.
	 */
	@Override
	public void onBackPressed() {
		if (_adProvider != null && _adProvider.onBackPressed(this))
			return;
		// A key down and key up are both sent, so the engine sees a full press of the back button.
		GameEngine.addInput(InputServer.InputActions.KEY_DOWN, InputServer.Keys.HW_BACK_BUTTON, 0, 0);
		GameEngine.addInput(InputServer.InputActions.KEY_UP, InputServer.Keys.HW_BACK_BUTTON, 0, 0);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// About zero at rest; a reading of (0, 0, 20) gives 20 - 9.81 = 10.19, above the
		// threshold, so a shake is sent if 300 ms have passed since the last one.
		float beyondGravity = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (beyondGravity > SHAKE_THRESHOLD && now - _lastShake > SHAKE_INTERVAL_MS) {
			_lastShake = now;
			GameEngine.addInput(InputServer.InputActions.SHAKE, 0, 0, 0);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// ---------------------------------------------------------------- manager actions

	@Override
	public void managerActionRequestEvent(int id) {
		// Requests without values forward zeros for all four.
		managerActionRequestEvent(id, 0, 0, 0, 0);
	}

	@Override
	public void managerActionRequestEvent(final int id, final float v1, final float v2, final float v3, final float v4) {
		// requests come from the game loop; the answers are the UI thread's
		_handler.post(new Runnable() {
			public void run() {
				doManagerAction(id, v1, v2, v3, v4);
			}
		});
	}

	void doManagerAction(int id, float v1, float v2, float v3, float v4) {
		switch (id) {
		case RequestActions.EXIT:
			finish();
			break;
		case RequestActions.SHOW_SOCIAL_PLATFORM_INTERFACE:
			if (_leaderboard != null)
				_leaderboard.showLeaderboards();
			Assets.analytics.logScoreloop();
			break;
		case RequestActions.POST_GLOBAL_SCORE:
			if (_leaderboard != null)
				_leaderboard.postScore((int) v2, (long) v1);
			break;
		case RequestActions.SHOW_GLOBAL_BOARD:
			if (_leaderboard != null)
				_leaderboard.showSpecificBoard((int) v1);
			break;
		case RequestActions.GO_TO_PREMIUM_URL:
			openPage(GameEngine.Settings.getPremiumURL());
			break;
		case RequestActions.GO_TO_TABLE_HELP_PAGE:
			// v1 indexes the table's help page.
			openPage(GameEngine.Settings.tableHelpPages[(int) v1]);
			break;
		case RequestActions.GO_TO_MAIN_HELP_PAGE:
			openPage(GameEngine.Settings.tableIndexHelpPages);
			break;
		case RequestActions.SEND_BEST_SCORE_CHALLENGE:
			// v1 is the table id; the best score is read from the stats.
			sendChallenge(GameEngine.Settings.challengeBestScoreText, (int) v1, Assets.stats.getBestScore((int) v1));
			break;
		case RequestActions.SEND_HIGH_SCORE_CHALLENGE:
			sendChallenge(GameEngine.Settings.challengeHighScoreText, (int) v1, (long) v2);
			break;
		case RequestActions.MULTIPLAYER:
			_multiplayer.launch();
			Assets.analytics.logMultiplayerVisit();
			break;
		case RequestActions.MULTIPLAYER_REPORT_RESULT:
			_multiplayer.reportResult((long) v1);
			break;
		case RequestActions.MULTIPLAYER_COUNT_OPEN_CHALLENGES:
			_multiplayer.syncChallengeCounts();
			break;
		case RequestActions.MORE_TABLES:
			openPage(appSpecific.getAppLink());
			break;
		default:
			break;
		}
	}

	void openPage(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Sends the code's challenge text, with the table's name and the score put in.
	 */
	void sendChallenge(String text, int tableId, long score) {
		// The table name is the loader's string at tableId + 180, e.g. table 2 reads entry 182.
		String tableName = _loader.getStrings().get(tableId + 180);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/html");
		send.putExtra(Intent.EXTRA_SUBJECT, GameEngine.Settings.challengeSubject);
		// Both placeholders are filled in, e.g. a score of 12500 puts "12500" in place of
		// __SCORE__.
		send.putExtra(Intent.EXTRA_TEXT, text.replace("__SCORE__", String.valueOf(score)).replace("__TABLENAME__", tableName));
		// A chooser lets the user pick which app sends the text.
		startActivity(Intent.createChooser(send, GameEngine.Settings.challengeSubject));
		Assets.analytics.logShare();
	}

	@Override
	public void managerActionOnError(final String title, final boolean needExit) {
		// Posted to the UI thread because errors can be reported from outside it; when needExit is
		// false, OK only closes the dialog.
		_handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(PinballActivity.this).setMessage(title).setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (needExit)
									finish();
							}
						}).show();
			}
		});
	}

	// ---------------------------------------------------------------- dialogs

	@Override
	public void createAlertDialog(final XAlertDialog alert) {
		// The dialog can't be cancelled, so the engine's callback always comes through its button.
		new AlertDialog.Builder(this).setMessage(alert.getMessage()).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alert.done();
					}
				}).show();
	}

	@Override
	public void createHighScoreDialog(final XHighScoreDialog highScore) {
		View view = getLayoutInflater().inflate(appSpecific.getLayoutHighScore(), null);
		((TextView) view.findViewById(appSpecific.getIDNameLabel())).setText(highScore.getBestScoreLabel());
		final EditText name = (EditText) view.findViewById(appSpecific.getIDName());
		// The name field starts with the last name entered for a best score.
		name.setText(((Stats) Assets.stats).lastBestName);
		new AlertDialog.Builder(this).setView(view).setCancelable(false)
				.setPositiveButton(highScore.getButtonLabel(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						highScore.done(name.getText().toString());
					}
				}).show();
	}

	@Override
	public void createYesNoDialog(final XYesNoDialog yesNo) {
		new AlertDialog.Builder(this).setMessage(yesNo.getMessage()).setCancelable(false)
				.setPositiveButton(yesNo.getTextYes(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						yesNo.onYes();
					}
				}).setNegativeButton(yesNo.getTextNo(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						yesNo.onNo();
					}
				}).show();
	}

	@Override
	public void createSoundPromptDialog(final XSoundPromptDialog prompt) {
		View view = getLayoutInflater().inflate(appSpecific.getLayoutSoundPrompt(), null);
		final CheckBox askAgain = (CheckBox) view.findViewById(appSpecific.getIDAskAgain());
		askAgain.setText(prompt.getAskAgainString());
		askAgain.setChecked(prompt.getAskAgain());
		new AlertDialog.Builder(this).setMessage(prompt.getMessage()).setView(view).setCancelable(false)
				.setPositiveButton(prompt.getTextYes(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both buttons report the checkbox state along with the answer.
						prompt.onYes(askAgain.isChecked());
					}
				}).setNegativeButton(prompt.getTextNo(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prompt.onNo(askAgain.isChecked());
					}
				}).show();
	}

	@Override
	public void createLanguageDialog(final XMultiChoiceDialog multiChoice) {
		new AlertDialog.Builder(this).setTitle(multiChoice.getMessage())
				.setSingleChoiceItems(multiChoice.getLanguages(), multiChoice.getSelectedItem(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Picking an item closes the dialog at once and reports its index;
								// there is no confirm button.
								dialog.dismiss();
								multiChoice.done(which);
							}
						}).show();
	}
}
