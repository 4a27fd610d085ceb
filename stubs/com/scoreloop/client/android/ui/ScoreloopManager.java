// Stand-in for Scoreloop's ScoreloopManager (com.scoreloop.client.android.ui): keeps the best
// score per mode locally, with no network, and tells the observer the submission succeeded.
package com.scoreloop.client.android.ui;

import java.util.HashMap;
import java.util.Map;

public final class ScoreloopManager {

	private final Map<Integer, Double> bestScores = new HashMap<Integer, Double>();
	private OnScoreSubmitObserver observer;

	ScoreloopManager() {
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		Double best = bestScores.get(mode);
		if (best == null || score > best)
			bestScores.put(mode, score);
		if (observer != null)
			observer.onScoreSubmit(0, null);
	}
}
