/*
 * Base for leaderboard services: holds the host Activity and declares the lifecycle hooks and
 * leaderboard actions each implementation must supply.
 */
package com.ralvetec.services.leaderboards;

import android.app.Activity;

public abstract class LeaderboardController {
	
	protected Activity activity;
	
	public LeaderboardController(Activity activity){
		this.activity = activity;
	}

	/**
	 * Clears the Activity reference; implementations that use activity afterwards would see null.
	 */
	public void release(){
		activity = null;
	}
	
	abstract public void onCreate();
	abstract public void onPause();
	abstract public void onResume();
	abstract public void OnDestroy();
 
	abstract public void showLeaderboards();
	abstract public void postScore(int table, long score);
	
	abstract public void showSpecificBoard(int boardId);
}
