/*
 * Base for conditional actions. Each action subscribes itself to its zone for one message id. When
 * that message arrives and the optional active flag is null or true, it compares the message's
 * four float parameters with four stored values. A match runs performYesAction; a mismatch runs
 * performNoAction only if raiseOnNo was set. Subclasses supply those two methods, and a static
 * helper grows Action arrays for callers that collect actions.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.gameengine.zone.Zone;

public abstract class Action extends MessageSubscriber {

    public int getMessageId(){
        return _msgId;
    }
    
    public static final int IS_EQUAL = 0;
    public static final int IS_SMALLER = 1;
    public static final int IS_LARGER = 2;
    
    final int _comparison;
    final boolean _raiseEventOnNo;
    protected final int _msgId;
    final float _value1, _value2, _value3, _value4;
    String _name;
    final BooleanAttribute _active;
    
    /**
     * Marker for any of the four stored values: a slot holding it passes whatever the incoming
     * parameter is, so an action can test only some of the parameters.
     */
    public static final float NO_CHECK = -10297;
    
    // constructor
    public Action(
            String name,
            BooleanAttribute active,
            Zone zone,
            int comparison,
            boolean raiseOnNo,
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4) {

        _comparison = comparison;
        _raiseEventOnNo = raiseOnNo;
        _msgId = msgId;
        _value1 = val1;
        _value2 = val2;
        _value3 = val3;
        _value4 = val4;

        // Registration happens inside the constructor, so zone must be non-null, and the action
        // receives messages as soon as it is built.
        zone.subscribe(this, msgId);
        _name = name;
        _active = active;
    }

    // message subscriber
    public void onMessage(GameObject sender, int msgId, float p1, float p2,
            float p3, float p4) {
        // A null active flag means always enabled; when the flag is false every message is
        // ignored, including the no branch.
        if ((_active == null || _active.value)) {
            if (msgId == _msgId) {
                if (isValid(p1, p2, p3, p4)) {
                    performYesAction();
                } else if (_raiseEventOnNo) {
                    performNoAction();
                }
            }
        }
    }

    // check
    protected synchronized boolean isValid(float p1, float p2, float p3,
            float p4) {
        
        // All four slots must pass for true. For example, with IS_SMALLER and stored values 5,
        // NO_CHECK, NO_CHECK, NO_CHECK, p1 = 3 passes but p1 = 5 fails, because the test is
        // strict; IS_EQUAL uses exact float equality.
        boolean match1;
        boolean match2;
        boolean match3;
        boolean match4;
        
        // is equal ?
        if (_comparison == IS_EQUAL) {
            // check if all the values needed match
            match1 = (_value1 == NO_CHECK || p1 == _value1);
            match2 = (_value2 == NO_CHECK || p2 == _value2);
            match3 = (_value3 == NO_CHECK || p3 == _value3);
            match4 = (_value4 == NO_CHECK || p4 == _value4);

            // if we match return true
            return match1 && match2 && match3 && match4;
        }
        // is smaller
        else if (_comparison == IS_SMALLER) {
            
            match1 = (_value1 == NO_CHECK || p1 < _value1);
            match2 = (_value2 == NO_CHECK || p2 < _value2);
            match3 = (_value3 == NO_CHECK || p3 < _value3);
            match4 = (_value4 == NO_CHECK || p4 < _value4);
            
            return match1 && match2 && match3 && match4;
        }
        // larger
        else if (_comparison == IS_LARGER) {
            match1 = (_value1 == NO_CHECK || p1 > _value1);
            match2 = (_value2 == NO_CHECK || p2 > _value2);
            match3 = (_value3 == NO_CHECK || p3 > _value3);
            match4 = (_value4 == NO_CHECK || p4 > _value4);
            
            return match1 && match2 && match3 && match4;
        }

        // A comparison code other than the three constants never matches, so only the no branch
        // can run.
        return false;
    }

    // grow
    public static Action[] growIfNeeded(Action[] a, int size, int type) {
        // check if the arraylist needs to grow
        Action[] temp;
        // A null array is created with exactly size slots.
        if (a == null) {
            temp = new Action[size];
        } else if (a.length < size) {
            // For example, a 4-slot array asked for 5 slots becomes 8 slots with type 0, or 14
            // slots with type 1.
            int newsize = 0;

            // exponential
            if (type == 0) {
                newsize = (a.length * 2);
            }
            // linear
            else if (type == 1) {
                newsize = a.length + 10;
            }

            // check if we need to grow more
            if (newsize < size) {
                newsize = size;
            }
            if (newsize == 0){
                temp = null;
            }else{
                // grow it
                temp = new Action[newsize];
                //copy the old values
                System.arraycopy(a,0,temp,0,a.length);
            }
        }
        // no need to grow it, its big enuf
        else {
            // The same array instance is returned when it already has at least size slots.
            temp = a;
        }
        return temp;
    }
    
    public abstract void performYesAction();
    public abstract void performNoAction();
}
