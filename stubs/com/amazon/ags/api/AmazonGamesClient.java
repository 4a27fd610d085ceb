// Stand-in for Amazon GameCircle's AmazonGamesClient (com.amazon.ags.api): a local client with no
// network, ready as soon as it is initialized. Its leaderboards client keeps the submitted scores
// for the life of the process and opens its overlays over the Activity given.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public final class AmazonGamesClient {

	private static AmazonGamesClient instance;

	private final LeaderboardsClient leaderboards;
	private PopUpLocation popUpLocation;

	private AmazonGamesClient(Activity activity) {
		leaderboards = new LeaderboardsClient(activity);
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		if (instance == null)
			instance = new AmazonGamesClient(activity);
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
