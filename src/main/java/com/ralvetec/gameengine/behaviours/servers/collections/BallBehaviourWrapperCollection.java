/*
 * Keeps BallBehaviour objects in an append-only singly linked list of wrappers, each built once
 * with the behaviour's delete flag, active flag and owner. Callers start at getHead or the public
 * head and follow next, and add appends in constant time.
 */
package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;

public class BallBehaviourWrapperCollection {
	public BallBehaviourWrapper head = null;
	/**
	 * Null exactly when head is null, so add can link a new node through it without walking the
	 * list.
	 */
	BallBehaviourWrapper _tail = null;
	
	public class BallBehaviourWrapper {
		public BallBehaviourWrapper next;
		public final BallBehaviour beh;
		public final BooleanAttribute deleted;
		public final BooleanAttribute active;
		public final GameObject obj;
		
		public BallBehaviourWrapper(BallBehaviour beh) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
			this.active = beh.getActiveFlag();
			this.obj = beh.getOwner();
		}
	}

	public BallBehaviourWrapper getHead () {
		return head;
	}
	
	public boolean isEmpty () {
		return head == null;
	}

	public void add(BallBehaviour beh) {
		if (isEmpty()) {
			head = _tail = new BallBehaviourWrapper(beh);
		} else {
			_tail.next = new BallBehaviourWrapper(beh);
			_tail = _tail.next;
		}
	}
}
