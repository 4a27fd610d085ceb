package com.ralvetec.gameengine.io;

import java.io.IOException;

public abstract class XGameEngineDataStoreOutput 
{
    /**
     * Same scratch buffers as the input side: eight bytes for numbers, 255 for strings.
     */
    protected byte[] intBuf = new byte[8];
    protected byte[] bufString = new byte[255];
     
    public void release()
    {
        intBuf = null;
        bufString = null;
    }
    
      /**
       * converts a 4-bytes integer into a byte array.
       *
       * @param val the integer to convert.
       * @param dst the byte array to store the integer into.
       */
      protected void copyIntToByteArray(int val, byte[] dst)
      {
        // Most significant byte first, matching getIntFromByteArray; 258 becomes {0, 0, 1, 2}. dst
        // needs at least four elements, and each cast keeps only the low 8 bits.
        dst[0] = (byte) (val >>> 24);
        dst[1] = (byte) (val >>> 16);
        dst[2] = (byte) (val >>> 8);
        dst[3] = (byte) val;
      }

    public abstract void open() throws IOException;
    public abstract void close() throws IOException;

    public abstract void write(String key, boolean value) throws IOException;
    public abstract void write(String key, byte value) throws IOException;
    public abstract void write(String key, int value) throws IOException;
    public abstract void write(String key, long value) throws IOException;
    public abstract void write(String key, float value) throws IOException;
    public abstract void write(String key, String value) throws IOException;
}
