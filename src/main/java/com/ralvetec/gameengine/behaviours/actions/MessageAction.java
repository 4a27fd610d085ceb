/*
 * Action that publishes one message to a target behaviour when the incoming parameters pass the
 * comparison, and another when they fail, if raiseEventOnNo is set.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;

public class MessageAction extends Action {

    final MessageDescriptor _msgEqual;
    final MessageDescriptor _msgNotEqual;
    Behaviour _sendTo;
    final GameObject f_sender;
    
    public MessageAction(
            Zone zone,
            int comp, 
            boolean raiseEventOnNo,
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            MessageDescriptor msgToSendOnEqual,
            MessageDescriptor msgToSendOnNotEqual,
            Behaviour sendTo,
            GameObject sender){
        // This shorter form passes a null active flag, so the action is always enabled.
        this(zone,null,comp,raiseEventOnNo, msgId,val1,val2,val3,val4,msgToSendOnEqual, msgToSendOnNotEqual,sendTo,sender);
    }
    public MessageAction(
            Zone zone,
            BooleanAttribute active,
            int comp, 
            boolean raiseEventOnNo,
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            MessageDescriptor msgToSendOnEqual,
            MessageDescriptor msgToSendOnNotEqual,
            Behaviour sendTo,
            GameObject sender){
        // The name is null.
        super(null, active, zone, comp, raiseEventOnNo, msgId, val1, val2, val3, val4);

        _msgEqual = msgToSendOnEqual;
        _msgNotEqual = msgToSendOnNotEqual;
        _sendTo = sendTo;
        f_sender = sender;
    }

    public void performYesAction(){
         // Sent whenever isValid passes, whichever comparison is set, not only for IS_EQUAL.
         _msgEqual.publish(f_sender,_sendTo);
    }

    public void performNoAction(){
        // Reached only when raiseEventOnNo was true at construction.
        _msgNotEqual.publish(f_sender,_sendTo);
    }

}
