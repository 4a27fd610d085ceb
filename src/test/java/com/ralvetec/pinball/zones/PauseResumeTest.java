package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Pausing a table, resuming an interrupted game and sharing after a game, from the start, on a
 * 480x800 screen: taps at the places the screens show their controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	GameRunner game = new GameRunner();

	@Before
	public void startAtTheMenu() {
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		game.start().drawing();
		game.waitForZone(Assets.Zones.MENU);
		game.waitFor("sound prompt", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle(1500);
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/**
	 * Taps until what the tap does has happened: the buttons of a paused table are laid out below
	 * the matrix only once it has drawn its paused height.
	 */
	void tapUntil(int x, int y, String what, java.util.function.BooleanSupplier done) {
		game.waitFor(what, 30000, () -> {
			if (done.getAsBoolean())
				return true;
			game.tap(x, y);
			game.idle(700);
			return done.getAsBoolean();
		});
	}

	void pause(PinballZoneBase table) {
		game.back();
		game.waitFor("pause", 10000, () -> table.getGameState() == PinballZoneBaseStates.PAUSED);
	}

	/** From the menu to Carnival in play, through New Game and the table's Play button. */
	PinballZoneBase playCarnival() {
		Assets.settings.showControlHelp.value = false;
		game.tap(200, 480);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
		game.idle(1500);
		game.tap(397, 292);
		game.waitForZone(Assets.Zones.TABLE_CARNIVAL);
		PinballZoneBase table = (PinballZoneBase) GameEngine.getCurrentZone();
		game.waitFor("play", 20000, () -> table.getGameState() == PinballZoneBaseStates.IN_PLAY);
		return table;
	}

	@Test
	public void pauseResumeTableRulesAndResumingAGameLeftThroughTheMenu() {
		PinballZoneBase table = playCarnival();

		pause(table);
		tapUntil(360, 147, "rules page", () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		assertEquals(GameEngine.Settings.tableHelpPages[0], shadowOf(game.activity).getNextStartedActivity().getDataString());
		tapUntil(240, 191, "play again", () -> table.getGameState() == PinballZoneBaseStates.IN_PLAY);

		synchronized (table) {
			table.scoreAttr.value = 4321;
		}
		pause(table);
		// Menu saves the game
		tapUntil(120, 147, "leave the table", () -> !game.inZone(Assets.Zones.TABLE_CARNIVAL));
		game.idle(1000);
		if (!game.inZone(Assets.Zones.SELECT_TABLE)) {
			game.tap(200, 480);
			game.waitForZone(Assets.Zones.SELECT_TABLE);
			game.idle(1500);
		}
		// Resume, beside Back
		tapUntil(360, 95, "the table again", () -> game.inZone(Assets.Zones.TABLE_CARNIVAL));
		PinballZoneBase resumed = (PinballZoneBase) GameEngine.getCurrentZone();
		assertEquals(4321, resumed.scoreAttr.value);
	}

	@Test
	public void aGameInterruptedByTheSystemIsResumedAtTheNextStart() {
		PinballZoneBase table = playCarnival();
		synchronized (table) {
			table.scoreAttr.value = 2468;
		}
		// the Activity is paused by the system (115 saves the game), then the process ends
		game.controller.pause();
		game.controller.stop().destroy();
		game.stop();
		game = new GameRunner().start().drawing();
		game.waitForZone(Assets.Zones.MENU);
		game.idle(1500);
		game.tap(200, 480);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
		game.idle(1500);
		tapUntil(360, 95, "the table again", () -> game.inZone(Assets.Zones.TABLE_CARNIVAL));
		PinballZoneBase resumed = (PinballZoneBase) GameEngine.getCurrentZone();
		assertEquals(2468, resumed.scoreAttr.value);
	}

	@Test
	public void withNothingSavedResumeSaysThereIsNoGame() {
		game.tap(200, 480);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
		GameEngine.getCurrentZone().publish(null, SelectTableZone.GameMessages.BTN_RESUME_GAME_UP);
		game.waitFor("alert", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("There is no game to resume", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void shareAfterAGameSendsTheScoreChallenge() {
		PinballZoneBase table = playCarnival();
		synchronized (table) {
			// enough for the ball not to be given back
			table.scoreAttr.value = 13579;
			table.currentBallScore.value = 13579;
			table.ballsLeft.value = 0;
		}
		// the last ball drains between the flippers
		float scale = PinballZoneBase.pinballWidthSc / 600f;
		game.waitFor("game over", 30000, () -> {
			synchronized (table) {
				table.publish(null, 73, 276 * scale, 880 * scale);
				table.publish(null, 74, 0, 300 * scale);
			}
			game.idle(2000);
			return table.getGameState() == PinballZoneBaseStates.getGameOverState();
		});
		tapUntil(120, 487, "the challenge", () -> shadowOf(game.activity).peekNextStartedActivity() != null);
		android.content.Intent send = shadowOf(game.activity).getNextStartedActivity()
				.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT)
				.contains("I just scored " + table.scoreAttr.value + " on Carnival"));
	}
}
