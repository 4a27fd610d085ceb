/*
 * Groups BallInteractableBehaviour wrappers by an integer level. Parallel arrays hold the head and
 * tail of one append-only linked list per level. add grows both arrays when the level reaches
 * maxLevel, then appends to that level's list. Each wrapper is built once with the behaviour's
 * delete flag and its affectsTypes value.
 */
package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.ballinteractable.BallInteractableBehaviour;

public class BallInteractableBehaviourWrapperCollection {

	BallInteractableBehaviourWrapper _head[] = null;
	BallInteractableBehaviourWrapper _tail[] = null;
	public int maxLevel;
	
	public class BallInteractableBehaviourWrapper {
		public BallInteractableBehaviourWrapper next;
		public BallInteractableBehaviour beh;
		public BooleanAttribute deleted;
		public int affectTypes;
		
		public BallInteractableBehaviourWrapper(BallInteractableBehaviour beh) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
			this.affectTypes = beh.affectsTypes;
		}
	}
	
	public BallInteractableBehaviourWrapper getHead (int level) {
		// Once any add has run, level must be at most maxLevel, because the arrays then hold only
		// maxLevel + 1 slots.
		return _head != null ? _head[level] : null;
	}
	
	public boolean isEmpty (int level) {
		return _head == null || _head[level] == null;
	}

	public void add(BallInteractableBehaviour beh, int level) {
		// Example: the first add at level 0 makes arrays of length 1. A later add at level 3 sets
		// maxLevel to 3 and grows them to 4. An add at level 1 after that reuses the existing
		// slots.
		if (level >= maxLevel) {
			maxLevel = level;
			// growthType 2 matches neither growth branch, so each array grows to exactly level +
			// 1. Both arrays grow together, which keeps head and tail indexes aligned.
			_head = growIfNeeded(_head, level + 1, 2);
			_tail = growIfNeeded(_tail, level + 1, 2);
		}
		if (isEmpty(level)) {
			_head[level] = _tail[level] = new BallInteractableBehaviourWrapper(beh);
		} else {
			_tail[level].next = new BallInteractableBehaviourWrapper(beh);
			_tail[level] = _tail[level].next;
		}
	}
	
	// growthType 0 doubles the length, 1 adds 10; the result is never smaller than sizeRequired
	public static BallInteractableBehaviourWrapper[] growIfNeeded(BallInteractableBehaviourWrapper[] array, int sizeRequired, int growthType)
	{
		BallInteractableBehaviourWrapper[] temp;
		
		if (null == array)
		{
			temp = new BallInteractableBehaviourWrapper[sizeRequired];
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
				temp = new BallInteractableBehaviourWrapper[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}
		
		return temp;	
	}
	

}
