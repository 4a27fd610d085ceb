/*
 * Writes game data as a sequential binary stream to the app-private file "file" followed by the
 * file id, in the layout the matching input class reads back in order. open creates or truncates
 * the file, adding the world-readable flag when asked. Each write then appends directly to the
 * stream, and debugInfo is never written. Strings are cropped to at most 255 encoded bytes and
 * prefixed with their byte length; longs reuse that string form.
 */
package com.ralvetec.gameengine.android.io;

import android.content.Context;

import com.ralvetec.gameengine.android.AndroidSystemObjects;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidXGameEngineDataStoreOutput extends XGameEngineDataStoreOutput {
	FileOutputStream _fos;
	final int _fileId;
	final boolean _worldReadable;
	
	public AndroidXGameEngineDataStoreOutput(int fileId, boolean worldReadable) {
		_fileId=fileId;
		_worldReadable=worldReadable;
	}

	@Override
	public void release() {
		super.release();
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		_fos=null;
	}

	@Override
	public void close() throws IOException {
		if(_fos!=null) _fos.close();
	}

	@Override
	public void open() throws IOException {
		int mode=Context.MODE_PRIVATE;
		if(_worldReadable) {
			mode|=Context.MODE_WORLD_READABLE;
		}
		
		Context activity=AndroidSystemObjects.getContext();
		_fos=activity.openFileOutput("file"+_fileId, mode);
	}

	@Override
	public void write(String debugInfo, int val) throws IOException {
	  // The base class helper turns the int into four bytes, which are written as one block.
	  copyIntToByteArray(val,intBuf);
		_fos.write(intBuf,0,4);
	}

	@Override
	public void write(String debugInfo, boolean val) throws IOException {
		// Writes one byte, 1 for true and 0 for false; the reader treats any positive byte as
		// true.
		_fos.write(val?1:0);
	}

	@Override
	public void write(String debugInfo, float f) throws IOException {
		write(debugInfo,Float.floatToIntBits(f));
	}

	@Override
	public void write(String debugInfo, long v) throws IOException {
		write(debugInfo, "" + v);
	}

	@Override
	public void write(String debugInfo, byte val) throws IOException {
		_fos.write(val);
	}

	@Override
	public void write(String debugInfo, String s) throws IOException {
		if(s==null) s="";
		// Cropping to 255 characters first bounds the loop below, which then drops one character
		// at a time until the encoded form fits. E.g. 200 two-byte characters shrink to 127, which
		// is 254 bytes.
		if(s.length()>255) {
			s=s.substring(0,255);
		}
		
		byte[] bytes=s.getBytes();
		int n=s.length();
		while(bytes.length>255) {
			bytes=s.substring(0,--n).getBytes();
		}
		// A length of 128 to 255 casts to a negative byte, but only its low eight bits reach the
		// stream, and the reader's read() returns them as 0 to 255.
		write(debugInfo, (byte) bytes.length);
		_fos.write(bytes);
	}



}
