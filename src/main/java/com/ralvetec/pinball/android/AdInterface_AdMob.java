/*
 * Wraps an AdMob banner view so the engine can request, place and hide ads inside the activity's
 * frame layout. The public request methods only post message codes to a Handler. Its handleMessage
 * passes them to respondToAdRequest, where the AdView is created, refreshed, moved or removed when
 * engine settings support ads. AdMob callbacks apply the stored margins and tell registered
 * listeners whether an ad is visible or unavailable. _adShowing is set when an ad arrives and
 * cleared on hide, which blocks refreshes and gates repositioning.
 */
package com.ralvetec.pinball.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;

import java.util.Vector;

public class AdInterface_AdMob implements XAdInterface, AdListener
{
	@SuppressWarnings("unchecked")
	Vector	_listeners = new Vector();
	
	private boolean _adShowing = false;
	
	static final int AD_SHOW = 0;
	static final int AD_HIDE = 1;
	static final int AD_REQUEST = 2;
	static final int AD_POSITION = 3;
	
	int _adPositionX;
	int _adPositionY;
	
	AdView	_adView;
	LayoutParams _adLayoutParams;
	Activity _parent;
	
	private Handler _adHandler;
	
	public AdInterface_AdMob(Activity parent, float density)
	{
		_parent = parent;
		// A Handler built with no Looper binds to the constructing thread's Looper, so the
		// constructor must run on a thread that has one, and all view changes then run on that
		// thread.
		_adHandler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				respondToAdRequest(msg.what);
			}
		};
		
		_adLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
	}
	
	public void release()
	{
		_adView = null;
		_adLayoutParams = null;
		_adHandler = null;
		_parent = null;
		_listeners.clear();
		_listeners = null;
	}

	public boolean refreshAd(String pubId)
	{
		String _pubId = AdManager.getPublisherId(_parent);

		if (_pubId == null || !(_pubId.equals(pubId)))
		{
			AdManager.setPublisherId(pubId);
		}
		
		_adHandler.sendEmptyMessage(AD_REQUEST);
		// The request is asynchronous, so the result is always false and the outcome arrives
		// through the listeners.
		return false;
	}

	public void showAd()
	{
		_adHandler.sendEmptyMessage(AD_SHOW);
	}

	public void hideAd()
	{
		_adHandler.sendEmptyMessage(AD_HIDE);
	}
	
	public void positionAd(int x, int y) 
	{
		// Coordinates are stored before the message is posted, so the handler uses the latest
		// values even when several moves are queued.
		_adPositionX = x;
		_adPositionY = y;
		_adHandler.sendEmptyMessage(AD_POSITION);
	}

	public void respondToAdRequest(int msgId)
	{
		if (GameEngine.Settings.supportsAds())
		{
			switch (msgId)
			{
			case AD_HIDE:
				_adShowing = false;
				if(_adView != null)
				{
					FrameLayout fl = (FrameLayout) _parent.findViewById(R.id.frameLayout);
					fl.removeView(_adView);
					// Dropping the view makes the next AD_REQUEST build a fresh one with the
					// current position.
					_adView = null;
				}
				break;
			case AD_REQUEST:
				if(_adView == null)
				{
					_adView = new AdView(_parent);
					_adView.setVisibility(View.VISIBLE);
					_adView.setKeywords("game arcade pinball play fun action mobile");
					_adView.setAdListener(this);
					_adLayoutParams.setMargins(_adPositionX, _adPositionY, 0, 0);
					_adView.setLayoutParams(_adLayoutParams);
					
					FrameLayout fl = (FrameLayout) _parent.findViewById(R.id.frameLayout);
					fl.addView(_adView);
				}
				else
				{
					//	Only refresh if the advert isn't already visible
					if (_adShowing != true)
					{
						_adView.setVisibility(View.VISIBLE);
						_adView.requestFreshAd();
					}
				}
				break;
			case AD_POSITION:
				// Before an ad is showing the move is skipped; the stored position is still
				// applied when the view is created or an ad arrives.
				if (_adView != null &&
						_adShowing)
				{
					_adLayoutParams.setMargins(_adPositionX, _adPositionY, 0, 0);
					_adView.setLayoutParams(_adLayoutParams);
				}
				break;
			}
		}

	}

	@SuppressWarnings("unchecked")
	public void addEventListener(AdEventListener listener)
	{
		_listeners.add(listener);
	}
	
	public void removeEventListener(AdEventListener listener)
	{
		_listeners.remove(listener);
	}
	
	/**
	 * Runs straight from the AdMob callback rather than through the handler, and does nothing
	 * once _adView has been dropped.
	 */
	public void showingNewAd()
	{
		if (_adView == null)
		{
			return;
		}
		_adShowing  = true;
		
		// Stored margins are reapplied so a position set while no ad was showing takes effect now.
		_adLayoutParams.setMargins(_adPositionX, _adPositionY, 0, 0);
		_adView.setLayoutParams(_adLayoutParams);

		for (int i = 0; i < _listeners.size(); i++)
		{
			((AdEventListener)_listeners.get(i)).adVisible();
		}
	}

	public void noAdAvailable()
	{
		// The hide runs later on the handler thread, while listeners are told at once.
		_adHandler.sendEmptyMessage(AD_HIDE);

		for (int i = 0; i < _listeners.size(); i++)
		{
			((AdEventListener)_listeners.get(i)).noAdAvailable();
		}
	}

	public void onFailedToReceiveAd(AdView adView)
	{
		noAdAvailable();
	}

	public void onFailedToReceiveRefreshedAd(AdView adView)
	{
	}

	public void onReceiveAd(AdView adView)
	{
		showingNewAd();
	}

	public void onReceiveRefreshedAd(AdView adView)
	{
		showingNewAd();
	}
}
