/*
 * Checks PinballActivity as the engine's host. It covers the settings wired at start, the three
 * dialog factories passing player answers back to engine callbacks, and manager-action requests
 * that start Activities or finish. It also covers the full-screen OpenGL path on a wide screen.
 * Most tests start through GameRunner and wait for the menu. The full-screen test sets its
 * qualifiers and the OpenGL flag before building the Activity itself, so its setup sees them.
 */
package com.ralvetec.pinball.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.xinterface.dialog.XHighScoreDialog;
import com.ralvetec.gameengine.xinterface.dialog.XSoundPromptDialog;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Stats;
import com.ralvetec.pinball.zones.PinballZoneBase;
import com.ralvetec.pinball.zones.PinballZoneBaseStates;
import com.ralvetec.pinball.zones.fs.MenuZoneFS;
import com.ralvetec.pinball.zones.fs.TableCarnivalFS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PinballActivityTest {
	GameRunner game = new GameRunner();

	@After
	public void tearDown() {
		game.stop();
	}

	/**
	 * Idles 50 ms so a dialog just requested is shown. The cast fails with ClassCastException if
	 * the latest dialog is not an AlertDialog.
	 */
	AlertDialog latest() {
		game.idle(50);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void startsOnTheLoadingScreenAndReachesTheMenu() {
		game.start();
		// The engine must hold the very same app object the Activity exposes, not a copy.
		assertSame(PinballActivity.appSpecific, GameEngine.Settings.appSpecific);
		assertEquals(GameEngine.PlayMode.Single, GameEngine.Settings.playMode);
		game.waitForZone(Assets.Zones.MENU);
		// a new player is asked about sound by the menu, through the Activity's dialog
		game.waitFor("sound prompt", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void dialogsAnswerTheEngine() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		game.waitFor("sound prompt", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Collects each callback in call order. The final check expects exactly No on the yes/no
		// dialog, Yes with the box unticked on the sound prompt, and the typed name.
		final StringBuilder answers = new StringBuilder();

		game.activity.createYesNoDialog(new XYesNoDialog() {
			public String getMessage() { return "Sure?"; }
			public String getTextYes() { return "Yes"; }
			public String getTextNo() { return "No"; }
			public void release() {}
			public void onYes() { answers.append("yes;"); }
			public void onNo() { answers.append("no;"); }
		});
		// The negative button must reach onNo, appending "no;".
		latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		game.activity.createSoundPromptDialog(new XSoundPromptDialog() {
			public String getMessage() { return "Enable sound?"; }
			public String getTextYes() { return "Yes"; }
			public String getTextNo() { return "No"; }
			public String getAskAgainString() { return "Ask on startup"; }
			public boolean getAskAgain() { return true; }
			public void onYes(boolean askAgain) { answers.append("sound on, ask " + askAgain + ";"); }
			public void onNo(boolean askAgain) { answers.append("sound off;"); }
		});
		AlertDialog prompt = latest();
		// The checkbox label comes from getAskAgainString. Unticking it before Yes shows onYes
		// receives the box's state (false), not getAskAgain's true.
		CheckBox askAgain = (CheckBox) prompt.findViewById(R.id.askAgain);
		assertEquals("Ask on startup", askAgain.getText().toString());
		askAgain.setChecked(false);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		((Stats) Assets.stats).lastBestName = "Ann";
		game.activity.createHighScoreDialog(new XHighScoreDialog() {
			public String getButtonLabel() { return "OK"; }
			public String getBestScoreLabel() { return "New high score"; }
			public void done(String name) { answers.append("name " + name + ";"); }
			public void release() {}
		});
		AlertDialog highScore = latest();
		EditText name = (EditText) highScore.findViewById(R.id.name);
		assertEquals("Ann", name.getText().toString());
		name.setText("Bob");
		// performClick returns true only when a click listener ran, so this also proves the OK
		// button has one.
		assertTrue(highScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		game.idle(50);

		assertEquals("no;sound on, ask false;name Bob;", answers.toString());
	}

	@Test
	public void managerActionsOpenPagesSendChallengesAndExit() {
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		// A known best of 12345 on this table must appear in the challenge text from action 9.
		Assets.stats.addScore(Assets.TABLE_SPACE, 12345);

		GameEngine.requestManagerAction(8);
		game.idle(50);
		// getNextStartedActivity removes the intent it returns, so each read gets the one from the
		// action just requested.
		Intent page = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(GameEngine.Settings.tableIndexHelpPages, page.getDataString());

		// Action 9 with the table index must start a chooser whose wrapped send intent carries the
		// challenge text.
		GameEngine.requestManagerAction(9, Assets.TABLE_SPACE, 0, 0, 0);
		game.idle(50);
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("my best score on Beyond Pluto is 12345"));

		GameEngine.requestManagerAction(1);
		game.idle(50);
		// Action 1 must leave the Activity finishing.
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void fullScreenPathIsTakenOnWideScreensWithOpenGL() throws InterruptedException {
		// Touch ratio 600/800 = 0.75: the game's 600-unit width over the 800-wide screen.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		GameEngine.Settings.setGraphicsTypeIsOpenGL(true);
		game.controller = org.robolectric.Robolectric.buildActivity(PinballActivity.class).setup();
		game.activity = game.controller.get();
		assertNotNull(game.activity._fsRenderer);
		assertTrue(GameEngine.Settings.isFSRenderer());
		assertEquals(600f / 800, game.activity._touchRatio, 0.001f);

		// the renderer's test answers OpenGL: the loader builds the full-screen zones
		game.activity.startOpenGL();
		game.waitForZone(Assets.Zones.MENU);
		assertTrue(GameEngine.getZone(Assets.Zones.MENU) instanceof MenuZoneFS);
		PinballZoneBase table = (PinballZoneBase) GameEngine.getZone(Assets.Zones.TABLE_CARNIVAL);
		assertTrue(table instanceof TableCarnivalFS);
		// 600 wide, as high as keeps the screen's ratio
		assertEquals(600, table.getMaxWidth());
		// 600 × 1280 / 800 = 960.
		assertEquals(960, table.getMaxHeight());

		// a table loads at that size and runs
		GameEngine.Settings.setPremium(false);
		// Loads the table at the loader's size and joins the returned thread for up to 30 seconds.
		// The zone is then switched, and the wait requires both the zone change and IN_PLAY.
		table.loadZone(game.activity._loader.getWidth(), game.activity._loader.getHeight()).join(30000);
		GameEngine.registerChangeZone(Assets.Zones.TABLE_CARNIVAL);
		game.waitFor("play", 30000, () -> game.inZone(Assets.Zones.TABLE_CARNIVAL)
				&& table.getGameState() == PinballZoneBaseStates.IN_PLAY);
	}
}
