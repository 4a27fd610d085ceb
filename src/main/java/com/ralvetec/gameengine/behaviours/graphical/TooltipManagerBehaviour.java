/*
 * Shows a text box for the tooltip whose message id was last received, over a translucent black
 * rectangle at a shared position and size. Tooltips can be added before or after the behaviour is
 * attached to an owner; either way, each tooltip's message id ends up subscribed. Message 105
 * hides the current tooltip, and showing a tooltip publishes 105 itself, with a flag that makes
 * the first 105 received afterwards be ignored. The text is word-wrapped at three quarters of the
 * box width and kept at least 10 pixels from the left edge.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

public class TooltipManagerBehaviour extends GraphicalBehaviour
{

	public static final int TEXT_ABOVE = 1;
	public static final int TEXT_CENTERED = 2;

	static String Empty = "";
	static String Space = " ";

	public class Tooltip
	{
		public String text;
		public boolean visible;
		public int msgId;

		public Tooltip(int msgId, String text)
		{
			this.text = text;
			this.msgId = msgId;
		}
	}

	int _nbTooltips = 0;
	final PositionAttribute _position;
	final DimensionAttribute _size;

	Tooltip _tooltips[];
	final BitmapFont _font;

	/**
	 * Fixed at construction from the size at that moment. For example, width 200 gives 150. Later
	 * size changes do not alter the wrap width.
	 */
	final int _maxTextWidth;

	public TooltipManagerBehaviour(PositionAttribute position, DimensionAttribute size, int zorder, BooleanAttribute visible, BitmapFont font)
	{
		super(null, zorder, visible, false, 0);

		_position = position;
		_size = size;
		_nbTooltips = 0;
		_tooltips = null;
		_font = font;
		_maxTextWidth = ((int) size.width * 3) / 4;
		visibleTooltip = null;
	}

	/**
	 * Tooltips added before the owner existed could not subscribe, so they subscribe here. Message
	 * 105 is added for hiding.
	 */
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);

		for(int i = 0; i < _nbTooltips; i++)
			subscribe(_tooltips[i].msgId);
		subscribe(105);
	}

	public void onInit()
	{
		super.onInit();
	}

	/**
	 * The tooltip that draw shows, or null when none is shown. The flag makes the next message 105
	 * be skipped once.
	 */
	Tooltip visibleTooltip;
	boolean avoidNextToggle;

	/**
	 * A 105 hides the tooltip only if the skip flag is clear; otherwise it only clears the flag. A
	 * 105 with nothing shown and the flag clear does nothing.
	 */
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if(msgId == 105)
		{
			if(visibleTooltip != null && avoidNextToggle == false)
			{
				visibleTooltip = null;
			}
			else if(avoidNextToggle)
			{
				avoidNextToggle = false;
			}
		}
		else
		{
			int i = 0;

			// Every tooltip with a matching id is visited. With duplicate ids, the last match
			// stays shown and 105 is published once per match.
			while(i < _nbTooltips)
			{
				if(_tooltips[i].msgId == msgId)
				{
					visibleTooltip = _tooltips[i];
					// Get rid of the next Toggle event
					avoidNextToggle = true;
					_owner._zone.publish(_owner, 105);
				}
				i++;
			}
		}
	}

	public void addTooltip(Tooltip t)
	{
		// The array grows by ten slots at a time.
		_tooltips = growIfNeeded(_tooltips, _nbTooltips + 1, 1);
		_tooltips[_nbTooltips] = t;
		_nbTooltips++;
		// Subscribes right away only after attachment; before that, onAdd subscribes for it.
		if(_owner != null)
			subscribe(t.msgId);
	}

	public void draw(Drawer g)
	{
		if(visible.value == true)
		{
			if(visibleTooltip != null)
			{
				// Alpha goes back to 255 before the text is drawn, so only the backing rectangle
				// is translucent.
				g.setGlobalAlpha(160);
				g.setColor(0);
				g.drawRectangle((int) _position.x, (int) _position.y, (int) _size.width, (int) _size.height);
				g.setGlobalAlpha(255);
				displayWordWrapString(g, (int) (_position.x + _size.width / 2), (int) (_position.y + _size.height / 2), visibleTooltip.text, TEXT_CENTERED);
			}
		}
	}

	/**
	 * Words are split at single spaces, so two spaces in a row give an empty word. For TEXT_ABOVE
	 * and TEXT_CENTERED, a first pass counts the wrapped lines to choose the starting y, and a
	 * second pass writes them. Any other position starts at centery. A line breaks when adding the
	 * next word would exceed the wrap width.
	 */
	public void displayWordWrapString(Drawer g, int centerx, int centery, String str, int textPosition)
	{

		int y = centery;
		String text = Empty;

		int lastIndex = 0;
		boolean end = false;
		int justified = 0;// 0 center 1 left 2 right, put as centered as possible


		int lines = 0;

		if(textPosition == 1 || textPosition == TEXT_CENTERED)// first calculate the number of lines for centered
		{
			while(end == false)
			{
				int index = str.indexOf(' ', lastIndex);
				String chunk;
				if(index < 0)
				{
					chunk = str.substring(lastIndex);
					end = true;
				}
				else
				{
					chunk = str.substring(lastIndex, index);
				}
				// This test ignores the joining space, so a line can end up a space wider than the
				// limit.
				if(_font.getExtent(text) + _font.getExtent(chunk) > _maxTextWidth)
				{
					lines++;
					y += _font.getHeight();
					text = Empty;
				}
				if(text.length() != 0)
				{
					text = text.concat(Space);
				}
				text = text.concat(chunk);
				lastIndex = index + 1;
			}
			lines++;
			// reset to do the real job
			lastIndex = 0;
			text = Empty;
			end = false;

			// With 3 lines of font height 10 and centery 100, the first line starts at y = 70 for
			// TEXT_ABOVE and at y = 85 for TEXT_CENTERED.
			if(textPosition == TEXT_ABOVE)
				y = centery - _font.getHeight() * lines;
			else
				y = centery - _font.getHeight() * lines / 2;

		}

		while(end == false)
		{
			int index = str.indexOf(' ', lastIndex);
			String chunk;
			if(index < 0)
			{
				chunk = str.substring(lastIndex);
				end = true;
			}
			else
			{
				chunk = str.substring(lastIndex, index);
			}
			if(_font.getExtent(text) + _font.getExtent(chunk) > _maxTextWidth)
			{
				// Each line is centered unless that would put it left of x=10. Once a line is
				// pushed left or right, every later line keeps that alignment. For example,
				// centerx 100 with extent 220 gives x=-10, so x becomes 10 and the following lines
				// align left.
				int x = centerx - _font.getExtent(text) / 2;

				if(x < 10 || justified == 1)// this text is aligned left
				{
					x = 10;
					justified = 1;
				}

				// Right alignment applies when the line passes width minus 20. For example, width
				// 200 with extent 180 gives x = 170 - 180 = -10.
				if(_font.getExtent(text) + x > (_size.width - 10 - 10) || justified == 2)
				{
					justified = 2;
					x = (int) _size.width - 10 - 10 - 10 - _font.getExtent(text);
				}
				_font.write(g, text, x, y);
				y += _font.getHeight();
				text = Empty;
			}
			if(text.length() != 0)
			{
				text = text.concat(Space);
			}
			text = text.concat(chunk);
			lastIndex = index + 1;
		}
		// Flushes the last partial line with the same alignment rules.
		if(text.length() > 0)
		{
			int x = centerx - _font.getExtent(text) / 2;
			if(x < 10 || justified == 1)
			{
				x = 10;
				justified = 1;
			}
			if(_font.getExtent(text) + x > (int) _size.width - 10 - 10 || justified == 2)
			{
				x = (int) _size.width - 10 - 10 - 10 - _font.getExtent(text);
			}
			_font.write(g, text, x, y);
		}
	}

	public void update(float dt)
	{
	}

	/**
	 * Returns the same array if it is already long enough. Otherwise it returns a copy grown by
	 * doubling (type 0), by 10 slots (type 1) or to exactly the required size (type 2), and never
	 * below the required size. Any other type grows to the required size. A null array gives one
	 * of exactly the required size. For example, length 10, required 11 and type 1 give 20.
	 */
	public static Tooltip[] growIfNeeded(Tooltip[] array, int sizeRequired, int growthType)
	{
		Tooltip[] result;
		if(array == null)
		{
			result = new Tooltip[sizeRequired];
		}
		else if(array.length < sizeRequired)
		{
			int newsize = 0;

			if(growthType == 0)
			{
				newsize = array.length * 2;
			}
			else if(growthType == 1)
			{
				newsize = array.length + 10;
			}
			else if(growthType == 2)
			{
				newsize = sizeRequired;
			}

			if(newsize < sizeRequired)
				newsize = sizeRequired;

			if(newsize == 0)
			{
				result = null;
			}
			else
			{
				result = new Tooltip[newsize];
				System.arraycopy(array, 0, result, 0, array.length);
			}
		}
		else
		{
			result = array;
		}
		return result;
	}
}
