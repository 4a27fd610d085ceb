package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XMultiChoiceDialog;
import com.ralvetec.gameengine.xinterface.persistence.XGameSettings;

/**
 * Language dialog behaviour.
 * <p>
 * Shows the language selection dialog to allow the player to set the desired language.
 * </p>
 */
public class LanguageDialogBehaviour extends Behaviour implements XMultiChoiceDialog {

    // ======================================================================
    // Instance variables
    // ======================================================================

    /** The message ID to listen to for this behaviour to be triggered */
    final int f_onMsg;

    /** The text of the dialog */
    final String _message;

    /** The dialog manager the dialog will be posted to */
    final XDialogManager f_dialogManager;

    /** The attribute holding the game setting that stores the player language */
    final IntAttribute _languageSetting;

    /** The list of languages the player can choose from */
    final String[] _languages;

    /** The selected language */
    int _selectedItem;

    /** Message to be sent to when the player has made a choice */
    final MessageDescriptor f_msgSendOnSelected;

    /** If set for the first time, show dialog and store the result */
    final BooleanAttribute _firstTime;

    /** The repository for the game settings object that persists us */
    XGameSettings _settings;

    // ======================================================================
    // Construction
    // ======================================================================

    public LanguageDialogBehaviour(final int onMsg,
                                   final XDialogManager dialogManager,
                                   final String message,
                                   final String[] languages,
                                   final IntAttribute languageSetting,
                                   final MessageDescriptor msgToSendOnSelected,
                                   final BooleanAttribute firstTime,
                                   XGameSettings settings) {

        // Remember the message to listen to
        f_onMsg = onMsg;

        // Store the data
        _message = message;
        // showDialog is called without a null check whenever _firstTime is set.
        f_dialogManager = dialogManager;
        _languageSetting = languageSetting;
        // Indices passed to done refer to this array. No range check is made before storing them.
        _languages = languages;
        // May be null; then a choice is stored and saved but nothing is published.
        f_msgSendOnSelected = msgToSendOnSelected;
        // Shared attribute. Clearing it in done makes later triggers skip the dialog.
        _firstTime = firstTime;
        // done calls save on this without a null check, and release nulls it. A selection after
        // release would fail.
        _settings = settings;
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
        _settings = null;
    }

    /**
     * Called by GameObject when an instance of us is added.
     */
    public void onAdd(GameObject owner) {

        // Call the base class onAdd() method
        super.onAdd(owner);

        // Register for messages so we know when to trigger the dialog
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

            // See if we need to ask
            if (_firstTime.value) {

                // Yes, we need to ask, show the language dialog
                _selectedItem = -1;
                // Reset before each showing, so the list opens with nothing highlighted even after
                // an earlier choice.
                f_dialogManager.showDialog(this);

            } else if (f_msgSendOnSelected != null) {

                // A language has already been set and we know what language to
                // use, send the configured message
                f_msgSendOnSelected.publish(_owner);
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
    // XMultiChoiceDialog implementation and utilities
    // ======================================================================

    /**
     * Get the list of choices the user can choose from.
     *
     * @return String array containing the list of choices.
     */
    public String[] getLanguages() {
        // Returns the array itself, not a copy; changes made through it affect this behaviour.
        return _languages;
    }

    /**
     * Get the index of the language initially highlighted in the dialog.
     * This is -1 when the dialog is shown, so no item is highlighted.
     *
     * @return The index to be highlighted in the list of languages
     */
    public int getSelectedItem() {
        // -1 from the time the dialog is shown until the player picks an item.
        return _selectedItem;
    }

    /**
     * Called when the player selects an item in the list.
     *
     * @param item The index of the selected item in the list.
     */
    public void done(int item) {
        // Store locally the selected list item
        _selectedItem = item;

        // Store the setting and mark as no longer first run
        _languageSetting.value = item;
        // Both attributes are set before save so the saved settings include the new language and
        // the cleared first-run flag.
        _firstTime.value = false;

        // Save the settings
        _settings.save();

        // If configured, send the message
        if (f_msgSendOnSelected != null) {
            // Published after saving, so listeners see the persisted choice.
            f_msgSendOnSelected.publish(_owner);
        }
    }

    /**
     * Get the text to be displayed in the multi-choice dialog.
     *
     * @return The description text.
     */
    public String getMessage() {
        // Returns the dialog text as given to the constructor.
        return _message;
    }
}
