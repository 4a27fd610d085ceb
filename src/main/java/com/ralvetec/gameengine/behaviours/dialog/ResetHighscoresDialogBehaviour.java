package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

/**
 * Reset high scores dialog behaviour.
 * <p>
 * Shows the dialog to verify with the player that they intend to reset all the high scores.
 * </p>
 */
public class ResetHighscoresDialogBehaviour extends Behaviour implements XYesNoDialog {

    // ======================================================================
    // Instance variables
    // ======================================================================

    /** The message ID to listen to for this behaviour to be triggered */
    final int f_onMsg;

    /** The text of the dialog */
    final String _message;

    /** The text of the Yes button */
    final String _yes;

    /** The text of the No button */
    final String _no;

    /** The dialog manager the dialog will be posted to */
   XDialogManager _dialogManager;

    /** The repository holding the stats and high scores */
    XPinballStats _stats;

    // ======================================================================
    // Construction
    // ======================================================================

    public ResetHighscoresDialogBehaviour(final int onMsg,
                        				  final String messages,
                        				  final String yes,
                        				  final String no,
                        				  final XDialogManager dialogManager,
                        				  final XPinballStats stats) {

        // Remember the message to listen to
        f_onMsg = onMsg;

        // Store the data
        _message = messages;
        // The button texts are returned unchanged by getTextYes and getTextNo.
        _yes = yes;
        _no = no;
        // onMessage calls this manager without a null check; it must be set while the trigger can
        // arrive.
        _dialogManager = dialogManager;
        // onYes calls init on this to clear the stats, then saves them.
        _stats = stats;
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Called when the object is removed from the scene, allows object to tidy up etc.
     */
    public void release() {
        // Call the base class release method
        super.release();

        // Tidy up
        _dialogManager = null;
        // After release, a trigger or a Yes answer would reach null fields.
        _stats = null;
    }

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
    // XYesNoDialog implementation and utilities
    // ======================================================================

    /**
     * Get the text to be displayed in the dialog background.
     *
     * @return the description text.
     */
    public String getMessage() {
        // Returns the dialog text as given to the constructor.
        return _message;
    }

    /**
     * Get the text on the No button.
     *
     * @return The No button text.
     */
    public String getTextNo() {
        // Choosing No does nothing, so the stats are left untouched.
        return _no;
    }

    /**
     * Get the text on the Yes button.
     *
     * @return The Yes button text.
     */
    public String getTextYes() {
        // Choosing Yes is the only path in this class that alters the stats.
        return _yes;
    }

    /**
     * Called when the player chooses No button. This means the player
     * no longer wants to reset the high scores.
     */
    public void onNo() {
    }

    /**
     * Called when the player chooses Yes button. This means the player
     * wants to reset the high scores.
     */
    public void onYes() {
        // Reset the stats
        _stats.init();
        _stats.save();
    }

}
