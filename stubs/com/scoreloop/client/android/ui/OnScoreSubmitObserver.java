// Stand-in for Scoreloop's OnScoreSubmitObserver (com.scoreloop.client.android.ui).
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}
