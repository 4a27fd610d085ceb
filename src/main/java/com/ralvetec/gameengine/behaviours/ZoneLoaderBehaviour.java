package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.gameengine.zone.ZoneLoaderThread;

public class ZoneLoaderBehaviour extends Behaviour implements XAlertDialog {
    
    /**
     * Static, so shared by every loader: while any instance has a load running, load() on all
     * instances does nothing until update() or onReset() clears it, or release() of the instance
     * whose load is pending.
     */
    static boolean flag = false;
    
    public static class Parts {
        
        public static final int MAIN = 1;
        public static final int ZONE = 2;
    }
    
    final MessageDescriptor f_msgToSendOnUpdate;
    final int f_runOnMessage;
    
    Zone _zone;
    int _loadingError;
    final MessageDescriptor _msgOnError;
    XDialogManager _dialogManager;
    ZoneLoaderThread tLoad;
    int[] _errorMsgs;
    
    public ZoneLoaderBehaviour(Zone zone, int runOnMessageID, MessageDescriptor messageOnDone, 
            XDialogManager dialogManager, MessageDescriptor msgOnError, int[] errorMsg) {
        
        f_msgToSendOnUpdate = messageOnDone;
        
        f_runOnMessage = runOnMessageID;
        
        _zone = zone;
        
        _msgOnError = msgOnError;
        
        _dialogManager = dialogManager;
        
        _errorMsgs = errorMsg;
    }
    
    /**
     * @see Behaviour#onAdd(GameObject)
     */
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        
        subscribe(f_runOnMessage); // Single message subscription
    }
    
    public void onReset() {
        tLoad = null;
        flag = false;
    }
    
    /**
     * Starts at most one zone load at a time. A repeated trigger message while a load is in flight
     * is ignored.
     */
    void load() {
        if (!flag) {
            flag = true;
            tLoad = _zone.loadZone(GameEngine.screenWidth, GameEngine.screenHeight);
        }
    }
    
    public void onInit() {
        super.onInit();
        _owner._zone.addUpdatable(this);
    }
    
    public void onMessage(GameObject sender, int messageID, float p1, float p2, float p3, float p4) {
        
        if (messageID == f_runOnMessage) {
            load();
        }
    }
    
    public void update(float dt) {
        // Polled each frame. The result is handled only once the loader thread has finished.
        if (tLoad != null && !tLoad.isAlive()) {
            
            if (!tLoad.hasLoadingError()) {
                f_msgToSendOnUpdate.publish(_owner);
                
            } else {
                _loadingError = tLoad.getLoadingError();
                
                // The dialog is shown only when the error code is below the length of _errorMsgs,
                // because getMessage() indexes _errorMsgs with it. Otherwise the error message, if
                // any, is published directly.
                if (_dialogManager != null && _loadingError < _errorMsgs.length) {
                    // display an alert dialog with the error message
                    _dialogManager.showDialog(this);
                    
                } else if (_msgOnError != null) {
                    _msgOnError.publish(_owner);
                }
            }
            
            // Clearing both lets the next trigger start a fresh load and stops this result from
            // being handled again next frame.
            tLoad = null;
            flag = false;
        }
    }
    
    /**
     * Called by the dialog manager when the user closes
     * the alert dialog
     */
    public void done() {
        // Whether or not a dialog was shown, the error message goes out; this is the dialog path.
        if (_msgOnError != null) {
            _msgOnError.publish(_owner);
        }
    }
    
    /**
     * 
     * @return The string that will be displayed by the dialog manager
     *         as an alert dialog.
     */
    public String getMessage() {
        // The string is looked up in the assets of the current zone, not in _zone.
        return GameEngine.getZone(GameEngine.getCurrentZoneIndex())._zoneAssets._strings.get(_errorMsgs[_loadingError]);
    }
    
    public void release() {
        super.release();
        
        _dialogManager = null;
        _zone = null;
        if (tLoad != null) {
            flag = false;
        }
        tLoad = null;
        _errorMsgs = null;
    }
}
