// Stand-in for Amazon GameCircle's LeaderboardsClient (com.amazon.ags.api.leaderboards): keeps the
// best submitted score per board locally, with no network; the overlays open nothing. Each call is
// recorded in the Android log under the tag "GameCircle".
package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {

	static final String TAG = "GameCircle";

	private final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void showLeaderboardsOverlay() {
		Log.i(TAG, "leaderboards overlay");
	}

	public void showLeaderboardOverlay(String leaderboardId) {
		Log.i(TAG, "leaderboard overlay " + leaderboardId);
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best)
			bestScores.put(leaderboardId, score);
		Log.i(TAG, "score " + leaderboardId + " " + score + " best " + bestScores.get(leaderboardId));
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(null));
	}
}
