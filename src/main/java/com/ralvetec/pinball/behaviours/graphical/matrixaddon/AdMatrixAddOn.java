/*
 * Reserves a strip of the scrolling matrix for a banner ad and drives an external ad provider from
 * game messages. A registered show message carries a duration and triggers an ad refresh. When the
 * refresh succeeds, or the provider later reports the ad visible, the strip becomes visible and a
 * countdown starts from that duration. update runs the countdown and hides the ad when it ends,
 * and registered hide messages hide it at once. Each visibility change publishes message 21 so the
 * matrix lays itself out again, and draw reports the ad's screen position to the provider whenever
 * the strip moves.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.utils.ArrayUtil;

/**
 * Add ons to the the scroll Matrix
 */
public class AdMatrixAddOn extends MatrixAddOn implements AdEventListener
{
	/**
	 * Show message ids, paired by index with _showTimes; only the first _showMsgCount entries are
	 * in use.
	 */
	int[] _showMsgs;
	float[] _showTimes;		// Grrr No tuples
	int _showMsgCount;
	int[] _hideMsgs;
	int _hideMsgCount;

	final BooleanAttribute _visible;
	final FloatAttribute _timer;
	int _height;
	/**
	 * Last startY sent to the provider; draw repositions the ad only when the new startY differs
	 * from this.
	 */
	int _lastStartY;
	/**
	 * Duration of the most recent show request, copied into the timer each time the ad becomes
	 * visible.
	 */
	float _lastTimer;
	float _density;
	int _adWidthDip;
	int _adHeightDip;
	int _screenWidth;
	/**
	 * Horizontal offset that centres the ad, recomputed when message 354 arrives.
	 */
	int _x;
	final XAdInterface _adProvider;
	final String _pubTableId;
	
	public AdMatrixAddOn (final XAdInterface adProvider, final BooleanAttribute visible, final FloatAttribute timer, final float density, final int adWidthDip, final int adHeightDip, final String pubTableId)
	{
		super(visible);	
		_adProvider = adProvider;
		_visible = visible;
		_timer = timer;
		_height = (int) (adHeightDip * density);
		_lastStartY = 0;
		_density = density;
		_adWidthDip = adWidthDip;
		_adHeightDip = adHeightDip;
		// Strip height in pixels is the ad height scaled by density plus 4, e.g. 50 dip at density
		// 1.5 gives 75 + 4 = 79.
		_height = (int) (adHeightDip * density) + 4;
		_pubTableId= pubTableId;
	}

	
	@Override
	public void onAdd (final GameObject owner)
	{
		super.onAdd(owner);

		for (int i = 0; i < _showMsgCount; ++i)
		{
			subscribe(_showMsgs[i]);
		}
		
		for (int i = 0; i < _hideMsgCount; ++i)
		{
			subscribe(_hideMsgs[i]);
		}
		// Screen width changed
		subscribe(354);
	}
	

	/**
	 * Before onAdd the id is only stored, and onAdd subscribes it later; once an owner exists it
	 * is subscribed here instead, so each path subscribes the id once.
	 */
	public void registerShowAdMessage (final int msgId, final float time)
	{			
			
			_showMsgs = ArrayUtil.growIfNeeded(_showMsgs, _showMsgCount + 1, 1);
			_showTimes = ArrayUtil.growIfNeeded(_showTimes, _showMsgCount + 1, 1);
			
			_showMsgs[_showMsgCount] = msgId;
			_showTimes[_showMsgCount] = time;
			++_showMsgCount;
			
			if (_owner != null)
			{
				subscribe(msgId);
			}

	}
	
	
	public void registerHideAdMessage (final int msgId)
	{
		_hideMsgs = ArrayUtil.growIfNeeded(_hideMsgs, _hideMsgCount + 1, 1);
		
		_hideMsgs[_hideMsgCount] = msgId;
		++_hideMsgCount;
		
		if (_owner != null)
		{
			subscribe(msgId);
		}
	}
	
	/**
	 * _lastTimer is stored before the refresh so that a later adVisible callback also starts the
	 * countdown with this duration.
	 */
	void showAd (final float time)
	{
		if (_adProvider != null)
		{
			_lastTimer = time;
			
			// Show only if the ad provider was able to refresh
			if (_adProvider.refreshAd(_pubTableId))
			{
				makeVisible();
			}
		}
	}
	
	/**
	 * _visible is flipped only when it was set, so message 21 goes out once per actual hide rather
	 * than on every hide request.
	 */
	void hideAd ()
	{
		if (_adProvider != null)
		{
			if (_visible.value)
			{
				_visible.value = false;
				// Matrix layout changed
				_owner._zone.publish(_owner, 21);
			}
			
			// Always try to hide, even when not visible
			//
			_adProvider.hideAd();
		}
	}
	
	
	@Override
	public int draw (final Drawer g, final int startY, final int displayWidth, final int lineHeight, final XBitmap background, final ScoreFont font)
	{
		g.drawBitmapTile(0, startY, displayWidth, _height, background);
		
		// Only tell the provider where to position the ad when we have drawn the ad at a new position
		//
		if (startY != _lastStartY)
		{
			_lastStartY = startY;
			// Adding the drawer's current translation turns the matrix-local position into the
			// screen coordinates the provider places the ad at.
			_adProvider.positionAd(_x + g.getCurrentTranslationX(), g.getCurrentTranslationY() + startY);
		}
		
		// The fixed strip height tells the matrix where the next add-on starts.
		return _height;
	}

	
	@Override
	public void onInit ()
	{
		super.onInit();
		// Registering as an updatable is what makes update run the countdown each frame.
		_owner._zone.addUpdatable(this);
		if(_adProvider!=null)
		{
			_adProvider.addEventListener(this);
		}
	}
	
	
	@Override
	public void onMessage (final GameObject sender, final int msgId, final float val1, final float val2, final float val3, final float val4) 
	{
		// An id registered as both a show and a hide message triggers both, show first and then
		// hide.
		for (int i = 0; i < _showMsgCount; ++i)
		{
			if (_showMsgs[i] == msgId)
			{			
					showAd(_showTimes[i]);
			}
		}

		for (int i = 0; i < _hideMsgCount; ++i)
		{
			if (_hideMsgs[i] == msgId)
			{			
					hideAd();
			}
		}
		// Screen width changed: center the ad horizontally
		if (msgId == 354)
		{
			// Example: with screen width 480 and a 320 dip ad, density 1.0 gives _x = 80, while
			// density 1.5 makes the ad 480 wide and _x = 0.
			_x = ((int) val1 - (int)(_adWidthDip * _density) ) / 2;
		}
	}
	
	
	@Override
	public void update (final float dt)
	{
		// A timer of zero means no countdown is running. Reaching or dropping below zero hides the ad.
		if (_timer.value > 0.0f)
		{
			_timer.value -= dt;
			if (_timer.value <= 0.0f)
			{
				// Clamping to zero marks the countdown as stopped, so later updates skip it.
				_timer.value = 0.0f;
				hideAd();
			}
		}
	}
	
	@Override
	public void onReset ()
	{
		// Stops any running countdown without hiding the ad.
		_timer.value = 0;
	}

	@Override
	public boolean requestGrayBackground ()
	{
		return false;
	}

	@Override
	public void release ()
	{
		super.release();
		
		if(_adProvider!=null)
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
		if(!_visible.value)
		{
			_visible.value = true;
			// Matrix layout changed
			_owner._zone.publish(_owner, 21);
		}
		// Every call restarts the countdown from the last requested duration, even when the ad was
		// already visible.
		_timer.value = _lastTimer;
	}

	@Override
	public void noAdAvailable()
	{
		// Nothing to do 
	}



	@Override
	public String getName()
	{
		return "AdsAddOn";
	}
}
