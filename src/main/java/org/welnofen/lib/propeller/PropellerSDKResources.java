package org.welnofen.lib.propeller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import junit.framework.Assert;

/**
 * Static singleton class used to store PSDK resource specific information. We
 * incorporate two different resource profiles, allowing us to adjust various
 * param values as appropriate for both large and small resolution devices.
 */
abstract class PropellerSDKResources {

	public static final int CONTENT_SIZE_THRESHOLD_LONG = 1024;
	public static final int CONTENT_SIZE_THRESHOLD_SHORT = 640;

	private static PropellerSDKResources sInstance = null;

	private PropellerSDKWebView mWebView;
	private ViewGroup mLoadingScreenLayout;
	private ViewGroup mContentLayout;
	private PropellerSDKOrientation mOrientation;
	private int mLongDimension;
	private int mShortDimension;
	private float mScaleFactor;

	/**
	 * Constructor for PSDK resource class, declared protected to stop
	 * instantiation of this class externally.
	 *
	 * @param context
	 *            current Android activity context (may be null)
	 * @param availableWidth
	 *            screen width (px)
	 * @param availableHeight
	 *            screen height (px)
	 */
	protected PropellerSDKResources(final Context context, final int availableWidth, final int availableHeight) {
		// Picks an orientation that best suits the display profile, also sets a
		// fixed content layout scale
		if (availableWidth < availableHeight) {
			mOrientation = PropellerSDKOrientation.PORTRAIT;
		} else {
			mOrientation = PropellerSDKOrientation.LANDSCAPE;
		}

		mLongDimension = getSuggestedLongContentDimension();
		mShortDimension = getSuggestedShortContentDimension();

		final float widthScale = ((float)availableWidth) / (float)getWidth();
		final float heightScale = ((float)availableHeight) / (float)getHeight();

		mScaleFactor = Math.min(widthScale, heightScale);
	}

	/**
	 * Static instance creation for PSDK resource class designed to pick between
	 * the large and small resource profiles.
	 *
	 * @param context
	 * 	current Android activity context (may be null)
	 * @param orientation
	 *            screen orientation
	 * @param width
	 *            screen width (px)
	 * @param height
	 *            screen height (px)
	 */
	public static void createInstance(final Context context, final PropellerSDKOrientation orientation, final int width, final int height) {
		// Categorize orientation to determine the required large/small profile thresholds
		final PropellerSDKOrientation sizeCategory = orientation.category(context);
		Assert.assertTrue("Unknown Propeller SDK resource orientation", (sizeCategory == PropellerSDKOrientation.LANDSCAPE) || (sizeCategory == PropellerSDKOrientation.PORTRAIT));

		int largeWidthThreshold = 0;
		int largeHeightThreshold = 0;

		switch (sizeCategory) {
			case LANDSCAPE: {
				// Landscape OS
				largeWidthThreshold = PropellerSDKResources.CONTENT_SIZE_THRESHOLD_LONG;
				largeHeightThreshold = PropellerSDKResources.CONTENT_SIZE_THRESHOLD_SHORT;
				break;
			}

			case PORTRAIT: {
				// Portrait OS
				largeWidthThreshold = PropellerSDKResources.CONTENT_SIZE_THRESHOLD_SHORT;
				largeHeightThreshold = PropellerSDKResources.CONTENT_SIZE_THRESHOLD_LONG;
				break;
			}
		}

		// Create resource instance using the appropriate resolution profile if the threshold criteria are met
		if ((width >= largeWidthThreshold) && (height >= largeHeightThreshold)) {
			sInstance = new PropellerSDKResourcesLarge(context, width, height);
		} else {
			sInstance = new PropellerSDKResourcesSmall(context, width, height);
		}
	}

	/**
	 * Creates WebView Android widget and our loading screen layout, returns
	 * a layout containing them that the caller can use to achieve the desired
	 * GUI.
	 *
	 * @param context
	 *            current Android activity context
	 * @return content view containing the game WebView component and our
	 *         loading screen layout
	 */
	public View createContentView(final Context context) {
		mWebView = createWebView(context);
		mLoadingScreenLayout = createLoadingScreenLayout(context);

		final RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(Math.round(mScaleFactor * getWidth()), Math.round(mScaleFactor * getHeight()));
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mContentLayout = new RelativeLayout(context);
		mContentLayout.setLayoutParams(contentLayoutParams);
		mContentLayout.addView(mWebView);
		mContentLayout.addView(mLoadingScreenLayout);

		// Force centring in case the content layout doesn't fill the screen
		final RelativeLayout centeringContentLayout = new RelativeLayout(context);
		centeringContentLayout.setBackgroundColor(0xFF000000);
		centeringContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		centeringContentLayout.addView(mContentLayout);

		return centeringContentLayout;
	}

	/**
	 * Creates and sets up WebView widget used in PSDK.
	 *
	 * @param context
	 *            current Android activity context
	 * @return WebView widget
	 */
	private PropellerSDKWebView createWebView(final Context context) {
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		final PropellerSDKWebView webView = new PropellerSDKWebView(context);
		webView.setLayoutParams(layoutParams);
		webView.enableMultiTouch(false);

		final String backgroundColorString = (String) PropellerSDKDynamicData.COLOR_LOADING_SCREEN.value(context);
		final int backgroundColorInt = Color.parseColor(backgroundColorString);
		webView.setBackgroundColor(backgroundColorInt);

		return webView;
	}

	/**
	 * Creates and sets up WebView loading screen
	 *
	 * @param context
	 * 	current Android activity context
	 * @return layout containing the loading screen components
	 */
	private ViewGroup createLoadingScreenLayout(final Context context) {
		final RelativeLayout loadingScreenLayout = new RelativeLayout(context);
		loadingScreenLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final String backgroundColorString = (String) PropellerSDKDynamicData.COLOR_LOADING_SCREEN.value(context);
		final int backgroundColorInt = Color.parseColor(backgroundColorString);
		loadingScreenLayout.setBackgroundColor(backgroundColorInt);

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		final ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setIndeterminate(true);

		loadingScreenLayout.addView(progressBar);

		return loadingScreenLayout;
	}

	/**
	 * Getter for class instance.
	 *
	 * @return static class instance pointer
	 */
	public static PropellerSDKResources getInstance() {
		return sInstance;
	}

	/**
	 * Getter for screen orientation.
	 *
	 * @return screen orientation
	 */
	public PropellerSDKOrientation getOrientation() {
		return mOrientation;
	}

	/**
	 * Getter for screen/GUI width.
	 *
	 * @return screen/GUI width (px)
	 */
	public int getWidth() {
		if (null != mOrientation) {
			switch (mOrientation) {
				case LANDSCAPE:
					return mLongDimension;
				case PORTRAIT:
					return mShortDimension;
			}
		}

		return 0;
	}

	/**
	 * Getter for screen/GUI height.
	 *
	 * @return screen/GUI height in pixels
	 */
	public int getHeight() {
		if (null != mOrientation) {
			switch (mOrientation) {
				case LANDSCAPE:
					return mShortDimension;
				case PORTRAIT:
					return mLongDimension;
			}
		}

		return 0;
	}

	/**
	 * Getter for activity WebView widget.
	 *
	 * @return Activity WebView widget
	 */
	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Calls the free() method on the WebView, if present.
	 */
	public void freeWebView() {
		if (null != mWebView) {
			mWebView.free();
		}
	}

	/**
	 * Calls the cleanUp() method on the WebView, removes the instance
	 * pointer and calls the system garbage collector.
	 */
	public void cleanUpWebView() {
		if (null != mWebView) {
			mWebView.cleanUp();
			mWebView = null;
			System.gc();
		}
	}

	/**
	 * Resize PSDK layout view to fit the available content dimensions.
	 *
	 * @param context
	 *            current Android activity context
	 * @param newWidth
	 *            available screen/content width
	 * @param newHeight
	 *            available screen/content height
	 * @param newScaleFactor
	 *            optional scale factor
	 *
	 * @return true if layout dimensions changed, false otherwise
	 */
	public boolean updateResourceViews(final Context context, int newWidth, int newHeight, float newScaleFactor) {
		boolean layoutDimensionsChanged = false;
		boolean widthChanged = false;
		boolean heightChanged = false;
		boolean scaleFactorChanged = false;

		if (newWidth <= 0) {
			newWidth = getWidth();
		} else if (newWidth != getWidth()) {
			widthChanged = true;
		}

		if (newHeight <= 0) {
			newHeight = getHeight();
		} else if (newHeight != getHeight()) {
			heightChanged = true;
		}

		if (newScaleFactor <= 0.0) {
			newScaleFactor = mScaleFactor;
		} else if (newScaleFactor != mScaleFactor) {
			scaleFactorChanged = true;
		}

		// Modify resources and GUI if required
		if (widthChanged || heightChanged || scaleFactorChanged) {
			final ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();

			if (widthChanged || scaleFactorChanged) {
				layoutParams.width = Math.round(newWidth * newScaleFactor);
			}

			if (heightChanged || scaleFactorChanged) {
				layoutParams.height = Math.round(newHeight * newScaleFactor);
			}

			switch (mOrientation) {
				case LANDSCAPE:
					mLongDimension = newWidth;
					mShortDimension = newHeight;
					break;
				case PORTRAIT:
					mLongDimension = newHeight;
					mShortDimension = newWidth;
					break;
			}

			layoutDimensionsChanged = true;
			mScaleFactor = newScaleFactor;
		}

		return layoutDimensionsChanged;
	}

	/**
	 * Hides and frees the loading screen resources
	 */
	public void hideLoadingScreen() {
		if (null != mLoadingScreenLayout) {
			mContentLayout.removeView(mLoadingScreenLayout);
			mLoadingScreenLayout = null;
		}
	}

	/**
	 * Getter for suggested long size of the content.
	 *
	 * @return content size (px)
	 */
	protected abstract int getSuggestedLongContentDimension();

	/**
	 * Getter for suggested short size of the content.
	 *
	 * @return content size (px)
	 */
	protected abstract int getSuggestedShortContentDimension();
}
