package org.welnofen.lib.propeller;

import android.content.Context;

/**
 * Extension of the PSDK resource class for use with small screen devices.
 */
final class PropellerSDKResourcesSmall extends PropellerSDKResources {

	public static final int CONTENT_SIZE_LONG = 480;
	public static final int CONTENT_SIZE_SHORT = 320;

	/**
	 * Constructor for small profile PSDK resource instances.
	 *
	 * @param context
	 *            current Android activity context (may be null)
	 * @param availableWidth
	 *            screen width (px)
	 * @param availableHeight
	 *            screen height (px)
	 */
	protected PropellerSDKResourcesSmall(final Context context, final int availableWidth, final int availableHeight) {
		super(context, availableWidth, availableHeight);
	}

	/**
	 * Getter for suggested long size of the content for smaller devices.
	 *
	 * @return suggested content size (px)
	 */
	@Override
	protected int getSuggestedLongContentDimension() {
		return CONTENT_SIZE_LONG;
	}

	/**
	 * Getter for suggested short size of the content for smaller devices.
	 *
	 * @return suggested content size (px)
	 */
	@Override
	protected int getSuggestedShortContentDimension() {
		return CONTENT_SIZE_SHORT;
	}
}
