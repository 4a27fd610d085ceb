package com.ralvetec.pinball.zones.fs;

import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.pinball.zones.AboutZone;

/**
 * AboutZone for the full-screen renderer, laid out at the full-screen size it is given; the shared
 * zone code handles full screen itself (GameEngine.Settings.isFSRenderer()).
 */
public class AboutZoneFS extends AboutZone {
	public AboutZoneFS(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		super(loader, maxVisibleWidth, maxVisibleHeight);
	}
}
