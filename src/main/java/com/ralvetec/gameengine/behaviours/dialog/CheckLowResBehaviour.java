package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;

/**
 * A low resolution (< 400x600) warning dialog behaviour.
 * <p>
 * Shows a dialog with an OK button warning the player when the screen resolution
 * does not fit the requirements; otherwise the configured message is sent.
 * </p>
 */
public class CheckLowResBehaviour extends Behaviour implements XAlertDialog {

    // ======================================================================
    // Instance variables
    // ======================================================================

    /** The message ID to listen to for this behaviour to be triggered */
    final int f_onMsg;

	/** The application screen width */
	int _screenWidth;

	/** The application screen height */
	int _screenHeight;

	/** The dialog manager the dialog to ask the player will be posted to */
	XDialogManager _dialogManager;

    /** Action performed when OK button is clicked */
    final int _exitAction;

    /** Message sent when the resolution is high enough */
    MessageDescriptor _msgOnOK;

    // ======================================================================
    // Construction
    // ======================================================================

    /**
     * Constructor.
     *
     * @param onMsg The message to listen to in order to trigger the dialog
     * @param msgOnOk Message to send when the resolution is high enough
     * @param dialogManager The dialog manager to post dialog to
     * @param exitAction Action to be taken when OK is clicked
     */
    public CheckLowResBehaviour(final int onMsg,
                                final MessageDescriptor msgOnOk,
                                final XDialogManager dialogManager,
                                final int exitAction) {

        // Store the data
        f_onMsg = onMsg;
        // _msgOnOK is published without a null check, so it must be non-null whenever the
        // resolution passes.
        _msgOnOK = msgOnOk;
        // The action is handed to GameEngine.requestManagerAction when the player dismisses the
        // warning.
        _exitAction = exitAction;
        // Must be non-null while the trigger can arrive with a low resolution.
        _dialogManager = dialogManager;
    }

	// ======================================================================
	// GameObject Overrides
	// ======================================================================

	/**
	 * Called when object is removed from the scene, allows object to tidy up etc.
	 */
	public void release() {

        // Call the base class release method
        super.release();

        // Tidy up
        _dialogManager = null;
        // Both branches of the trigger handler use these fields, so no trigger may arrive after
        // release.
        _msgOnOK = null;
	}

    /**
     * Called by GameObject when an instance of us is added.
     */
    public void onAdd(GameObject owner) {

        // Call the base class onAdd() method
        super.onAdd(owner);

        // Register for the trigger message and the screen resolution message
        subscribe(f_onMsg);
        // The handler below reads message 354 as width in value1 and height in value2.
        subscribe(354);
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

            // See if we need to warn
            if (isLowRes()) {

                // Yes, resolution is too low, show a warning
                _dialogManager.showDialog(this);

            } else {

                // The resolution is high enough, keep going
                _msgOnOK.publish(_owner);
            }

        } else if (msgId == 354) {

            // Store the screen resolution
            _screenWidth = (int) value1;
            // The values are truncated to int. Until this message arrives both stay 0, so isLowRes
            // reports true.
            _screenHeight = (int) value2;
        }
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Called from the game loop, allows object to update itself.
     *
     * @param dt The time delta (for game speed conversion) to apply since the last call.
     */
    public void update(float dt) {}

    // ======================================================================
    // XAlertDialog implementation and utilities
    // ======================================================================

    /**
     * Get the text to be displayed in the dialog.
     *
     * @return The description text.
     */
    public String getMessage() {
		return "This beta version of the application requires at least a resolution of 480x600.";
    }

    /**
     * Called when the player clicked OK.
     */
    public void done() {
        // On this path _msgOnOK is never published; the flow continues only through the requested
        // manager action.
        GameEngine.requestManagerAction(_exitAction);
    }

    // ======================================================================
    // Private implementation
    // ======================================================================

    /**
     * Check if the width is lower than 400 or the height lower than 600.
     * @return true if the screen size is too low
     */
    boolean isLowRes() {
        // The comparison is strict, so exactly 400x600 passes, while 399x800 or 1024x599 is low
        // resolution.
        return ((_screenWidth < 400) || (_screenHeight < 600));
    }
}
