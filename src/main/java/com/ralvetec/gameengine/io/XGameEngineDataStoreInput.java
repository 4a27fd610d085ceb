package com.ralvetec.gameengine.io;

import java.io.IOException;

public abstract class XGameEngineDataStoreInput
{
    /**
     * Scratch buffers for subclasses: intBuf has room for eight bytes, enough for a long, and
     * bufString holds at most 255 bytes.
     */
    protected byte[] intBuf = new byte[8];
    protected byte[] bufString = new byte[255];
    
    /**
     * Drops the scratch buffers. Any later use of them by a subclass would see null.
     */
    public void release()
    {
        intBuf = null;
        bufString = null;
    }
    
      /**
       * retrieves an integer from an array of 4 bytes.
       *
       * @param src a 4-elements byte array containing the integer.
       * @return the integer
       */
      protected int getIntFromByteArray(byte[] src)
      {
        // the 1st byte goes into the highest 8 bits
        int res = (src[0] << 24) +
          // caution, java bytes are signed.
          ((src[1] & 0xFF) << 16) +
          ((src[2] & 0xFF) << 8) +
          (src[3] & 0xFF);
    
        // Big-endian: bytes {0x00, 0x00, 0x01, 0x02} give 258. Only the first byte keeps its sign,
        // so {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
        return res;
      }

    public abstract void open() throws IOException;
    public abstract void close() throws IOException;

    public abstract boolean readBoolean(String key) throws IOException;
    public abstract byte readByte(String key) throws IOException;
    public abstract int readInt(String key) throws IOException;
    public abstract long readLong(String key) throws IOException;
    public abstract long readLongDeprecated(String key) throws IOException;
    public abstract float readFloat(String key) throws IOException;
    public abstract String readShortString(String key) throws IOException;

    public void tryClose() { };
}
