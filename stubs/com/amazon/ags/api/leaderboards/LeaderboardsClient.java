// Stand-in for Amazon GameCircle's LeaderboardsClient (com.amazon.ags.api.leaderboards): keeps the
// best submitted score per board locally, with no network; an overlay starts the plain
// LeaderboardsOverlayActivity over the game. Each call is recorded in the Android log under the tag
// "GameCircle".
package com.amazon.ags.api.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.overlay.LeaderboardsOverlayActivity;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {

	static final String TAG = "GameCircle";

	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	private final Activity activity;

	public LeaderboardsClient(Activity activity) {
		this.activity = activity;
	}

	public void showLeaderboardsOverlay() {
		Log.i(TAG, "leaderboards overlay");
		activity.startActivity(new Intent(activity, LeaderboardsOverlayActivity.class));
	}

	public void showLeaderboardOverlay(String leaderboardId) {
		Log.i(TAG, "leaderboard overlay " + leaderboardId);
		activity.startActivity(new Intent(activity, LeaderboardsOverlayActivity.class)
				.putExtra(LeaderboardsOverlayActivity.EXTRA_BOARD, leaderboardId));
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best)
			bestScores.put(leaderboardId, score);
		Log.i(TAG, "score " + leaderboardId + " " + score + " best " + bestScores.get(leaderboardId));
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(null));
	}
}
