/*
 * Drives the running game through GameRunner to the menu, the table-select screen or the Carnival
 * table, then checks what reaches analytics, ads and the leaderboard. It reads Robolectric's
 * captured log, the game frame's child views, the dialogs shown and the Activities started. The
 * helpers chain: toCarnival calls toSelectTable, which calls toMenu, and each waits for its zone
 * before the next press so a message never lands on the screen before. Most tests press by
 * publishing engine messages under the engine's lock. One test taps screen coordinates on a fixed
 * screen size instead.
 */
package com.ralvetec.pinball.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.ags.api.overlay.LeaderboardsOverlayActivity;
import com.google.android.gms.ads.AdView;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.zones.MenuZone;
import com.ralvetec.pinball.zones.PinballMessages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.welnofen.lib.propeller.PropellerSDKActivity;

/**
 * Analytics, ads and the leaderboard as the running game reaches them. Buttons are pressed by
 * publishing the message their touch sends. The screen is wider than 320, as interstitials need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PinballActivityServicesTest {
	/** Select-table messages: the play button of table 0 (Carnival) and game over. */
	static final int PLAY_CARNIVAL = 570;
	static final int GAME_OVER = 103;

	/**
	 * JUnit builds a new instance for each test, so each test gets its own runner through this
	 * field.
	 */
	GameRunner game = new GameRunner();

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so a game left mid-wait is still stopped.
		game.stop();
	}

	void press(int message) {
		// Publishing while holding the engine object's monitor serializes the message with other
		// code that locks the same engine.
		synchronized (game.activity._ge) {
			game.activity._ge.publish(null, message);
		}
	}

	/** Starts the game and answers the first-run sound prompt. */
	void toMenu() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		// The sound prompt comes up only after the menu is reached. Answering it yes here keeps it
		// from being taken as the latest dialog by the later checks.
		game.waitFor("sound prompt", 10000, () -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	void toSelectTable() {
		toMenu();
		press(MenuZone.GameMessages.BUTTON_NEW_GAME_PRESSED);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
	}

	void toCarnival() {
		toSelectTable();
		game.idle(500);
		press(PLAY_CARNIVAL);
		game.waitForZone(Assets.Zones.TABLE_CARNIVAL);
	}

	/**
	 * Matches by prefix, so "Games Played {" finds the event whatever parameters follow the brace.
	 */
	boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(message))
				return true;
		return false;
	}

	/** The game logs each banner it is told has loaded. */
	int bannersLoaded() {
		// Counts exact matches only. A count of 1 then 2 tells the select-table banner's load from
		// the table's.
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pinball"))
			if (item.msg.equals("Message: Showing new add"))
				n++;
		return n;
	}

	/** The banner shown in the game's frame, or null. */
	AdView banner() {
		// The first child counts as the banner only if it is an AdView, visible, laid out with a
		// height above 0 and backed by a ColorDrawable.
		FrameLayout frame = (FrameLayout) game.activity.findViewById(PinballActivity.appSpecific.getIDFrameLayout());
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			if (child instanceof AdView && child.getVisibility() == View.VISIBLE && child.getHeight() > 0
					&& child.getBackground() instanceof ColorDrawable)
				return (AdView) child;
		}
		return null;
	}

	@Test
	public void aGamesAnalyticsEventsReachFlurry() {
		toCarnival();
		// The session start is already logged on reaching the table; only the games-played event
		// needs a wait after game over.
		assertTrue(logged("FlurryAgent", "session start"));
		press(GAME_OVER);
		game.waitFor("game logged", 10000, () -> logged("FlurryAgent", "Games Played {"));
	}

	@Test
	public void selectTableScreenAndATableShowTheBannerBox() {
		toSelectTable();
		// Requiring exactly one load ties this box to the select-table screen. The table's banner
		// must then raise the count to 2, allowed 20 seconds.
		game.waitFor("select-table banner", 10000, () -> banner() != null && bannersLoaded() == 1);
		press(PLAY_CARNIVAL);
		game.waitForZone(Assets.Zones.TABLE_CARNIVAL);
		game.waitFor("table banner", 20000, () -> banner() != null && bannersLoaded() == 2);
	}

	@Test
	public void gameOverShowsTheInterstitial() {
		toCarnival();
		press(GAME_OVER);
		game.waitFor("interstitial", 10000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The interstitial is told apart from the sound and high-score prompts by being a
			// showing Dialog that is not an AlertDialog.
			return d != null && !(d instanceof AlertDialog) && d.isShowing();
		});
	}

	@Test
	public void aNewHighScoreIsPostedToTheLeaderboard() {
		toCarnival();
		// a ramp shot on Carnival scores 1450
		press(711);
		press(GAME_OVER);
		// The high-score prompt must be accepted before the score is posted. The log line then
		// names the table and the 1450 points.
		game.waitFor("high score dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.waitFor("score posted", 10000, () -> logged("GameCircle", "score carnival 1450"));
	}

	@Test
	public void theMenusLeaderboardButtonReachesTheLeaderboard() {
		toMenu();
		press(MenuZone.GameMessages.BUTTON_SCORELOOP_PRESSED);
		game.waitFor("leaderboards", 10000, () -> logged("GameCircle", "leaderboards overlay"));
	}

	/** The next started Activity that the test has not taken is of the class given. */
	boolean started(Class<?> activity) {
		// Peeking leaves the intent queued, so waitFor can poll this repeatedly. No started
		// Activity gives false.
		Intent intent = shadowOf(game.activity).peekNextStartedActivity();
		return intent != null && intent.getComponent().getClassName().equals(activity.getName());
	}

	/** Paused and stopped under another Activity, then back in front as when that one closes. */
	void coveredAndBack() {
		// Mirrors the lifecycle of another Activity covering the game and then closing.
		game.controller.pause().stop();
		game.idle(500);
		game.controller.restart().resume();
	}

	/**
	 * Overrides the class's screen with 480x800 mdpi, the size the tapped coordinates below are
	 * given for.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void theMenuComesBackAfterTheLobbyAndTheLeaderboard() {
		toMenu();
		game.idle(1500);
		game.tap(300, 540); // Multi
		// Each tap waits 1.5 seconds of idle first. The lobby counts as reached once its Activity
		// is queued as started.
		game.waitFor("the lobby", 10000, () -> started(PropellerSDKActivity.class));
		coveredAndBack();
		game.idle(1500);
		// Reaching SELECT_TABLE from this tap shows the menu took touches again after the lobby.
		game.tap(200, 480); // New Game
		game.waitForZone(Assets.Zones.SELECT_TABLE);

		// Back from table select must return to the menu before the Ranking tap.
		game.back();
		game.waitForZone(Assets.Zones.MENU);
		game.idle(1500);
		game.tap(200, 710); // Ranking
		game.waitFor("the leaderboard over the game", 10000, () -> started(LeaderboardsOverlayActivity.class));
		coveredAndBack();
		game.idle(1500);
		// Same New Game spot as before, now checking the menu works after the leaderboard closes.
		game.tap(200, 480);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
	}

	@Test
	public void aTablesGlobalScoresButtonReachesTheLeaderboard() {
		toCarnival();
		press(PinballMessages.BUTTON_GLOBAL_BOARD_UP);
		// The table's own board button logs an overlay request that carries the table name.
		game.waitFor("table board", 10000, () -> logged("GameCircle", "leaderboard overlay carnival"));
	}
}
