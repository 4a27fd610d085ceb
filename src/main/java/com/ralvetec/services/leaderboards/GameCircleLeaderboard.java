/*
 * Posts scores to and shows leaderboards through AmazonGamesClient. onResume starts
 * initialization, and the client arrives later in the callback's onServiceReady; onPause releases
 * it and clears the field. Every action checks that field first, so calls made while paused or
 * before the service is ready do nothing. Table and board indices map by position onto the
 * leaderboardIds array.
 */
package com.ralvetec.services.leaderboards;

import android.app.Activity;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.ralvetec.gameengine.GameEngine;

import java.util.EnumSet;

public class GameCircleLeaderboard extends LeaderboardController {

	AmazonGamesClient agsClient;
	public GameCircleLeaderboard(Activity activity) {
		super(activity);
		 
	}
	
	/**
	 * The client is available only after onServiceReady; nothing is done when the service is not
	 * ready.
	 */
	AmazonGamesCallback callback = new AmazonGamesCallback() {
	    @Override
	    public void onServiceNotReady(AmazonGamesStatus status) {
	    }
	 
	    @Override
	    public void onServiceReady(AmazonGamesClient amazonGamesClient) {
	        agsClient = amazonGamesClient;
	        // Achievement and score pop-ups are placed at the top centre of the screen.
	        agsClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
	    }
	};
	 
	// Set of features the game uses
	EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);

	@Override
	public void onCreate() {
		 }

	@Override
	public void showLeaderboards() {


	   if (agsClient != null) {
		      LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		      lbClient.showLeaderboardsOverlay();
	    }
	}
	
	/**
	 * Index is the table id: 0 is "carnival" through 5 is "fastball".
	 */
	final String[] leaderboardIds = new String[] {"carnival", "space", "underwater", "wildwest", "brix", "fastball"};

	@Override
	public void showSpecificBoard(int boardId) {
		if (agsClient != null) {
		      // An id past the array, such as 6, falls back to the overview of all leaderboards.
		      if(boardId >= leaderboardIds.length){
		    	  showLeaderboards();
		    	  return;
		      }else{
		      LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
	
		      lbClient.showLeaderboardOverlay(leaderboardIds[boardId]);
		      }
		}
	}
	
	@Override
	public void OnDestroy() {
			
	}

	@Override
	public void onPause() {
		// Releasing here pairs with initialize in onResume, so each resume obtains a new client.
		if (agsClient != null) {
	        AmazonGamesClient.release();
	        agsClient = null;
	    }

	}

	@Override
	public void onResume() {
		try {
	       // Failures are swallowed; agsClient then stays null and the other methods do nothing.
	       AmazonGamesClient.initialize(activity, callback, myGameFeatures);
	     } catch (Exception e) {
	         // initialization failures are ignored
	 }
	}

@Override
public void postScore(int tableId, long score){
	

	  if (agsClient != null) {	
		  // Scores for tables without a leaderboard id are dropped silently.
		  if(tableId >= leaderboardIds.length) return;
		  	  LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		  	  AGResponseHandle<SubmitScoreResponse> handle = lbClient.submitScore(leaderboardIds[tableId],score);
		  	  handle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {

	    public void onComplete(SubmitScoreResponse result) {
	        // The result arrives asynchronously; both outcomes are only logged.
	        if (result.isError()) {
	        	GameEngine.log("Error posting score: "+result.getError().toString());
	        } else {
	            // success
	        	GameEngine.log("score posted");
	        }
	    }
	                });
		  	  
	 }

	 
}
	
}
