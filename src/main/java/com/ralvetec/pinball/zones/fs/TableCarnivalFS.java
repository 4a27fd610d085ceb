package com.ralvetec.pinball.zones.fs;

import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.pinball.zones.TableCarnival;

/**
 * TableCarnival for the full-screen renderer, laid out at the full-screen size it is given; the shared
 * zone code handles full screen itself (GameEngine.Settings.isFSRenderer()).
 */
public class TableCarnivalFS extends TableCarnival {
	public TableCarnivalFS(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, String tableDefFileName) {
		super(al, maxVisibleWidth, maxVisibleHeight, pubTableId, tableDefFileName);
	}
}
