/*
 * Maps LeaderboardController hooks onto Scoreloop. The show methods launch Scoreloop screens from
 * the activity given to the base class. postScore reports a finished game to the shared
 * ScoreloopManager. onCreate registers this object for submission callbacks, while the lifecycle
 * hooks do nothing.
 */
package com.ralvetec.services.leaderboards;

import android.app.Activity;
import android.content.Intent;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ScoreLoopLeaderboard extends LeaderboardController implements OnScoreSubmitObserver
{
	public ScoreLoopLeaderboard (Activity activity)
	{
		super (activity);
	}

	@Override public void OnDestroy() 
	{
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
	}


	@Override
	public void showLeaderboards() 
	{
		activity.startActivity (new Intent (activity, EntryScreenActivity.class));
	}

	@Override
	public void showSpecificBoard (int mode) 
	{
		Intent intentBoard = new Intent (activity, LeaderboardsScreenActivity.class);
	        	
	        if (intentBoard != null) 
	        {
	            // The board mode travels as the "mode" extra for the leaderboard screen.
	            intentBoard.putExtra("mode", mode); 
	            activity.startActivity (intentBoard);
	        }
	}

	@Override
	public void postScore(int mode, long score) 
	{
		ScoreloopManager sing = ScoreloopManagerSingleton.get();
		try
		{
			// Score is boxed as Double and mode as Integer, and any exception is swallowed, so
			// callers never see a failure.
			sing.onGamePlayEnded (Double.valueOf(score), Integer.valueOf(mode));
		}
		catch (Exception e)
		{
		}

	}
	
	@Override
	public void onCreate()
	{
		// Should run before postScore so submission results reach onScoreSubmit.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver (this);
	}
	
	/**
	 * Submission outcomes arrive here, and both error and exception are ignored.
	 */
	@Override
	public void onScoreSubmit (int error, Exception e)
	{
	}
}
