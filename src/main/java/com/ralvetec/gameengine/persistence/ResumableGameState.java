/*
 * Remembers whether a game was interrupted and in which zone, with a small info store for those
 * fields and a separate data store for the zone's own state. Construction loads the info store at
 * once. save writes the info entries and, only when interrupted, the current zone's state.
 * Failures are printed and swallowed rather than thrown.
 */
package com.ralvetec.gameengine.persistence;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class ResumableGameState
{
  public static final int SAVE_VERSION = 3;
  
  String zoneVersion;
  int zoneIndex;
  boolean isGameInterupted;
  
  final String strVersion = "version";
  final String strGameInterupted = "isGameInterrupted";
  
  XGameEngineDataStoreInput _is, _dataIs;
  XGameEngineDataStoreOutput _os, _dataOs;
  
  public ResumableGameState(
        XGameEngineDataStoreInput infoInputStream,
        XGameEngineDataStoreOutput infoOutputStream,
        XGameEngineDataStoreInput dataInputStream,
        XGameEngineDataStoreOutput dataOutputStream)
  {
    _is = infoInputStream;
    _os = infoOutputStream;
    _dataIs = dataInputStream;
    _dataOs = dataOutputStream;
    // load runs here, so the info stores must be usable before construction.
    load();
  }
  
  public void release()
  {
    if(_is != null)
    {
      _is.release();
      _is = null;
    }
    
    if(_os != null)
    {
      _os.release();
      _os = null;
    }
    
    if(_dataIs != null) 
    {
      _dataIs.release();
      _dataIs = null;
    }
    
    if(_dataOs != null)
    {
      _dataOs.release();
      _dataOs = null;
    }
  }
  
  public void init()
  {
     isGameInterupted = false; //always init as a new game
  }
  
  public void setZoneVersion(String value)
  {
    zoneVersion = value;
  }
  
  public void setZoneIndex(int value)
  {
    zoneIndex = value;
  }
  
  public void clearGameInterupted()
  {
    isGameInterupted = false;
  }
  
  public void setGameInterupted()
  {
    isGameInterupted = true;
  }
  
  /**
   * A flag saved under another zone version reports false, and so does a null zoneVersion, as left
   * by a save older than version 2.
   */
  public boolean isGameInterupted()
  {
     //make sure the save was for the same zone version
     return isGameInterupted && (GameEngine.getZone(zoneIndex).getVersion().equals(zoneVersion));
  }
  
  public int getZoneIndex()
  {
    return zoneIndex;
  }
  
  public void save()
  {
    if(zoneVersion == null)
    {
      zoneVersion = "";
    }
    try
    {
      _os.open();
      try
      {
      _os.write(strVersion, SAVE_VERSION);
      _os.write(strGameInterupted, isGameInterupted);
      // These last two entries are matched to load by position, so the order here and in load must
      // stay the same.
      _os.write("", zoneIndex);
      _os.write("", zoneVersion);
      }
      finally
      {
        _os.close();
      }
      
      if(isGameInterupted)
      {
        _dataOs.open();
        try
        {
        // Saves the zone at the engine's current index, which need not equal the stored zoneIndex.
        GameEngine.getZone(GameEngine.getCurrentZoneIndex()).saveState(_dataOs);
        }
        finally
        {
          _dataOs.close();
        }
      }
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
  }
  
  public void load()
  {
    boolean opened = false;
    
    try
    {
      _is.open();
      opened = true;
    }
    catch (IOException e)
    {
    }
      
    // An info store that cannot be opened is treated as a first run, and defaults are written so a
    // later load can read them.
    if(!opened)
    {
      init();
      save();
    }
    else
    {
        try
        {
          try
          {
          int version = _is.readInt(strVersion);
          
          isGameInterupted = _is.readBoolean(strGameInterupted);
          
          zoneIndex = _is.readInt("");
          
          // Saves older than version 2 hold no zone version, so zoneVersion keeps its previous
          // value.
          if(version >= 2)   
            zoneVersion = _is.readShortString("");
          }
          finally
          {
            _is.close();
          }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Only the interrupted flag is reset; zoneIndex may keep a value read before the
            // failure.
            init();
        }
    }
    
  }
  
  public XGameEngineDataStoreInput getDataStream() 
  {
    try
    {
      _dataIs.open();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Returned even when opening failed; callers pair this with closeDataInputStream.
    return _dataIs;
  }
  
  public void closeDataInputStream()
  {
    try
    {
      _dataIs.close();
    }
    catch (IOException e)
    {
        e.printStackTrace();
    }
  }
}
