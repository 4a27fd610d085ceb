// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads): a banner size in
// dp, where -1 is the full width of the parent.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
