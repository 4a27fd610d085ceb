// Stand-in for Scoreloop's ScoreloopManagerSingleton (com.scoreloop.client.android.ui): holds the
// one local ScoreloopManager, made by init.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {

	private static ScoreloopManager manager;

	public static void init(Context context) {
		if (manager == null)
			manager = new ScoreloopManager();
	}

	public static ScoreloopManager get() {
		return manager;
	}
}
