/*
 * Keeps CollidableBallBehaviour objects in an append-only singly linked list of wrappers. Each
 * wrapper is built once with the behaviour's delete flag, active flag, owner and _level attribute.
 * Readers start at getHead and follow next, and add appends through the tail. The static
 * growIfNeeded resizes arrays of CollidableBehaviourWrapperCollection wrappers and does not touch
 * this list.
 */
package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBallBehaviour;

public class BallCollidableBehaviourWrapperCollection {
	public BallCollidableBehaviourWrapper head = null;
	BallCollidableBehaviourWrapper _tail = null;
	
	public class BallCollidableBehaviourWrapper {
		public BallCollidableBehaviourWrapper next;
		public CollidableBallBehaviour beh;
		public BooleanAttribute deleted;
		public final GameObject obj;
		public BooleanAttribute active;
		public IntAttribute level;
		
		public BallCollidableBehaviourWrapper(CollidableBallBehaviour beh) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
			this.obj = beh.getOwner();
			this.active = beh.getActiveFlag();
			// Keeps the attribute object the behaviour holds when the wrapper is built, not a copy
			// of its value.
			this.level = beh._level;
		}
	}

	
	public boolean isEmpty () {
		return head == null;
	}
	
	public BallCollidableBehaviourWrapper getHead () {
		return head;
	}
	
	/**
	 * Adding the same behaviour twice makes two separate wrappers in the list.
	 */
	public void add(CollidableBallBehaviour beh) {
		if (isEmpty()) {
			head = _tail = new BallCollidableBehaviourWrapper(beh);
		} else {
			_tail.next = new BallCollidableBehaviourWrapper(beh);
			_tail = _tail.next;
		}
	}
	
	// growthType 0 doubles the length, 1 adds 10; the result is never smaller than sizeRequired
	public static CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper[] growIfNeeded(CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper[] array, int sizeRequired, int growthType)
	{
		CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper[] temp;
		
		if (null == array)
		{
			temp = new CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			int newsize = 0;
			
			if (growthType == 0)
			{
				newsize = array.length * 2;
			}
			else if (growthType == 1)
			{
				newsize = array.length + 10;
			}
			
			// Example: length 4, sizeRequired 9 and growthType 0 give 8, which is raised to 9. Any
			// other growthType leaves newsize at 0, so the result is exactly sizeRequired.
			if (newsize < sizeRequired)
			{
				newsize = sizeRequired;
			}
			
			if (0 == newsize)
			{
				temp = null;
			}
			else
			{
				temp = new CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper[newsize];
				// Slots past the old length start null and the input array is left unchanged, so
				// callers must keep the returned reference.
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			// When the array is already long enough, the same array comes back with no copy.
			temp = array;
		}
		
		return temp;	
	}
	
}
