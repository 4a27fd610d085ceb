/*
 * Connects a platform ad implementation with AdMob's callbacks. Show, hide, refresh and position
 * calls go straight to the wrapped XAdInterface. AdMob's receive callbacks notify every registered
 * AdEventListener through adVisible. Failed receives are only logged and reach no listener.
 */
package com.ralvetec.gameengine.android.xinterface.ads;

import android.util.Log;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.gameengine.xinterface.ads.XAdListenerInterface;

import java.util.Vector;

public class AndroidXAdProvider implements XAdListenerInterface, AdListener {

	XAdInterface _platformImplementation;
	/**
	 * Raw Vector of AdEventListener that allows duplicates, so a listener added twice is notified
	 * twice, and remove drops only its first entry.
	 */
	Vector _listeners = new Vector();
	
	public AndroidXAdProvider(XAdInterface platformImplementation) {
		_platformImplementation = platformImplementation;
	}
	
	public void hideAd() {
		_platformImplementation.hideAd();
	}

	public void positionAd(int x, int y) {
		_platformImplementation.positionAd(x, y);
	}

	public boolean refreshAd() {
		return _platformImplementation.refreshAd();
	}

	public void showAd() {
		_platformImplementation.showAd();
	}

	public void addEventListener(AdEventListener l) {
		_listeners.add(l);
	}

	public void removeEventListener(AdEventListener l) {
		_listeners.remove(l);
	}

	public void onFailedToReceiveAd(AdView arg0) {
		Log.d("AdMobSDK", "No ad received");
	}

	public void onFailedToReceiveRefreshedAd(AdView arg0) {
		Log.d("AdMobSDK", "No ad refresh received");
	}

	public void onReceiveAd(AdView arg0) {
		for(int i=0; i<_listeners.size(); i++) { 
			AdEventListener l = (AdEventListener)_listeners.get(i);
			l.adVisible();
		}
	}

	/**
	 * A refreshed ad gives listeners the same adVisible call as a first ad, in the order they were
	 * added.
	 */
	public void onReceiveRefreshedAd(AdView arg0) {
		for(int i=0; i<_listeners.size(); i++) { 
			AdEventListener l = (AdEventListener)_listeners.get(i);
			l.adVisible();
		}
	}
	
	
}
