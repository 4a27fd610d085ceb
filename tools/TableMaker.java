// Writes one table's data into src/main/res from a spec file (see tools/TABLES.md). Run from the
// project root:
//     java tools/TableMaker.java tools/tables/table0.txt
// Output: raw/<table>.json, raw/<table>_<layer>_solid and _allowed (4-byte big-endian byte count,
// then one bit per mask pixel, row-major, MSB first), drawable-nodpi/<stem>.png for every element
// image, layer floor/above and named bitmap, raw/<sound>.wav. Files named <table>_* are rewritten
// on every run; shared names (no table prefix) are written only when missing.
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

public class TableMaker {
	static final String DRAWABLE = "src/main/res/drawable-nodpi/";
	static final String RAW = "src/main/res/raw/";
	static final float SIZE1 = 0.7333334f; // AssetsLoader's scaling factor for graphic set 1

	/**
	 * Holds one layer while the spec is read: bounds in table coordinates, two masks of w x h
	 * layer-local pixels, and the JSON strings of its elements in spec order.
	 */
	static class Layer {
		String name; int x, y, w, h; double ball; int floor = 0x1F3A2A; boolean noFloor, noAbove, clear;
		/**
		 * Stays false until the first allow command, which must clear the allowed mask before
		 * adding its own area.
		 */
		BufferedImage solid, allowed; boolean hasAllow;
		List<String> children = new ArrayList<>();
	}

	/**
	 * Set by the table command; stems, mask paths and mine() all prefix the table name, so that
	 * command belongs before any layer, el, bitmap or sound line.
	 */
	static String table; static int tw, th;
	/**
	 * LinkedHashMap keeps layers in spec order, which is the order they take in the JSON;
	 * redefining a name replaces the layer but keeps its first position.
	 */
	static Map<String, Layer> layers = new LinkedHashMap<>();
	/**
	 * Stems already drawn this run, so an image stem shared by several elements is drawn once with
	 * the first caller's size, colour and form.
	 */
	static Set<String> written = new HashSet<>();

	public static void main(String[] args) throws Exception {
		// Headless mode lets the AWT image and Graphics2D calls run without a display.
		System.setProperty("java.awt.headless", "true");
		new File(DRAWABLE).mkdirs();
		new File(RAW).mkdirs();
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			n++;
			// Everything from '#' on is dropped before tokenizing, so a '#' inside a quoted name
			// also starts a comment.
			int hash = line.indexOf('#');
			if (hash >= 0) line = line.substring(0, hash);
			List<String> t = tokens(line);
			if (t.isEmpty()) continue;
			// Parse errors, missing arguments and unknown names are RuntimeExceptions and gain a
			// file:line prefix here; I/O errors pass through unwrapped.
			try {
				command(t);
			} catch (RuntimeException e) {
				throw new RuntimeException(args[0] + ":" + n + ": " + e.getMessage(), e);
			}
		}
		StringBuilder js = new StringBuilder();
		js.append("{\"largeTableWidth\":").append(tw).append(",\"largeTableHeight\":").append(th)
				.append(",\"name\":\"").append(table).append("\",\"shapes\":[],\"layers\":[\n");
		int li = 0;
		for (Layer l : layers.values()) {
			// The above and mask rectangles repeat the layer bounds; ballSize prints as a Java
			// double, so 1 becomes 1.0.
			js.append(li++ > 0 ? ",\n" : "").append(String.format(
					"{\"name\":\"%s\",\"x\":%d,\"y\":%d,\"width\":%d,\"height\":%d,\"aboveX\":%d,\"aboveY\":%d,"
							+ "\"aboveWidth\":%d,\"aboveHeight\":%d,\"maskX\":%d,\"maskY\":%d,\"maskWidth\":%d,"
							+ "\"maskHeight\":%d,\"ballSize\":%s,\"children\":[\n",
					l.name, l.x, l.y, l.w, l.h, l.x, l.y, l.w, l.h, l.x, l.y, l.w, l.h, l.ball));
			js.append(String.join(",\n", l.children)).append("]}");
			// Masks are written for every layer, whatever its nofloor or noabove flags.
			writeMask(l.solid, RAW + table + "_" + l.name + "_solid");
			writeMask(l.allowed, RAW + table + "_" + l.name + "_allowed");
			if (!l.noFloor) {
				// With clear, the floor uses ARGB so allowed, non-solid pixels can stay
				// transparent.
				BufferedImage f = new BufferedImage(l.w, l.h, l.clear ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < l.h; y++)
					for (int x = 0; x < l.w; x++) {
						// Masks hold only 0 or 255 gray, so the low byte tells set from unset.
						boolean s = (l.solid.getRGB(x, y) & 0xFF) != 0, a = (l.allowed.getRGB(x, y) & 0xFF) != 0;
						// Solid wins as grey; then a pixel outside the allowed area gets the floor
						// with each channel halved, so 0x1F3A2A becomes 0x0F1D15; otherwise the
						// plain floor, or transparent with clear.
						f.setRGB(x, y, s ? 0xFF8C8C8C : !a ? 0xFF000000 | darker(l.floor) : l.clear ? 0 : l.floor);
					}
				png(f, table + "_" + l.name + "_floor", l.w, l.h, true);
			}
			// The above image is a fully transparent layer-sized canvas.
			if (!l.noAbove) png(new BufferedImage(l.w, l.h, BufferedImage.TYPE_INT_ARGB), table + "_" + l.name + "_above", l.w, l.h, true);
		}
		js.append("]}\n");
		Files.write(Paths.get(RAW + table + ".json"), js.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	static void command(List<String> t) throws IOException {
		// Options are removed from t first, so the positional indices below count only non-option
		// tokens.
		Map<String, String> o = options(t);
		switch (t.get(0)) {
		case "table":
			table = t.get(1); tw = i(t.get(2)); th = i(t.get(3));
			break;
		case "layer": {
			Layer l = new Layer();
			l.name = t.get(1); l.x = i(t.get(2)); l.y = i(t.get(3)); l.w = i(t.get(4)); l.h = i(t.get(5));
			l.ball = Double.parseDouble(t.get(6));
			if (o.containsKey("floor")) l.floor = Integer.parseInt(o.get("floor"), 16);
			l.noFloor = o.containsKey("nofloor"); l.noAbove = o.containsKey("noabove"); l.clear = o.containsKey("clear");
			// New TYPE_BYTE_GRAY images start black, so nothing is solid; the allowed mask is then
			// painted white so the whole layer is allowed until an allow command.
			l.solid = new BufferedImage(l.w, l.h, BufferedImage.TYPE_BYTE_GRAY);
			l.allowed = new BufferedImage(l.w, l.h, BufferedImage.TYPE_BYTE_GRAY);
			paint(l.allowed, l, Color.WHITE, new Rectangle(l.x, l.y, l.w, l.h));
			layers.put(l.name, l);
			break;
		}
		case "wall": case "open": case "allow": case "deny": {
			Layer l = layer(t.get(1));
			Shape s = shape(t.subList(2, t.size()));
			switch (t.get(0)) {
			// Wall and open paint the same mask, so later lines overwrite earlier ones where they
			// overlap.
			case "wall": paint(l.solid, l, Color.WHITE, s); break;
			case "open": paint(l.solid, l, Color.BLACK, s); break;
			case "allow":
				// The first allow blackens the whole allowed mask, so only allow areas remain; a
				// deny given before it is covered by that clearing, and later allows just add
				// area.
				if (!l.hasAllow) paint(l.allowed, l, Color.BLACK, new Rectangle(l.x, l.y, l.w, l.h));
				l.hasAllow = true;
				paint(l.allowed, l, Color.WHITE, s); break;
			default: paint(l.allowed, l, Color.BLACK, s);
			}
			break;
		}
		case "el": element(t, o); break;
		case "bitmap": {
			int w = i(t.get(2)), h = i(t.get(3));
			// Parsing as long accepts eight hex digits with alpha, e.g. color=80FF0000 for
			// half-transparent red; image() treats alpha 0 as opaque.
			int c = o.containsKey("color") ? (int) Long.parseLong(o.get("color"), 16) : hue(t.get(1));
			int frames = i(o.getOrDefault("frames", "1"));
			// A bitmap's stem is its own name, so it is table-owned only if that name starts with
			// the table prefix; the _size1 copy needs the scaled flag.
			image(t.get(1), w, h, i(o.getOrDefault("cols", "" + Math.min(frames, 8))), frames, c, o.getOrDefault("form", "rect"), o, o.containsKey("scaled"));
			break;
		}
		// Without a pitch the name's hash picks one from 300 to 1499 Hz, fixed per name.
		case "sound": wav(t.get(1), t.size() > 2 ? i(t.get(2)) : 300 + Math.abs(t.get(1).hashCode()) % 1200); break;
		default: throw new RuntimeException("unknown command " + t.get(0));
		}
	}

	// el <layer> "<name>" <kind> x y w h [options]; kind img (type 0), off (1), sheet (2), flipper (2), shape (3)
	static void element(List<String> t, Map<String, String> o) throws IOException {
		Layer l = layer(t.get(1));
		String name = t.get(2), kind = t.get(3);
		int x = i(t.get(4)), y = i(t.get(5)), w = i(t.get(6)), h = i(t.get(7));
		// Sheet and flipper both map to type 2; the kind check follows and rejects anything else
		// before use.
		int type = kind.equals("img") ? 0 : kind.equals("off") ? 1 : kind.equals("shape") ? 3 : 2;
		if (!Arrays.asList("img", "off", "sheet", "flipper", "shape").contains(kind)) throw new RuntimeException("kind " + kind);
		// Only type 2 has frames and columns; other kinds get one frame in one column.
		int frames = type == 2 ? i(o.getOrDefault("frames", "1")) : 1;
		int cols = type == 2 ? i(o.getOrDefault("cols", "" + Math.min(frames, 8))) : 1;
		// Shape elements always use the lowercased name; other kinds use image= if given, else the
		// table prefix plus the slugged name.
		String stem = type == 3 ? table + "_" + name.toLowerCase() : o.getOrDefault("image", table + "_" + slug(name));
		boolean noImage = o.containsKey("noimage");
		int color = o.containsKey("color") ? (int) Long.parseLong(o.get("color"), 16) : hue(name);
		// The offset values are copied as text into the JSON numbers.
		String[] off = o.getOrDefault("offset", "0,0").split(",");
		// Flippers always use the flipper form and every element image gets a _size1 copy.
		if (!noImage) image(stem, w, h, cols, frames, color, kind.equals("flipper") ? "flipper" : o.getOrDefault("form", "rect"), o, true);
		String mirror = o.getOrDefault("mirror", "");
		StringBuilder e = new StringBuilder();
		e.append(String.format("{\"name\":\"%s\",\"type\":%d,\"embedInLayer\":false,\"visible\":true,\"partOfMask\":false,"
				+ "\"imageName\":\"%s\",\"x\":%d,\"y\":%d,\"mirrorYAxis\":%b,\"mirrorXAxis\":%b,\"width\":%d,\"height\":%d,"
				+ "\"stepWidth\":%d,\"stepHeight\":%d,\"nbSteps\":%d,\"offsetX\":%s,\"offsetY\":%s,\"imagesPerRow\":%d",
				name, type, noImage ? "null" : stem + ".png", x, y, mirror.contains("y"), mirror.contains("x"), w, h,
				type == 2 ? w : 0, type == 2 ? h : 0, frames, off[0], off[1], cols));
		// The shape option goes into the JSON as given, defaulting to 0.
		if (type == 3) e.append(",\"shape\":").append(o.getOrDefault("shape", "0"));
		l.children.add(e.append("}").toString());
	}

	/** Draws one solid shape per frame; sheets fade frame by frame so the frame in use shows. */
	static void image(String stem, int w, int h, int cols, int frames, int color, String form, Map<String, String> o, boolean scaled) throws IOException {
		if (!written.add(stem)) return;
		// Rows round up: 10 frames in 8 columns give 2 rows, leaving the last 6 cells transparent.
		int rows = (frames + cols - 1) / cols;
		BufferedImage b = new BufferedImage(w * cols, h * rows, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (int f = 0; f < frames; f++) {
			int fx = (f % cols) * w, fy = (f / cols) * h;
			// Sheet brightness rises linearly from 0.45 to 1, so 3 frames use 0.45, 0.725 and 1.0;
			// single frames and flippers stay at full colour.
			float k = frames == 1 || form.equals("flipper") ? 1f : 0.45f + 0.55f * f / (frames - 1);
			int fc = color;
			if (o != null && o.containsKey("huerows")) {
				// one hue per row (row 0 keeps color), brightest in column 0
				k = 1f - 0.5f * (f % cols) / Math.max(1, cols - 1);
				if (f / cols > 0) fc = Color.HSBtoRGB((f / cols) / (float) rows, 0.7f, 0.95f) & 0xFFFFFF;
			}
			// Alpha comes from the colour's top byte, 0 meaning opaque.
			g.setColor(new Color((int) (((fc >> 16) & 255) * k), (int) (((fc >> 8) & 255) * k), (int) ((fc & 255) * k), (fc >>> 24) == 0 ? 255 : fc >>> 24));
			switch (form) {
			case "oval": g.fill(new Ellipse2D.Float(fx, fy, w, h)); break;
			// The ring stroke is a sixth of the smaller side, at least 2, and the ellipse is inset
			// 2 pixels to keep it inside the frame.
			case "ring": g.setStroke(new BasicStroke(Math.max(2, Math.min(w, h) / 6f)));
				g.draw(new Ellipse2D.Float(fx + 2, fy + 2, w - 4, h - 4)); break;
			case "flipper": {
				// pivot=px,py tip=tx,ty (frame coordinates at the flat step), r=pivotR,tipR,
				// flat=step, range=radians, dir=0 (clockwise from rest) or 1
				float[] p = fl(o.get("pivot")), q = fl(o.get("tip")), r = fl(o.getOrDefault("r", "12,9"));
				int flat = i(o.get("flat"));
				// With range 1.0, 5 frames and flat=4, frame 0 turns -0.8 rad and frame 4 is 0;
				// dividing by frames, not frames-1, keeps the last frame short of the full range.
				double a = (f - flat) * Double.parseDouble(o.get("range")) / frames;
				if ("1".equals(o.getOrDefault("dir", "0"))) a = -a;
				// Builds the flipper around the pivot at the origin: a pivot circle, a tip circle
				// at the tip offset, and a quad from radius r0 to r1 rotated to point at the tip.
				Area ar = new Area(new Ellipse2D.Float(-r[0], -r[0], 2 * r[0], 2 * r[0]));
				float dx = q[0] - p[0], dy = q[1] - p[1];
				ar.add(new Area(new Ellipse2D.Float(dx - r[1], dy - r[1], 2 * r[1], 2 * r[1])));
				double len = Math.hypot(dx, dy), ang = Math.atan2(dy, dx);
				Path2D.Float hull = new Path2D.Float();
				hull.moveTo(0, -r[0]); hull.lineTo(len, -r[1]); hull.lineTo(len, r[1]); hull.lineTo(0, r[0]); hull.closePath();
				ar.add(new Area(AffineTransform.getRotateInstance(ang).createTransformedShape(hull)));
				// MathUtil.rotatePoint: a positive angle turns counter-clockwise on screen
				AffineTransform at = new AffineTransform();
				at.translate(fx + p[0], fy + p[1]);
				// Java2D's positive rotation turns clockwise with y pointing down, so negating a
				// gives the counter-clockwise sense.
				at.rotate(-a);
				g.fill(at.createTransformedShape(ar));
				break;
			}
			// Any unrecognised form also falls back to a full-frame rectangle.
			default: g.fillRect(fx, fy, w, h);
			}
		}
		g.dispose();
		png(b, stem, w, h, scaled);
	}

	static Shape shape(List<String> s) {
		// v holds the numbers after the shape keyword.
		float[] v = new float[s.size() - 1];
		for (int k = 1; k < s.size(); k++) v[k - 1] = Float.parseFloat(s.get(k));
		switch (s.get(0)) {
		case "rect": return new Rectangle2D.Float(v[0], v[1], v[2], v[3]);
		// The fifth value is a corner radius; the arc size Java wants is its diameter.
		case "rrect": return new RoundRectangle2D.Float(v[0], v[1], v[2], v[3], 2 * v[4], 2 * v[4]);
		// circle takes centre x, centre y and radius.
		case "circle": return new Ellipse2D.Float(v[0] - v[2], v[1] - v[2], 2 * v[2], 2 * v[2]);
		// line is x1 y1 x2 y2 thickness, stroked with round ends.
		case "line": return new BasicStroke(v[4], BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
				.createStrokedShape(new Line2D.Float(v[0], v[1], v[2], v[3]));
		case "poly": case "path": {
			// poly x1 y1 x2 y2 ... (filled); path <thickness> x1 y1 x2 y2 ... (open, stroked)
			int st = s.get(0).equals("path") ? 1 : 0;
			Path2D.Float p = new Path2D.Float();
			p.moveTo(v[st], v[st + 1]);
			// An odd trailing number is ignored.
			for (int k = st + 2; k + 1 < v.length; k += 2) p.lineTo(v[k], v[k + 1]);
			if (st == 0) { p.closePath(); return p; }
			return new BasicStroke(v[0], BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(p);
		}
		case "arc": {
			// arc cx cy r startDeg extentDeg thickness (degrees counter-clockwise from 3 o'clock)
			Arc2D.Float a = new Arc2D.Float(v[0] - v[2], v[1] - v[2], 2 * v[2], 2 * v[2], v[3], v[4], Arc2D.OPEN);
			return new BasicStroke(v[5], BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(a);
		}
		default: throw new RuntimeException("unknown shape " + s.get(0));
		}
	}

	static void paint(BufferedImage img, Layer l, Color c, Shape s) {
		Graphics2D g = img.createGraphics();
		// Shifts table coordinates to layer-local pixels: with layer x=100, a shape at x=120 lands
		// in column 20; anything outside the layer is clipped.
		g.translate(-l.x, -l.y);
		g.setColor(c);
		g.fill(s);
		g.dispose();
	}

	static void writeMask(BufferedImage m, String path) throws IOException {
		// Byte count rounds up: a 10 x 3 mask has 30 bits, so 4 bytes.
		int w = m.getWidth(), h = m.getHeight(), n = (w * h + 7) / 8;
		byte[] bits = new byte[n];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if ((m.getRGB(x, y) & 0xFF) != 0) {
					int k = y * w + x;
					// Pixel k goes to byte k/8, MSB first: k=9 sets 0x40 in byte 1.
					bits[k >> 3] |= 1 << (7 - (k & 7));
				}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
			// DataOutputStream writes the count big-endian.
			out.writeInt(n);
			out.write(bits);
		}
	}

	/**
	 * Writes stem.png and, for art laid out in table coordinates, stem_size1.png: each fw x fh
	 * frame shrunk to the fi(fw) x fi(fh) frame graphic set 1 reads.
	 */
	static void png(BufferedImage b, String stem, int fw, int fh, boolean scaled) throws IOException {
		File f = new File(DRAWABLE + stem + ".png");
		// Shared stems are kept if present; table-owned ones are always rewritten.
		if (!mine(stem) && f.exists()) return;
		ImageIO.write(b, "png", f);
		if (!scaled) return;
		// Frame sizes truncate, so a 100-pixel frame becomes 73 and never less than 1.
		int sw = Math.max(1, (int) (fw * SIZE1)), sh = Math.max(1, (int) (fh * SIZE1));
		// The frame grid is recovered from the image size divided by the frame size.
		int cols = b.getWidth() / fw, rows = b.getHeight() / fh;
		BufferedImage s = new BufferedImage(sw * cols, sh * rows, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = s.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				g.drawImage(b, c * sw, r * sh, (c + 1) * sw, (r + 1) * sh, c * fw, r * fh, (c + 1) * fw, (r + 1) * fh, null);
		g.dispose();
		ImageIO.write(s, "png", new File(DRAWABLE + stem + "_size1.png"));
	}

	/** 16-bit PCM mono WAV at 22050 Hz, 0.08 s, quiet, with a fade (the menu sounds' format). */
	static void wav(String name, int hz) throws IOException {
		File f = new File(RAW + name + ".wav");
		if (!mine(name) && f.exists()) return;
		// 0.08 s at 22050 Hz is 1764 samples.
		int rate = 22050, n = (int) (rate * 0.08);
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		for (int k = 0; k < n; k++) {
			// Amplitude 3000 out of 32767, fading linearly to zero at the end.
			int v = (int) (3000 * Math.sin(2 * Math.PI * hz * k / rate) * (1 - (double) k / n));
			// Samples are stored little-endian, low byte first.
			pcm.write(v & 255); pcm.write((v >> 8) & 255);
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			// WAV fields are little-endian while DataOutputStream writes big-endian, hence
			// reverseBytes; the RIFF size is 36 header bytes plus the data.
			out.writeBytes("RIFF"); out.writeInt(Integer.reverseBytes(36 + 2 * n));
			out.writeBytes("WAVEfmt "); out.writeInt(Integer.reverseBytes(16));
			// Format 1 (PCM), then 1 channel.
			out.writeShort(Short.reverseBytes((short) 1)); out.writeShort(Short.reverseBytes((short) 1));
			// Byte rate is rate times 2 bytes per mono 16-bit sample.
			out.writeInt(Integer.reverseBytes(rate)); out.writeInt(Integer.reverseBytes(rate * 2));
			out.writeShort(Short.reverseBytes((short) 2)); out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data"); out.writeInt(Integer.reverseBytes(2 * n));
			out.write(pcm.toByteArray());
		}
	}

	/**
	 * With table t0, "t0_flip" belongs to this table and "ball" is shared.
	 */
	static boolean mine(String stem) { return stem.startsWith(table + "_"); }

	static Layer layer(String name) {
		Layer l = layers.get(name);
		if (l == null) throw new RuntimeException("unknown layer " + name);
		return l;
	}

	/**
	 * "Left Flipper!" becomes "left flipper!", then "left_flipper_", then "left_flipper".
	 */
	static String slug(String name) { return name.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", ""); }

	/**
	 * The same name always gets the same hue at fixed saturation and brightness, without alpha.
	 */
	static int hue(String name) { return Color.HSBtoRGB((Math.abs(name.hashCode()) % 360) / 360f, 0.7f, 0.95f) & 0xFFFFFF; }

	/**
	 * Halves each RGB channel, dropping the bit shifted in from the channel above.
	 */
	static int darker(int c) { return (c >> 1) & 0x7F7F7F; }

	static int i(String s) { return Integer.parseInt(s); }

	/**
	 * "12,9" gives {12, 9}.
	 */
	static float[] fl(String s) {
		String[] p = s.split(",");
		float[] r = new float[p.length];
		for (int k = 0; k < p.length; k++) r[k] = Float.parseFloat(p[k]);
		return r;
	}

	/** Splits on blanks, keeping "double quoted" names whole. */
	static List<String> tokens(String line) {
		List<String> t = new ArrayList<>();
		// A quoted token yields its inner text without quotes; empty quotes give an empty token.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) t.add(m.group(1) != null ? m.group(1) : m.group(2));
		return t;
	}

	/** Takes key=value (or bare flag) options off the end of a command. */
	static Map<String, String> options(List<String> t) {
		Map<String, String> o = new HashMap<>();
		for (Iterator<String> it = t.iterator(); it.hasNext();) {
			String s = it.next();
			int eq = s.indexOf('=');
			// Any token with '=' after its first character becomes an option, even a quoted name;
			// a leading '=' keeps it positional, and the split is at the first '='.
			if (eq > 0) { o.put(s.substring(0, eq), s.substring(eq + 1)); it.remove(); }
			else if (s.equals("nofloor") || s.equals("noabove") || s.equals("noimage") || s.equals("huerows") || s.equals("scaled") || s.equals("clear")) { o.put(s, ""); it.remove(); }
		}
		return o;
	}
}
