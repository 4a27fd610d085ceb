// Stand-in for the Google Mobile Ads SDK's banner AdView (com.google.android.gms.ads): no network;
// a load reports back on the main looper and the banner then shows a plain solid box of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private boolean paused;
	private boolean loadPending;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike the SDK, which throws IllegalStateException when the ad size or ad unit ID has not
	 * been set before loadAd, this stub loads without checking either.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				if (paused) {
					loadPending = true;
					return;
				}
				setBackgroundColor(Color.DKGRAY);
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		if (loadPending) {
			loadPending = false;
			loadAd(null);
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		adListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize == null || adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * density);
		int height = adSize == null ? 0 : (int) (adSize.height * density);
		setMeasuredDimension(width, height);
	}
}
