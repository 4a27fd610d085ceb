/*
 * Makes a scrollable list of fixed-height rows inside a touch rectangle. A drag moves the shared
 * translation once it passes a small threshold, and a release after a drag turns the tracked
 * samples into momentum that update decays each frame. A tap without movement fires a click area
 * of the focused row, or else moves focus to the tapped row. The trackball methods read and feed
 * the same translation and momentum.
 */
package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;

public class PinballListBehaviour extends TouchInputBehaviour implements ITrackBallInteractable
{
	final int f_virtualHeight;
	final int f_virtualWidth;
	
	final int f_nbRows;
	final int f_rowHeight;
	
	/**
	 * One flag per row, and the first true flag marks the focused row, so the array needs at least
	 * f_nbRows entries.
	 */
	final BooleanAttribute f_focusVisible[];
	
	float momentumX;
	float momentumY;
	
	int _downX;
	int _downY;
	
	/**
	 * Each click area is {left, top, width, height, message id, row}, in content coordinates.
	 */
	int[][] _clickAreas;
	int _nbClickAreas;
	
	final PositionAttribute _translate;
	
	boolean moved;
	boolean movedInX;
	boolean movedInY;
	
	int _totalXMove;
	int _totalYMove;
	
	/**
	 * Recent pointer samples for momentum: index 0 holds the oldest kept sample and
	 * lastTrackingPoint the newest, with -1 meaning none.
	 */
	int MAX_POINTS = 5;
	float _scalingFactor;
	int previousPointX[] = new int[MAX_POINTS];
	int previousPointY[] = new int[MAX_POINTS];
	long previousTimes[] = new long[MAX_POINTS];
	int lastTrackingPoint = -1;
	
	public PinballListBehaviour(BooleanAttribute active, PositionAttribute position, DimensionAttribute size, MessageDescriptor onUpMessage, MessageDescriptor onDownMessage,
									int nbRows, int rowHeight, int virtualWidth, int virtualHeight, PositionAttribute translation, BooleanAttribute focusItems[])
	{
		super(active, position, size, onUpMessage, onDownMessage);
		_translate = translation;
		f_virtualHeight = virtualHeight;
		f_virtualWidth = virtualWidth;
		f_nbRows = nbRows;
		f_rowHeight = rowHeight;
		f_focusVisible = focusItems;
	}
	
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		_scalingFactor = owner._zone._zoneAssets.getScalingFactor();
	}
	
	public void onReset() 
	{
		super.onReset();
	}
	
	/**
	 * An axis starts scrolling only when its drag total passes 20 scaled pixels, and at that
	 * crossing the whole total is applied so the content catches up with the finger; after that
	 * each step is applied directly. Past 30 scaled pixels on either axis the gesture counts as a
	 * drag, so the release is no longer a tap. With scaling 1.5 those limits are 30 and 45 pixels.
	 */
	void scroll(int dx,int dy)
	{
		_totalXMove+=dx;
		_totalYMove+=dy;
		
		if(!movedInX && Math.abs(_totalXMove)>20.0f * _scalingFactor)
		{
			movedInX = true;
			// Translation stays between min(0, view minus content) and 0: a 300-wide view over 800
			// of content allows -500 to 0, and narrower content allows only 0.
			_translate.x = MathUtil.clamp(Math.min(0,_size.width - f_virtualWidth),_translate.x + _totalXMove,0);
		}
		else if (movedInX)
		{
			_translate.x = MathUtil.clamp(Math.min(0,_size.width - f_virtualWidth),_translate.x + dx,0);
		}
		
		if(!movedInY && Math.abs(_totalYMove)>20.0f * _scalingFactor)
		{
			movedInY = true;
			_translate.y = (int)MathUtil.clamp(Math.min(0,_size.height - f_virtualHeight),_translate.y + _totalYMove,0);
		}
		else if (movedInY)
		{			
			_translate.y = (int)MathUtil.clamp(Math.min(0,_size.height - f_virtualHeight),_translate.y + dy,0);
		}
		
		if (Math.abs(_totalXMove) > (30.0f * _scalingFactor) || Math.abs(_totalYMove) > (30.0f * _scalingFactor))
		{
			moved = true;
		}
			
	}
	
	/**
	 * Once five samples are held, the oldest is shifted out, so index 0 is always the oldest of
	 * the last five.
	 */
	void trackPoint(int x, int y)
	{
		lastTrackingPoint++;
		
		// keep only the most recent MAX_POINTS samples
		if (lastTrackingPoint >= MAX_POINTS)
		{
			lastTrackingPoint = MAX_POINTS - 1;
			System.arraycopy(previousPointX, 1, previousPointX, 0, MAX_POINTS - 1);
			System.arraycopy(previousPointY, 1, previousPointY, 0, MAX_POINTS - 1);
			System.arraycopy(previousTimes, 1, previousTimes, 0, MAX_POINTS - 1);
		}
		
		previousPointX[lastTrackingPoint] = x;
		previousPointY[lastTrackingPoint] = y;
		previousTimes[lastTrackingPoint] = System.currentTimeMillis();
	}
	
	public boolean processInput(int action, int x, int y, int pid)
	{
		boolean result;
		
		if (!_active.value)
		{
			result = false;
		}
		else
		{
			if (MathUtil.isInRectangle(x,y,_position.x,_position.y,_position.x + _size.width,_position.y + _size.height))
			{
				// 1: pointer up
				if(action==1)
				{
					if (!moved)
					{
						// Translation is zero or negative, so subtracting it adds the scrolled
						// distance and gives content coordinates.
						int px = (int)(x - _position.x - _translate.x);
						int py = (int)(y - _position.y - _translate.y);
						boolean processsed=false;
						int selectedItem = getSelectedItem();
						for(int i=0; i<_nbClickAreas;i++)
						{
							if (px>=_clickAreas[i][0] && px<=_clickAreas[i][0] + _clickAreas[i][2] && py>=_clickAreas[i][1] && py<=_clickAreas[i][1] + _clickAreas[i][3])
							{
								// Areas fire only for the row already focused, so a first tap on a
								// row focuses it and a later tap can hit its areas.
								if (_clickAreas[i][5] == selectedItem)
								{
									_owner._zone.publish(_owner, _clickAreas[i][4]);
									processsed = true;
								}
							}
							
						}
						
						if (!processsed)
						{
							// Taps in the top 10 pixels of a row leave focus alone: with rows 60
							// high, py 130 leaves remainder 10 and no change, while py 135 focuses
							// row 2.
							if (py % f_rowHeight > 10)  setFocus(getItemIndexAt(px,py));
							
							if(f_onUpMessage!=null) f_onUpMessage.publish(_owner);
						}
						
					}
					else
					{
						int trackPointX = previousPointX[0];
						int trackPointY = previousPointY[0];
						long trackTime = previousTimes[0];
						
						// Momentum is the distance from the oldest kept sample divided by the
						// elapsed time in 41 ms units (at least 1), using whole-number division:
						// 120 pixels over 200 ms gives time 4 and momentum 30.
						long time = (System.currentTimeMillis() - trackTime) / 41;
						if (time == 0) time = 1;
						momentumX = (x-trackPointX) / time;
						momentumY = (y-trackPointY) / time;
					}
				}
				// 2: pointer down
				else if(action==2)
				{
					
					// Pointer down starts a new gesture, clearing the drag flags and totals and
					// restarting the samples from this point.
					moved = false;
					movedInX = false;
					movedInY = false;
					_downX = x;
					_downY = y;
					_totalXMove = 0;
					_totalYMove = 0;
					
					lastTrackingPoint = -1;
					trackPoint(x, y);					

					if(f_onDownMessage!=null) f_onDownMessage.publish(_owner);
				}
				// 0: pointer moved
				else if(action==0)
				{
					// Each step is measured from the previous event, because _downX and _downY are
					// overwritten after every move.
					scroll(x-_downX,y-_downY);
					trackPoint(x,y);
					
					_downX = x;
					_downY = y;
				}
				
				// Any event inside the rectangle is reported as consumed, including actions other
				// than 0, 1 and 2.
				result = true;
			}
			else
			{
				result = false;
			}
		}
		
		return result;
	}
	
	
	
	int getSelectedItem()
	{
		for(int i=0;i<f_nbRows;i++)
		{
			if(f_focusVisible[i].value) return i;
		}
		
		return -1;
	}
	
	void setFocus(int index)
	{
		// Only a change of row clears every flag, sets the new one and publishes message 150 with
		// the row index; an index at or past f_nbRows is ignored.
		if(index!=getSelectedItem() && index<f_nbRows)
		{
			for(int i=0;i<f_nbRows;i++)
			{
				f_focusVisible[i].value = false;
			}
			
			f_focusVisible[index].value = true;
			_owner._zone.publish(_owner, 150, index);
		}
	}
	
	int getItemIndexAt(int x,int y)
	{
		
		return y/f_rowHeight;
		
	}
	
	public void onInit() 
	{
		super.onInit();
		
		// Registering for updates is what makes update apply the momentum each frame.
		_owner._zone.addUpdatable(this);
	}
	
	public void onMessage(GameObject sender,int msgId,float value1,float value2,float value3,float value4) 
	{
		
	}
	
	public void registerClickArea(int item, int left, int top, int width, int height, int msgToSendOnHit)
	{
		_clickAreas = ArrayUtil.growIfNeeded(_clickAreas, _nbClickAreas + 1, 1);
		_clickAreas[_nbClickAreas] = new int[] {left, top, width, height, msgToSendOnHit, item};
		_nbClickAreas++;
	}
	
	public void update(float deltat) 
	{
		super.update(deltat);
		// Momentum keeps 80% per update and snaps to 0 below 0.1, so 30 becomes 24, then 19.2,
		// until it stops.
		momentumX*=0.8f;
		momentumY*=0.8f;
				if (Math.abs(momentumX) < 0.1f ) momentumX = 0;
				if (Math.abs(momentumY) < 0.1f ) momentumY = 0;
				
				if (momentumX != 0.0f || momentumY != 0.0f)
				{
					_translate.x = MathUtil.clamp(Math.min(0,_size.width - f_virtualWidth),_translate.x + momentumX,0);
					_translate.y = MathUtil.clamp(Math.min(0,_size.height - f_virtualHeight),_translate.y + momentumY,0);
					
				}
	}
	
	public static PinballListBehaviour[] growIfNeeded(PinballListBehaviour array[], int sizeRequired, int growthType)
	{
		PinballListBehaviour temp[];

		if (array == null)
		{
			temp = new PinballListBehaviour[sizeRequired];
		}
		else
		{
			if (array.length < sizeRequired)
			{
				int newsize = 0;
				if (growthType == 0) newsize = array.length * 2;
				else if (growthType == 1) newsize = array.length + 10;
				else if (growthType == 2) newsize = sizeRequired;
				if (newsize < sizeRequired) newsize = sizeRequired;
				if (newsize == 0)
				{
					temp = null;
				}
				else
				{
					temp = new PinballListBehaviour[newsize];
					System.arraycopy(array, 0, temp, 0, array.length);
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
	 * A direction is open while the translation still has room toward it: UP needs y below 0, and
	 * DOWN needs y above the lowest allowed value. Unknown directions return false.
	 */
	public boolean canConsumeMovementInDirection(int dir)
	{
		boolean result = true;
		
		switch(dir)
		{
			case UP: 
				result = _translate.y < 0; break;
			case DOWN:
				result = _translate.y > Math.min(0,_size.height - f_virtualHeight); break;
			case LEFT:
				result = _translate.x < 0; break;
			case RIGHT:
				result = _translate.x > Math.min(0,_size.width - f_virtualWidth); break;
			default:
				result = false; break;
		}
		
		return result; 
	}
	public void processTrackBallMovement(int dir,float dx,float dy)
	{
		// Trackball movement becomes momentum, so update applies and decays it like a fling.
		momentumX = dx;
		momentumY = dy;
	}

	public void scrollIntoView(int x, int y)
	{
		// Centres the point in the view where the bounds allow: with width 300, content x 600
		// gives -450 before clamping.
		_translate.x = MathUtil.clamp(Math.min(0,_size.width - f_virtualWidth),-x + (int)(_size.width * 0.5),0);
		_translate.y = MathUtil.clamp(Math.min(0,_size.height - f_virtualHeight),-y + (int)(_size.height * 0.5),0);
	}

}
