package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;

import java.io.IOException;

import org.json.JSONException;

/**
 * ZoneLoaderThread loads a Zone's assets, and optionally its saved state, on a separate thread.
 * If loading fails, the Zone is unloaded.
 * 
 * If load occurs successfully, hasLoadingError is set to false. See getLoadingError for a desciption of errors.
 *
 */
public class ZoneLoaderThread extends Thread
{
	/**
	 * Codes run from 0 to NB_ERROR_MSGS - 1.
	 */
	public static int ERROR_IO = 0;
	public static int ERROR_OOM = 1;
	public static int ERROR_NOT_FOUND = 2;
	public static int ERROR_JSON = 3;
	public static int ERROR_UNSPECIFIED = 4;
	public static int NB_ERROR_MSGS = 5;
	
	/**
	 * Stays 0 (ERROR_IO) until a failure sets it. Read it only when hasLoadingError is true.
	 */
	int _loadingError;
	XGameEngineDataStoreInput _fis;
	boolean _hasLoadingError;
	Zone _zone;
	final int _screenHeight;
	final int _screenWidth;
	
	/**
	 * Constructor.
	 * @param zone - {@link Zone} to load.
	 * @param fis - {@link XGameEngineDataStoreInput} containing saved Zone state, or null.
	 * @param screenWidth - width of screen in pixels.
	 * @param screenHeight - height of screen in pixels.
	 */
	ZoneLoaderThread(Zone zone, XGameEngineDataStoreInput fis, int screenWidth, int screenHeight)
	{
		super("Async Zone Loading Thread");
		_fis = fis;
		_hasLoadingError = false;
		_zone = zone;
		_screenHeight = screenHeight;
		_screenWidth = screenWidth;
	}
		
	/**
	 * @return boolean whether there has been a loading error or not.
	 */
	public boolean hasLoadingError()
	{
		return _hasLoadingError;
	}
	
	/**
	 * @return identity code of type of loading error.
	 */
	public int getLoadingError()
	{
		return _loadingError;
	}
	
	/**
	 * Begins load. See {@link GameEngine} methods startLoadingZone and endLoadingZone.
	 */
	@Override
	public void run()
	{
		// Set before any work, so every failing path leaves it true. It is cleared only after all
		// steps succeed.
		_hasLoadingError = true;

		// Paired with endLoadingZone in finally, which always runs.
		GameEngine.startLoadingZone(_zone.requestFPSSlowDown());
		try
		{			
			_zone.prepareZoneAssets();
			_zone.loadSounds();
			_zone.init(_screenWidth, _screenHeight);
			// Restore the saved state, if any.
			if (_fis != null)
			{
				// Objects are reset before the saved state is applied. The screen size is set
				// after loadState, so this run's dimensions are applied last.
				_zone.resetAllObjects();
				_zone.loadState(_fis);
				_zone.setScreenSize(_screenWidth, _screenHeight);
			}

			_hasLoadingError = false;
		}
		catch (IOException e)
		{
			_loadingError = ERROR_IO;
			_zone.unload();
			GameEngine.log("Error while loading zone: " + e.getMessage());
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is the only Error caught. Others still run finally but leave
			// _loadingError unchanged.
			_loadingError = ERROR_OOM;
			GameEngine.log("Error while loading zone: " + e.getMessage());
			e.printStackTrace();
			_zone.unload();
		}
		catch (AssetNotFoundException e)
		{
			_loadingError = ERROR_NOT_FOUND;
			GameEngine.log("Error while loading zone: " + e.getMessage());
			e.printStackTrace();
			_zone.unload();
		}
		catch (JSONException e)
		{
			_loadingError = ERROR_JSON;
			GameEngine.log("Error while loading zone: " + e.getMessage());
			e.printStackTrace();
			_zone.unload();
		}
		catch (GameEngineLoadingException e)
		{
			// Reported with the same code as a missing asset.
			_loadingError = ERROR_NOT_FOUND;
			GameEngine.log(e.getMessage());
			e.printStackTrace();
			_zone.unload();
		}
		catch (Exception e)
		{
			_loadingError = ERROR_UNSPECIFIED;
			GameEngine.log("Unknown exception during zone loading; " + e.getMessage());
			e.printStackTrace();
			_zone.unload();
		}
		finally
		{
			if (_fis != null)
			{
				_fis.tryClose();
			}
			// References are dropped so the zone can be collected; System.gc is only a request.
			_fis = null;
			_zone = null;
			System.gc();
			
			GameEngine.endLoadingZone();			
		}
	}
	
}
