/*
 * Shows and hides the banner in response to engine messages and a countdown. Each registered show
 * message carries a display time; it positions the ad and asks the provider for one. When the
 * provider reports the ad visible, the visible flag is set and the timer starts from that time.
 * update counts the timer down and hides at zero; hide messages and noAdAvailable clear the flag
 * and force a relayout. Message 454 gives the screen size used to centre the ad at the bottom.
 */
package com.ralvetec.pinball.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.UiBehaviour;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.utils.ArrayUtil;

public class AdBehaviour extends UiBehaviour implements AdEventListener
{
	int _showMsgs[];
	int _hideMsgs[];
	float _showTimes[];
	int _showMsgCount;
	int _hideMsgCount;
	int _adX;
	int _adY;
	float _lastTimer;
	int _height;
	int _lastStartY;
	float _density;
	int _adWidthDip;
	int _adHeightDip;
	int _screenWidth;
	final String _pubId;
	final FloatAttribute _timer;
	final XAdInterface _adProvider;

	public AdBehaviour(XAdInterface adProvider,
			BooleanAttribute visible,
			FloatAttribute timer,
			float density,
			int adWidthDip, int adHeightDip,
			String pubTableId)
	{
		super(null, 0, visible);

		_adProvider = adProvider;
		_timer = timer;

		_height = (int) (adHeightDip * density);
		_lastStartY = 0;
		_density = density;

		_adWidthDip = adWidthDip;
		_adHeightDip = adHeightDip;
		// Pixel height plus a margin: 50 dip at density 1.5 gives 75 + 4 = 79, while getHeight
		// returns 75.
		_height = (int) (adHeightDip * density) + 4;			//	Add 4 pixels

		_pubId = pubTableId;
	}
	
	public int getHeight()
	{
		return (int) (_adHeightDip * _density);
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		// Messages registered before the behaviour was added are subscribed here; later
		// registrations subscribe themselves.
		int i;
		for (i = 0; i < _showMsgCount; i++)
			subscribe(_showMsgs[i]);
		for (i = 0; i < _hideMsgCount; i++)
			subscribe(_hideMsgs[i]);
		subscribe(454);
	}

	void showAd(float time)
	{
		if (_adProvider != null)
		{
			_adProvider.positionAd(_adX, _adY);
			// The time is held until the provider reports the ad visible, then copied into the
			// timer.
			_lastTimer = time;
			_adProvider.refreshAd(_pubId);
		}
	}

	void hideAd()
	{
		if (_adProvider != null)
		{
			if (visible.value)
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
			_adProvider.addEventListener(this);
	}

	@Override
	protected void prepareStrings()
	{
	}

	@Override
	protected void layout()
	{
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		int i;
		for (i = 0; i < _showMsgCount; i++)
		{
			if (_showMsgs[i] == msgId)
				showAd(_showTimes[i]);
		}
		for (i = 0; i < _hideMsgCount; i++)
		{
			if (_hideMsgs[i] == msgId)
				hideAd();
		}
		// Screen size changed: centre the ad horizontally at the bottom
		if (msgId == 454)
		{
			// With a 480 by 800 screen, a 320 by 50 dip ad and density 1, the ad sits at x 80, y
			// 750; the new position only applies at the next show.
			_adX = (((int) value1 - (int) (_adWidthDip * _density)) / 2);
			_adY = ((int) value2 - (int) (_adHeightDip * _density));
		}
	}

	@Override
	public void update(float dt)
	{
		// A timer of 0 means no countdown is running. Reaching zero clamps it to 0 and hides the
		// ad once.
		if (_timer.value > 0)
		{
			_timer.value -= dt;
			if (_timer.value <= 0)
			{
				// Clamping keeps the timer from resting below zero after a large dt, so it stays
				// idle.
				_timer.value = 0;
				hideAd();
			}
		}
	}

	@Override
	public void onReset()
	{
		_timer.value = 0;
	}

	@Override
	public void release()
	{
		super.release();
		if (_adProvider != null)
			_adProvider.removeEventListener(this);
	}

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
		// Every received or refreshed ad restarts the countdown from the last show request's time.
		_timer.value = _lastTimer;
	}

	public void noAdAvailable()
	{
		if (visible.value)
		{
			visible.value = false;
			forceRelayout();
		}
	}

	public void registerShowAdMessage(int msgId, float time)
	{
		_showMsgs = ArrayUtil.growIfNeeded(_showMsgs, _showMsgCount + 1, 1);
		_showTimes = ArrayUtil.growIfNeeded(_showTimes, _showMsgCount + 1, 1);
		// Ids and times share an index, so message _showMsgs[i] shows the ad for _showTimes[i].
		_showMsgs[_showMsgCount] = msgId;
		_showTimes[_showMsgCount] = time;
		_showMsgCount++;
		if (_owner != null)
			subscribe(msgId);
	}

	public void registerHideAdMessage(int msgId)
	{
		_hideMsgs = ArrayUtil.growIfNeeded(_hideMsgs, _hideMsgCount + 1, 1);
		_hideMsgs[_hideMsgCount] = msgId;
		_hideMsgCount++;
		if (_owner != null)
			subscribe(msgId);
	}
}
