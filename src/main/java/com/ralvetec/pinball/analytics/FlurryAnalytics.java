/*
 * Forwards game, session and device events to the Flurry analytics agent. Most methods copy their
 * arguments into a fresh string map and log it under a fixed event name. A few log bare events,
 * and several lifecycle hooks do nothing. onStart and onStop open and close the agent session for
 * the given Android context, so events are expected between those calls.
 */
package com.ralvetec.pinball.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.ralvetec.pinball.android.PinballActivity;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.analytics.IAnalyticsProvider;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics implements IAnalyticsProvider
{

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onResume(String source)
	{
		// The puts sit in a try with an empty catch, so if one fails the event is still logged
		// with whatever properties were added before it.
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("source", source);
		}
		catch (Exception e) {}
		
		// Every resume logs under the same event name, with the source as a property, so sessions
		// can be counted by where they came from.
		FlurryAgent.logEvent("Sessions - Sources", customProperties);
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onStart(Object context)
	{
		// The context arrives as Object and is cast, so callers must pass an Android Context or
		// the cast throws. The agent key comes from the app-specific settings on PinballActivity.
		FlurryAgent.onStartSession((Context) context, PinballActivity.appSpecific.getFlurryId());
	}

	@Override
	public void onStop(Object context)
	{
		FlurryAgent.onEndSession((Context) context);
	}

	@Override
	public void gamePlayed(String tableName, float gameLengthMinutes, String gameLengthMinutesGroup, int ballsPlayed, int score, String scoreGroup)
	{
		// Each game logs two events. The first is an overall event keyed by table name. The second
		// is a per-table event whose name includes the table, so score and score group can be
		// broken down per table without a table property.
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("tableName", tableName);
			// Numbers are sent as decimal strings because the map holds only strings; for example,
			// 2.5 minutes becomes "2.5".
			customProperties.put("gameLength", Float.toString(gameLengthMinutes));
			customProperties.put("gameLengthGroup", gameLengthMinutesGroup);
			customProperties.put("ballsPlayed", Integer.toString(ballsPlayed));
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Games Played", customProperties);


		Map<String, String> tableProperties = new HashMap<String, String>();
		
		try
		{
			tableProperties.put("gameLength", Float.toString(gameLengthMinutes));
			tableProperties.put("gameLengthGroup", gameLengthMinutesGroup);
			tableProperties.put("ballsPlayed", Integer.toString(ballsPlayed));
			tableProperties.put("score", Integer.toString(score));
			tableProperties.put("scoreGroup", scoreGroup);
		}
		catch (Exception e) {}		
		
		FlurryAgent.logEvent("Tables Played - " + tableName, tableProperties);
	}

	@Override
	public void ballPlayed(float playLengthMinutes, String playLengthMinutesGroup)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("playLength", Float.toString(playLengthMinutes));
			customProperties.put("playLengthGroup", playLengthMinutesGroup);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Balls Play Length", customProperties);		
	}

	@Override
	public void pinballWasInstalledBeforeAnalyticsUpdate()
	{
		FlurryAgent.logEvent("Was Already Installed");
	}

	@Override
	public void newPlayer(String source)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("source", source);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("New Player", customProperties);
	}

	@Override
	public void deviceInfo(int width, String drawer, int graphicSet)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		try
		{
			customProperties.put("width", Integer.toString(width));
			customProperties.put("drawer", drawer);
			customProperties.put("graphicSet", Integer.toString(graphicSet));
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Device Info", customProperties);
	}

	@Override
	public void gameResumed(String tableName)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("tableName", tableName);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Resumed Games", customProperties);
	}


	@Override
	public void gameAbandoned(String tableName, int ballsPlayed, String scoreGroup, String gameLengthGroup)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("tableName", tableName);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Abandoned Games", customProperties);
		
		// Check if this user has completed any or no games.
		if (Assets.stats.getTotalGamesPlayed() == 0)
		{
			Map<String, String> abandonedProperties = new HashMap<String, String>();
		
			try
			{
				abandonedProperties.put("tableName", tableName);
				abandonedProperties.put("ballsLost", Integer.toString(ballsPlayed));
				abandonedProperties.put("scoreGroup", scoreGroup);
				abandonedProperties.put("gameLengthGroup", gameLengthGroup);
			}
			catch (Exception e) {}
			
			FlurryAgent.logEvent("Abandoned Games Before Any Completed", abandonedProperties);
		}
	}

	@Override
	public void sharedScore()
	{
		FlurryAgent.logEvent("Score Shared");
	}

	@Override
	public void visitedScoreloop()
	{
		FlurryAgent.logEvent("Scoreloop");
	}

	@Override
	public void tablesPlayedMilestone(int nbTables)
	{
		// Each milestone is logged twice: once with the count in the event name, giving one event
		// per milestone value, and once under a single name with the count as a property.
		FlurryAgent.logEvent("Tables Played - Milestones - " + nbTables);
		Map<String, String> customProperties = new HashMap<String, String>();		
		try
		{
			customProperties.put("nbTables", Integer.toString(nbTables));
		}
		catch (Exception e) {}		
		FlurryAgent.logEvent("Tables Played - Milestones", customProperties);
	}

	@Override
	public void tablesPlayedInSession(int nbTables)
	{
		Map<String, String> customProperties = new HashMap<String, String>();		
		try
		{
			customProperties.put("nbTables", Integer.toString(nbTables));
		}
		catch (Exception e) {}		
		
		FlurryAgent.logEvent("Tables Played in Session", customProperties);
	}

	@Override
	public void gamesStartedInSession(int nbTables)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		try
		{
			customProperties.put("games", Integer.toString(nbTables));
		}
		catch (Exception e) {}		
		FlurryAgent.logEvent("Games Started in Session", customProperties);
	}

	@Override
	public void playedMilestone(int playedCount)
	{
		FlurryAgent.logEvent("Games Played - Milestones - " + playedCount);
		Map<String, String> customProperties = new HashMap<String, String>();
		try
		{
			customProperties.put("nbTables", Integer.toString(playedCount));
		}
		catch (Exception e) {}		
		FlurryAgent.logEvent("Games Played - Milestones", customProperties);
	}

	@Override
	public void realSession()
	{
		FlurryAgent.logEvent("5-Min Session");
	}

	/**
	 * init and release, like onDestroy and onPause, have empty bodies. The class has no fields, so
	 * there is nothing to set up or free.
	 */
	@Override
	public void init()
	{
	}

	@Override
	public void release()
	{
	}

	@Override
	public void startedGame(String tableName)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			customProperties.put("tableName", tableName);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Started Game", customProperties);
	}

	@Override
	public void cohort(String name)
	{
		// The cohort name, like the ad name below, becomes part of the event name, so each
		// distinct value shows up as a separate event rather than as a property.
		FlurryAgent.logEvent("Cohort " + name);
	}

	@Override
	public void adImpression(String name)
	{
		FlurryAgent.logEvent("Ad Impression - " + name);
	}

	@Override
	public void multiVisit()
	{
		FlurryAgent.logEvent("Multiplayer Screen");
	}

	@Override
	public void multiPlayedRoundsMilestone(int nbRounds)
	{
		// Follows the same two-event milestone pattern as tablesPlayedMilestone, here counting
		// multiplayer rounds.
		FlurryAgent.logEvent("Multi Rounds Played - Milestones - " + nbRounds);
		Map<String, String> customProperties = new HashMap<String, String>();
		try
		{
			customProperties.put("nbRounds", Integer.toString(nbRounds));
		}
		catch (Exception e) {}		
		FlurryAgent.logEvent("Multi Rounds Played - Milestones - ", customProperties);
	}

	@Override
	public void multiRound(String tableName, String mode)
	{
		Map<String, String> customProperties = new HashMap<String, String>();
		
		try
		{
			// Table and mode are sent as two properties of one event, so rounds can be split by
			// either.
			customProperties.put("tableName", tableName);
			customProperties.put("mode", mode);
		}
		catch (Exception e) {}
		
		FlurryAgent.logEvent("Multi Round Played", customProperties);
	}
}
