package com.ralvetec.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.pinball.zones.MenuZone;
import com.ralvetec.pinball.zones.SelectTableZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.welnofen.lib.propeller.PropellerSDK;
import org.welnofen.lib.propeller.PropellerSDKListener;

/**
 * Joins the host's multiplayer requests to the Propeller SDK: request 12 opens the lobby, request
 * 13 reports the round's score, request 14 syncs the open-challenge count, which comes back as
 * message 60. A match handed back by the lobby sets the play mode and starts its table. The
 * requests are to be passed on from the main thread.
 */
public class MultiplayerController extends PropellerSDKListener
{
	private final Activity activity;
	private GameEngine engine;
	private String tournamentID;
	private String matchID;

	private final BroadcastReceiver challengeCountReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			synchronized (engine)
			{
				engine.publish(null, 60, intent.getIntExtra("count", 0));
			}
		}
	};

	/**
	 * Call from the Activity's onCreate.
	 */
	public MultiplayerController(Activity activity, String gameId, String gameSecret)
	{
		this.activity = activity;
		PropellerSDK.onCreate(activity);
		PropellerSDK.initialize(gameId, gameSecret);
		LocalBroadcastManager.getInstance(activity).registerReceiver(challengeCountReceiver, new IntentFilter("PropellerSDKChallengeCountChanged"));
	}

	/**
	 * The engine that message 60 and the match's table go to.
	 */
	public void setGameEngine(GameEngine engine)
	{
		this.engine = engine;
	}

	/**
	 * Request 12: opens the lobby.
	 */
	public void launch()
	{
		PropellerSDK.instance().launch(this);
	}

	/**
	 * Request 13: hands the round's score to the lobby for the current match.
	 */
	public void reportResult(long score)
	{
		Bundle result = new Bundle();
		result.putString("tournamentID", tournamentID);
		result.putString("matchID", matchID);
		result.putLong("score", score);
		PropellerSDK.instance().launchWithMatchResult(result, this);
	}

	/**
	 * Request 14: the count arrives later as message 60.
	 */
	public void syncChallengeCounts()
	{
		PropellerSDK.instance().syncChallengeCounts();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		PropellerSDK.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Call from the Activity's onResume: the lobby's result is handled here.
	 */
	public void onResume()
	{
		PropellerSDK.onResume(activity);
	}

	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(challengeCountReceiver);
	}

	/**
	 * True while the current match belongs to a tournament, not to the challenge group "0".
	 */
	public boolean isTournament()
	{
		return tournamentID != null && !"0".equals(tournamentID);
	}

	@Override
	public void sdkCompletedWithExit()
	{
	}

	/**
	 * The match carries tournamentID, matchID and paramsJSON, e.g.
	 * {"mode":0,"seed":7,"options":{"mode":1,"tableId":2}}, where options.mode is the
	 * GameEngine.PlayMode ordinal of the round.
	 */
	@Override
	public void sdkCompletedWithMatch(Bundle match)
	{
		PropellerParams params;
		try
		{
			params = parseParams(match.getString("paramsJSON"));
		}
		catch (JSONException e)
		{
			Log.w("MultiplayerController", "Bad match params", e);
			return;
		}
		tournamentID = match.getString("tournamentID");
		matchID = match.getString("matchID");

		synchronized (engine)
		{
			// The new-game button's message sets Single, so the round's mode is set after it.
			GameEngine.registerMessageToSendAfterNextZoneLoad(new SimpleMessageDescriptor(MessageDescriptor.Types.GLOBAL, SelectTableZone.GameMessages.PINBALL_NUMBER_STEP1 + params.options.tableId));
			engine.publish(null, MenuZone.GameMessages.BUTTON_NEW_GAME_PRESSED);
			GameEngine.Settings.playMode = GameEngine.PlayMode.values()[params.options.mode];
		}
	}

	@Override
	public void sdkFailed(String message, Bundle data)
	{
		Log.w("MultiplayerController", "Multiplayer failed: " + message);
	}

	static PropellerParams parseParams(String json) throws JSONException
	{
		JSONObject object = new JSONObject(json);
		JSONObject options = object.getJSONObject("options");
		PropellerParams params = new PropellerParams();
		params.mode = object.optInt("mode");
		params.seed = object.optLong("seed");
		params.options = new PropellerParamsOptions();
		params.options.mode = options.getInt("mode");
		params.options.tableId = options.getInt("tableId");
		return params;
	}
}
