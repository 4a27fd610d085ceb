/*
 * Shows an alert when a subscribed message arrives, then closes it in one of two ways depending on
 * the wall clock. onAdd subscribes to f_onMsg, and onMessage hands this object to the dialog
 * manager. getMessage and done supply the XAlertDialog text and closing action. Both call
 * isExpired separately, so the text and the action match unless the clock crosses the limit while
 * the dialog is open.
 */
package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;

import java.util.Date;

/**
 * A dialog that displays a beta version message, or an expiry message
 * once the beta has expired.
 */
public class BetaBehaviour extends Behaviour implements XAlertDialog {

    int _screenHeight;
    int _screenWidth;
    final int f_onMsg;     // message to show Alert
    MessageDescriptor _msgOnOK;
    XDialogManager _dialogManager;
    final int _exitAction;

    public BetaBehaviour(int onMsg, MessageDescriptor msgOnOk,
            XDialogManager dialogManager, int exitAction)
    {
        f_onMsg = onMsg;
        _msgOnOK = msgOnOk;
        _dialogManager = dialogManager;
        _exitAction = exitAction;
    }

    @Override
    public void release() {
        super.release();

        // onMessage and done dereference these fields, so release must only run once the dialog
        // can no longer be shown or closed.
        _dialogManager = null;
        _msgOnOK = null;
    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        
        subscribe(f_onMsg);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (msgId == f_onMsg) {
            _dialogManager.showDialog(this);
        }
    }

    @Override
    public void update(float dt) {
    }

    public String getMessage() {
        if (isExpired()) {
            return "This Beta version has expired. You can get the app on the Marketplace " +
                    "or visit www.game-site.example for more information. Thank you for your help.";
        } else {
            return "This is a Beta version of Pinball Deluxe.";
        }
    }

    public void done() {
        if (isExpired()) {
            // An expired build leaves through the engine-level action instead of publishing
            // _msgOnOK, so play never continues past the alert.
            GameEngine.requestManagerAction(_exitAction);
        } else {
            _msgOnOK.publish(_owner);
        }
    }

    boolean isExpired() {
        return System.currentTimeMillis() > Date.UTC(111, 0, 15, 0, 0, 0);
    }
}
