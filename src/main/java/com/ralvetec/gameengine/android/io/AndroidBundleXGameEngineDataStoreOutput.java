/*
 * Writes values into an Android Bundle, using each call's debugInfo string as the key, so the
 * Bundle input reader can fetch them by the same names. Writing the same key twice keeps only the
 * last value. Open and close do nothing, so only release changes state, by dropping the Bundle.
 */
package com.ralvetec.gameengine.android.io;

import android.os.Bundle;

import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class AndroidBundleXGameEngineDataStoreOutput extends XGameEngineDataStoreOutput {
	
	/**
	 * The caller supplies this Bundle and still holds it after release, which only clears this
	 * reference.
	 */
	Bundle _fos;
	
	public AndroidBundleXGameEngineDataStoreOutput(Bundle fos) {
		_fos=fos;
	}

	@Override
	public void release() {
		
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		_fos=null;
		
	}

	@Override
	public void close() throws IOException {
		
	}

	@Override
	public void open() throws IOException {
		
	}

	@Override
	public void write(String debugInfo, int val) throws IOException {
		_fos.putInt(debugInfo, val);
	}

	@Override
	public void write(String debugInfo, boolean val) throws IOException {
		_fos.putBoolean(debugInfo, val);
	}

	@Override
	public void write(String debugInfo, float f) throws IOException {
		_fos.putFloat(debugInfo, f);
	}

	@Override
	public void write(String debugInfo, long v) {
		_fos.putLong(debugInfo, v);
	}

	@Override
	public void write(String debugInfo, byte val) throws IOException {
		_fos.putByte(debugInfo, val);
	}

	@Override
	public void write(String debugInfo, String s) throws IOException {
		_fos.putString(debugInfo, s);
	}

}
