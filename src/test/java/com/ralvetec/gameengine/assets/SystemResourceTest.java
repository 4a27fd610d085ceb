/*
 * Checks that AssetsLoader.loadMask returns a whole mask even when its stream hands back only 64
 * bytes per read. The test writes a mask file as an int length followed by that many bytes. It
 * serves the file through a SystemResource stub in which only loadMask does work, passes the stub
 * to a stub AssetsLoader, and expects all 1000 bytes back.
 */
package com.ralvetec.gameengine.assets;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.xinterface.XStringAssets;

@RunWith(RobolectricTestRunner.class)
public class SystemResourceTest
{
	/**
	 * Hands out at most 64 bytes per read, as a stream over compressed data may: InputStream.read
	 * may return fewer bytes than asked for before the end of the stream.
	 */
	static InputStream shortReads(byte[] data)
	{
		// Only the three-argument read is capped. FilterInputStream's read(byte[]) goes through
		// it, so both array reads see the cap, while single-byte reads pass straight through.
		return new FilterInputStream(new ByteArrayInputStream(data))
		{
			@Override
			public int read(byte[] b, int off, int len) throws IOException
			{
				return super.read(b, off, Math.min(len, 64));
			}
		};
	}

	@Test
	public void aMaskServedInShortReadsIsReadWhole() throws Exception
	{
		final byte[] walls = new byte[1000];
		Arrays.fill(walls, (byte) 1);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		// The length is written as 4 big-endian bytes, so the file is 1004 bytes. At 64 bytes per
		// read that takes 16 reads, and a single read would deliver at most 64 of the 1000 walls.
		out.writeInt(walls.length);
		out.write(walls);
		final byte[] maskFile = file.toByteArray();

		SystemResource resources = new SystemResource()
		{
			@Override
			public byte[] loadMask(String name) throws IOException
			{
				// Calls the inherited loadMask(InputStream) on the capped stream. The other
				// members return null, -1 or nothing, because the test uses none of them.
				return loadMask(shortReads(maskFile));
			}

			@Override
			public XBitmap loadBitmap(String name, int graphicSet, int borderColour) { return null; }

			@Override
			public int loadSound(String soundName, byte loop) { return -1; }

			@Override
			public InputStream getInputStream(String name) { return null; }

			@Override
			public XBitmap createBitmap(int width, int height) { return null; }

			@Override
			public XBitmap createBitmap(XBitmap src, int left, int top, int width, int height) { return null; }

			@Override
			public void release() {}

			@Override
			public void getBitmapSize(String string, int graphicSet, int[] size) {}
		};
		// The loader's abstract members are stubbed out; the test only calls its loadMask.
		AssetsLoader loader = new AssetsLoader(600, 800, resources, AssetsLoader.OS.BLACKBERRY, 0, 1f)
		{
			@Override
			public XStringAssets getStrings() { return null; }

			@Override
			public void prepareGameEngine(GameEngine ge) {}

			@Override
			protected void preparePersistentAssets() {}

			@Override
			protected void prepareSplashAssets() {}
		};

		assertArrayEquals(walls, loader.loadMask("mask"));
	}
}
