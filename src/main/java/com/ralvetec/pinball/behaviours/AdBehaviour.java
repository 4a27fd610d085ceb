/*
 * Shows and hides a platform ad in reaction to engine messages, and counts down a shared timer
 * that hides it again. Each registered show message carries a duration. onMessage positions the
 * ad, stores that duration and asks the provider to refresh. Only when the provider calls
 * adVisible does the ad become visible and the timer start. update decrements the timer and hides
 * the ad at zero, while hide messages and noAdAvailable hide it at once. The position is
 * recomputed on each message 354 and stays at 0,0 until the first one arrives.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.UiBehaviour;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.utils.ArrayUtil;

public class AdBehaviour extends UiBehaviour implements AdEventListener
{	
	final XAdInterface _adProvider;
	
	/**
	 * Parallel arrays: _showTimes[i] is the duration for _showMsgs[i], and only the first
	 * _showMsgCount entries are in use.
	 */
	int[] _showMsgs;
	float[] _showTimes;
	int _showMsgCount;
	int[] _hideMsgs;
	int _hideMsgCount;
	
	final FloatAttribute _timer;
	/**
	 * Duration of the most recent show request, copied into _timer once the provider reports the
	 * ad visible.
	 */
	float _lastTimer;
	int _adX, _adY;
	int _height;
	int _lastStartY;
	float _density;
	int _adWidthDip;
	int _adHeightDip;
	final String _pubId;
	int _screenWidth;
	
	public AdBehaviour(XAdInterface adProvider, BooleanAttribute aVisible, FloatAttribute timer, float density, int adWidthDip, int adHeightDip, String pubTableId)
	{
		super(null, 0, aVisible);
		_adProvider = adProvider;
		_timer = timer;
		_height = (int) (adHeightDip * density);
		_lastStartY = 0;
		_density = density;
		_adWidthDip = adWidthDip;
		_adHeightDip = adHeightDip;
		_height = (int) (adHeightDip * density) + 4;
		_pubId = pubTableId;
	}
	
	public int getHeight()
	{
		return (int) (_adHeightDip * _density);
	}
	
	@Override
	public void onAdd(GameObject aOwner)
	{
		super.onAdd(aOwner);
		for (int i = 0; i < _showMsgCount; i++)
		{
			subscribe(_showMsgs[i]);
		}
		for (int i = 0; i < _hideMsgCount; i++)
		{
			subscribe(_hideMsgs[i]);
		}
		// display size change message
		subscribe(354);
	}
	
	void showAd(float duration)
	{
		if (_adProvider != null)
		{
			_adProvider.positionAd(_adX, _adY);
			_lastTimer = duration;
			_adProvider.refreshAd(_pubId);
		}
	}
	
	void hideAd()
	{
		if (_adProvider != null)
		{
			// Relayout only on a real visibility change, but the provider is told to hide either
			// way.
			if (visible.value == true)
			{
				visible.value = false;
				forceRelayout();
			}
			_adProvider.hideAd();
		}
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
		_owner._zone.addUpdatable(this);
		if (_adProvider != null)
		{
			_adProvider.addEventListener(this);
		}
	}
	
	@Override
	public void onMessage(GameObject aOriginator, int aMessage, float aParameter1, float aParameter2, float aParameter3, float aParameter4)
	{
		for (int i = 0; i < _showMsgCount; i++)
		{
			if (_showMsgs[i] == aMessage)
			{
				// There is no break here. A message registered twice calls showAd once per entry,
				// and the last duration wins. A message in both lists shows and then hides.
				showAd(_showTimes[i]);
			}
		}		
		for (int i = 0; i < _hideMsgCount; i++)
		{
			if (_hideMsgs[i] == aMessage)
			{
				hideAd();
			}
		}
		if (aMessage == 354)
		{
			// center the ad horizontally and place it at the bottom of the display
			_adX = (((int)aParameter1) - ((int) (_adWidthDip * _density))) / 2;
			if (GameEngine.Settings.getScreenHeight() > 480)
			{
				_adY = ((int)aParameter2) - ((int) (_adHeightDip * _density)) - 20;
			}
			else
			{
				_adY = ((int)aParameter2) - ((int) (_adHeightDip * _density));
			}
		}
	}
	
	@Override
	public void update(float deltaT)
	{
		// A zero timer means no countdown, so an ad shown with duration 0 stays until a hide
		// message or noAdAvailable.
		if (_timer.value > 0.f)
		{
			_timer.value -= deltaT;
			if (_timer.value <= 0.f)
			{
				_timer.value = 0.f;
				hideAd();
			}
		}
	}
	
	@Override
	public void onReset()
	{
		_timer.value = 0.f;
	}
	
	@Override
	public void release()
	{
		super.release();
		if (_adProvider != null)
		{
			_adProvider.removeEventListener(this);
		}
	}
	
	@Override
	public void adVisible()
	{
		makeVisible();
	}
	
	public void makeVisible()
	{
		if (visible.value == false)
		{
			visible.value = true;
			forceRelayout();
		}
		// The timer restarts even when the ad was already visible, so each refresh extends the
		// display time.
		_timer.value = _lastTimer;
	}
	
	@Override
	protected void prepareStrings()
	{
	}

	@Override
	public void noAdAvailable()
	{
		if (visible.value)
		{
			visible.value = false;
			forceRelayout();
		}
	}

	@Override
	protected void layout()
	{
		
	}
	
	public void registerShowAdMessage(int aMessageId, float duration)
	{
		// Both arrays must have room at index _showMsgCount before writing. The id is subscribed
		// here only when already added to an owner, and otherwise onAdd subscribes every
		// registered id.
		_showMsgs = ArrayUtil.growIfNeeded(_showMsgs, _showMsgCount + 1, 1);
		_showTimes = ArrayUtil.growIfNeeded(_showTimes, _showMsgCount + 1, 1);
		_showMsgs[_showMsgCount] = aMessageId;
		_showTimes[_showMsgCount] = duration;
		_showMsgCount++;
		if (_owner != null)
		{
			subscribe(aMessageId);
		}
	}
	
	public void registerHideAdMessage(int aMessageId)
	{
		_hideMsgs = ArrayUtil.growIfNeeded(_hideMsgs, _hideMsgCount + 1, 1);
		_hideMsgs[_hideMsgCount] = aMessageId;
		_hideMsgCount++;
		if (_owner != null)
		{
			subscribe(aMessageId);
		}
	}
}
