/*
 * Checks that ZoneAssets.load reads a whole table definition when its stream returns at most 64
 * bytes per read. loaderServing gives whatever name is asked for the same definition, served in
 * short reads through a SystemResource stub, and hands it to a stub AssetsLoader. The test then
 * reads the width, height and name back.
 */
package com.ralvetec.gameengine.zone;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.XStringAssets;

@RunWith(RobolectricTestRunner.class)
public class ZoneAssetsTest
{
	/**
	 * Serves the named definition in reads of at most 64 bytes, as a stream over compressed data
	 * may: InputStream.read may return fewer bytes than asked for before the end of the stream.
	 */
	static AssetsLoader loaderServing(final String definition)
	{
		SystemResource resources = new SystemResource()
		{
			@Override
			public InputStream getInputStream(String name)
			{
				// A fresh stream is made on each call, so every getInputStream starts at the first
				// byte of the definition.
				return new FilterInputStream(new ByteArrayInputStream(definition.getBytes()))
				{
					@Override
					public int read(byte[] b, int off, int len) throws IOException
					{
						// The cap applies to array reads; single-byte reads are left as they are.
						return super.read(b, off, Math.min(len, 64));
					}
				};
			}

			@Override
			public byte[] loadMask(String name) { return null; }

			@Override
			public XBitmap loadBitmap(String name, int graphicSet, int borderColour) { return null; }

			@Override
			public int loadSound(String soundName, byte loop) { return -1; }

			@Override
			public XBitmap createBitmap(int width, int height) { return null; }

			@Override
			public XBitmap createBitmap(XBitmap src, int left, int top, int width, int height) { return null; }

			@Override
			public void release() {}

			@Override
			public void getBitmapSize(String string, int graphicSet, int[] size) {}
		};
		return new AssetsLoader(600, 800, resources, AssetsLoader.OS.BLACKBERRY, 0, 1f)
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
	}

	@Test
	public void aDefinitionServedInShortReadsIsReadWhole() throws Exception
	{
		// The definition is about 109 bytes, so it takes two reads at 64 bytes each, and a single
		// read would stop it partway through the object.
		ZoneAssets assets = new ZoneAssets(loaderServing(
				"{\"largeTableWidth\": 600, \"largeTableHeight\": 1100, \"name\": \"Short Reads Table\",\n"
				+ " \"shapes\": [],\n \"layers\": []}"));

		assets.load("definition");

		assertEquals(600, assets.getWidth());
		assertEquals(1100, assets.getHeight());
		// The name "Short Reads Table" is expected back in lower case.
		assertEquals("short reads table", assets.getName());
	}
}
