// Writes the placeholder art of the loader, the renderers and the menu screens, the four font
// sheets and the two menu sounds into src/main/res. Run from the project root:
//     java tools/MenuArt.java
// Each drawable is one plain shape sized as the zones lay it out for graphic set 0; the ones whose
// layout scales with the screen also get a "<name>_size1" copy at AssetsLoader's set-1 scale, which
// NativeXSystemResource loads first on small screens. Fonts come from Debian's DejaVu TrueType files.
import java.awt.*;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public class MenuArt {
	static final String DRAWABLE = "src/main/res/drawable-nodpi/";
	static final String RAW = "src/main/res/raw/";
	static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
	static final float SIZE1 = 0.7333334f; // AssetsLoader's scaling factor for graphic set 1

	interface Painter { void paint(Graphics2D g, int w, int h, float s); }

	static Font bold, mono;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		new File(DRAWABLE).mkdirs();
		new File(RAW).mkdirs();
		bold = Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + "DejaVuSans-Bold.ttf"));
		mono = Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + "DejaVuSansMono-Bold.ttf"));

		// Splash and menu screen
		art("menu_background", 800, 1232, false, (g, w, h, s) -> {
			fill(g, 0x0E1A2E, 0, 0, w, h, 0);
			g.setColor(new Color(0x1B3158));
			g.fillOval(w / 8, h / 5, w * 3 / 4, w * 3 / 4);
		});
		box("greencodlogo", 256, 128, false, 0x2E7D32, 40, "STUDIO");
		circle("loading_on", 24, 24, false, 0x40E040, null);
		circle("loading_off", 24, 24, false, 0x404040, null);
		box("menu_title", 400, 110, true, 0x8A1E1E, 40, "PINBALL");
		circle("menu_button_light", 40, 40, true, 0xD02020, null);
		// 17 frames of 100x100 in one row (MenuZone: MultiBitmapAnimationBehaviour, fi(100), 17)
		art("menu_light_anim", 1700, 100, true, (g, w, h, s) -> {
			int f = w / 17;
			for (int i = 0; i < 17; i++) {
				g.setColor(new Color(0xFF, 0xC0, 0x30, 60 + i * 11));
				g.fillOval(i * f + f / 5, h / 5, f * 3 / 5, h * 3 / 5);
			}
		});
		// Text sits at x 294..439 of the left bitmap and 27..192 of the right one, y 18..53; the
		// bitmaps overlap by fi(15) rows, so the shape leaves them transparent.
		art("menu_button_left_off", 440, 72, true, (g, w, h, s) -> fill(g, 0x2B5A8A, -h, 2, w + h, h - 17, h / 2));
		art("menu_button_right_off", 440, 72, true, (g, w, h, s) -> fill(g, 0x2B5A8A, 0, 2, w + h, h - 17, h / 2));
		// 10 frames of 42x38, one per challenge count 0..9
		art("multiplayer_notifications", 420, 38, false, (g, w, h, s) -> {
			for (int i = 0; i < 10; i++) {
				g.setColor(new Color(0xD02020));
				g.fillOval(i * 42 + 3, 1, 36, 36);
				word(g, "" + i, i * 42 + 3, 1, 36, 36, Color.WHITE);
			}
		});

		// Scroll bar, leaderboard icons, app icon
		box("scrollbar_top", 8, 8, true, 0xB0B8C0, 8, null);
		box("scrollbar_middle", 8, 8, true, 0xB0B8C0, 0, null);
		box("scrollbar_bottom", 8, 8, true, 0xB0B8C0, 8, null);
		circle("scoreloop_icon_main_menu", 48, 48, true, 0xE0A000, "TOP");
		circle("scoreloop_icon_button", 64, 64, true, 0xE0A000, "TOP");
		box("icon_72", 72, 72, false, 0x8A1E1E, 20, "PIN");

		// Select-table rows: icons by table, row buttons and their focus, the row focus bar
		int[] tableColours = { 0xC0392B, 0x2C3E90, 0xB9770E, 0x138D90, 0x7D3C98, 0x1E8449 };
		String[] icons = { "icon_table0", "icon_table1", "icon_table2", "icon_table4", "icon_table5", "icon_tablebaseball" };
		for (int i = 0; i < icons.length; i++)
			box(icons[i], 100, 84, true, tableColours[i], 20, null);
		box("button_play2", 100, 70, true, 0x2E8B3E, 24, "PLAY");
		box("button_scores", 100, 70, true, 0x2B5A8A, 24, "SCORES");
		box("button_challenge", 100, 70, true, 0x6A3E9A, 24, "SHARE");
		box("button_play2_focus", 100, 70, true, 0xD07000, 24, "PLAY");
		box("button_scores_focus", 100, 70, true, 0xD07000, 24, "SCORES");
		box("button_challenge_focus", 100, 70, true, 0xD07000, 24, "SHARE");
		art("select_table_focus_left", 12, 200, true, (g, w, h, s) -> fill(g, 0x605090D0, 0, 0, w * 3, h, w * 2));
		art("select_table_focus_center", 8, 200, true, (g, w, h, s) -> fill(g, 0x605090D0, 0, 0, w, h, 0));
		art("select_table_focus_right", 12, 200, true, (g, w, h, s) -> fill(g, 0x605090D0, -w * 2, 0, w * 3, h, w * 2));

		// Button parts: a left cap (mirrored for the right) and a tiled centre
		cap("side", 0x3C4A5C);
		cap("b2_side", 0x23406B);
		cap("b2_side_focus", 0xC86400);
		box("center", 8, 42, true, 0x3C4A5C, 0, null);
		box("b2_center", 8, 42, true, 0x23406B, 0, null);
		box("b2_center_focus", 8, 42, true, 0xC86400, 0, null);
		box("checkbox_checked", 32, 32, true, 0x2E9E44, 10, "\u2713");
		box("checkbox_unchecked", 32, 32, true, 0x5A5A5A, 10, null);

		// In-table flipper buttons, idle and pressed
		art("flipper_button_circle", 60, 60, true, (g, w, h, s) -> fill(g, 0x50FFFFFF, 0, 0, w * 2, h, h));
		art("flipper_button_center", 8, 60, true, (g, w, h, s) -> fill(g, 0x50FFFFFF, 0, 0, w, h, 0));
		art("flipper_button_end", 20, 60, true, (g, w, h, s) -> fill(g, 0x50FFFFFF, 0, 0, w, h, w));
		art("flipper_button_pressed_left", 60, 60, true, (g, w, h, s) -> fill(g, 0xA0FFD040, 0, 0, w * 2, h, h));
		art("flipper_button_pressed_center", 8, 60, true, (g, w, h, s) -> fill(g, 0xA0FFD040, 0, 0, w, h, 0));
		art("flipper_button_pressed_end", 20, 60, true, (g, w, h, s) -> fill(g, 0xA0FFD040, 0, 0, w, h, w));

		// Score matrix: a dot tile, its edge lines, the bonus panel; colour textures of the GL renderers
		for (String m : new String[] { "matrix_bg", "fs_matrix_bg" })
			art(m, 4, 4, false, (g, w, h, s) -> {
				fill(g, 0x1A0C02, 0, 0, w, h, 0);
				fill(g, 0x3C1E08, 1, 1, 2, 2, 0);
			});
		box("matrix_top_line", 8, 4, false, 0x733408, 0, null);
		box("matrix_bottom_line", 8, 4, false, 0x733408, 0, null);
		box("matrix_bonus", 358, 98, false, 0x3A1A04, 30, null);
		box("color_white", 8, 8, false, 0xFFFFFF, 0, null);
		box("color_black", 8, 8, false, 0x000000, 0, null);
		box("color_733408", 8, 8, false, 0x733408, 0, null);

		// Help screen: what to do (left cell), where on the phone (right cell), and the arrow between
		box("help_plunger", 100, 90, true, 0x2B5A8A, 20, "PLUNGER");
		box("help_left_flipper", 100, 90, true, 0x2B5A8A, 20, "FLIPPER");
		box("help_tilt", 100, 90, true, 0x2B5A8A, 20, "TILT");
		box("help_pause", 100, 90, true, 0x2B5A8A, 20, "PAUSE");
		box("help_phone_all_selected", 60, 100, true, 0x404850, 16, "ALL");
		box("help_phone_left_selected", 60, 100, true, 0x404850, 16, "LEFT");
		box("help_phone_right_selected", 60, 100, true, 0x404850, 16, "RIGHT");
		box("help_phone_top_selected", 60, 100, true, 0x404850, 16, "TOP");
		box("help_phone_shake", 60, 100, true, 0x404850, 16, "SHAKE");
		art("help_arrow1", 40, 30, true, (g, w, h, s) -> {
			g.setColor(new Color(0xE0E0E0));
			g.fillPolygon(new int[] { 0, w, 0 }, new int[] { 0, h / 2, h }, 3);
		});

		// Fonts: line heights 30/23 (chrome_large) and 23/17 (chrome), glyphs drawn 1 px below the
		// line's top; the score fonts fill a 36 px matrix line.
		sheet("chrome_large", bold, 24, 29, 0xF4F4F4);
		sheet("chrome_large_size1", bold, 18, 22, 0xF4F4F4);
		sheet("chrome", bold, 18, 22, 0xF4F4F4);
		sheet("chrome_size1", bold, 13, 16, 0xF4F4F4);
		sheet("score_font", mono, 26, 36, 0xFFA020);
		sheet("fs_score_font", mono, 26, 36, 0xFFA020);

		// Menu sounds: a short tick for a selection and a rising two-tone for the bonus
		wav("gate", new double[] { 1320 }, 0.08);
		wav("bonus10", new double[] { 660, 990 }, 0.16);
	}

	/** Draws a drawable at its set-0 size and, when size1 is set, again at the set-1 scale. */
	static void art(String name, int w, int h, boolean size1, Painter p) throws IOException {
		write(name, w, h, 1, p);
		if (size1)
			write(name + "_size1", Math.max(1, (int) (w * SIZE1)), Math.max(1, (int) (h * SIZE1)), SIZE1, p);
	}

	static void write(String name, int w, int h, float s, Painter p) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		p.paint(g, w, h, s);
		g.dispose();
		ImageIO.write(img, "png", new File(DRAWABLE + name + ".png"));
	}

	/** A rounded rectangle filling the bitmap, with an optional centred word. */
	static void box(String name, int w, int h, boolean size1, int rgb, int arc, String text) throws IOException {
		art(name, w, h, size1, (g, iw, ih, s) -> {
			fill(g, rgb, 0, 0, iw, ih, (int) (arc * s));
			if (text != null)
				word(g, text, 0, 0, iw, ih, Color.WHITE);
		});
	}

	static void circle(String name, int w, int h, boolean size1, int rgb, String text) throws IOException {
		art(name, w, h, size1, (g, iw, ih, s) -> {
			g.setColor(new Color(rgb));
			g.fillOval(0, 0, iw, ih);
			if (text != null)
				word(g, text, 0, 0, iw, ih, Color.WHITE);
		});
	}

	/** The left end of a 42 px high button: the left half of a rounded rectangle. */
	static void cap(String name, int rgb) throws IOException {
		art(name, 12, 42, true, (g, w, h, s) -> fill(g, rgb, 0, 0, w * 3, h, w * 2));
	}

	/** Fills a rounded rectangle; a colour above 0xFFFFFF carries its alpha in the top byte. */
	static void fill(Graphics2D g, int argb, int x, int y, int w, int h, int arc) {
		g.setColor(new Color(argb, (argb >>> 24) != 0));
		if (arc > 0)
			g.fillRoundRect(x, y, w, h, arc, arc);
		else
			g.fillRect(x, y, w, h);
	}

	/** Centres a word in the given area, as large as fits. */
	static void word(Graphics2D g, String text, int x, int y, int w, int h, Color c) {
		Font f = bold.deriveFont(h * 0.5f);
		Rectangle2D r = f.createGlyphVector(g.getFontRenderContext(), text).getVisualBounds();
		if (r.getWidth() > w * 0.8)
			f = f.deriveFont((float) (f.getSize2D() * w * 0.8 / r.getWidth()));
		GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), text);
		r = gv.getVisualBounds();
		g.setColor(c);
		g.drawGlyphVector(gv, (float) (x + (w - r.getWidth()) / 2 - r.getX()), (float) (y + (h - r.getHeight()) / 2 - r.getY()));
	}

	/**
	 * A glyph sheet as BitmapFont reads it: characters 32..127 in 6 rows of 16 equal cells, each
	 * glyph's visible pixels starting at the left edge of its cell, on a transparent background.
	 * Cell height is cellHeight; the text sits on a common baseline, centred in the cell.
	 */
	static void sheet(String name, Font font, float px, int cellHeight, int rgb) throws IOException {
		Font f = font.deriveFont(px);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		pg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		FontMetrics fm = pg.getFontMetrics(f);
		int widest = 0;
		for (char c = 33; c < 127; c++)
			widest = Math.max(widest, (int) Math.ceil(f.createGlyphVector(pg.getFontRenderContext(), "" + c).getVisualBounds().getWidth()) + 2);
		int cellWidth = widest;
		int baseline = (cellHeight - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
		art(name, cellWidth * 16, cellHeight * 6, false, (g, w, h, s) -> {
			g.setColor(new Color(rgb));
			for (char c = 33; c < 127; c++) {
				int i = c - 32;
				GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), "" + c);
				Shape clip = g.getClip();
				g.clipRect((i % 16) * cellWidth, (i / 16) * cellHeight, cellWidth, cellHeight);
				g.drawGlyphVector(gv, (float) ((i % 16) * cellWidth - Math.floor(gv.getVisualBounds().getX())), (i / 16) * cellHeight + baseline);
				g.setClip(clip);
			}
		});
	}

	/** 16-bit PCM mono WAV at 22050 Hz: the given tones one after another, quiet, with a fade. */
	static void wav(String name, double[] tones, double seconds) throws IOException {
		int rate = 22050, n = (int) (rate * seconds);
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		for (int i = 0; i < n; i++) {
			double freq = tones[i * tones.length / n];
			double fade = Math.min(1, Math.min(i, n - i) / (rate * 0.01));
			int v = (int) (Math.sin(2 * Math.PI * freq * i / rate) * fade * 0.2 * 32767);
			pcm.write(v & 0xFF);
			pcm.write((v >> 8) & 0xFF);
		}
		DataOutputStream out = new DataOutputStream(new FileOutputStream(RAW + name + ".wav"));
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + pcm.size()));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1)); // PCM
		out.writeShort(Short.reverseBytes((short) 1)); // mono
		out.writeInt(Integer.reverseBytes(rate));
		out.writeInt(Integer.reverseBytes(rate * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(pcm.size()));
		pcm.writeTo(out);
		out.close();
	}
}
