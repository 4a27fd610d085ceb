// Stand-in for Scoreloop's entry screen (com.scoreloop.client.android.ui): an empty Activity, the
// service is not rebuilt.
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class EntryScreenActivity extends Activity {
}
