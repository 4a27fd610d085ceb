/*
 * Platform access to bitmaps, sounds, masks and raw streams, which AssetsLoader calls on its
 * behalf.
 */
package com.ralvetec.gameengine.assets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class SystemResource
{
	public abstract XBitmap loadBitmap(String name, int graphicSet, int borderColour) throws AssetNotFoundException;

  public abstract int loadSound(String soundName, byte loop);

	public abstract InputStream getInputStream(String name);

	public abstract byte[] loadMask(String name) throws AssetNotFoundException, IOException;

	/**
	 * Reads a big-endian 4-byte length and then exactly that many bytes; a stream that ends early
	 * makes readFully throw EOFException.
	 */
	protected byte[] loadMask(InputStream is) throws IOException
	{
	  DataInputStream di = new DataInputStream(is);
		byte[] mask;
		int nbBytes;

		nbBytes = di.readInt();

		mask = new byte[nbBytes];

		di.readFully(mask);

		return mask;
	}

	public abstract XBitmap createBitmap(int width, int height);
	public abstract XBitmap createBitmap(XBitmap src, int left, int top, int width, int height);

	public abstract void release();

	public abstract void getBitmapSize(String string, int graphicSet, int[] size);
}
