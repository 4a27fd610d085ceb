package com.ralvetec.pinball.zones.fs;

import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.pinball.zones.SelectTableZone;

/**
 * SelectTableZone for the full-screen renderer, laid out at the full-screen size it is given; the
 * shared zone code handles full screen itself (GameEngine.Settings.isFSRenderer()).
 */
public class SelectTableZoneFS extends SelectTableZone {
	public SelectTableZoneFS(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight, String publisherId) {
		super(loader, maxVisibleWidth, maxVisibleHeight, publisherId);
	}
}
