/*
 * Groups CollidableBehaviour wrappers into one append-only linked list per integer level, tracked
 * by parallel head and tail arrays. add widens both arrays to cover the level when the level
 * reaches maxLevel, then appends. Readers call getHead(level) and follow next. Each wrapper is
 * built once with the behaviour's delete flag.
 */
package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;

public class CollidableBehaviourWrapperCollection {

	CollidableBehaviourWrapper[] _head = null;
	CollidableBehaviourWrapper[] _tail = null;
	public int maxLevel;
	
	public class CollidableBehaviourWrapper {

		public CollidableBehaviourWrapper next;
		public CollidableBehaviour beh;
		public BooleanAttribute deleted;
		
		public CollidableBehaviourWrapper(CollidableBehaviour beh) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
		}
	}

	public CollidableBehaviourWrapper getHead (int level) {
		return _head != null ? _head[level] : null;
	}
	
	public boolean isEmpty (int level) {
		// A null head array means nothing has been added, so every level reports empty.
		return _head == null || _head[level] == null;
	}

	public void add(CollidableBehaviour beh, int level) {
		if (level >= maxLevel) {
			maxLevel = level;
			// With growthType 2, newsize stays 0 and is raised to level + 1. Adding at level 5 to
			// arrays of length 2 gives length 6, with the old entries copied.
			_head = growIfNeeded(_head, level + 1, 2);
			_tail = growIfNeeded(_tail, level + 1, 2);
		}
		if (isEmpty(level)) {
			_head[level] = _tail[level] = new CollidableBehaviourWrapper(beh);
		} else {
			// The tail array makes each append constant time, with no walk along the level's list.
			_tail[level].next = new CollidableBehaviourWrapper(beh);
			_tail[level] = _tail[level].next;
		}
	}
	
	// growthType 0 doubles the length, 1 adds 10; the result is never smaller than sizeRequired
	public static CollidableBehaviourWrapper[] growIfNeeded(CollidableBehaviourWrapper[] array, int sizeRequired, int growthType)
	{
		CollidableBehaviourWrapper[] temp;
		
		if (null == array)
		{
			temp = new CollidableBehaviourWrapper[sizeRequired];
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
				temp = new CollidableBehaviourWrapper[newsize];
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
