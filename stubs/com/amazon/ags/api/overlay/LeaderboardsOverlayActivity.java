// Stand-in for Amazon GameCircle's overlay screen: a plain Activity that covers the game while a
// leaderboard overlay is open, showing only the board's name; back closes it, as it closes the
// service's overlay, and the game is paused and resumed as on a device.
package com.amazon.ags.api.overlay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsOverlayActivity extends Activity {

	public static final String EXTRA_BOARD = "board";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String board = getIntent().getStringExtra(EXTRA_BOARD);
		text.setText(board == null ? "Leaderboards" : "Leaderboard " + board);
		setContentView(text);
	}
}
