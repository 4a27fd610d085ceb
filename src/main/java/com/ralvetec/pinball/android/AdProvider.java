package com.ralvetec.pinball.android;

import android.app.Activity;

import com.ralvetec.gameengine.xinterface.ads.XAdInterface;

/**
 * An ad provider the host activity forwards its lifecycle to; onBackPressed returns true when the
 * provider used the back press.
 */
public interface AdProvider extends XAdInterface {

	public void onStart(Activity parent);
	public void onStop(Activity parent);
	public void onPause(Activity parent);
	public void onResume(Activity parent);
	public void onDestroy(Activity parent);
	public boolean onBackPressed(Activity parent);
}
