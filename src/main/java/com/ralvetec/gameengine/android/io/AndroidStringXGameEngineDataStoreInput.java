/*
 * Reads a sequential binary stream from the file at a given path, returning values strictly in the
 * order they were written. open must run before any read, and close or release drops the stream.
 * Ints are four bytes decoded by the base class helper, and floats are rebuilt from those int
 * bits. Strings and longs are a length byte followed by text, and debugInfo plays no part in what
 * is read.
 */
package com.ralvetec.gameengine.android.io;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AndroidStringXGameEngineDataStoreInput extends XGameEngineDataStoreInput {
    FileInputStream _fis;
    /**
     * Passed straight to File in open, so a relative path resolves against the process working
     * directory.
     */
    final String _fileName;
    
    public AndroidStringXGameEngineDataStoreInput(String fileName) {
    	_fileName=fileName;
    }
    
    @Override public void release() {
	    super.release();
	    tryClose();
    }
    

	@Override
	public boolean readBoolean(String debugInfo) throws IOException {
		// read() returns -1 at end of stream, so a missing byte reads as false, and any byte from
		// 1 to 255 reads as true.
		return _fis.read() > 0;
	}

	@Override
	public byte readByte(String debugInfo) throws IOException {
		return (byte)_fis.read();
	}

	@Override
	public float readFloat(String debugInfo) throws IOException {
		return Float.intBitsToFloat(readInt(debugInfo));
	}

	@Override
	public int readInt(String debugInfo) throws IOException {
	  _fis.read(intBuf,0,4);
	  return getIntFromByteArray(intBuf);
	}
	
	@Override
	public long readLong(String debugInfo) throws IOException {
		// Longs are stored as decimal text, e.g. -42 is the prefix 3 followed by "-42".
		String strLong=readShortString(debugInfo);
		
		return Long.parseLong(strLong);
	}

	@Override
	public String readShortString(String debugInfo) throws IOException {
	  int strLength=_fis.read();
	  // The one-byte prefix gives a length from 0 to 255, and the bytes are decoded with the
	  // platform default charset.
	  _fis.read(bufString,0,strLength);
	  return new String(bufString,0,strLength);
	}

	@Override public void open() throws IOException {
		File file=new File(_fileName);
		
		_fis=new FileInputStream(file);
		
		}

	@Override public void tryClose() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
}

	@Override public void close() throws IOException {
	    if(_fis!=null) _fis.close();
	    _fis=null;
	}

	@Override
	public long readLongDeprecated(String debugInfo) throws IOException {
	  int num1 = readInt(debugInfo+"_1");
	  int num2 = readInt(debugInfo+"_2");
		// The result is the difference of two consecutive ints, e.g. stored 10 and 3 give 7; the
		// subtraction is done in int arithmetic before widening to long.
		return num1-num2;
	}

}
