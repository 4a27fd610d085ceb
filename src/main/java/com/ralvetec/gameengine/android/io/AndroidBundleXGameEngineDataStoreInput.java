/*
 * Reads saved values back from an Android Bundle, using each call's debugInfo string as the Bundle
 * key. Values are therefore found by name rather than by order, and must be read with the keys
 * they were written under. Open and close do nothing, and release only drops the Bundle reference.
 */
package com.ralvetec.gameengine.android.io;

import android.os.Bundle;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;

import java.io.IOException;

public class AndroidBundleXGameEngineDataStoreInput extends XGameEngineDataStoreInput {
	Bundle _fis;
	
	public AndroidBundleXGameEngineDataStoreInput(Bundle fis) {
		 _fis=fis;
	}

	@Override
	public void release() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		_fis=null;
	}

	@Override
	public boolean readBoolean(String debugInfo) throws IOException {
		// A missing key yields the Bundle default: false here, and 0 or null in the other getters.
		return _fis.getBoolean(debugInfo);
	}

	@Override
	public byte readByte(String debugInfo) throws IOException {
	  return _fis.getByte(debugInfo);
	}

	@Override
	public float readFloat(String debugInfo) throws IOException {
		return _fis.getFloat(debugInfo);
	}

	@Override
	public int readInt(String debugInfo) throws IOException {
		return _fis.getInt(debugInfo);
	}

	@Override
	public long readLong(String debugInfo) {
		return _fis.getLong(debugInfo);
	}

	@Override
	public String readShortString(String debugInfo) throws IOException {
		return _fis.getString(debugInfo);
	}

	@Override
	public void open() throws IOException {
		
	}

	@Override
	public void close() throws IOException {
		
	}

	@Override
	public long readLongDeprecated(String debugInfo) throws IOException {
		return 0;
	}

}
