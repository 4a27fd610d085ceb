/*
 * Contract for components that pull their resources from an AssetsLoader and fail with
 * AssetNotFoundException when one is missing.
 */
package com.ralvetec.gameengine.xinterface;

import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;

public interface AssetsLoading {
	public void loadAssets (AssetsLoader assetloader) throws AssetNotFoundException;
}
