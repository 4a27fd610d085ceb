/*
 * Drives the whole game through GameRunner to check the player's jobs outside play: the first-run
 * sound prompt, the options screen, accented high-score names, and the help and share buttons.
 * Each test starts the activity, waits for the menu zone and acts by tapping screen pixels. Tests
 * that check saving call restart(), which brings up a new runner, and then read Assets.settings
 * and Assets.stats back.
 */
package com.ralvetec.pinball.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The player's jobs beside playing, from the start, on a 480x800 screen: taps at the places the
 * screens show their controls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * restart() replaces this runner, and tearDown stops whichever runner is current at that
	 * point.
	 */
	GameRunner game = new GameRunner();

	@Before
	public void setUp() {
		// 480x800 dp at mdpi makes one dp equal one pixel, so the tap coordinates land on the
		// controls at those pixels.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
	}

	@After
	public void tearDown() {
		game.stop();
	}

	AlertDialog soundPrompt() {
		// Idles until Robolectric has recorded a dialog, allowing 5 s of game time while frames
		// run.
		game.waitFor("sound prompt", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void restart() {
		game.stop();
		// Clearing the last dialog means the not-asked-again check below sees only dialogs shown
		// after the restart.
		ShadowAlertDialog.reset();
		game = new GameRunner().start();
		game.waitForZone(Assets.Zones.MENU);
		game.idle(300);
	}

	@Test
	public void soundPromptAnswerIsKept() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		AlertDialog prompt = soundPrompt();
		CheckBox askAgain = (CheckBox) prompt.findViewById(R.id.askAgain);
		assertTrue(askAgain.isChecked());
		askAgain.setChecked(false);
		// Answering with the negative button, with "ask again" unchecked, must switch sound off
		// and stop the prompt from coming back.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.idle(300);
		assertFalse(Assets.settings.soundOn.value);

		restart();
		assertNull("not asked again", ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(Assets.settings.soundOn.value);
		assertFalse(Assets.settings.promptForSound.value);
	}

	@Test
	public void optionsAreChangedSavedAndReadBack() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		// The score is saved before any reset, and the final check expects the top score to be
		// below it once the reset has run.
		Assets.stats.addHighScore(0, 900000000L, "Ann");
		Assets.stats.save();
		soundPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle(1500);
		game.tap(200, 597);
		game.waitForZone(Assets.Zones.SETTINGS);
		game.idle(1000);
		game.tap(372, 207); // volume +
		game.tap(240, 319); // sound prompt
		game.tap(240, 431); // sound
		game.tap(240, 543); // vibrate
		game.tap(240, 655); // flipper buttons
		game.tap(240, 767); // nudging
		// Two upward drags of 500 pixels scroll the settings list, so the rows tapped next sit at
		// the pixels given.
		game.drag(240, 700, 200);
		game.drag(240, 700, 200);
		game.idle(300);
		game.tap(240, 597); // in-game help
		game.tap(240, 739); // reset high scores
		game.waitFor("reset dialog", 3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle(300);

		restart();
		Settings s = Assets.settings;
		assertEquals(4, s.volume.value);
		assertFalse(s.promptForSound.value);
		assertFalse(s.soundOn.value);
		assertFalse(s.vibrate.value);
		assertFalse(s.flipperButtons.value);
		assertTrue(s.nudgingOn.value);
		assertFalse(s.showControlHelp.value);
		assertTrue(Assets.stats.getHighScore(0, 0) < 900000000L);
	}

	@Test
	public void aHighScoreNameWithAnAccentIsSavedWithTheScoresAfterIt() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		// The name holds a non-ASCII letter. The score saved after it, on table 1, must still read
		// back intact, so the name must not disturb what follows it in the save.
		Assets.stats.addHighScore(0, 900000000L, "ZO\u00cb");
		Assets.stats.addHighScore(1, 800000000L, "Ann");
		Assets.stats.save();

		restart();
		assertEquals("ZO\u00cb", Assets.stats.getHighScoreName(0, 0));
		assertEquals(800000000L, Assets.stats.getHighScore(1, 0));
	}

	@Test
	public void helpShowsItsScreenAndTheTablesRules() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		soundPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle(1500);
		game.tap(300, 655);
		game.waitForZone(Assets.Zones.HELP);
		game.idle(1000);
		game.tap(360, 95);
		game.waitFor("help page", 3000, () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(game.activity).getNextStartedActivity();
		// The help button is expected to start an activity whose data is the table help page
		// address from GameEngine.Settings.
		assertEquals(GameEngine.Settings.tableIndexHelpPages, page.getDataString());
		game.back();
		game.waitForZone(Assets.Zones.MENU);
	}

	@Test
	public void shareFromTheTableListSendsTheBestScoreChallenge() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		soundPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle(1500);
		game.tap(200, 480);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
		game.idle(1500);
		game.tap(157, 292);
		game.waitFor("challenge", 3000, () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		// The started intent wraps the send intent in EXTRA_INTENT, and the text is read from that
		// inner intent.
		Intent send = shadowOf(game.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The expected score is 0 because no game has been played on Carnival in this run.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("my best score on Carnival is 0"));
	}
}
