/*
 * Keeps PhysicsBehaviour objects in an append-only singly linked list of wrappers, each built once
 * with the behaviour's delete flag. Callers read from getHead or the public head and follow next,
 * and add appends through the tail.
 */
package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;

public class PhysicsBehaviourWrapperCollection {
	public PhysicsBehaviourWrapper head = null;
	PhysicsBehaviourWrapper _tail = null;
	
	public class PhysicsBehaviourWrapper {
		
		public PhysicsBehaviourWrapper next;
		public PhysicsBehaviour beh;
		public BooleanAttribute deleted;
		
		public PhysicsBehaviourWrapper(PhysicsBehaviour beh) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
		}
	}

	public PhysicsBehaviourWrapper getHead () {
		return head;
	}
	
	public boolean isEmpty () {
		return head == null;
	}

	/**
	 * The tail is set together with head on the first add, so later appends never see a null tail.
	 */
	public void add(PhysicsBehaviour beh) {
		if (isEmpty()) {
			head = _tail = new PhysicsBehaviourWrapper(beh);
		} else {
			_tail.next = new PhysicsBehaviourWrapper(beh);
			_tail = _tail.next;
		}
	}
}
