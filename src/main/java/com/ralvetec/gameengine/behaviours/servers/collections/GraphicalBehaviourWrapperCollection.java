package com.ralvetec.gameengine.behaviours.servers.collections;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;

/**
 * Insertion-ordered list that sort() reorders by ascending zorder.
 */
public class GraphicalBehaviourWrapperCollection {
	GraphicalBehaviourWrapper _head = null;
	GraphicalBehaviourWrapper _tail = null;
	
	public class GraphicalBehaviourWrapper {
		public GraphicalBehaviourWrapper next;
		public GraphicalBehaviour beh;
		public BooleanAttribute deleted;
		public BooleanAttribute visible;
		public int zorder;
		public boolean ballRequired;
		public int ballLevelRequiredIndex;
		
		/**
		 * zorder is read once here, so a later change on the behaviour is not seen by sort().
		 */
		public GraphicalBehaviourWrapper(GraphicalBehaviour beh, int ballLevelIndex) {
			this.beh = beh;
			this.deleted = beh.getDeleteFlag();
			this.visible = beh.getVisibleFlag();
			this.zorder = beh.getZOrder();
			this.ballRequired = beh.getBallRequired();
			this.ballLevelRequiredIndex = ballLevelIndex;
		}
	}
	
	public GraphicalBehaviourWrapper getHead () {
		return _head;
	}
	
	public boolean isEmpty () {
		return _head == null;
	}

	public void add(GraphicalBehaviour beh, int ballLevelIndex) {
		if (isEmpty()) {
			_head = _tail = new GraphicalBehaviourWrapper(beh, ballLevelIndex);
		} else {
			_tail.next = new GraphicalBehaviourWrapper(beh, ballLevelIndex);
			_tail = _tail.next;
		}
	}
	
	/**
	 * merge_sort relinks the existing nodes rather than copying them.
	 */
	public void sort () {
		_head = merge_sort(_head);
		// The old tail may no longer be last after sorting.
		_tail = _head;
		while (_tail != null && _tail.next != null) {
			_tail = _tail.next;
		}
	}
	
	public GraphicalBehaviourWrapper merge_sort(GraphicalBehaviourWrapper list1) {
		GraphicalBehaviourWrapper list2;
		
		// If list1 is empty or a single object, then
		//   there's nothing to sort. Just return.
		if ((list1 == null) || (list1.next == null)) {
			return list1;
		}
		
		// Split the list into two equal parts.
		list2 = split(list1);
		
		// Recursively sort each list.
		list1 = merge_sort(list1);
		list2 = merge_sort(list2);
		
		// Merge the sorted sub-lists.
		return merge(list1, list2);
	}

	/**
	 * Example: a,b,c,d,e leaves a,c,e in list1 and returns b,d. Recursion goes one level per two
	 * nodes, so stack depth grows with list length.
	 */
	public GraphicalBehaviourWrapper split(GraphicalBehaviourWrapper list1) {
		GraphicalBehaviourWrapper list2;
		
		// If list is empty or a single object, then there's
		//   nothing to do. Just return.
		if ((list1 == null) || (list1.next == null)) {
			return null;
		}
		
		// Line list2 up with the second object and detach it
		//   from the first object.
		list2 = list1.next;
		list1.next = list2.next;
		
		// The original list keeps the 'even' objects,
		//   while list2 collects the 'odd' objects.
		list2.next = split(list2.next);
		
		
		return list2;
	}
	
	
	public GraphicalBehaviourWrapper merge(GraphicalBehaviourWrapper list1, GraphicalBehaviourWrapper list2) {
		GraphicalBehaviourWrapper head = null;
		GraphicalBehaviourWrapper lastObj = null;
		
		while ((list1 != null) || (list2 != null)) {
			GraphicalBehaviourWrapper sel;
			
			if (list1 == null) {
				sel = list2;
				list2 = list2.next;
			} else if (list2 == null) {
				sel = list1;
				list1 = list1.next;
			} else if (list1.zorder < list2.zorder) {
				sel = list1;
				list1 = list1.next;
			} else {
				sel = list2;
				list2 = list2.next;
			}
			
			// Each picked node's next is overwritten on the following pass. The last picked node
			// ends its source list, so its next is already null.
			if (head == null) {
				head = lastObj = sel;
			} else {
				lastObj.next = sel;
				lastObj = sel;
			}
		}
		
		return head;
	}
	
	
}
