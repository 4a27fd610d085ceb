/*
 * Builds the pinball game's screens and shared assets on Android. prepareGameEngine loads the
 * splash assets, registers every menu and table zone with the engine, then creates the sound pool
 * and calls Assets.init; when the fs renderer flag is set, most zones are sized from the screen's
 * aspect ratio. preparePersistentAssets then fills the static Assets holder with menu, button,
 * font, help and icon bitmaps, reads table ids back from the registered zones, and loads two
 * sounds from the pool. release drops those statics and this loader's own references. Because all
 * state lives in Assets statics shared with the zones, preparePersistentAssets depends on
 * prepareGameEngine having run first.
 */
package com.ralvetec.pinball.android;

import android.content.Context;
import android.content.res.Resources;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.android.io.AndroidXGameEngineDataStoreInput;
import com.ralvetec.gameengine.android.io.AndroidXGameEngineDataStoreOutput;
import com.ralvetec.gameengine.android.xinterface.AndroidXSoundPool;
import com.ralvetec.gameengine.android.xinterface.AndroidXVibrator;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.persistence.ResumableGameState;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.Strings;
import com.ralvetec.pinball.zones.AboutZone;
import com.ralvetec.pinball.zones.HelpZone;
import com.ralvetec.pinball.zones.LoadingZone;
import com.ralvetec.pinball.zones.MenuZone;
import com.ralvetec.pinball.zones.PinballZoneBase;
import com.ralvetec.pinball.zones.SelectTableZone;
import com.ralvetec.pinball.zones.SettingsZone;
import com.ralvetec.pinball.zones.TableBaseball;
import com.ralvetec.pinball.zones.TableBrix;
import com.ralvetec.pinball.zones.TableCarnival;
import com.ralvetec.pinball.zones.TableSlots;
import com.ralvetec.pinball.zones.TableSpace;
import com.ralvetec.pinball.zones.TableUnderwater;
import com.ralvetec.pinball.zones.TableWildWest;
import com.ralvetec.pinball.zones.fs.AboutZoneFS;
import com.ralvetec.pinball.zones.fs.HelpZoneFS;
import com.ralvetec.pinball.zones.fs.LoadingZoneFS;
import com.ralvetec.pinball.zones.fs.MenuZoneFS;
import com.ralvetec.pinball.zones.fs.SelectTableZoneFS;
import com.ralvetec.pinball.zones.fs.SettingsZoneFS;
import com.ralvetec.pinball.zones.fs.TableBrixFS;
import com.ralvetec.pinball.zones.fs.TableCarnivalFS;
import com.ralvetec.pinball.zones.fs.TableSpaceFS;
import com.ralvetec.pinball.zones.fs.TableUnderwaterFS;
import com.ralvetec.pinball.zones.fs.TableWildWestFS;
import com.ralvetec.utils.Randomizer;

/**
 * Engine-facing loader; _width, _height and _graphicSet used below are inherited from AssetsLoader
 * rather than declared here.
 */
public class PinballXAssetsLoader extends AssetsLoader {
	/**
	 * Localised text built in prepareSplashAssets and returned by getStrings; null before that
	 * call and after release.
	 */
	Strings _strings;
	/**
	 * Needed to build the vibrator and to load sounds into the pool; cleared in release, so
	 * nothing may load after it.
	 */
	Context _context;
	/**
	 * Only used to open the raw language resource while the splash assets are prepared.
	 */
	Resources _r;
	String _version;
	/**
	 * Selects the FS zone classes with aspect-scaled sizes, plus the fs_ score font and matrix
	 * background bitmaps; release leaves it set.
	 */
	boolean _fsRenderer;

	public PinballXAssetsLoader(Context context, Resources r, int width,
			int height, String version, SystemResource res, boolean fsRenderer) {
		super(width, height, res, 0, 0, (float) 0);
		_context = context;
		_r = r;
		_version = version;
		_fsRenderer = fsRenderer;
	}

	@Override
	public void prepareGameEngine(GameEngine ge) throws AssetNotFoundException {
		// Runs before any zone is constructed, so the loading background, lights, arial24 font and
		// _strings already exist when the zones are built.
		prepareSplashAssets();

		if (_fsRenderer) {
			// The logical width is fixed at 600 and the height keeps the screen ratio with integer
			// division, e.g. a 1080 by 1920 screen gives 600 * 1920 / 1080 = 1066; a zero _width
			// throws ArithmeticException.
			int w = 600;
			int h = (_height * w) / _width;
			// Order of these addZone calls matters: preparePersistentAssets reads zones 6 to 12 as
			// the tables. If addZone numbers zones from zero in call order, Carnival is 6, Space
			// 7, Underwater 8, WildWest 9, Brix 10, Slots 11 and Baseball 12, so reordering or
			// inserting a zone shifts every table icon.
			GameEngine.addZone(new LoadingZoneFS(this, w, h));
			GameEngine.addZone(new MenuZoneFS(this, w, h));
			GameEngine.addZone(new SelectTableZoneFS(this, w, h,
					PinballActivity.appSpecific.getPubID_SelectTable()));
			GameEngine.addZone(new AboutZoneFS(this, w, h));
			GameEngine.addZone(new HelpZoneFS(this, w, h));
			GameEngine.addZone(new SettingsZoneFS(this, w, h));
			GameEngine.addZone(new TableCarnivalFS(this, w, h,
					PinballActivity.appSpecific.getPubID_TableCarnival(),
					"table0"));
			GameEngine.addZone(new TableSpaceFS(this, w, h,
					PinballActivity.appSpecific.getPubID_TableSpace(), "table1"));
			GameEngine.addZone(new TableUnderwaterFS(this, w, h,
					PinballActivity.appSpecific.getPubID_TableUnderwater(),
					"table3"));
			GameEngine.addZone(new TableWildWestFS(this, w, h,
					PinballActivity.appSpecific.getPubID_TableWildWest(),
					"table2"));
			GameEngine.addZone(new TableBrixFS(this, w, h,
					PinballActivity.appSpecific.getPubID_TableBrix(), "bricks"));
			// Slots and Baseball use the same classes in both branches; here they only get the
			// scaled w and h.
			GameEngine.addZone(new TableSlots(this, w, h,
					PinballActivity.appSpecific.getPubID_TableSlots(),
					"_tableslots"));
			GameEngine.addZone(new TableBaseball(this, w, h,
					PinballActivity.appSpecific.getPubID_TableBaseball(),
					"_tablebaseball"));
		} else {
			// Without the fs renderer every zone uses a fixed 600-wide space; menus are 1024 tall
			// and tables vary, e.g. 1400 for Space, 2000 for Underwater and 1100 for Slots and
			// Baseball.
			GameEngine.addZone(new LoadingZone(this, 600, 1024));
			GameEngine.addZone(new MenuZone(this, 600, 1024));
			GameEngine.addZone(new SelectTableZone(this, 600, 1024,
					PinballActivity.appSpecific.getPubID_SelectTable()));
			GameEngine.addZone(new AboutZone(this, 600, 1024));
			GameEngine.addZone(new HelpZone(this, 600, 1024));
			GameEngine.addZone(new SettingsZone(this, 600, 1024));
			GameEngine.addZone(new TableCarnival(this, 600, 1024,
					PinballActivity.appSpecific.getPubID_TableCarnival(),
					"table0"));
			GameEngine.addZone(new TableSpace(this, 600, 1400,
					PinballActivity.appSpecific.getPubID_TableSpace(), "table1"));
			GameEngine.addZone(new TableUnderwater(this, 600, 2000,
					PinballActivity.appSpecific.getPubID_TableUnderwater(),
					"table3"));
			GameEngine.addZone(new TableWildWest(this, 600, 1024,
					PinballActivity.appSpecific.getPubID_TableWildWest(),
					"table2"));
			GameEngine.addZone(new TableBrix(this, 600, 1024,
					PinballActivity.appSpecific.getPubID_TableBrix(), "bricks"));
			GameEngine.addZone(new TableSlots(this, 600, 1100,
					PinballActivity.appSpecific.getPubID_TableSlots(),
					"_tableslots"));
			GameEngine.addZone(new TableBaseball(this, 600, 1100,
					PinballActivity.appSpecific.getPubID_TableBaseball(),
					"_tablebaseball"));
		}

		// Reads Assets.settings, which this class never assigns, so settings must be loaded before
		// this call. preparePersistentAssets loads sounds only when this pool exists.
		GameEngine.setSoundPool(new AndroidXSoundPool(Assets.settings.soundOn,
				Assets.settings.volume));

		Assets.init();
	}

	@Override
	public void prepareSplashAssets() throws AssetNotFoundException {
		Assets.Loading.backgroundBitmap = loadBitmap("menu_background", 0);
		Assets.Logos.ralveTec = loadBitmap("greencodlogo", 0);
		Assets.Loading.lightOn = loadBitmap("loading_on", 0);
		Assets.Loading.lightOff = loadBitmap("loading_off", 0);
		XBitmap bitmap = loadBitmap("chrome_large", 0);
		// Glyph size is picked by _graphicSet, 30 for set 0 and 23 for set 1; any other value
		// throws ArrayIndexOutOfBoundsException.
		Assets.Fonts.arial24 = new BitmapFont(bitmap, new int[] { 30, 23 }[_graphicSet],
				5, 1, 1, 4);
		// Only the off image is measured, so both light images are drawn with its size.
		Assets.Loading.lightWidth = Assets.Loading.lightOff.getWidth();
		Assets.Loading.lightHeight = Assets.Loading.lightOff.getHeight();

		_strings = new Strings();
		// The language file, version text and support address all come from this loader's inputs
		// or appSpecific and feed the Strings instance.
		_strings.init(_r.openRawResource(PinballActivity.appSpecific.getRawLanguage()),
				_version, PinballActivity.appSpecific.getSupportEmail());
	}

	@Override
	public void preparePersistentAssets() {
		// Sets up the background pan state. Offset and targets are drawn from the range between
		// min and max, which depends on backgroundBitmap from prepareSplashAssets, so this must
		// run after that method.
		Assets.MovingBackground.animateTimer = new FloatAttribute(100000, 0);
		Assets.MovingBackground.delay = 0.01F;
		Assets.MovingBackground.minX = 0;
		Assets.MovingBackground.minY = 0;
		// The pan range is the part of the background wider than the screen, e.g. an 800-wide
		// bitmap on a 600-wide screen gives maxX = 200; a narrower bitmap is clamped to 0.
		Assets.MovingBackground.maxX = java.lang.Math.max(0,
				Assets.Loading.backgroundBitmap.getWidth() - _width);
		Assets.MovingBackground.maxY = java.lang.Math.max(0,
				Assets.Loading.backgroundBitmap.getHeight() - _height);
		Assets.MovingBackground.movDir = new FloatAttribute(1000000, 0);
		Assets.MovingBackground.offset = new PositionAttribute(100000, 0, 0);
		Assets.MovingBackground.targetX = new IntAttribute(1000000, 0);
		Assets.MovingBackground.targetY = new IntAttribute(1000000, 0);
		// Start offset and first target are drawn independently from the same ranges, so the first
		// move can go in any direction.
		Assets.MovingBackground.offset.x = Randomizer.getRandom(
				Assets.MovingBackground.minX, Assets.MovingBackground.maxX);
		Assets.MovingBackground.offset.y = Randomizer.getRandom(
				Assets.MovingBackground.minY, Assets.MovingBackground.maxY);
		Assets.MovingBackground.targetX.value = Randomizer.getRandom(
				Assets.MovingBackground.minX, Assets.MovingBackground.maxX);
		Assets.MovingBackground.targetY.value = Randomizer.getRandom(
				Assets.MovingBackground.minY, Assets.MovingBackground.maxY);
		// Shares the loading background object by reference; no second bitmap is loaded for the
		// menu.
		Assets.Menu.menu = Assets.Loading.backgroundBitmap;
		// Any missing asset below only prints a stack trace. Loads after the failing one are
		// skipped, those fields keep their earlier values, and the method returns normally.
		try {
			Assets.Menu.title = loadBitmap("menu_title", 0);
			Assets.Menu.redLight = loadBitmap("menu_button_light", 0);
			Assets.Menu.redLightAnim = loadBitmap("menu_light_anim", 0);
			Assets.Menu.buttonLeft = loadBitmap("menu_button_left_off", 0);
			Assets.Menu.buttonRight = loadBitmap("menu_button_right_off", 0);
			Assets.Menu.multiNotif = loadBitmap("multiplayer_notifications", 0);

			Assets.Scrollbar.top = loadBitmap("scrollbar_top", 1);
			Assets.Scrollbar.middle = loadBitmap("scrollbar_middle", 1);
			Assets.Scrollbar.bottom = loadBitmap("scrollbar_bottom", 1);

			Assets.Logos.scoreloopSmall = loadBitmap("scoreloop_icon_main_menu", 0);
			Assets.Logos.scoreloopLarge = loadBitmap("scoreloop_icon_button", 0);

			Assets.buttonPlay = loadBitmap("button_play2", 0);
			Assets.buttonScores = loadBitmap("button_scores", 0);
			Assets.buttonChallenge = loadBitmap("button_challenge", 0);
			Assets.buttonPlayFocus = loadBitmap("button_play2_focus", 0);
			Assets.buttonScoresFocus = loadBitmap("button_scores_focus", 0);
			Assets.buttonChallengeFocus = loadBitmap("button_challenge_focus", 0);

			Assets.flipperButtonStart = loadBitmap("flipper_button_circle", 3);
			Assets.flipperButtonCenter = loadBitmap("flipper_button_center", 3);
			Assets.flipperButtonEnd = loadBitmap("flipper_button_end", 3);

			Assets.flipperButtonPressedStart = loadBitmap("flipper_button_pressed_left", 2);
			Assets.flipperButtonPressedCenter = loadBitmap("flipper_button_pressed_center", 2);
			Assets.flipperButtonPressedEnd = loadBitmap("flipper_button_pressed_end", 2);

			// Two input/output pairs, each pair built on one store id (1014 and 1015), back the
			// resumable state; the outputs get false as their second argument.
			Assets.resumableGameState = new ResumableGameState(new AndroidXGameEngineDataStoreInput(
					1014), new AndroidXGameEngineDataStoreOutput(
					1014, false),
					new AndroidXGameEngineDataStoreInput(1015),
					new AndroidXGameEngineDataStoreOutput(1015, false));
			XBitmap bitmap = loadBitmap("chrome", 0);
			// Same selection as arial24 with sizes 23 and 17, so _graphicSet must again be 0 or 1.
			Assets.Fonts.arial18 = new BitmapFont(bitmap, new int[] { 23, 17 }[_graphicSet],
					5, 1, 1, 4);

			// The fs renderer gets its own score bitmap, and the flag is also passed to ScoreFont.
			if (_fsRenderer) {
				Assets.Fonts.scoreFont = new ScoreFont(loadBitmap(
						"fs_score_font", 1), _fsRenderer);
			} else {
				Assets.Fonts.scoreFont = new ScoreFont(loadBitmap("score_font", 0), _fsRenderer);
			}

			Assets.Buttons.side = loadBitmap("side", 1);
			Assets.Buttons.center = loadBitmap("center", 1);

			Assets.Buttons.b2side = loadBitmap("b2_side", 1);
			Assets.Buttons.b2center = loadBitmap("b2_center", 1);
			Assets.Buttons.b2sideFocus = loadBitmap("b2_side_focus", 1);
			Assets.Buttons.b2centerFocus = loadBitmap("b2_center_focus", 1);

			// Matrix background follows the same fs switch; its top, bottom and bonus lines below
			// are shared by both renderers.
			if (_fsRenderer) {
				Assets.matrix = loadBitmap("fs_matrix_bg", 1);
			} else {
				Assets.matrix = loadBitmap("matrix_bg", 0);
			}

			Assets.matrixBottom = loadBitmap("matrix_bottom_line", 0);
			Assets.matrixTop = loadBitmap("matrix_top_line", 0);
			Assets.matrixBonus = loadBitmap("matrix_bonus", 0);
			// Caches the bottom line's height so callers need not query the bitmap.
			Assets.matrixBottomHeight = Assets.matrixBottom.getHeight();

			Assets.icon = loadBitmap("icon_72", 0);
			// Indexed by each table zone's getTableId, so every id must fall in 0 to 6 or the
			// stores below throw ArrayIndexOutOfBoundsException.
			Assets.selectIcon = new XBitmap[7];
			// Each cast assumes the zone at that index is a PinballZoneBase; a menu zone at these
			// indices would throw ClassCastException.
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(6)).getTableId()] = loadBitmap(
					"icon_table0", 0);
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(7)).getTableId()] = loadBitmap(
					"icon_table1", 0);
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(9)).getTableId()] = loadBitmap(
					"icon_table2", 0);
			// Zone 8 takes icon_table4, so icon names do not follow zone order.
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(8)).getTableId()] = loadBitmap(
					"icon_table4", 0);
			// Zones 10 and 11 both take icon_table5, each through its own loadBitmap call.
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(10)).getTableId()] = loadBitmap(
					"icon_table5", 0);
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(11)).getTableId()] = loadBitmap(
					"icon_table5", 0);
			Assets.selectIcon[((PinballZoneBase) GameEngine.getZone(12)).getTableId()] = loadBitmap(
					"icon_tablebaseball", 0);

			Assets.selectTableFocusCenter = loadBitmap("select_table_focus_center", 1);
			Assets.selectTableFocusLeft = loadBitmap("select_table_focus_left", 1);
			Assets.selectTableFocusRight = loadBitmap("select_table_focus_right", 1);

			Assets.Help.dividerArrow = loadBitmap("help_arrow1", 0);
			Assets.Help.leftFlipper = loadBitmap("help_left_flipper", 0);
			Assets.Help.pause = loadBitmap("help_pause", 0);
			Assets.Help.phoneAllBottom = loadBitmap("help_phone_all_selected", 0);
			Assets.Help.phoneLeft = loadBitmap("help_phone_left_selected", 0);
			Assets.Help.phoneRight = loadBitmap("help_phone_right_selected", 0);
			Assets.Help.phoneShake = loadBitmap("help_phone_shake", 0);
			Assets.Help.phoneTop = loadBitmap("help_phone_top_selected", 0);
			Assets.Help.plunger = loadBitmap("help_plunger", 0);
			Assets.Help.tilt = loadBitmap("help_tilt", 0);

			// Uses the vibrate setting read once here; later changes to settings are not passed on
			// by this line.
			Assets.vibrator = new AndroidXVibrator(_context, Assets.settings.vibrate);

			// The null check skips sound loading when prepareGameEngine has not set a pool;
			// otherwise the pool is cast to the Android type it was created as.
			if (GameEngine.getSoundPool() != null) {
				AndroidXSoundPool s = (AndroidXSoundPool) GameEngine
						.getSoundPool();
				Assets.Sound.MENU_SELECTED = s.load(_context,
						PinballActivity.appSpecific.getRawGate(), 0, (byte) 0);
				Assets.Sound.BONUS = s.load(_context, PinballActivity.appSpecific.getRawBonus10(), 0,
						(byte) 0);
			}

			Assets.Checkbox.checked = loadBitmap("checkbox_checked", 0);
			Assets.Checkbox.unchecked = loadBitmap("checkbox_unchecked", 0);

		} catch (AssetNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases each asset that exists and then nulls its static, so fields never loaded are
	 * skipped. Callers must not use Assets or getStrings afterwards.
	 */
	@Override
	public void release() {
		// The base class releases its own resources before the Assets statics are cleared.
		super.release();
		Assets.adProvider = null;
		if (Assets.vibrator != null) {
			Assets.vibrator.release();
		}
		Assets.vibrator = null;
		if (Assets.Logos.scoreloopLarge != null) {
			Assets.Logos.scoreloopLarge.release();
		}
		Assets.Logos.scoreloopLarge = null;
		if (Assets.Logos.scoreloopSmall != null) {
			Assets.Logos.scoreloopSmall.release();
		}
		Assets.Logos.scoreloopSmall = null;
		if (Assets.settings != null) {
			Assets.settings.release();
		}
		Assets.settings = null;
		if (Assets.stats != null) {
			Assets.stats.release();
		}
		Assets.stats = null;
		if (Assets.resumableGameState != null) {
			Assets.resumableGameState.release();
		}
		Assets.resumableGameState = null;
		// Called without a null check, so dialogManager must be set when release runs or a
		// NullPointerException ends the cleanup here.
		Assets.dialogManager.release();
		// These fields were already nulled just above, so these assignments change nothing.
		Assets.vibrator = null;
		Assets.settings = null;
		Assets.stats = null;
		Assets.resumableGameState = null;
		Assets.dialogManager = null;
		Assets.settings = null;
		Assets.stats = null;
		if (Assets.buttonPlay != null) {
			Assets.buttonPlay.release();
		}
		Assets.buttonPlay = null;
		if (Assets.buttonScores != null) {
			Assets.buttonScores.release();
		}
		Assets.buttonScores = null;
		if (Assets.icon != null) {
			Assets.icon.release();
		}
		Assets.icon = null;
		if (Assets.matrix != null) {
			Assets.matrix.release();
		}
		Assets.matrix = null;
		if (Assets.matrixBottom != null) {
			Assets.matrixBottom.release();
		}
		Assets.matrixBottom = null;
		if (Assets.matrixTop != null) {
			Assets.matrixTop.release();
		}
		Assets.matrixTop = null;
		// Assumes selectIcon was allocated; if preparePersistentAssets stopped before creating the
		// array, this loop throws NullPointerException.
		for (int i = 0; i < Assets.selectIcon.length; i++) {
			if (Assets.selectIcon[i] != null) {
				Assets.selectIcon[i].release();
			}
			Assets.selectIcon[i] = null;
		}
		Assets.selectIcon = null;
		if (Assets.Menu.buttonLeft != null) {
			Assets.Menu.buttonLeft.release();
		}
		Assets.Menu.buttonLeft = null;
		if (Assets.Menu.buttonRight != null) {
			Assets.Menu.buttonRight.release();
		}
		Assets.Menu.buttonRight = null;
		if (Assets.Menu.loading_screen != null) {
			Assets.Menu.loading_screen.release();
		}
		Assets.Menu.loading_screen = null;
		if (Assets.Menu.menu != null) {
			Assets.Menu.menu.release();
		}
		Assets.Menu.menu = null;
		if (Assets.Menu.redLight != null) {
			Assets.Menu.redLight.release();
		}
		Assets.Menu.redLight = null;
		if (Assets.Menu.redLightAnim != null) {
			Assets.Menu.redLightAnim.release();
		}
		Assets.Menu.redLightAnim = null;
		if (Assets.Menu.title != null) {
			Assets.Menu.title.release();
		}
		Assets.Menu.title = null;
		if (Assets.Menu.multiNotif != null) {
			Assets.Menu.multiNotif.release();
		}
		Assets.Menu.multiNotif = null;
		if (Assets.Buttons.center != null) {
			Assets.Buttons.center.release();
		}
		Assets.Buttons.center = null;
		if (Assets.Buttons.side != null) {
			Assets.Buttons.side.release();
		}
		Assets.Buttons.side = null;
		if (Assets.Buttons.b2center != null) {
			Assets.Buttons.b2center.release();
		}
		Assets.Buttons.b2center = null;
		if (Assets.Buttons.b2side != null) {
			Assets.Buttons.b2side.release();
		}
		Assets.Buttons.b2side = null;
		if (Assets.Buttons.b2centerFocus != null) {
			Assets.Buttons.b2centerFocus.release();
		}
		Assets.Buttons.b2centerFocus = null;
		if (Assets.Buttons.b2sideFocus != null) {
			Assets.Buttons.b2sideFocus.release();
		}
		Assets.Buttons.b2sideFocus = null;
		if (Assets.Fonts.arial18 != null) {
			Assets.Fonts.arial18.release();
		}
		Assets.Fonts.arial18 = null;
		if (Assets.Fonts.arial24 != null) {
			Assets.Fonts.arial24.release();
		}
		Assets.Fonts.arial24 = null;
		if (Assets.Fonts.scoreFont != null) {
			Assets.Fonts.scoreFont.release();
		}
		Assets.Fonts.scoreFont = null;
		if (Assets.Help.dividerArrow != null) {
			Assets.Help.dividerArrow.release();
		}
		Assets.Help.dividerArrow = null;
		if (Assets.Help.leftFlipper != null) {
			Assets.Help.leftFlipper.release();
		}
		Assets.Help.leftFlipper = null;
		if (Assets.Help.pause != null) {
			Assets.Help.pause.release();
		}
		Assets.Help.pause = null;
		if (Assets.Help.phoneAllBottom != null) {
			Assets.Help.phoneAllBottom.release();
		}
		Assets.Help.phoneAllBottom = null;
		if (Assets.Help.phoneLeft != null) {
			Assets.Help.phoneLeft.release();
		}
		Assets.Help.phoneLeft = null;
		if (Assets.Help.phoneRight != null) {
			Assets.Help.phoneRight.release();
		}
		Assets.Help.phoneRight = null;
		if (Assets.Help.phoneShake != null) {
			Assets.Help.phoneShake.release();
		}
		Assets.Help.phoneShake = null;
		if (Assets.Help.phoneTop != null) {
			Assets.Help.phoneTop.release();
		}
		Assets.Help.phoneTop = null;
		if (Assets.Help.plunger != null) {
			Assets.Help.plunger.release();
		}
		Assets.Help.plunger = null;
		if (Assets.Help.tilt != null) {
			Assets.Help.tilt.release();
		}
		Assets.Help.tilt = null;
		// These attribute objects are only dropped, with no release call.
		Assets.MovingBackground.animateTimer = null;
		Assets.MovingBackground.movDir = null;
		Assets.MovingBackground.offset = null;
		Assets.MovingBackground.targetX = null;
		Assets.MovingBackground.targetY = null;
		if (Assets.Loading.backgroundBitmap != null) {
			Assets.Loading.backgroundBitmap.release();
		}
		Assets.Loading.backgroundBitmap = null;
		if (Assets.Loading.lightOff != null) {
			Assets.Loading.lightOff.release();
		}
		Assets.Loading.lightOff = null;
		if (Assets.Loading.lightOn != null) {
			Assets.Loading.lightOn.release();
		}
		Assets.Loading.lightOn = null;
		if (Assets.Logos.ralveTec != null) {
			Assets.Logos.ralveTec.release();
		}
		Assets.Logos.ralveTec = null;
		if (Assets.matrixBonus != null) {
			Assets.matrixBonus.release();
		}
		Assets.matrixBonus = null;
		if (Assets.Scrollbar.bottom != null) {
			Assets.Scrollbar.bottom.release();
		}
		Assets.Scrollbar.bottom = null;
		if (Assets.Scrollbar.middle != null) {
			Assets.Scrollbar.middle.release();
		}
		Assets.Scrollbar.middle = null;
		if (Assets.Scrollbar.top != null) {
			Assets.Scrollbar.top.release();
		}
		Assets.Scrollbar.top = null;
		// Clears the loader's own references, so getStrings returns null from here on; _fsRenderer
		// is kept.
		_context = null;
		_r = null;
		_version = null;
		if (_strings != null) {
			_strings.release();
		}
		_strings = null;
		// Physics and layout tables set outside this class are only dropped, with no release call.
		Assets.POSITIONS_MOVE_PER_TICK = null;
		Assets.FLIPPER_FLAT_STEP = null;
		Assets.FLIPPER_ANGLE_RANGE = null;
		Assets.FLIPPER_ROTATIONS = null;
		Assets.FLIPPER_CENTERS = null;
		Assets.FlipperBaseTopLines = null;
		Assets.FlipperBaseBottomLines = null;
		Assets.FlipperBasePivotCircles = null;
		Assets.FlipperBaseEndCircles = null;
		Assets.BALL_AT_PLUNGER = null;
		Assets.PLUNGER_HEIGHTS = null;
		if (Assets.flipper != null) {
			Assets.flipper.release();
		}
		Assets.flipper = null;
		// matrix, matrixBottom, matrixTop and icon were nulled earlier in this method, so these
		// checks find null and only reassign null.
		if (Assets.matrix != null) {
			Assets.matrix.release();
		}
		Assets.matrix = null;
		if (Assets.matrixBottom != null) {
			Assets.matrixBottom.release();
		}
		Assets.matrixBottom = null;
		if (Assets.matrixTop != null) {
			Assets.matrixTop.release();
		}
		Assets.matrixTop = null;
		if (Assets.icon != null) {
			Assets.icon.release();
		}
		Assets.icon = null;
		if (Assets.selectTableFocusCenter != null) {
			Assets.selectTableFocusCenter.release();
		}
		Assets.selectTableFocusCenter = null;
		if (Assets.selectTableFocusLeft != null) {
			Assets.selectTableFocusLeft.release();
		}
		Assets.selectTableFocusLeft = null;
		if (Assets.selectTableFocusRight != null) {
			Assets.selectTableFocusRight.release();
		}
		Assets.selectTableFocusRight = null;
		if (Assets.buttonChallenge != null) {
			Assets.buttonChallenge.release();
		}
		Assets.buttonChallenge = null;
		if (Assets.buttonPlayFocus != null) {
			Assets.buttonPlayFocus.release();
		}
		Assets.buttonPlayFocus = null;
		if (Assets.buttonScoresFocus != null) {
			Assets.buttonScoresFocus.release();
		}
		Assets.buttonScoresFocus = null;
		if (Assets.buttonChallengeFocus != null) {
			Assets.buttonChallengeFocus.release();
		}
		Assets.buttonChallengeFocus = null;
		// buttonMore and buttonTableHelp are loaded outside this class but are released here along
		// with the rest.
		if (Assets.buttonMore != null) {
			Assets.buttonMore.release();
		}
		Assets.buttonMore = null;
		if (Assets.buttonTableHelp != null) {
			Assets.buttonTableHelp.release();
		}
		Assets.buttonTableHelp = null;
		if (Assets.flipperButtonStart != null) {
			Assets.flipperButtonStart.release();
		}
		Assets.flipperButtonStart = null;
		if (Assets.flipperButtonCenter != null) {
			Assets.flipperButtonCenter.release();
		}
		Assets.flipperButtonCenter = null;
		if (Assets.flipperButtonEnd != null) {
			Assets.flipperButtonEnd.release();
		}
		Assets.flipperButtonEnd = null;
		if (Assets.flipperButtonPressedStart != null) {
			Assets.flipperButtonPressedStart.release();
		}
		Assets.flipperButtonPressedStart = null;
		if (Assets.flipperButtonPressedEnd != null) {
			Assets.flipperButtonPressedEnd.release();
		}
		Assets.flipperButtonPressedEnd = null;
		if (Assets.flipperButtonPressedCenter != null) {
			Assets.flipperButtonPressedCenter.release();
		}
		Assets.flipperButtonPressedCenter = null;
		// Target data is dropped without a release call, like the physics tables above.
		Assets._targets = null;
		Assets.targetMoveDir = null;
		if (Assets.Checkbox.checked != null) {
			Assets.Checkbox.checked.release();
		}
		Assets.Checkbox.checked = null;
		if (Assets.Checkbox.unchecked != null) {
			Assets.Checkbox.unchecked.release();
		}
		Assets.Checkbox.unchecked = null;
	}

	@Override
	public XStringAssets getStrings() {
		// Returns the Strings built in prepareSplashAssets, or null before that call or after
		// release.
		return _strings;
	}
}
