/*
 * Draws a dot-matrix style panel: its first row shows score and game text, and per-game-state
 * add-ons are stacked below it. Engine messages feed it. onMessage turns matching registered
 * MatrixMessage entries into a short-lived or sticky line and handles score, balls-left and resize
 * events. update clears the short-lived line once its delay passes, and draw reads the resulting
 * strings each frame. Narrow panels use displayMatrixMessages and wider ones use
 * displayWideMatrixMessages; both share the two-slot arrays that remember the previous text and
 * the time it changed, so a change can be animated. After drawing, the panel publishes its new
 * height whenever it differs from the last frame.
 */
package com.ralvetec.pinball.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.CharArrayAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

public class MatrixDisplay extends GraphicalBehaviour
{
	/**
	 * Slot indexes into the two-element message arrays below: slot 0 holds the left or main text,
	 * slot 1 the score.
	 */
	public static int MESSAGE=0;

	public static int SCORE=1;
	

    final XBitmap _background;
    final XBitmap _border;
    final ScoreFont _font;
    final int _lineHeight;
    String _pausedString;
    int _pausedStringWidth;
    final PositionAttribute _position;
    final DimensionAttribute _size;
    /**
     * Registered message templates; only the first _nbMsgs entries are filled, and addMessage
     * grows the array ten slots at a time.
     */
    MatrixMessage[] _msgs;

    /**
     * How many times in a row the same message id arrived, each within MAX_DELAY_TO_COUNT_MSG ms
     * of the one before; 0 on a first or lone arrival.
     */
    int _consecutiveCount;
    int _prevMsg;
    long _prevMsgTime;
    int _nbStates;
    /**
     * Per game state index, how many entries of the matching _addOns row are in use.
     */
    int[] _nbAddOn;
    MatrixAddOn[][] _addOns;
	int _nbMsgs;
	/**
	 * Full panel height as set by message 354; used as the lower edge of the gray overlay.
	 */
	int _displayHeight;

    final CharArrayAttribute _scoreString;
    final IntAttribute _scoreWidth;

	final CharArrayAttribute _ballsLeftString;

    final IntAttribute _baseHeight;

	
	/**
	 * Text shown until message 131 or a reset clears it; _msgString takes precedence over it while
	 * _msgString is non-empty.
	 */
	final CharArray _stickyString;
	final CharArray _msgString;
	/**
	 * Time in ms after which update empties _msgString; it is set on every matched message, sticky
	 * or not.
	 */
	long _msgExpires;
	/**
	 * Height reached by the last draw, so message 355 goes out only when the height changes.
	 */
	int lastHeight;
	String lastMatrixMessage;
	String lastMatrixScore;

	/**
	 * Time each slot's text last changed; it drives the roll-over animation and, for the wide
	 * message slot, the marquee position.
	 */
	long[] matrixScrollStartTime=new long[2];
	/**
	 * What each slot showed last frame, compared with currentMsg to detect a change;
	 * lastMessageCache keeps the text from before that change so it can be drawn rolling away.
	 */
	CharArray[] lastMessage=new CharArray[2];
	CharArray[] lastMessageCache=new CharArray[2];
	CharArray[] currentMsg=new CharArray[2];
	boolean[] isScrolling=new boolean[2];
	int[] scrollingOffset=new int[2];
	/**
	 * Style of the text held in lastMessageCache; it starts at -1 so it matches neither style
	 * until a change is recorded.
	 */
	int lastMessageCacheStyle=-1;
	int lastMessageStyle;
	float scale;
	
	static final int MATRIX_MESSAGE_CENTER=0;
	static final int MATRIX_MESSAGE_SIDE=1;
	
	final static int SCROLL_DELAY=300; //Time we wait before scrolling - milliseconds.
	final static int HALF_SCROLL=150;// Half scroll time - ms.
	/**
	 * Window in ms in which a repeat of the same message id counts as consecutive.
	 */
	final static int MAX_DELAY_TO_COUNT_MSG=2000;

    /**
     * 
     * @param nbStates
     * @param zorder
     * @param background
     * @param border
     * @param font
     * @param lineHeight Height of a line in pixels (max pixels before next AddOn)
     * @param visible
     * @param position
     * @param size
     * @param baseHeight Base height of the rectangle above any AddOn
     */
    
    public MatrixDisplay(int nbStates, int zorder, XBitmap background, XBitmap border, ScoreFont font, int lineHeight, BooleanAttribute visible,
            PositionAttribute position, DimensionAttribute size, CharArrayAttribute scoreString, IntAttribute scoreWidth,
            IntAttribute baseHeight,CharArrayAttribute ballsLeftString, float scale)
    {
        super((AboveLayer) null, zorder, visible);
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
        _ballsLeftString=ballsLeftString;
        _stickyString=new CharArray(100);
        _msgString=new CharArray(100);
        
        for (int i=0;i<2;i++)
        {
	        lastMessage[i]=new CharArray(100);
	        lastMessageCache[i]=new CharArray(100);
	        currentMsg[i]=new CharArray(100);
        }
        
        this.scale=scale;
    }

    /**
     * Registers for per-frame update so the short-lived message can expire, and subscribes to
     * score (170), balls-left (79) and resize (354) messages.
     */
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        _owner._zone.addUpdatable(this);
        subscribe(170);
        subscribe(79);
        subscribe(354);
    }

    public void onInit()
    {
        super.onInit();
    }
    
    public void onReset()
    {
    	super.onReset();
    	// Reset drops both the sticky and the short-lived text, so the first row falls back to the
    	// score or balls-left text.
    	_stickyString.clear();
    	_msgString.clear();
    	
    }

    /**
     * Appends the add-on to the list of every game state whose bit is set in its mask, checked
     * against MathUtil.pow(2, i) for each state index; a mask of 5 registers it under states 0 and
     * 2, and a mask matching no state leaves it unregistered.
     */
    public void addOn(MatrixAddOn addon)
    {
        for (int i = 0; i < _nbStates; i++)
        {
            if ((addon.getValidGameState(1) & MathUtil.pow(2, i)) > 0)
            {
                _addOns[i] = MatrixAddOn.growIfNeeded(_addOns[i], _nbAddOn[i] + 1, 2);
                _addOns[i][_nbAddOn[i]] = addon;
                _nbAddOn[i]++;
            }
        }
    }

    public void addMessage(MatrixMessage msg)
    {
    	// Growth type 1 adds ten slots when the array is full, so a null array becomes length 1
    	// and then jumps to 11 on the second message.
    	_msgs=growIfNeeded(_msgs,_nbMsgs+1,1);
    	_msgs[_nbMsgs]=msg;
    	_nbMsgs++;
    }
    
    /**
     * Builds the panel from top to bottom: background for the base height, the first text row,
     * then each visible add-on of the current game state. Each add-on's returned height is made
     * even and added to currentY, so registration order is stacking order.
     */
    public void draw(Drawer g)
    {

        int x = (int) _position.x;
        int y = (int) _position.y;
        int w = (int) _size.width;
        int h = _displayHeight;

        // Draw panel background
        int currentY = y;
        g.drawBitmapTile(x, currentY, w, _baseHeight.value, _background);

        // Draw first line
        
        if (w<280)
        {
	        // Below 280 px only one text is shown: the short-lived message, else the sticky one,
	        // else the score.
	        if (_msgString.length()==0 && _stickyString.length()==0)
	        	displayMatrixMessages(g,_scoreString.value,null,0,w,_lineHeight);
	        else
	        	displayMatrixMessages(g,(_msgString.length()!=0?_msgString:_stickyString),null,0,w,_lineHeight);
        }
        else
        {
       		// Wide panels show the score at the right and, at the left, the short-lived message,
       		// else the sticky one, else the balls-left text.
       		displayWideMatrixMessages(g,(_msgString.length()!=0?_msgString:_stickyString.length()!=0?_stickyString:_ballsLeftString.value),_scoreString.value,w,_lineHeight);
        }
        // Add-ons start one line height below the top, whatever the first row drew.
        currentY += _lineHeight;

        
        // Draw message lines
        int gameState = _owner._zone.getGameStateIndex();
        // The game state index picks which add-on list is drawn; it must be below the nbStates
        // given to the constructor.
        int nbAddOn = _nbAddOn[gameState];
        MatrixAddOn[] addOns = _addOns[gameState];

        boolean grayBg = false;
        for (int i = 0; i < nbAddOn; i += 1)
        {
            if (addOns[i].isVisible())
            {
                int newHeight = addOns[i].draw(g, currentY, w, _lineHeight, _background, _font);
                currentY += MathUtil.makeEven(newHeight);
                if (addOns[i].requestGrayBackground())
                {
                    grayBg = true;
                }
            }
        }


        
        // If any visible add-on asked for it, the area from the last add-on down to _displayHeight
        // is covered with black at alpha 150 of 255, then full opacity is restored for later
        // drawing.
        if (grayBg)
        {
            g.setColor(0x00000000);
            g.setGlobalAlpha(150);
            g.fillRectangle(0, currentY, w, h - currentY);
            g.setGlobalAlpha(255);
        }



        
        // Draw the border below the panel, never above the base height
        g.drawBitmapTile(0, Math.max(currentY,_baseHeight.value)-2, w, _border.getHeight(), _border);
        
        // Other objects hear the new content height through message 355, sent only on frames where
        // the height changed.
        if (currentY != lastHeight)
        {
            _owner._zone.publish(_owner, 355, 0, currentY,0,0);
            lastHeight = currentY;
        }
    }

	/**
	 * Draws up to two texts in the top row, clipped to one font height. Slot 0 is always drawn;
	 * slot 1 is drawn only in side style, right-aligned 2 px from the edge. When a slot's text
	 * changes, the old text rolls down out of the row during the first HALF_SCROLL ms, and the new
	 * one rolls in from above until SCROLL_DELAY ms have passed.
	 */
	private void displayMatrixMessages(Drawer g,CharArray left,CharArray right,int style,int w,int h)
	{
        int maxmsg;
        int x, y;

        long now = System.currentTimeMillis();
    	
		g.clipRect(0,0,w,_font.fontHeight);

        currentMsg[0].clearWith(left);
        currentMsg[1].clearWith(right);
   	    maxmsg=2;
        
        // Records the outgoing style so the rolling-out old text keeps the style it was shown
        // with.
        if (style!=lastMessageStyle || !sameMessage(currentMsg[0],lastMessage[0]) || !sameMessage(currentMsg[1],lastMessage[1]))
        	//If messages/style are different, we need to cache the old messages for a scroll.
        	lastMessageCacheStyle=lastMessageStyle;


			
        for (int i=0;i<maxmsg;i++)
        {
	        // On a change, this restarts the slot's animation clock and keeps the outgoing text;
	        // it must happen before lastMessage is overwritten at the end of the loop.
	        if ( !sameMessage(currentMsg[i],lastMessage[i])) 
	        {
	        	matrixScrollStartTime[i]=now;
	        	lastMessageCache[i].clearWith(lastMessage[i]);
	        }
	        y=0;
	        
	        CharArray message=currentMsg[i];
	        int currentStyle=style;
	        
	        if (matrixScrollStartTime[i]+SCROLL_DELAY> now)
	        {
	        	// The offset grows from 0 to one font height each half period. With a 16 px font,
	        	// 75 ms after a change gives 8, so the old text sits 8 px down; at 225 ms the
	        	// offset is 8 again minus 16, so the new text is at -8, halfway in.
	        	y=(int)(((now-matrixScrollStartTime[i])%HALF_SCROLL)*_font.fontHeight/HALF_SCROLL);
	        	if (now-matrixScrollStartTime[i]>HALF_SCROLL) //Switch after going out of screen.
	        	{
	        		y=-_font.fontHeight+y;
	        	}
	        	else //Currently writing the old message in cache
	        	{
	        		message=lastMessageCache[i];
	        		currentStyle=lastMessageCacheStyle;
	        	}
	        }
	        
	        y=MathUtil.makeEven(y);

	        // Slot 1 is skipped unless the style is side.
	        if (message!=null && (i==0 || (i==1&&currentStyle==MATRIX_MESSAGE_SIDE)) )
	        {
		        if (currentStyle==MATRIX_MESSAGE_CENTER)
		        {
		        	// A centred text starts at half the leftover width, made even: w 200 and a 120
		        	// px text give 40.
		        	x=MathUtil.makeEven((w-_font.getExtent(message))>>1);
		        	_font.write(g, message, x, y);
		        }
		        else
		        {
		        	if (i==0)
		        	{
		        		x=0;
		        		_font.write(g, message, x, y);
		        	}
		        	else if(i==1)
		        	{
		        		x=w-_font.getExtent(message)-2;
		        		_font.write(g, message, x, y);
		        	}
		        }
	        }
	        
	        // The text is remembered after drawing so the next frame can detect a change.
	        lastMessage[i].clearWith(currentMsg[i]);
	        
        }
        
        g.restoreClipRect();
        
        //Remember last style
        lastMessageStyle=style;
	}

	/**
	 * Two nulls count as equal; otherwise equality is decided by the first message's
	 * CharArray.equals against the second.
	 */
	private boolean sameMessage(CharArray m1, CharArray m2)
	{
		return (m1==null && m2==null) || (m1!=null && m1.equals(m2));
	}
    
	/**
	 * Draws the score right-aligned and a left text in the remaining space, each clipped to one
	 * font row. A score change plays the same roll-over as the narrow row, but only from the first
	 * character that differs from the previous score, so unchanged leading digits stay still. A
	 * left text too wide for its space scrolls in from the right as a marquee.
	 */
	private void displayWideMatrixMessages(Drawer g,CharArray left,CharArray score,int w,int h)
	{
        int x, y;
        
        long now = System.currentTimeMillis();

		g.clipRect(0,0,w,_font.fontHeight);

        currentMsg[MESSAGE].clearWith(left);
        currentMsg[SCORE].clearWith(score);
        
        if ( !sameMessage(currentMsg[SCORE],lastMessage[SCORE])) 
        {
        	matrixScrollStartTime[SCORE]=now;
        	lastMessageCache[SCORE].clearWith(lastMessage[SCORE]);
        }
        y=0;

        CharArray message=currentMsg[SCORE];
        
        if (matrixScrollStartTime[SCORE]+SCROLL_DELAY> now)
        {
        	// Uses the same half-period offset as the narrow row. The rolling text is aligned by
        	// its own extent rather than _scoreWidth, so old and new scores of different widths
        	// both sit at the right edge.
        	int scrollingOffset=(int)(((now-matrixScrollStartTime[SCORE])%HALF_SCROLL)*_font.fontHeight/HALF_SCROLL);
        	if (now-matrixScrollStartTime[SCORE]>HALF_SCROLL) //Switch after going out of screen.
        	{
        		y=-_font.fontHeight+scrollingOffset;
        	}
        	else //Currently writing the old message in cache
        	{
        		y=scrollingOffset;
        		message=lastMessageCache[SCORE];
        	}
        	
        	y=MathUtil.makeEven(y);
        	
        	 if (message!=null)
        	 {
        		 int offset=0;
        		 int startx=_font.getExtent(message);
        		 int cy;
        		 boolean scroll=false;
        		 for (int i=0;i<message.length();i++)
        		 {
        			 cy=0;
        			 // Once one character differs from the cached old score at the same index, it
        			 // and every later character move: 1200 to 1250 keeps 12 fixed and rolls the
        			 // rest. An empty cache makes every character move.
        			 if (scroll || (lastMessageCache[SCORE].length()==0) || i>lastMessageCache[SCORE].length()-1 ||lastMessageCache[SCORE].charAt(i)!=currentMsg[SCORE].charAt(i))
        			 {
        				 //Scroll after this
        				 cy=y;
        				 scroll=true;
        			 }

        			 _font.write(g, message.charAt(i), w-startx+offset-2,cy);
    				 offset+=_font.getExtent(message.charAt(i));
        		 }
        	 
        	 }
        }
        else
        {
	        y=0;
	        if (message!=null)
        	{
        		// At rest the score is placed using _scoreWidth, which was measured when message
        		// 170 arrived.
        		_font.write(g, message, w-_scoreWidth.value-2, y);
        	}
        }
        
        lastMessage[SCORE].clearWith(currentMsg[SCORE]);
       
        
        g.restoreClipRect();
        
        // 22 px is left free between the left text and the score.
        int remainingWidth=w-_scoreWidth.value-22;//Keep free space between messages
        
        g.clipRect(0,0,remainingWidth,_font.fontHeight);
        
        // A text that fits is drawn still at the left edge; only an over-long one scrolls.
        if (remainingWidth>_font.getExtent(currentMsg[MESSAGE]))
        {
        	y=0;
        	_font.write(g, currentMsg[MESSAGE], 0,y);
        }
        else
        {
        	if ( !sameMessage(currentMsg[MESSAGE],lastMessage[MESSAGE])) 
        	{
        		//From the right of the screen ....
        		matrixScrollStartTime[MESSAGE]=now;
        		lastMessageCache[MESSAGE].clearWith(lastMessage[MESSAGE]);
        	}
			
	        if (currentMsg[MESSAGE]!=null)
	        {
	        	// each 15 ms, scroll 1 pixel
	        	long timeDiff=now-matrixScrollStartTime[MESSAGE];
	        	// The text starts at x = remainingWidth and moves left one pixel per 15 ms; once
	        	// its right end passes x 0, the clock restarts. With remainingWidth 200 and a 300
	        	// px text, one pass travels just over 500 px, about 7.5 s.
	        	if (remainingWidth-(timeDiff)/(long)15+_font.getExtent(currentMsg[MESSAGE])<0)
	        	{
	        		// We finished the scroll, so we rewind.
	        		matrixScrollStartTime[MESSAGE]=now;
	        		timeDiff=0;
	        	}
	        	
	        	_font.write(g, currentMsg[MESSAGE], MathUtil.makeEven((int)(remainingWidth-timeDiff/(long)15)),0);
	        }
        }
        lastMessage[MESSAGE].clearWith(currentMsg[MESSAGE]);
        g.restoreClipRect();
	}

	/**
	 * Empties the short-lived text once its expiry time has passed; sticky text is left alone.
	 */
	public void update(float dt)
    {
		if (_msgExpires<System.currentTimeMillis())
			_msgString.clear();
	}
	
    /**
     * Every registered entry whose id matches writes its text into the sticky or short-lived
     * buffer, then moves the expiry to now plus its delay. Engine events 170, 79, 354 and 131 are
     * handled afterwards in the same call.
     */
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
    	for (int i=0;i<_nbMsgs;i++)
    	{
    		if (_msgs[i].msgId==msgId)
    		{
    			// A repeat of the previous id within 2000 ms increments the count, and anything
    			// else resets it to 0, so three quick hits give 0, 1 and 2. Entries sharing an id
    			// each pass through here, so each one advances the count.
    			if (_prevMsg==msgId && _prevMsgTime+MAX_DELAY_TO_COUNT_MSG>System.currentTimeMillis())
    				_consecutiveCount++;
    			else
    				_consecutiveCount=0;
            	_prevMsg=msgId;
            	_prevMsgTime=System.currentTimeMillis();
    			if (_msgs[i].sticky)
    				_msgs[i].getMessage(_stickyString, _consecutiveCount, (int)value1,(int)value2,(int)value3,(int)value4);
    			else
    				_msgs[i].getMessage(_msgString, _consecutiveCount, (int)value1,(int)value2,(int)value3,(int)value4);
    			_msgExpires=System.currentTimeMillis()+_msgs[i].delay;
    		}
    	}
    	
    	if (msgId==170)
    	{  
    		_scoreString.value.clear();
    	    // The score arrives as value1 and is rebuilt as digits; its pixel width is cached for
    	    // right alignment.
    	    _scoreString.value.copy((int) value1);
            _scoreWidth.value = _font.getExtent(_scoreString.value);
    	}
    	else if (msgId==79)
    	{
    		_ballsLeftString.value.clear();
    		// The balls-left text is string resource 125 followed by value1.
    		_ballsLeftString.value.copy(getString(125));
    		_ballsLeftString.value.copy((int)value1);
    	}
    	else if (msgId==354)
    	{
    		// Resize: value1 is the width, and value2 is both the height and the display height.
    		_size.width=(int)value1;
    		_size.height=(int)value2;
            _displayHeight=(int)value2;
    		
    	}
    	else if (msgId==131)
    	{
    		_stickyString.clear();
    	}
    	
	}    
    
    
    /**
     * Returns the array unchanged while it is long enough; otherwise returns a new array with the
     * old entries copied, and a null input gives exactly sizeRequired. Growth type 0 doubles, 1
     * adds ten and 2 uses sizeRequired exactly, and the result is never shorter than sizeRequired:
     * length 4 needing 5 becomes 8, 14 or 5.
     */
    public static MatrixMessage[] growIfNeeded(MatrixMessage[] array, int sizeRequired, int growthType)
    {
        MatrixMessage[] temp;
        if (array == null)
        {
            temp = new MatrixMessage[sizeRequired];
        }
        else
        {
            if (array.length < sizeRequired)
            {
                int newsize = 0;
                if (growthType == 0)
                {
                    newsize = array.length << 1;
                }
                else
                {
                    if (growthType == 1)
                    {
                        newsize = array.length + 10;
                    }
                    else if (growthType == 2)
                    {
                        newsize = sizeRequired;
                    }
                }

                if (newsize < sizeRequired)
                {
                    newsize = sizeRequired;
                }
                if (newsize == 0)
                {
                    temp = null;
                }
                else
                {
                    temp = new MatrixMessage[newsize];
                    System.arraycopy(array,0,temp,0,array.length);
                }
            }
            else
            {
                temp = array;
            }
        }
        return temp;
    }
    
    
    /**
     * Appends the current value of an IntAttribute, read when the message fires, in place of the
     * consecutive count; the event's own values are ignored.
     */
    public class MatrixAppendAttributeMessage extends MatrixAppendMessage
    {
    	public final IntAttribute attrToAppend;
    	
    	public MatrixAppendAttributeMessage(int msgId, boolean sticky,int stringId, int delay,
				boolean appendValueOnMultiOnly, int multiCountStringId,IntAttribute attr)
		{
    		super(msgId, sticky,stringId, delay, appendValueOnMultiOnly, multiCountStringId);
    		attrToAppend=attr;
		}
		public void getMessage(CharArray dst, int consecutiveCount,
				int value1, int value2, int value3, int value4) {
			super.getMessage(dst, attrToAppend.value,-1,-1,-1,-1);
		}
    }
    
    
    
    /**
     * Appends the real consecutive count computed in onMessage.
     */
    public class MatrixAppendConsecutiveMessage extends MatrixAppendMessage
    {
    	public MatrixAppendConsecutiveMessage(int msgId, boolean sticky, int stringId, int delay,
				boolean appendValueOnMultiOnly, int multiCountStringId)
		{
			super(msgId, sticky,stringId, delay, appendValueOnMultiOnly, multiCountStringId);
		}
    }

    /**
     * Appends one of the event's four values, chosen by valueIndex: 0, 1 and 2 pick value1 to
     * value3, and any other index picks value4.
     */
    public class MatrixAppendValueMessage extends MatrixAppendMessage
    {
    	final int valueIndex;
		public MatrixAppendValueMessage(int msgId, boolean sticky,int stringId, int delay,
				boolean appendValueOnMultiOnly, int multiCountStringId,int valueIndex)
		{
			super(msgId, sticky,stringId, delay, appendValueOnMultiOnly, multiCountStringId);
			this.valueIndex=valueIndex;
		}
		public void getMessage(CharArray dst, int consecutiveCount,
				int value1, int value2, int value3, int value4) {
			if (valueIndex==0)
				super.getMessage(dst, value1,-1,-1,-1,-1);
			else if (valueIndex==1)
				super.getMessage(dst, value2,-1,-1,-1,-1);
			else if (valueIndex==2)
				super.getMessage(dst, value3,-1,-1,-1,-1);
			else
				super.getMessage(dst, value4,-1,-1,-1,-1);
		}
    }
    

    /**
     * Builds a base text plus a number; the number arrives in the consecutiveCount parameter, and
     * subclasses may put another value there.
     */
    public abstract class MatrixAppendMessage extends MatrixMessage
    {
		public final boolean appendValueOnMultiOnly;
		public final int multipleCountString;
		
    	public MatrixAppendMessage(int msgId,boolean sticky,int stringId,int delay,boolean appendValueOnMultiOnly,int multiCountStringId)
    	{
    		super(msgId,sticky,stringId,delay);
    		this.appendValueOnMultiOnly=appendValueOnMultiOnly;
    		multipleCountString=multiCountStringId;
    	}
    	@Override
    	public void getMessage(CharArray dst, int consecutiveCount, int value1,
    			int value2, int value3, int value4)
    	{
    		dst.clear();
    		// With appendValueOnMultiOnly, a number of 0 or 1 shows the base text alone. A number
    		// above 1 shows the multi-count text followed by the number, or the base text and the
    		// number when multipleCountString is 0. Without the flag, a number above 1 takes that
    		// same path, and 1 or less still appends the number to the base text, so 1 gives the
    		// base text then 1.
    		if (appendValueOnMultiOnly && consecutiveCount<=1)
    			dst.copy(getString(string));
    		else if (appendValueOnMultiOnly || consecutiveCount>1)
    		{
    			if (multipleCountString==0)
	    		{
	    			dst.copy(getString(string));
	    			dst.copy(consecutiveCount);
	    		}
	    		else
	    		{
	    			dst.copy(getString(multipleCountString));
	    			dst.copy(consecutiveCount);
	    		}
    		}
    		else
    		{
    			// Use single message stringId
    			dst.copy(getString(string));
    			dst.copy(consecutiveCount);
    		}
    	}
    	
    }
        
    
    /**
     * A template tied to one message id: it says whether it fills the sticky or short-lived line,
     * how many ms the short-lived one lasts, and which string resource to use. Constructing one
     * subscribes the enclosing display to its id, and it must also be added with addMessage to be
     * matched.
     */
    public class MatrixMessage
    {
    	public final int msgId;
    	public final boolean sticky;
    	public final int delay;
    	public final int string;
    	
    	public MatrixMessage(int msgId,boolean sticky,int stringId,int delay)
    	{
    		this.msgId=msgId;
    		this.sticky=sticky;
    		this.delay=delay;
			this.string=stringId;
    		subscribe(msgId);
    	}
    	
		public void getMessage(CharArray dst,int consecutiveCount,int value1,int value2,int value3,int value4)
		{
			dst.clear();
			dst.copy(getString(string));
		}
		
    }

    /**
     * Same as MatrixMessage but with literal text; its string field hides the inherited resource
     * id, which is passed as -1.
     */
    public class MatrixMessageString extends MatrixMessage
    {
    	final String string;
    	
		public MatrixMessageString(int msgId, boolean sticky, String stringStr,int delay)
		{
			super(msgId, sticky,-1,delay);
			this.string=stringStr;
			subscribe(msgId);
		}

    	public void getMessage(CharArray dst,int consecutiveCount,int value1,int value2,int value3,int value4)
		{
			dst.clear();
			dst.copy(string);
		}

    }
}
