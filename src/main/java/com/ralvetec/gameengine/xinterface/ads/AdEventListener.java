/*
 * Ad callbacks: one when an ad becomes visible, one when no ad is available.
 */
package com.ralvetec.gameengine.xinterface.ads;

public interface AdEventListener {

	public void adVisible();
	public void noAdAvailable();
}
