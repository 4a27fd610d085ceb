/*
 * Requests an interstitial ad from the provider whenever one of the registered message ids
 * arrives. Messages registered before the behaviour is added are subscribed in onAdd, and later
 * ones at once. The behaviour adds itself as the provider's ad listener in onInit and removes
 * itself in release.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.ads.AdEventListener;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.utils.ArrayUtil;

public class InterstitialAdBehaviour extends Behaviour implements AdEventListener {
  public InterstitialAdBehaviour(XAdInterface adProvider) {
  	_adProvider = adProvider;
  }

  public void onAdd(GameObject owner) {
  	super.onAdd(owner);
  	// Subscribes the ids registered before the behaviour had an owner.
  	for (int i=0; i<_showMsgCount; i++) {
      subscribe(_showMsgs[i]);
  	}
  }

  public void onInit() {
    super.onInit();
    // A null provider is allowed; every provider call is guarded.
    if (_adProvider!=null) _adProvider.addEventListener(this);
  }

  public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    for (int i=0; i<_showMsgCount; i++) {
      // The loop does not stop at a match, so an id registered twice requests an interstitial
      // twice.
      if (_showMsgs[i]==msgId && _adProvider!=null) {
      	_adProvider.showInterstitial();
      }
    }
  }

  public void onReset() {
  }

  public void release() {
    super.release();
    if (_adProvider!=null) _adProvider.removeEventListener(this);
  }

  public void registerShowAdMessage(int msgId) {
    _showMsgs = ArrayUtil.growIfNeeded(_showMsgs, _showMsgCount+1, 1);
  	_showMsgs[_showMsgCount] = msgId;
  	_showMsgCount++;
    // Without an owner, the id is only stored and onAdd subscribes it later.
    if (_owner!=null) {
      subscribe(msgId);
    }
  }

  int _showMsgCount;
  int[] _showMsgs;
  final XAdInterface _adProvider;

  // Unused hooks and listener callbacks, implemented as no-ops.
  protected void prepareStrings() {
  };
  public void update(float dt) {
  };
  public void noAdAvailable() {
  };
  protected void layout() {
  }
  public void adVisible() {
  }
  
}
