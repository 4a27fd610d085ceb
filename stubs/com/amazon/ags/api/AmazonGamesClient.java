// Stand-in for Amazon GameCircle's AmazonGamesClient (com.amazon.ags.api): a local client with no
// network, ready as soon as it is initialized. Its leaderboards client keeps the submitted scores
// for the life of the process.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public final class AmazonGamesClient {

	private static final LeaderboardsClient leaderboards = new LeaderboardsClient();
	private static AmazonGamesClient instance;

	private PopUpLocation popUpLocation;

	private AmazonGamesClient() {
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		if (instance == null)
			instance = new AmazonGamesClient();
		callback.onServiceReady(instance);
	}

	public static void release() {
		instance = null;
	}

	public void setPopUpLocation(PopUpLocation popUpLocation) {
		this.popUpLocation = popUpLocation;
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return leaderboards;
	}
}
