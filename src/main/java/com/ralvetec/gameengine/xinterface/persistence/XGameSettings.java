/*
 * Abstract base for persisted game settings. The constructor stores a data-store input and output,
 * and subclasses supply init, load and save, which take the game version and revision to check
 * plus a force flag. release frees each non-null store and nulls it.
 */
package com.ralvetec.gameengine.xinterface.persistence;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

public abstract class XGameSettings
{
	public static class Languages
	{
		public static final int English = 0;
		public static final int French = 1;
		public static final int Spanish = 2;
		public static final int Germain = 3;
		public static final int Italian = 4;
		
		/**
		 * Language count, 5; it holds only while the codes run contiguously from 0 with Italian as
		 * the highest.
		 */
		public static final int NUM_LANGUAGE = Italian + 1;
		public static final String[] LanguageNames = { "English", "Fran\ufffdais", "Espa\ufffdol", "Deutsch", "Italiano" };
	}
	
	
	public boolean wasAlreadyInstalledBeforeAnalytics = false;
	public boolean newPlayer = false;


	protected XGameEngineDataStoreInput _is;
	protected XGameEngineDataStoreOutput _os;

	public XGameSettings(XGameEngineDataStoreInput inputStream, XGameEngineDataStoreOutput outputStream) {
		super();
		_is = inputStream;
		_os = outputStream;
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

	public abstract void init(int gameVersionToCheck, int gameRevisionToCheck, boolean force);
	public abstract void load(int gameVersionToCheck, int gameRevisionToCheck, boolean force);
	public abstract void save();

}
