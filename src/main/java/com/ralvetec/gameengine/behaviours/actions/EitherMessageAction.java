/*
 * Action that, on a match, publishes one of two messages to a target behaviour, chosen by the
 * current value of a boolean attribute.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;

public class EitherMessageAction extends Action {

    final MessageDescriptor _msgTrue;
    final MessageDescriptor _msgFalse;
    final BooleanAttribute _selector;
    Behaviour _sendTo;
    final GameObject f_sender;
    
    public EitherMessageAction(
            Zone zone,
            BooleanAttribute active,
            int comp, 
            boolean raiseEventOnNo,
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            BooleanAttribute selector,
            MessageDescriptor msgTrue,
            MessageDescriptor msgFalse,
            Behaviour sendTo,
            GameObject sender){
        
        // There is no name, and the comparison setup is the base class's.
        super(null, active,zone, comp, raiseEventOnNo, msgId, val1, val2, val3, val4);

        _msgTrue = msgTrue;
        _msgFalse = msgFalse;
        _sendTo = sendTo;
        f_sender = sender;
        _selector = selector; 
    }

    public void performYesAction(){
         // The selector is read when the message arrives, not at construction, so later changes to
         // the attribute change which message is sent.
         if (_selector.value){
             _msgTrue.publish(f_sender, _sendTo);
         }else {
            _msgFalse.publish(f_sender, _sendTo);
         }
     }

    /**
     * Empty, so setting raiseEventOnNo only leads to a call that does nothing.
     */
    public void performNoAction(){
    }

}
