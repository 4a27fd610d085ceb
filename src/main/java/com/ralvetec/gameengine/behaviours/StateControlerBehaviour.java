/*
 * Runs a message-driven state machine whose current and previous states live in two shared long
 * attributes. Rules are added as StateChange objects and tested in insertion order on each
 * received message; the first rule that fires may set a new state, go back to the previous state
 * or leave the state alone, then runs its follow-up action. Each state change is published to the
 * zone as message 101 with the new and previous state. Subclasses add attribute comparisons or
 * engine requests such as going back, notifying the manager or changing zone.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;

public class StateControlerBehaviour extends Behaviour{

	/**
	 * Number of rules stored; only indexes below it are read.
	 */
	int _nbStateChanges;

	StateChange[] _stateChanges;

	final LongAttribute f_state;

	final LongAttribute f_previousState;

	public StateControlerBehaviour(final LongAttribute state, final LongAttribute previousState){
		f_state = state;
		f_previousState = previousState;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		subscribe(110);
		// Rules added after this point subscribe themselves in addStateChange, so rules may be
		// added before or after the owner is set.
		for (int i = 0; i < _nbStateChanges; i++){
			subscribe(_stateChanges[i]._onMsg);
		}
	}

	@Override
    public void onReset(){
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value1, final float value2, final float value3, final float value4){
		// the first triggered state change wins
		for (int i = 0; i < _nbStateChanges; i++){
			// Both states are narrowed from long to int, so only their low 32 bits reach the
			// rule's bitmask test.
			final int newState = _stateChanges[i].isTriggered((int) f_state.value, (int) f_previousState.value, msgId, value1, value2, value3, value4);
			if (newState == StateChange.NOT_TRIGGERED){
				continue;
			}else if (newState == StateChange.PREVIOUS_STATE){
				// Going back swaps the two states: with state 4 and previous 2, changeState(2)
				// leaves state 2 and previous 4.
				changeState(f_previousState.value);
			}else if (newState != StateChange.NO_CHANGE){
				changeState(newState);
			}
			// The action runs even for NO_CHANGE, so a rule can send its message or engine request
			// without changing state.
			_stateChanges[i].performAction();
			return;
		}

	}

	private void changeState(final long newState){
		// Previous must be written before current is overwritten, otherwise the old state would be
		// lost.
		f_previousState.value = f_state.value;
		f_state.value = newState;
		_owner._zone.publish(_owner, 101, f_state.value, f_previousState.value);
	}

	public void addStateChange(final StateChange s){
		// Growth type 2 grows the array to exactly the required size, one slot per added rule.
		_stateChanges = growIfNeeded(_stateChanges, _nbStateChanges + 1, 2);
		_stateChanges[_nbStateChanges] = s;
		_nbStateChanges++;
		// Before the owner is set, subscription is left to onAdd, which covers every stored rule.
		if (_owner != null){
			subscribe(s._onMsg);
		}
	}

	@Override
    public void update(final float dt){
	}

	// //////////////////////////////////// STATE CHANGE ////////////////////////////////////

	public class StateChange{

		/**
		 * Special _toState codes: NO_CHANGE keeps the state and PREVIOUS_STATE returns to the
		 * previous one, while NOT_TRIGGERED is what isTriggered returns on no match, so -1 cannot
		 * serve as a target state.
		 */
		public static final int NO_CHANGE = -101002;

		public static final int PREVIOUS_STATE = -101001;
		public static final int NOT_TRIGGERED = -1;

		/**
		 * Bitmask of states the rule applies from; it matches when it shares any bit with the
		 * current state, so 6 matches state 4 but not state 1.
		 */
		int _fromState;

		public int _onMsg;

		int _toState;

		int _msgAfterChange;
		float _value1, _value2, _value3, _value4;

		/**
		 * As an inner class, each rule belongs to the enclosing behaviour, and performAction
		 * publishes through that behaviour's owner.
		 */
		public StateChange(final int fromState, final int toState, final int msgAfterChange, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			_fromState = fromState;
			_onMsg = onMsg;
			_toState = toState;
			_msgAfterChange = msgAfterChange;
			_value1 = value1;
			_value2 = value2;
			_value3 = value3;
			_value4 = value4;
		}

		// a value of -10297 means the message value is not checked
		public int isTriggered(final int currentState, final int previousState, final int msgId, final float value1, final float value2, final float value3, final float value4){
			return ((_fromState & currentState) > 0 && msgId == _onMsg && (_value1 == -10297.0F || value1 == _value1) && (_value2 == -10297.0F || value2 == _value2)
					&& (_value3 == -10297.0F || value3 == _value3) && (_value4 == -10297.0F || value4 == _value4)) ? _toState : NOT_TRIGGERED;
		}

		public void performAction(){
			// Zero means no follow-up message.
			if (_msgAfterChange != 0){
				_owner._zone.publish(_owner, _msgAfterChange);
			}
		}

	}

	// //////////////////////////////////// BACK STATE CHANGE ////////////////////////////////////

	public class BackStateChange extends StateChange{

		public BackStateChange(final int fromState, final int toState, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, 0, onMsg, value1, value2, value3, value4);
		}

		@Override
		public void performAction(){
			super.performAction();
			GameEngine.requestBack();
		}
	}

	// //////////////////////////////////// INT ATTRIBUTE COMPARISON STATE CHANGE ////////////////////////////////////

	public class IntAttributeComparisonStateChange extends StateChange{

		public static final int EQUAL = 0;
		public static final int LARGER = 2;
		public static final int SMALLER = 1;

		int _value;

		IntAttribute _compareTo;

		int _comparison;

		public IntAttributeComparisonStateChange(final int fromState, final int toState, final IntAttribute compareTo, final int comparison, final int value, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, 0, onMsg, value1, value2, value3, value4);
			_value = value;
			_compareTo = compareTo;
			_comparison = comparison;
		}

		/**
		 * Same as the constructor above, but it also publishes sendMsg when the rule fires.
		 */
		public IntAttributeComparisonStateChange(final int fromState, final int toState, final IntAttribute compareTo, final int comparison, final int value, final int sendMsg, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, sendMsg, onMsg, value1, value2, value3, value4);
			_value = value;
			_compareTo = compareTo;
			_comparison = comparison;
		}

		@Override
		public int isTriggered(final int currentState, final int previousState, final int msgId, final float value1, final float value2, final float value3, final float value4){
			int value = super.isTriggered(currentState, previousState, msgId, value1, value2, value3, value4);
			// Keeps the base result only if the comparison holds: EQUAL needs the attribute equal
			// to _value, SMALLER needs it below and LARGER above; SMALLER with _value 3 fires at 2
			// but not at 3, and any other comparison code never fires.
			if (value == StateChange.NOT_TRIGGERED || ((_comparison != EQUAL || _compareTo.value != _value) && (_comparison != SMALLER || _compareTo.value >= _value) && (_comparison != LARGER || _compareTo.value <= _value))){
				value = StateChange.NOT_TRIGGERED;
			}
			return value;

		}

	}

	// //////////////////////////////////// LONG ATTRIBUTE COMPARISON STATE CHANGE ////////////////////////////////////

	public class LongAttributeComparisonStateChange extends StateChange{

		public static final int EQUAL = 0;
		public static final int LARGER = 2;
		public static final int SMALLER = 1;

		long _value;

		LongAttribute _compareTo;

		int _comparison;

		public LongAttributeComparisonStateChange(final int fromState, final int toState, final LongAttribute compareTo, final int comparison, final long value, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, 0, onMsg, value1, value2, value3, value4);
			_value = value;
			_compareTo = compareTo;
			_comparison = comparison;
		}

		public LongAttributeComparisonStateChange(final int fromState, final int toState, final LongAttribute compareTo, final int comparison, final long value, final int sendMsg, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, sendMsg, onMsg, value1, value2, value3, value4);
			_value = value;
			_compareTo = compareTo;
			_comparison = comparison;
		}

		@Override
		public int isTriggered(final int currentState, final int previousState, final int msgId, final float value1, final float value2, final float value3, final float value4){
			int value = super.isTriggered(currentState, previousState, msgId, value1, value2, value3, value4);
			// Same test as the int variant, compared against a long value.
			if (value == StateChange.NOT_TRIGGERED || ((_comparison != EQUAL || _compareTo.value != _value) && (_comparison != SMALLER || _compareTo.value >= _value) && (_comparison != LARGER || _compareTo.value <= _value))){
				value = StateChange.NOT_TRIGGERED;
			}
			return value;

		}

	}

	// //////////////////////////////////// MANAGER NOTIFY STATE CHANGE ////////////////////////////////////

	public class ManagerNotificationStateChange extends StateChange{

		int _requestedAction;

		public ManagerNotificationStateChange(final int fromState, final int toState, final int requestedAction, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, 0, onMsg, value1, value2, value3, value4);
			_requestedAction = requestedAction;
		}

		@Override
		public void performAction(){
			super.performAction();
			GameEngine.requestManagerAction(_requestedAction);
		}
	}

	// //////////////////////////////////// ZONE STATE CHANGE ////////////////////////////////////

	public class ZoneStateChange extends StateChange{

		int _newZone;

		public ZoneStateChange(final int fromState, final int toState, final int newZone, final int onMsg, final float value1, final float value2, final float value3, final float value4){
			super(fromState, toState, 0, onMsg, value1, value2, value3, value4);
			_newZone = newZone;
		}

		@Override
		public void performAction(){
			super.performAction();
			// Requests the zone change from the engine after onMessage has already updated the
			// state.
			GameEngine.registerChangeZone(_newZone);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////

	static public StateChange[] growIfNeeded(final StateChange[] array, final int sizeRequired, final int growthType){
		final StateChange[] temp;
		// A null array gets exactly sizeRequired slots, and an array that is already large enough
		// is returned as is.
		if (array == null){
			temp = new StateChange[sizeRequired];
		}else if (array.length < sizeRequired){
			// Growth type 0 doubles, 1 adds 10 and 2 uses the exact size, and the result is raised
			// to at least sizeRequired: length 4 with required 5 gives 8, 14 or 5.
			int newsize = 0;
			if (growthType == 0){
				newsize = array.length * 2;
			}else if (growthType == 1){
				newsize = array.length + 10;
			}else if (growthType == 2){
				newsize = sizeRequired;
			}
			if (newsize < sizeRequired){
				newsize = sizeRequired;
			}
			if (newsize == 0){
				temp = null;
			}else{
				temp = new StateChange[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}else{
			temp = array;
		}
		return temp;
	}
}
