/*
 * Drives banner and interstitial ads from the Google Mobile Ads library for the pinball game. The
 * public request methods only store their arguments and post a message code to a Handler, so every
 * view change happens in respondToAdRequest on the thread that built this object. The same object
 * listens to both the banner and the interstitial. onAdLoaded either shows the interstitial or
 * marks the banner as showing and notifies the registered AdEventListeners. onAdFailedToLoad goes
 * through noAdAvailable, which posts a hide and tells the listeners. The flag _adShowing and the
 * stored position are shared between the request side and these callbacks.
 */
package com.ralvetec.services.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.pinball.android.AdProvider;
import com.ralvetec.pinball.android.PinballActivity;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.services.MultiplayerController;

import java.util.Vector;

public class AdInterface_AdMob extends AdListener implements AdProvider {
	AdView _adView;
	Activity _parent;
    private Handler _adHandler;
    FrameLayout.LayoutParams _adLayoutParams;
    /**
     * Raw Vector of AdEventListener objects; entries are cast back when showingNewAd and
     * noAdAvailable notify them.
     */
    Vector _listeners;
    MultiplayerController multiController;


    /**
     * Message codes posted to _adHandler and dispatched by the switch in respondToAdRequest.
     */
    static final int AD_SHOW=0;
    static final int AD_HIDE=1;
    static final int AD_REQUEST=2;
    static final int AD_POSITION=3;
	static final int AD_INTERSTITIAL=4;

    /**
     * Position in game coordinates; the Y value is divided by coordScale before it becomes a pixel
     * top margin.
     */
    int _adPositionX,_adPositionY;

    /**
     * Wall-clock millis of the last displayed interstitial; starting at 0 lets the first request
     * pass the delay check.
     */
    protected long lastInterstitialShown=0;
    
    /**
     * Ad unit id stored by refreshAd and read when AD_REQUEST builds the banner.
     */
    String requestedPubId;
    protected String adLocation = "Table Launch"; 

    @SuppressLint({ "HandlerLeak", "DefaultLocale" })
	public AdInterface_AdMob(Activity parent, float density, float coordScale, MultiplayerController multiController) { 
    	this.coordScale = coordScale;
    	this.multiController = multiController;
    	// Returning here leaves the handler, listener list and parent unset, so the other methods
    	// rely on Assets.settings existing at construction.
    	if(Assets.settings==null) return;
        _listeners= new Vector();
        
        _parent=parent;
        // A no-argument Handler binds to the looper of the constructing thread, which is where
        // respondToAdRequest then runs.
        _adHandler=new Handler() {
            public void handleMessage (Message msg)
            {
            	respondToAdRequest(msg.what);
            }
        };

        // Full width, content height, gravity 0: the banner is placed only by the top margin set
        // later.
        _adLayoutParams=new FrameLayout.LayoutParams(
                                                     FrameLayout.LayoutParams.FILL_PARENT,
                                                     FrameLayout.LayoutParams. WRAP_CONTENT,
                                                     0);
        
        // Cohort 0 selects "Table Launch"; any other value selects "Game Over".
        if (Assets.settings.adLocationCohort == 0)
        	adLocation = "Table Launch";
        else
        	adLocation = "Game Over";
        
       System.out.println("Ad Cohort "+Assets.settings.adCohort+" - "+Assets.settings.adLocationCohort );
    }
    
    @SuppressLint("DefaultLocale")
	boolean isKindle(){
    	// Case-insensitive prefix match on the device model string.
    	return Build.MODEL.toLowerCase().startsWith("kindle");
    }
    
    public void onPause(Activity parent)
    {
        if(_adView!=null)
            _adView.pause();
    }

    public void onResume(Activity parent)
    {
        if(_adView!=null)
            _adView.resume();
    }

    /**
     * Releases the banner and all references. Because _adHandler becomes null, a later
     * noAdAvailable does nothing.
     */
    public void onDestroy(Activity parent)
    {
        if(_adView!=null)
            _adView.destroy();
        _adView=null;
        _adLayoutParams=null;
        _adHandler=null;
        _parent=null;
        // unregister listeners
        _listeners.clear();
        _listeners=null;
    }

    public void onStart(Activity parent)
    {

    }

    public void onStop(Activity parent)
    {

    }

    public boolean onBackPressed(Activity parent)
    {
        return false;
    }
    
    private boolean _adShowing=false;

    /**
     * Null or empty ids post nothing. The return value is false in every case, because loading
     * finishes later in the listener callbacks.
     */
    public boolean refreshAd(String pubId)
    {
        if(pubId!=null && pubId.length()!=0)
        {
            requestedPubId = pubId;
            
            _adHandler.sendEmptyMessage(AD_REQUEST);
        }
        return false; // ad started loading (or not, no way to tell)
    }

    public void showAd()
    {
        _adHandler.sendEmptyMessage(AD_SHOW);
    }

    public void hideAd()
    {
        _adHandler.sendEmptyMessage(AD_HIDE);
    }

    public void showInterstitial() {
    	_adHandler.sendEmptyMessage(AD_INTERSTITIAL);
    }
    
    public void positionAd(int x, int y)
    {
        _adPositionX=x;
        _adPositionY=y;
        _adHandler.sendEmptyMessage(AD_POSITION);
    }

    final float coordScale;
    
    public boolean chartboostEnabled(){
    	// True only for ad cohorts 2 or 3 on API level 8 or higher.
    	return ((Assets.settings.adCohort ==2 || Assets.settings.adCohort ==3)) && Build.VERSION.SDK_INT >= 8;
    }
    
    public boolean admobEnabled(){
    	return true;
    }
    
    public void respondToAdRequest(int msgId)
    {
        // These guards apply to every message code, including hide, so with ads unsupported,
        // premium, or in a multiplayer tournament nothing changes.
        if(!GameEngine.Settings.supportsAds()) return;
        if(GameEngine.Settings.isPremium()) return;

        if(GameEngine.Settings.isMulti() && multiController.isTournament()) return;
        
        
        switch(msgId)
        {
        // Removing and destroying the view means the next AD_REQUEST builds a fresh AdView.
        case AD_HIDE:
            _adShowing = false;
            if(admobEnabled()){

	            if(_adView!=null)
	            {
	                FrameLayout fl=(FrameLayout)_parent.findViewById(PinballActivity.appSpecific.getIDFrameLayout());
	                fl.removeView(_adView);
	                _adView.destroy();
	                _adView=null;
	            }
            }
            break;
        case AD_INTERSTITIAL:
        	if(_parent!=null){

                // The delay is 600000 ms. For example, after an interstitial at time t, a request
                // at t+300000 is dropped and one at t+600000 proceeds.
                if(System.currentTimeMillis()-lastInterstitialShown>=DELAY_BETWEEN_INTERSTITIALS){
               
                	 // Interstitials are requested only when the screen is wider than 320.
                	 if (GameEngine.Settings.getScreenWidth() > 320) {
                    	 try {
                         	// A new InterstitialAd is built per request; it is shown from
                         	// onAdLoaded once loading completes.
                         	interstitial = new InterstitialAd(_parent);
                         	interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                         	// This listener is shared with the banner. onAdLoaded tells the two
                         	// apart by whether the interstitial field is set and loaded.
                         	interstitial.setAdListener(this);
                         	interstitial.loadAd(new AdRequest.Builder().build());      		          	 
                    		 
                    	 }catch(Exception e){
                    		 Log.d("pinball", e.getMessage());
                    	 }
                	 }
                }
        	}
        break;
        case AD_REQUEST:
            GameEngine.log("AD Request received");
            
            if(admobEnabled()){
	            // A banner is created only when none exists and a parent and non-empty unit id are
	            // available. Otherwise an existing, not-yet-showing banner is just made visible.
	            if(_adView==null
	               && _parent!=null
	               && requestedPubId!=null
	               && requestedPubId.length()>0)
	            {
	            	_adView=new AdView(_parent);
	            	_adView.setAdUnitId(requestedPubId);
	                _adView.setAdSize(AdSize.SMART_BANNER);
	                _adView.setVisibility(View.VISIBLE);
	            	
	                _adView.setAdListener(this);
	                FrameLayout fl=(FrameLayout)_parent.findViewById(PinballActivity.appSpecific.getIDFrameLayout());
	                fl.addView(_adView);
	            }
	            else
	        	if(!_adShowing && _adView!=null) _adView.setVisibility(View.VISIBLE);
	
	            if(_adView!=null)
	            {
	                AdRequest.Builder req=new AdRequest.Builder();
	                req.addKeyword("game");
	                req.addKeyword("arcade");
	                req.addKeyword("pinball");
	                req.addKeyword("play");
	                req.addKeyword("fun");
	                req.addKeyword("action");
	                req.addKeyword("mobile");
	               // Left margin is the raw X and top is Y over coordScale. For example, y=200
	               // with coordScale 2.0 gives a 100 px top margin.
	               _adLayoutParams.setMargins(_adPositionX,(int)(_adPositionY/ coordScale),0,0);
	                _adView.setLayoutParams(_adLayoutParams);
	                _adView.loadAd(req.build());
	            }
            }
            break;
        case AD_POSITION:
            // Repositioning applies only to a banner that has loaded; the left margin is forced to
            // 0 here.
            if(admobEnabled() && _adView!=null && _adShowing)
            {
                if(_adLayoutParams==null)
                    _adLayoutParams=new FrameLayout.LayoutParams(
                                                                 FrameLayout.LayoutParams.FILL_PARENT,
                                                                 FrameLayout.LayoutParams. WRAP_CONTENT,
                                                                 0);

                _adLayoutParams.setMargins(0,(int) (_adPositionY/ coordScale),0,0);
                _adView.setLayoutParams(_adLayoutParams);
            }
        break;
        }
    }

    public void addEventListener(AdEventListener listener)
    {
        _listeners.add(listener);
    }

    public void removeEventListener(AdEventListener listener)
    {
        _listeners.remove(listener);
    }
    
    /**
     * Called from onAdLoaded for banner loads. It sets _adShowing, which AD_POSITION requires,
     * reapplies the top margin, and tells each listener the ad is visible.
     */
    public void showingNewAd(){     	
        GameEngine.log("Showing new add");
        _adShowing=true;
        if(_adView!=null) {
            if(_adLayoutParams==null)
                _adLayoutParams=new FrameLayout.LayoutParams(
                                                             FrameLayout.LayoutParams.FILL_PARENT,
                                                             FrameLayout.LayoutParams. WRAP_CONTENT,
                                                             0);
 
            _adLayoutParams.setMargins(0,(int) (_adPositionY/ coordScale),0,0);
                _adView.setLayoutParams(_adLayoutParams);
                for(int i=0,il=_listeners.size(); i<il; i++) {
                    ((AdEventListener)_listeners.get(i)).adVisible();
                }

        }
    }
    
    /**
     * Hiding goes through the handler so the view is removed on the handler's thread; listeners
     * are told directly on the calling thread.
     */
    public void noAdAvailable() {
        GameEngine.log("No ad available");
        if(_adHandler!=null)
        {
            _adHandler.sendEmptyMessage(AD_HIDE);
            for(int i=0,il=_listeners.size(); i<il; i++)
                ((AdEventListener)_listeners.get(i)).noAdAvailable();
        }
    	
    }

        String LOG_TAG="Ads";
        
        /**
         * Ten minutes in milliseconds, compared against lastInterstitialShown.
         */
        protected static long DELAY_BETWEEN_INTERSTITIALS = 1000*60*10; //ten minutes
        private InterstitialAd interstitial;

		public void onAdClosed() {
			
		}
	
		@Override
		public void onAdFailedToLoad(int errorCode) {
	    	String message = "onFailedToReceiveAd (" +errorCode + ")";
	        Log.d(LOG_TAG, message);
	        noAdAvailable();
			
		}
	
		@Override
		public void onAdLeftApplication() {
			
		}
	
		@Override
		public void onAdOpened() {
			
		}
	
		/**
		 * A non-null, loaded interstitial means this load is the interstitial's. It is shown at once and
		 * cleared, so the next load is treated as a banner.
		 */
		@Override
		public void onAdLoaded() {
	       Log.d(LOG_TAG, "onReceiveAd");
	        	
	        	if(interstitial!=null && interstitial.isLoaded()){
		        	interstitial.show();
		        	interstitial = null;
		        	// The timestamp is taken at display, not at request, so the delay window
		        	// counts from when the user saw the ad.
		        	lastInterstitialShown=System.currentTimeMillis();
	        	}
	        	else{
		        	showingNewAd();

		        	// Impressions are logged only for banner loads, and only when analytics is
		        	// set.
		        	if(Assets.analytics!=null)
		    			Assets.analytics.logAdImpression("AdMob");
		    			
	        	}
			
		}

}
