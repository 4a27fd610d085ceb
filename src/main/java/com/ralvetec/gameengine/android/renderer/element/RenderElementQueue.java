package com.ralvetec.gameengine.android.renderer.element;

/**
 * This class acts like an unbounded queue of RenderElements.
 * The elements are kept between frames and reused after a clear.
 */
public class RenderElementQueue
{
	/**
	 * Linked list of the elements of the queue.
	 */
	RenderElement _head, _tail;
	
	/**
	 * Element that the next add writes to.
	 */
	public RenderElement _currentWrite;
	
	/**
	 * Time stamp of the queue.
	 * 
	 * @see #setTimeStamp(long)
	 * @see #getTimeStamp()
	 */
	long _timeStamp;

	/**
	 * Sets the current time stamp to a given value.
	 * 
	 * @param value The new time stamp.
	 * @see #_timeStamp
	 */
	public void setTimeStamp(long value)
	{
		_timeStamp = value;
	}

	/**
	 * Getter method to retrieve the current time stamp set for the
	 * instance.
	 * 
	 * @see #_timeStamp
	 */
	public long getTimeStamp()
	{
		return _timeStamp;
	}

	
	/**
	 * Creates and sets the queue, adding in some default number of elements. 
	 */
	public RenderElementQueue( int initialCapacity )
	{
		
		// Pre-allocate a number of elements.
		_head = _tail = new RenderElement();
		_currentWrite = _head;
		
		// Create 'initialCapacity' more render elements. 
		addCapacity( initialCapacity - 1 );
	}

	/**
	 * Adds more elements to the end of the list of elements.
	 * 
	 * @param numToAdd Number of elements to add to the current size.
	 */
	protected void addCapacity( int numToAdd )
	{
		for( int i = 0; i < numToAdd; i++ )
		{
			_tail.next = new RenderElement();
			_tail = _tail.next;
		}
	}
	
	/**
	 * Writes an element at the current write position and advances it,
	 * growing the queue when it is full.
	 * 
	 * @see RenderElement
	 */
	public void add( byte _type, Object theData, int x, int y, int width, int height, int left, int top, int operation, float speedX, float speedY, int border )
	{
		// Set the data in the current write object.
		_currentWrite.set( _type, theData, x, y, width, height, left, top, operation, speedX, speedY, border );

		_nbElements++;
		
		// _currentWrite always points at a spare element after an add. Writing into the tail grows
		// the list by 50, so with capacity 100 the hundredth add grows it to 150.
		if( _currentWrite.next == null )
		{
			// If there are no more render objects. Create some more.
			RenderElement currentTail = _tail;
			addCapacity( 50 );
			// The first new element is the one after the old tail.
			_currentWrite = currentTail.next;
		}
		else
		{
			_currentWrite = _currentWrite.next;
		}
	}
	
	/**
	 * Counts the current write element and advances the write position
	 * without setting it.
	 */
	public void moveUp(  )
	{
		// The caller must fill _currentWrite before calling this, because the element is counted
		// as it stands.
		_nbElements++;
		
		if( _currentWrite.next == null )
		{
			// If there are no more render objects. Create some more.
			RenderElement currentTail = _tail;
			addCapacity( 50 );
			_currentWrite = currentTail.next;
		}
		else
		{
			_currentWrite = _currentWrite.next;
		}
	}
	
	
	/**
	 * Getter methods for queue contents iteration in user
	 * defined methods.
	 * 
	 * @return Head of the queue.
	 */
	public RenderElement getHead()
	{
		return _head;
	}
	
	/**
	 * Number of elements that have been currently stored on
	 * the instance.
	 */
	int _nbElements;

	/**
	 * Number of elements in the queue.
	 * 
	 * @return Number of items on the queue.
	 */
	public int getCount()
	{
		return _nbElements;
	}

	/**
	 * Empties the queue by moving the write position back to the head.
	 */
	public void clear()
	{
		_nbElements = 0;
		// Elements are kept along with their old contents, so readers must stop at getCount().
		_currentWrite = _head;	
	}

	
	public void release()
	{
		RenderElement e, enext;
		
		e = _head;
		// Every link is cut. The queue cannot be used afterwards, because add would dereference
		// null.
		while( e != null )
		{
			enext = e.next;
			e.next = null;
			e = enext;
		}
		_currentWrite = _tail = _head = null;
	}
}
