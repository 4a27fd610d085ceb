package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;

/**
 * Generic alert (title + message) dialog behaviour.
 * <p>
 * This is simply a placeholder acting like a dialog delegate.
 * </p>
 */
public class AlertDialogBehaviour extends Behaviour implements XAlertDialog {

    // ======================================================================
    // Instance variables
    // ======================================================================

    /** The message ID to listen to for this behaviour to be triggered */
    final int f_onMsg;

    /** The title of the alert */
    String _title;

    /** The text of the alert */
    String _message;

    /** The dialog manager the alert will be posted to */
    XDialogManager _dialogManager;

    // ======================================================================
    // Construction
    // ======================================================================

    public AlertDialogBehaviour(final int onMsg,
                                final String title,
                                final String message,
                                final XDialogManager dialogManager) {

        // Remember the message to listen to
        f_onMsg = onMsg;

        // Store the data
        _title = title;
        // The strings are held as given. getMessage returns _message unchanged.
        _message = message;
        // onMessage calls this manager without a null check, so it must be set for as long as the
        // trigger message can arrive.
        _dialogManager = dialogManager;
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Called by GameObject when an instance of us is added.
     */
    public void onAdd(GameObject owner) {

        // Call the base class onAdd() method
        super.onAdd(owner);

        // Register for messages so we know when to show the dialog
        subscribe(f_onMsg);
    }

    /**
     * Called when GameObject's onReset method is called.
     */
    public void onReset() {}

    /**
     * Called when GameObject's onInit method is called.
     */
    public void onInit() {
        // No extra setup; initialisation is left entirely to the base class.
        super.onInit();
    }

    /**
     * Called when GameObject's onMessage method is called.
     */
    public void onMessage(GameObject sender, final int msgId, float value1, float value2, float value3, float value4) {

        // See if it a message we are interested in
        if (msgId == f_onMsg) {

            // Show the dialog
            _dialogManager.showDialog(this);
        }
    }

    /**
     * Called when GameObject's release method is called.
     */
    public void release() {

        // Call the base class release method
        super.release();

        // Tidy up
        _dialogManager = null;
        // After release getMessage returns null, and a trigger message would reach a null manager.
        _title = null;
        _message = null;
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Called from the game loop, allows behaviour to update itself.
     *
     * @param dt The time delta (for game speed conversion) to apply since the last call.
     */
    public void update(float dt) {
    }

    // ======================================================================
    // XAlertDialog implementation and utilities
    // ======================================================================

    /**
     * Get the text to be displayed in the dialog.
     *
     * @return The description text.
     */
    public String getMessage() {
        // Returns the stored text as is; null if none was given or after release.
        return _message;
    }

    /**
     * Called by the dialog to let us know it is being closed.
     */
    public void done() {
    }
}
