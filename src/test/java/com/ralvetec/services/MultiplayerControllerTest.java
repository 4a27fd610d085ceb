package com.ralvetec.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.pinball.android.GameRunner;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.zones.MenuZone;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.welnofen.server.MultiplayerServer;

/**
 * Multiplayer through the whole game: the menu's requests 12, 13 and 14 reach the lobby and the
 * stand-in server through MultiplayerController.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerControllerTest
{
	final MultiplayerServer server = MultiplayerTestApplication.server();
	final GameRunner game = new GameRunner();

	@After
	public void tearDown()
	{
		game.stop();
	}

	void startAtMenu()
	{
		game.start();
		game.waitForZone(Assets.Zones.MENU);
		game.idle(1500);
	}

	void publish(int message)
	{
		GameEngine.getCurrentZone().publish(null, message, 0, 0, 0, 0);
	}

	/** Request 12 from the vs button: the game leaves for the lobby, which opens with its launch. */
	Intent pressVs() throws Exception
	{
		publish(MenuZone.GameMessages.BUTTON_VS_PRESSED);
		return lobbyOpened("launch");
	}

	Intent lobbyOpened(String action) throws Exception
	{
		final ShadowActivity host = shadowOf(game.activity);
		final ShadowActivity.IntentForResult[] launch = new ShadowActivity.IntentForResult[1];
		game.waitFor("the lobby", 10000, () -> (launch[0] = host.getNextStartedActivityForResult()) != null);
		Bundle params = launch[0].intent.getBundleExtra(game.activity.getPackageName() + ".intent_extra_psdk_params");
		assertEquals(action, params.getString("sdkAction"));
		game.controller.pause().stop();
		return launch[0].intent;
	}

	/** The finished lobby hands its result back and the game comes to the front again. */
	void backToGame(Lobby lobby)
	{
		Activity finished = lobby.controller.get();
		assertTrue(finished.isFinishing());
		Intent launched = finished.getIntent();
		lobby.controller.pause().stop().destroy();
		shadowOf(game.activity).receiveResult(launched, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		game.controller.restart().resume();
	}

	Bundle params(Intent launch)
	{
		return launch.getBundleExtra(game.activity.getPackageName() + ".intent_extra_psdk_params");
	}

	@Test
	public void aMatchFromTheLobbyIsPlayedOnItsTableAndItsScoreReported() throws Exception
	{
		startAtMenu();
		Intent launch = pressVs();
		// A rival has challenged this device's player, on table 0, one ball per round.
		MultiplayerServer.Player me = server.registerPlayer(params(launch).getString("deviceID"));
		MultiplayerServer.Player rival = server.registerPlayer("rival-device-1");
		MultiplayerServer.Match match = server.challenge(rival.id, me.id, 0, GameEngine.PlayMode.MultiOneBallPerRound.ordinal());
		Lobby lobby = new Lobby(launch);

		lobby.tap("grantoohost://respond?tournamentID=0&matchID=" + match.id + "&");
		backToGame(lobby);

		game.waitForZone(Assets.Zones.FIRST_TABLE + 0);
		assertEquals(GameEngine.PlayMode.MultiOneBallPerRound, GameEngine.Settings.playMode);
		game.idle(2000);

		// The pause menu's release in a round: "report current score as your result?" Yes.
		publish(790);
		game.waitFor("the cancel dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Cancel challenge"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent result = lobbyOpened("result");
		long score = params(result).getLong("score");
		Lobby report = new Lobby(result);
		assertEquals(match.id, params(result).getString("matchID"));
		assertEquals(Long.valueOf(score), match.scores.get(me.id));
		assertTrue(report.page.contains("Score " + score + " reported"));
	}

	@Test
	public void theMenuBadgeShowsTheOpenChallengesTheServerHolds() throws Exception
	{
		startAtMenu();
		final List<Float> counts = new ArrayList<Float>();
		GameEngine.getZone(Assets.Zones.MENU).subscribe(new MessageSubscriber()
		{
			public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
			{
				counts.add(value1);
			}
		}, 60);

		// The lobby meets the player, who leaves it; two rivals challenge them meanwhile.
		Intent launch = pressVs();
		Lobby lobby = new Lobby(launch);
		lobby.tap("grantoohost://dismiss");
		backToGame(lobby);
		String me = server.playerForDeviceId(params(launch).getString("deviceID")).id;
		server.challenge(server.registerPlayer("rival-device-2").id, me, 1, 2);
		server.challenge(server.registerPlayer("rival-device-3").id, me, 2, 2);
		counts.clear();

		// Back at the menu from the table list, the menu asks again (request 14).
		publish(MenuZone.GameMessages.BUTTON_NEW_GAME_PRESSED);
		game.waitForZone(Assets.Zones.SELECT_TABLE);
		game.back();
		game.waitFor("message 60", 10000, () -> !counts.isEmpty());
		assertEquals(2f, counts.get(0), 0);
	}
}
