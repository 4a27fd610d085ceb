package com.ralvetec.pinball.gameengine.behaviours.graphics;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.CharArrayAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

/**
 * Draws the matrix display: a message line, then the add-ons valid for the current game state,
 * then the border. It publishes message 455 when the total height changes.
 */
public class MatrixDisplay extends GraphicalBehaviour {

	/**
	 * Scroll timing in milliseconds: the old text moves out during the first HALF_SCROLL and the
	 * new text moves in during the second, so SCROLL_DELAY is twice HALF_SCROLL.
	 */
	static final int HALF_SCROLL = 150;

	static final int MATRIX_MESSAGE_CENTER = 0;

	static final int MATRIX_MESSAGE_SIDE = 1;

	/**
	 * A repeat of the same message id within this many milliseconds counts as consecutive.
	 */
	static final int MAX_DELAY_TO_COUNT_MSG = 2000;

	static final int SCROLL_DELAY = 300;

	/**
	 * Slot indexes into the two-element per-line arrays used by the wide layout.
	 */
	static public int MESSAGE = 0;

	static public int SCORE = 1;

	int _consecutiveCount; // Count of consecutive identical messages

	final IntAttribute _baseHeight;

	final XBitmap _background; // Matrix display background image

	final XBitmap _border;

	final CharArrayAttribute _ballsLeftString;

	final ScoreFont _font; // Font used to draw characters in the matrix

	final int _lineHeight; // Matrix character height

	int _nbStates;

	/**
	 * Indexed by the zone's game state index, from 0 to _nbStates - 1.
	 */
	int[] _nbAddOn; // Number of add-ons associate to each game state

	MatrixAddOn[][] _addOns; // Array of add-ons to display for each game state

	int _displayHeight; // Height of this display

	long _msgExpires; // Timer for expiring matrix messages

	long[] matrixScrollStartTime = new long[2]; // Time the matrix started scrolling

	int _prevMsg; // id of the previous message displayed

	int _nbMsgs; // Number of messages known to this display

	CharArray[] lastMessage = new CharArray[2]; // The last message displayed in the matrix

	CharArray[] lastMessageCache = new CharArray[2]; // The previous message, kept while it scrolls out

	CharArray[] currentMsg = new CharArray[2];

	// Used for determining whether to add the consecutive message count
	long _prevMsgTime;

	MatrixMessage[] _msgs; // An array of all the messages that can be displayed in the matrix

	final PositionAttribute _position; // Position of this display on the table

	final DimensionAttribute _size; // Size of this display on the table

	String _pausedString; // The string used for the paused message

	int _pausedStringWidth; // The width of the paused message in pixels

	final CharArrayAttribute _scoreString; // The score being pushed to and displayed in the matrix

	final IntAttribute _scoreWidth; // The width of the score to the right side

	final CharArray _stickyString; // Sticky string shown when no other message is active

	final CharArray _msgString; // Current message being displayed in the matrix

	boolean[] isScrolling = new boolean[2]; // true if the message is scrolling

	int[] scrollingOffset = new int[2]; // The scrolling offset in pixels

	int lastMessageStyle; // The last style of message

	/**
	 * Stays -1 until the first message change.
	 */
	int lastMessageCacheStyle = -1; // The style of the cached message

	int lastHeight; // The last height of the matrix display
	String lastMatrixMessage;
	String lastMatrixScore;

	public MatrixDisplay(
			int nbStates,
			int zorder,
			final XBitmap background,
			final XBitmap border,
			final ScoreFont font,
			final int lineHeight,
			final BooleanAttribute visible,
			final PositionAttribute position,
			final DimensionAttribute size,
			final CharArrayAttribute scoreString, 
			final IntAttribute scoreWidth, 
			final IntAttribute baseHeight,
			final CharArrayAttribute ballsLeftString) {

		super(null, zorder, visible);

		_background = background;
		_border = border;
		_font = font;
		_lineHeight = lineHeight;

		_pausedString = getString(6);
		_pausedStringWidth = _font.getExtent(_pausedString);

		_position = position;
		_size = size;

		_nbStates = nbStates;
		_nbAddOn = new int[_nbStates];
		_addOns = new MatrixAddOn[_nbStates][];

		_scoreString = scoreString;
		_scoreWidth = scoreWidth;
		_baseHeight = baseHeight;
		_ballsLeftString = ballsLeftString;
		_stickyString = new CharArray(100);
		_msgString = new CharArray(100);

		for (int i = 0; i < 2; i++) {
			lastMessage[i] = new CharArray(100);
			lastMessageCache[i] = new CharArray(100);
			currentMsg[i] = new CharArray(100);
		}

	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);

		// Registers for update() so that timed messages expire.
		_owner._zone.addUpdatable(this);

		// Subscribe to the messages which we want to be notified about.
		subscribe(170);
		subscribe(79);
		subscribe(454);
	}

	public void onInit() {
		super.onInit();
	}

	public void onReset() {
		super.onReset();

		_stickyString.clear();
		_msgString.clear();
	}

	public void addOn(MatrixAddOn addon) {
		int i;

		for (i = 0; i < _nbStates; i++) {
			// Bit i of the add-on's valid-state mask selects state i. For example, a mask of 5
			// (binary 101) adds it to states 0 and 2. Bits at or above _nbStates are ignored.
			if ((addon.getValidGameState(1) & MathUtil.pow(2, i)) > 0) {
				_addOns[i] = MatrixAddOn.growIfNeeded(_addOns[i], _nbAddOn[i] + 1, 2);
				_addOns[i][_nbAddOn[i]] = addon;
				_nbAddOn[i]++;
			}
		}
	}

	public void addMessage(MatrixMessage msg) {
		// Growth type 1 adds 10 slots at a time, and the first call allocates exactly one.
		_msgs = MatrixDisplay.growIfNeeded(_msgs, _nbMsgs + 1, 1);
		_msgs[_nbMsgs] = msg;
		_nbMsgs++;
	}

	@Override
	public void draw(Drawer g) {
		int x = (int) _position.x;
		int y = (int) _position.y;
		int w = (int) _size.width;
		int i, currentY;

		currentY = y; // Start drawing at the top of the display

		// Draw matrix background
		g.drawBitmapTile(x, currentY, w, _baseHeight.value, _background);

		// Displays narrower than 280 px get a single centered line, showing the score only when no
		// message is set. Wider displays put the message on the left and the score on the right.
		if (w < 280) {
			if (_msgString.length() == 0 && _stickyString.length() == 0) {
				displayMatrixMessages(g, _scoreString.value, null, MATRIX_MESSAGE_CENTER, w, _lineHeight);
			}
			else {
				// A timed message takes precedence over the sticky one.
				displayMatrixMessages(g, _msgString.length() != 0 ? _msgString : _stickyString, null,
						MATRIX_MESSAGE_CENTER, w, _lineHeight);
			}
		}
		else {
			// The left column falls back to the balls-left text when neither message is set.
			displayWideMatrixMessages(g, _msgString.length() != 0 ? _msgString
					: _stickyString.length() != 0 ? _stickyString : _ballsLeftString.value, _scoreString.value, w,
					_lineHeight);
		}
		currentY += _lineHeight;

		// -----------------
		// Call the draw method of our current add-ons
		// -----------------
		final int gameState = _owner._zone.getGameStateIndex();
		// When no add-on is valid for this state the array may be null, but the count is then 0
		// and the loop never touches it.
		final int nbAddOn = _nbAddOn[gameState];
		final MatrixAddOn[] addOns = _addOns[gameState];
		boolean grayBg = false;
		for (i = 0; i < nbAddOn; i++) {
			if (addOns[i].isVisible()) {
				// Add-on heights are made even so that each following add-on starts on an even y.
				currentY += MathUtil.makeEven(addOns[i].draw(g, currentY, w, _lineHeight, _background, _font));

				//change the background if needed
				if ( addOns[i].requestGrayBackground() )
				{
					grayBg = true;
				}
			}
		}

		if ( grayBg )
		{
			// Darkens everything below the add-ons with black at alpha 150. Alpha is reset to 255
			// afterwards so later drawing is not tinted. The height comes from _displayHeight,
			// which is set by message 454.
			g.setColor(0x00000000);
			g.setGlobalAlpha(150);
			g.fillRectangle(0, currentY, w, _displayHeight - currentY);
			g.setGlobalAlpha(255);
		}

		// Draw border
		g.drawBitmap(_border, 0.0F, Math.max(currentY, _baseHeight.value) - 2);

		// Publishes only on a change, not every frame; nb2 carries the new height.
		if (currentY != lastHeight) {
			_owner._zone.publish(_owner, 455, 0, currentY, 0, 0);
			lastHeight = currentY;
		}

	}

	/**
	 * Draws one or two messages, scrolling vertically from the previous message when a message changes.
	 */
	private void displayMatrixMessages(Drawer g, CharArray msgA, CharArray msgB, int msgStyle, int w, int h) {
		long now = System.currentTimeMillis();
		// Clips to one font line so that text scrolling in or out stays inside the matrix.
		g.clipRect(0, 0, w, _font.fontHeight);
		currentMsg[0].clearWith(msgA);
		currentMsg[1].clearWith(msgB);
		

		int maxmsg = 2;
		
		// Keeps the outgoing style so that the old text scrolls out in its own layout.
		if ( msgStyle != 	lastMessageStyle || 
							!sameMessage(currentMsg[0], lastMessage[0]) ||
							!sameMessage(currentMsg[1], lastMessage[1])){
			lastMessageCacheStyle = lastMessageStyle;			
		}

		for (int i = 0; i < maxmsg; i++) {
			// A change restarts this slot's scroll and caches the old text to scroll out.
			if (!sameMessage(currentMsg[i], lastMessage[i])) {
				matrixScrollStartTime[i] = now;
				lastMessageCache[i].clearWith(lastMessage[i]);
			}
			int y = 0;
			CharArray message = currentMsg[i];
			int currentStyle = msgStyle;
			if (matrixScrollStartTime[i] + SCROLL_DELAY > now) {
				// Worked example with fontHeight 16: at 60 ms the offset is 60*16/150 = 6, so the
				// old text sits at y = 6 moving down. At 200 ms it is (50*16)/150 = 5, so the new
				// text sits at y = -16 + 5 = -11 coming down from above.
				int scrollingOffset = (int) (((now - matrixScrollStartTime[i]) % (HALF_SCROLL)) * _font.fontHeight / HALF_SCROLL);				
				
				if (now - matrixScrollStartTime[i] > HALF_SCROLL) {
					y = -_font.fontHeight + scrollingOffset;
				}
				else {
					y = scrollingOffset;
					message = lastMessageCache[i];
					currentStyle = lastMessageCacheStyle;
				}
			}
			y = MathUtil.makeEven(y);
			if (message != null) {
				// Slot 1 is drawn only in side style; the center style shows slot 0 alone.
				if (i == 0 || (i == 1 && currentStyle == MATRIX_MESSAGE_SIDE)){
					if (currentStyle == MATRIX_MESSAGE_CENTER) {
						_font.write(g, message, MathUtil.makeEven(w - _font.getExtent(message) >> 1), y);
					}
					else {					
						if (i == 0 ) {
							_font.write(g, message, 0, y);
						}
						else {
							// Right-aligned, with a 2 px margin.
							_font.write(g, message, w - _font.getExtent(message) - 2, y);	
						}
					}
					
				}
			}
			
			// Updated every frame, so change detection always compares against the previous frame.
			lastMessage[i].clearWith(currentMsg[i]);
		}
		g.restoreClipRect();
		lastMessageStyle = msgStyle;
	}

	/**
	 * Two nulls are equal and a null first argument never matches; otherwise CharArray.equals
	 * decides.
	 */
	private boolean sameMessage(CharArray msga, CharArray msgb) {
		if (msga == null && msgb == null) {
			return true;
		}
		if (msga == null) {
			return false;
		}
		return msga.equals(msgb);
	}

	/**
	 * Wide layout. The score is right-aligned and, on a change, only the characters from the first
	 * difference onward scroll vertically. The message is on the left and scrolls horizontally
	 * when it is wider than its space.
	 */
	private void displayWideMatrixMessages(Drawer g, CharArray msgA, CharArray msgB, int w, int h) {
		final long now = System.currentTimeMillis();
		int y;
		// Don't allow text to appear outside matrix display
		g.clipRect(0, 0, w, _font.fontHeight);
		currentMsg[MESSAGE].clearWith(msgA);
		currentMsg[SCORE].clearWith(msgB);
		if (!sameMessage(currentMsg[SCORE], lastMessage[SCORE])) {
			matrixScrollStartTime[SCORE] = now;
			lastMessageCache[SCORE].clearWith(lastMessage[SCORE]);
		}
		int startx;

		CharArray message = currentMsg[SCORE];
		if (matrixScrollStartTime[SCORE] + SCROLL_DELAY > now) {
			int scrollingOffset = (int) (((now - matrixScrollStartTime[SCORE]) % (HALF_SCROLL)) * _font.fontHeight / HALF_SCROLL);
			if (now - matrixScrollStartTime[SCORE] > HALF_SCROLL) {
				y = -_font.fontHeight + scrollingOffset;
			}
			else {
				y = scrollingOffset;
				message = lastMessageCache[SCORE];
			}
			y = MathUtil.makeEven(y);
			if (message != null) {
				int offset = 0;
				startx = _font.getExtent(message);

				boolean scroll = false;

				// Characters before the first difference from the cached score stay at y 0, and
				// everything after it scrolls. For example, going from 1250 to 1290 keeps "12"
				// still and scrolls "90". An empty cache scrolls every character.
				for (int i = 0; i < message.length(); i++) {
					int cy = 0;

					if (scroll) {
						cy = y;
					}
					else {
						if (lastMessageCache[SCORE].length() == 0) {
							cy = y;
							scroll = true;
						}
						else {
							if (i > lastMessageCache[SCORE].length() - 1) {
								cy = y;
								scroll = true;
							}
							else {
								if (lastMessageCache[SCORE].charAt(i) != currentMsg[SCORE].charAt(i)) {
									cy = y;
									scroll = true;
								}
							}
						}
					}
					// startx is the full text width, so the characters are laid out right-aligned
					// 2 px from the edge.
					_font.write(g, message.charAt(i), w - startx + offset - 2, cy);
					offset += _font.getExtent(message.charAt(i));
				}
			}
		}
		else {
			y = 0;
			if (message != null) {
				// At rest the cached _scoreWidth from message 170 is used instead of measuring
				// again.
				_font.write(g, message, w - _scoreWidth.value - 2, y);
			}
		}
		lastMessage[SCORE].clearWith(currentMsg[SCORE]);
		g.restoreClipRect();

		// Display our message on the left
		int remainingWidth = w - _scoreWidth.value - 22;

		// Don't allow text to appear outside assigned display area
		g.clipRect(0, 0, remainingWidth, _font.fontHeight);

		// For small messages then just draw them directly into the matrix;
		if (remainingWidth > _font.getExtent(currentMsg[MESSAGE])) {
			_font.write(g, currentMsg[MESSAGE], 0, 0);
		}
		else {
			// Its not the same message so scroll
			if (!sameMessage(currentMsg[MESSAGE], lastMessage[MESSAGE])) {
				matrixScrollStartTime[MESSAGE] = now;
				lastMessageCache[MESSAGE].clearWith(lastMessage[MESSAGE]);
			}
			if (currentMsg[MESSAGE] != null) {
				long timeDiff = now - matrixScrollStartTime[MESSAGE];
				// The text moves left 1 px every 15 ms and restarts from the right once it is
				// fully past the left edge. For example, with 218 px of space and text 300 wide,
				// it restarts after about 518 * 15 = 7770 ms.
				if (remainingWidth - (timeDiff / 15) + _font.getExtent(currentMsg[MESSAGE]) < 0) {
					matrixScrollStartTime[MESSAGE] = now;
					timeDiff = 0;
				}

				_font.write(g, currentMsg[MESSAGE], MathUtil.makeEven((int) (remainingWidth - (timeDiff / 15))), 0);

			}
		}
		lastMessage[MESSAGE].clearWith(currentMsg[MESSAGE]);

		g.restoreClipRect();
	}

	public void update(float nbSeconds) {
		// Only the timed message expires; the sticky string stays until message 131 or a reset.
		if (_msgExpires < System.currentTimeMillis()) {
			_msgString.clear();
		}
	}

	public void onMessage(
			GameObject origin,
			int whichMessage,
			float nb1,
			float nb2,
			float nb3,
			float nb4) {

		// Every entry with this id is handled in order. A second entry with the same id sees the
		// first as a repeat, and its output overwrites the first's.
		for (int i = 0; i < _nbMsgs; i++) {
			if (_msgs[i].msgId == whichMessage) {
				// The first occurrence gives a count of 0 and the next repeat within the window
				// gives 1.
				if (_prevMsg == whichMessage && _prevMsgTime + MAX_DELAY_TO_COUNT_MSG > System.currentTimeMillis()) {
					_consecutiveCount++;
				}
				else {
					_consecutiveCount = 0;
				}
				_prevMsg = whichMessage;
				_prevMsgTime = System.currentTimeMillis();

				if (_msgs[i].sticky) {
					_msgs[i].getMessage(_stickyString, _consecutiveCount, (int) nb1, (int) nb2, (int) nb3, (int) nb4);
				}
				else {
					_msgs[i].getMessage(_msgString, _consecutiveCount, (int) nb1, (int) nb2, (int) nb3, (int) nb4);
				}
				// The expiry is set for sticky entries as well, but update() only clears
				// _msgString.
				_msgExpires = System.currentTimeMillis() + _msgs[i].delay;
			}
		}

		if (whichMessage == 170) {
			_scoreString.value.clear();
			// nb1 carries the score. Its width is cached for the right-aligned layout.
			_scoreString.value.copy((int) nb1);
			_scoreWidth.value = _font.getExtent(_scoreString.value);
		}
		else if (whichMessage == 79) {
			_ballsLeftString.value.clear();
			// The balls-left text is followed by the count from nb1.
			_ballsLeftString.value.copy(getString(125));
			_ballsLeftString.value.copy((int) nb1);
		}
		else if (whichMessage == 454) {
			_size.width = (int) nb1;
			_size.height = (int) nb2;
			// Also kept as the height used for the gray overlay.
			_displayHeight = (int) nb2;
		}
		else if ( whichMessage == 131 ) {
			_stickyString.clear();
		}
	}

	/**
	 * Returns t unchanged when it is already large enough, and an exact-size array when t is null.
	 * Growth type 0 doubles, type 1 adds 10, and type 2 or any other value gives exactly
	 * sizeRequired; the result is never smaller than sizeRequired. For example, length 10 with
	 * type 0 needing 11 gives 20.
	 */
	public static MatrixMessage[] growIfNeeded(MatrixMessage[] t, int sizeRequired, int growthType) {
		if (t == null) {
			return new MatrixMessage[sizeRequired];
		}

		if (t.length >= sizeRequired) {
			return t;
		}

		int newsize = 0;
		if (growthType == 0) {
			newsize = t.length * 2;
		}
		else if (growthType == 1) {
			newsize = t.length + 10;
		}
		else if (growthType == 2) {
			newsize = sizeRequired;
		}

		if (newsize < sizeRequired) {
			newsize = sizeRequired;
		}

		if (newsize == 0) {
			return null;
		}

		MatrixMessage temp[] = new MatrixMessage[newsize];

		System.arraycopy(t, 0, temp, 0, t.length);
		return temp;
	}

	/**
	 * An inner class, so each message is bound to one display. Building it subscribes that display
	 * to msgId, but addMessage is still needed for the id to be matched.
	 */
	public class MatrixMessage {

		/** Id of the message that, when received, will cause display of this message */
		public final int msgId;

		/** true if this message have to change the sticky message */
		public final boolean sticky;

		/** Duration time */
		public final int delay;

		public final int string;

		/**
		 * Constructor of the MatrixMessage with default rules.
		 * 
		 * @param msgId Id of the message that, when received, will cause display of this message.
		 * @param string Id of the text displayed in the matrix
		 * @param displayTime The minimum duration of this message in the matrix display
		 */
		public MatrixMessage(int msgId, boolean sticky, int string, int displayTime) {
			this.msgId = msgId;
			this.sticky = sticky;
			this.delay = displayTime;
			this.string = string;

			MatrixDisplay.this.subscribe(msgId);

		}

		/**
		 * Override this function if you have difference type of message. The default version will only display the
		 * supplied string.
		 * 
		 * @param dst The array where to write the displayed message.
		 * @param consecutive The number of consecutive similar message after the first one.
		 */
		public void getMessage(CharArray dst, int consecutive, int nb1, int nb2, int nb3, int nb4) {
			dst.clear();
			dst.copy(getString(string));
		}

	}

	/**
	 * Subclasses pass their own value in the consecutive slot, so the thresholds below apply to
	 * that value.
	 */
	public abstract class MatrixAppendMessage extends MatrixMessage {

		public final int multipleCountString;

		public final boolean appendValueOnMultiOnly;

		public MatrixAppendMessage(int msgId, boolean sticky, int string, int displayTime, boolean appendValueOnMultiOnly,
				int multipleCountString) {

			super(msgId, sticky, string, displayTime);

			this.appendValueOnMultiOnly = appendValueOnMultiOnly;
			this.multipleCountString = multipleCountString;

		}

		/**
		 * Display a string with a value just after the name. If rule allow only multiple display and count is <= 1
		 * only the string is displayed
		 */
		public void getMessage(CharArray dst, int consecutive, int nb1, int nb2, int nb3, int nb4) {
			dst.clear();
			// && binds before ||. Text alone is used when the value appears only on repeats and
			// the count is <= 1. The text plus the count is used when the count is <= 1 or
			// multipleCountString is 0. Otherwise the repeat text plus the count is used.
			if ((appendValueOnMultiOnly == true) && (consecutive <= 1)) {
				dst.copy(getString(string));
			}
			else if ((appendValueOnMultiOnly == false) && (consecutive <= 1) || multipleCountString == 0) {
				dst.copy(getString(string));
				dst.copy(consecutive);
			}
			else {
				dst.copy(getString(multipleCountString));
				dst.copy(consecutive); // Display count of hits
			}
		}
	}

	/** Message used to display a text and a value extracted from a value of the message */
	public class MatrixAppendValueMessage extends MatrixAppendMessage {

		final int valueIndex;

		/**
		 * See the MatrixAppendMessage constructor for the parameters except <code>valueIndex</code>.
		 * 
		 * @param valueIndex (in) index of the message value to append.
		 */
		public MatrixAppendValueMessage(
				int msgId,
				boolean sticky,
				int string,
				int displayTime,
				boolean appendValueOnMultiOnly,
				int multipleCountString,
				int valueIndex) {

			super(msgId, sticky, string, displayTime, appendValueOnMultiOnly, multipleCountString);

			this.valueIndex = valueIndex;

		}

		/**
		 * Display a string with the selected message value just after the name.
		 */
		public void getMessage(CharArray dst, int consecutive, int nb1, int nb2, int nb3, int nb4) {

			// valueIndex 0 to 2 picks nb1 to nb3, and any other value picks nb4.
			if (valueIndex == 0) {
				super.getMessage(dst, nb1, -1, -1, -1, -1);
			}
			else if (valueIndex == 1) {
				super.getMessage(dst, nb2, -1, -1, -1, -1);
			}
			else if (valueIndex == 2) {
				super.getMessage(dst, nb3, -1, -1, -1, -1);
			}
			else {
				super.getMessage(dst, nb4, -1, -1, -1, -1);
			}

		}
	}

	/** Message used to display a text and a value extracted from an attribute */
	public class MatrixAppendAttributeMessage extends MatrixAppendMessage {

		public final IntAttribute attrToAppend;

		/**
		 * See the MatrixAppendMessage constructor for the parameters except <code>attr</code>.
		 * 
		 * @param attr to display.
		 */
		public MatrixAppendAttributeMessage(
				int msgId,
				boolean sticky,
				int string,
				int displayTime,
				boolean appendValueOnMultiOnly,
				int multipleCountString,
				IntAttribute attr) {

			super(msgId, sticky, string, displayTime, appendValueOnMultiOnly, multipleCountString);

			this.attrToAppend = attr;

		}

		public void getMessage(CharArray dst, int consecutive, int nb1, int nb2, int nb3, int nb4) {
			// The attribute value stands in for the consecutive count.
			super.getMessage(dst, attrToAppend.value, -1, -1, -1, -1);
		}
	}

	/** Message used to display a text and the number of time it get receive */
	public class MatrixAppendConsecutiveMessage extends MatrixAppendMessage {

		/**
		 * Inherits the base getMessage, so the real consecutive count is what gets appended.
		 */
		public MatrixAppendConsecutiveMessage(
				int msgId,
				boolean sticky,
				int string,
				int displayTime,
				boolean appendValueOnMultiOnly,
				int multipleCountString) {

			super(msgId, sticky, string, displayTime, appendValueOnMultiOnly, multipleCountString);
		}

	}
}
