/*
 * Checks BitmapFont's measures against what NativeDrawer.displayWordWrapString actually lays out
 * with the menu font. A drawer subclass records the leftmost and rightmost x for each y at which
 * drawBitmap is called, so each map entry stands for one drawn line. The test compares the line
 * count, total height, line spacing and centring with what the font reports.
 */
package com.ralvetec.gameengine.font;

import static org.junit.Assert.*;

import com.ralvetec.gameengine.android.assets.NativeXBitmap;
import com.ralvetec.gameengine.android.renderer.nat.NativeDrawer;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.pinball.android.R;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest
{
	@Test
	public void wrappedLinesHeightAndExtentAgreeWithWhatTheDrawerWrites() throws Exception
	{
		// the menu font, as the loader builds it
		BitmapFont font = new BitmapFont(new NativeXBitmap(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.chrome, true), 23, 5, 1, 1, 4);
		assertTrue("glyph widths come from the sheet", font.getExtent("i") < font.getExtent("W"));
		// A space adds 1 + 5 + 1 pixels between words, so extent("ab c") equals extent("ab") + 7 +
		// extent("c").
		assertEquals(font.getExtent("ab") + 1 + 5 + 1 + font.getExtent("c"), font.getExtent("ab c"));

		// left and right edge of what is drawn, per line top
		final TreeMap<Integer, int[]> lines = new TreeMap<>();
		NativeDrawer g = new NativeDrawer()
		{
			@Override
			public void drawBitmap(XBitmap bm, int x, int y, int w, int h, int sx, int sy, int flip, int alpha)
			{
				// Nothing is passed on to super, so no drawing happens. Keying by y groups glyphs
				// into lines, which relies on every glyph in a line sharing the same top.
				int[] edges = lines.computeIfAbsent(y, k -> new int[] { x, x + w });
				edges[0] = Math.min(edges[0], x);
				edges[1] = Math.max(edges[1], x + w);
			}
		};
		String text = "Touch the left or right half of the screen to move that flipper and an extraordinarilylongword";
		int maxWidth = 200;
		g.displayWordWrapString(font, 300, 100, text, Drawer.TEXT_BELOW, maxWidth);

		assertEquals(font.getWrappedTextLines(text, maxWidth), lines.size());
		assertEquals(lines.size() * font.getHeight(), font.getWrappedTextHeight(text, maxWidth));
		Integer previous = null;
		for (int top : lines.keySet())
		{
			if (previous != null)
				assertEquals(font.getHeight(), top - previous);
			previous = top;
		}
		// every line but the one long word fits, centred on x
		for (int[] edges : lines.values())
			if (edges[1] - edges[0] > maxWidth)
				assertEquals(font.getExtent("extraordinarilylongword"), edges[1] - edges[0]);
			else
				assertEquals(300, (edges[0] + edges[1]) / 2, 1);
	}
}
