/*
 * Checks what UpDownSelectorBehaviour draws the first time it is drawn with a value of 0. A
 * NativeDrawer subclass records each draw taken from the font's glyph sheet and turns it back into
 * a character from where that glyph sits on the sheet. The test expects the characters "0-+" in
 * that order.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.android.assets.NativeXBitmap;
import com.ralvetec.gameengine.android.renderer.nat.NativeDrawer;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;

@RunWith(RobolectricTestRunner.class)
public class UpDownSelectorBehaviourTest
{
	static final int CELL_W = 8, CELL_H = 10;

	/** A bitmap of the given size that reports its size from the Android bitmap it wraps. */
	static NativeXBitmap bitmap(int w, int h)
	{
		// Width and height are read from the wrapped Android bitmap handle, so the sheet reports
		// the 128x60 it was created with.
		return new NativeXBitmap(w, h)
		{
			@Override
			public int getWidth() { return handle.getWidth(); }

			@Override
			public int getHeight() { return handle.getHeight(); }
		};
	}

	/** A 16x6 glyph sheet where every printable character is a solid block 5 pixels wide. */
	static BitmapFont font(NativeXBitmap sheet)
	{
		// Cell 0 is left blank, and cells 1 to 95 are filled 5 of their 8 pixels wide. Cell c sits
		// at column c%16 and row c/16, so cell 17 starts at pixel (8, 10).
		for (int cell = 1; cell < 96; cell++)
			for (int y = 0; y < CELL_H; y++)
				for (int x = 0; x < 5; x++)
					sheet.handle.setPixel((cell % 16) * CELL_W + x, (cell / 16) * CELL_H + y, 0xffffffff);
		return new BitmapFont(sheet, CELL_H, 4, 1, 0, 5);
	}

	@Test
	public void volumeZeroIsWrittenOnTheFirstDraw()
	{
		final NativeXBitmap sheet = bitmap(16 * CELL_W, 6 * CELL_H);
		BitmapFont font = font(sheet);
		final List<Character> glyphs = new ArrayList<>();
		NativeDrawer g = new NativeDrawer()
		{
			@Override
			public void drawBitmap(XBitmap bm, int x, int y, int width, int height, int vx, int vy, int flip, int alpha)
			{
				// A source point is mapped back to a character as 32 + row*16 + column. For
				// example, vx 16 and vy 10 give 32 + 16 + 2 = 50, which is '2'.
				if (bm == sheet)
					glyphs.add((char) (32 + (vy / CELL_H) * 16 + vx / CELL_W));
				super.drawBitmap(bm, x, y, width, height, vx, vy, flip, alpha);
			}
		};
		// A real bitmap backs the canvas, so the call through to super.drawBitmap has a surface to
		// draw on.
		g.setDrawSurface(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
		g.setSize(200, 50);

		// the options screen's volume row, with the volume set to 0
		IntAttribute volume = new IntAttribute(0, 0);
		UpDownSelectorBehaviour selector = new UpDownSelectorBehaviour(volume,
				new PositionAttribute(0, 0, 0), 10, new BooleanAttribute(0, true),
				new DimensionAttribute(0, 120, 30), 1, 2, bitmap(12, 30), bitmap(16, 30), font);

		selector.draw(g);

		// Only draws from the sheet are counted. The 12x30 and 16x30 bitmaps passed to the
		// selector are not the sheet, so their draws add nothing to the string.
		assertEquals("0-+", glyphsToString(glyphs));
	}

	static String glyphsToString(List<Character> glyphs)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : glyphs)
			sb.append(c);
		return sb.toString();
	}
}
