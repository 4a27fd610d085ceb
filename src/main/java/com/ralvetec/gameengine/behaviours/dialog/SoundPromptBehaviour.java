package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XSoundPromptDialog;
import com.ralvetec.gameengine.xinterface.persistence.XGameSettings;

/**
 * Sound prompt dialog behaviour.
 * <p>
 * Shows the dialog allowing the player to enable or disable sound.
 * </p>
 */
public class SoundPromptBehaviour extends Behaviour implements XSoundPromptDialog {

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

    /** The text of the ask again check box */
    final String _askAgain;

    /** The dialog manager the dialog will be posted to */
    XDialogManager _dialogManager;

    /** If set true, show dialog */
    final BooleanAttribute _promptForSound;

    /** Whether sound is enabled */
    final BooleanAttribute _soundOn;

    /** The repository to persist the game settings object */
    XGameSettings _settings;

    // ======================================================================
    // Construction
    // ======================================================================

    public SoundPromptBehaviour(final int onMsg,
                        		final BooleanAttribute promptForSound,
                        		final String messages,
                        		final String yes,
                        		final String no,
                        		final String askAgain,
                        		final BooleanAttribute soundOn,
                        		final XDialogManager dialogManager,
                        		final XGameSettings settings) {

        // Remember the message to listen to
        f_onMsg = onMsg;

        // Store the data
        _message = messages;
        // The texts are returned unchanged by the getters below.
        _yes = yes;
        _no = no;
        // Shared attribute that both gates the dialog and seeds the ask-again check box.
        _promptForSound = promptForSound;
        _soundOn = soundOn;
        _askAgain= askAgain;
        // Used only when _promptForSound is true.
        _dialogManager = dialogManager;
        // Both answers call save on this without a null check.
        _settings = settings;
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Called when the object is removed from the scene, allows object to tidy up etc.
     */
    public void release() {

        // Base cleanup runs first, then the references are dropped.
        super.release();

        // Tidy up
        _dialogManager = null;
        // An answer arriving after release would reach a null settings object.
        _settings = null;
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
            // With the flag false the trigger is ignored and the sound setting stays as last
            // saved.
            if (_promptForSound.value) {
                // Show the dialog
                _dialogManager.showDialog(this);
            }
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
    // XSoundPromptDialog implementation and utilities
    // ======================================================================

    /**
     * Get the text to be displayed in the dialog.
     *
     * @return the description text.
     */
    public String getMessage() {
        return _message;
    }

    /**
     * Get the text on the No button.
     *
     * @return The No button text.
     */
    public String getTextNo() {
        return _no;
    }

    /**
     * Get the text on the Yes button.
     *
     * @return The Yes button text.
     */
    public String getTextYes() {
        return _yes;
    }

    /**
     * Called when the player chooses No button. This means the player
     * wants to play with sound disabled.
     *
     * @param askAgain Whether to prompt again next time.
     */
    public void onNo(boolean askAgain) {
        // False clears the flag, so later triggers no longer show the dialog.
        _promptForSound.value = askAgain;
        // Both flags are set before save so they are persisted together.
        _soundOn.value = false;

        // Save the settings
        _settings.save();
    }

    /**
     * Called when the player chooses Yes button. This means the player
     * wants to play with sound enabled.
     *
     * @param askAgain Whether to prompt again next time.
     */
    public void onYes(boolean askAgain) {
        // Same as onNo, except sound ends up enabled.
        _promptForSound.value = askAgain;
        // Set before save so the persisted settings include it.
        _soundOn.value = true;

        // Save the settings
        _settings.save();
    }

    /**
     * Get whether ask again is on or off.
     *
     * @return true or false
     */
    public boolean getAskAgain() {
        // The dialog is only shown while this flag is true, so the check box normally starts
        // ticked.
        return _promptForSound.value;
    }

    /**
     * Get the string for the ask again check box.
     *
     * @return The text to display on the ask again label.
     */
    public String getAskAgainString() {
        // Returns the label text as given to the constructor.
        return _askAgain;
    }
}
