// Stand-in for Scoreloop's leaderboards screen (com.scoreloop.client.android.ui): an empty
// Activity, the service is not rebuilt.
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class LeaderboardsScreenActivity extends Activity {
}
