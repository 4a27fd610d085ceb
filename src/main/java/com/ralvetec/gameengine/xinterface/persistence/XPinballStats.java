/*
 * Abstract base for pinball play statistics and per-table high scores keyed by zone id, with
 * storage left to subclasses through the shared data-store input and output, which release frees
 * and nulls. The constructor fixes how many scores are considered, and a static helper formats
 * millisecond durations for display.
 */
package com.ralvetec.gameengine.xinterface.persistence;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

public abstract class XPinballStats {
	
	public static final int STATS_VERSION = 7;
	protected XGameEngineDataStoreInput _is;
	protected XGameEngineDataStoreOutput _os;
	protected final int _maxScoresToConsider;
	
	/**
	 * Emits a day part and an hour part only when the remainder strictly exceeds one day or one
	 * hour, then zero-padded minutes and seconds. E.g. 90061000 ms gives "1d 1h 01:01", exactly
	 * 86400000 ms is not over a day and gives "24h 00:00", and exactly 3600000 ms skips the hour
	 * part and gives "60:00".
	 */
	public static String timeToString(long time){		
		String toReturn = "";
		
		if (time>24*60*60*1000){
			toReturn+=(time/(24*60*60*1000)) +"d ";
			time -= (time / (24*60*60*1000))*(24*60*60*1000);
		}
		if (time>60*60*1000){
			toReturn+=(time/(60*60*1000)) +"h ";
			time -= (time / (60*60*1000))*(60*60*1000);
		}
		
		long minutes = time/(60*1000);
		if (minutes<10){
			toReturn += "0";
		}
		toReturn+= minutes + ":";
		
		long seconds = (time - (minutes*60*1000))/1000;
		if (seconds<10){
			toReturn += "0";
		}
		toReturn+= seconds;
		
		return toReturn;
	}

	public XPinballStats(XGameEngineDataStoreInput inputStream, XGameEngineDataStoreOutput outputStream, int maxScoresToConsider) {
		super();
		_is = inputStream;
		_os = outputStream;
		_maxScoresToConsider = maxScoresToConsider;
	}
	
	public int getMaxScoresToConsider(){
		return _maxScoresToConsider;
	}
	
	public void release(){
		if (_is != null){
			_is.release();
			_is = null;
		}
		if (_os != null){
			_os.release();
			_os = null;
		}
	}

	public abstract boolean hasTableBeenPlayed(int zoneId);
	public abstract int getTotalGamesPlayed();
	public abstract void addScore(int zoneId, long score);
	public abstract void addHighScore(int zoneId, long newHighScore, String nameOfHolder);
	public abstract long getHighScore(int zoneId, int position);
	public abstract String getHighScoreName(int zoneId, int position); 
	public abstract long getBestScore(int zoneId);
	public abstract int countPlayedTables();
	public abstract int getSkillLevel(int zoneId);
	public abstract boolean isHighScore(int zoneId, long score);
	public abstract void load();
	public abstract void save();
	public abstract void init();

}
