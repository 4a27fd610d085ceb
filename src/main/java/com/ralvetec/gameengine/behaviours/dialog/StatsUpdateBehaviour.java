package com.ralvetec.gameengine.behaviours.dialog;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XHighScoreDialog;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

/**
 * A stats update delegate which populates the {@link XHighScoreDialog} for posting to the {@link XDialogManager}.
 */
public class StatsUpdateBehaviour extends Behaviour implements XHighScoreDialog {

    // ======================================================================
    // Instance variables
    // ======================================================================

    /** The message ID to listen to for this behaviour to be triggered */
	final int f_onMsg;

	/** The current score */
	final LongAttribute f_score;

	/** The table id for current level */
	final int _table;

	/** The high score repository */
	final XPinballStats f_stats;

	/** The string id of the OK button text */
	final int _strIdButton;

	/** The string id of the dialog label */
	final int _strIdLabel;

	/** The dialog manager the dialog will be posted to */
	final XDialogManager f_dialogManager;

	/** The message to be published on success */
	final MessageDescriptor _completed;

	// ======================================================================
	// Construction
	// ======================================================================

	/**
	 * Constructor.
	 *
	 * @param onMsg Message to listen to.
     * @param table Table to apply the update to.
     * @param score Current score.
     * @param stats The stats repository.
     * @param dialogManager The dialog manager to use when showing the dialogs.
     * @param strIdLabel The string id of the text to display in the dialog.
     * @param strIdButton The string id of the text to display in the OK button.
     * @param completed Object to publish when done.
	 */
	public StatsUpdateBehaviour(final int onMsg,
                                final int table,
                                final LongAttribute score,
                                final XPinballStats stats,
                                final XDialogManager dialogManager,
                                int strIdLabel,
                                int strIdButton,
                                final MessageDescriptor completed) {

        // Remember the message to listen to
        f_onMsg = onMsg;

        // Assign the arguments
        f_score = score;
        // A null repository makes onMessage ignore the trigger entirely.
        f_stats = stats;
        // Used only when the score qualifies and the game is not in multi mode.
        f_dialogManager = dialogManager;
        // Every stats call in this class uses this table id.
        _table = table;
        // Resolved to text through getString each time the dialog asks, not at construction.
        _strIdButton = strIdButton;
        _strIdLabel = strIdLabel;
        // Null is allowed; then nothing is published.
        _completed = completed;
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

        // Register for messages so we know when to update the stats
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
        if ((msgId == f_onMsg) && (f_stats != null)) {

            // Check if what we have is a high score
			if (f_stats.isHighScore(_table, f_score.value) && !GameEngine.Settings.isMulti()) {

                // Yes, it is a high score, ask the player about it
                f_dialogManager.showDialog(this);

	        } else {

                // This branch covers scores that do not qualify and all multi-mode games. The score
                // is recorded here with or without a completion message.
                if (_completed != null){
				// Publishing happens before saveScore, so listeners run before the score is
				// stored.
				_completed.publish(_owner);
                }
                saveScore();

            }
        }
    }

    // ======================================================================
    // GameObject overrides
    // ======================================================================

    /**
     * Adds the current score to the stats of the table and saves them.
     */
    public void saveScore() {

        // The score is stored before the stats are saved; after save the new score is included.
        f_stats.addScore(_table, f_score.value);	// Store score in stats for this table

        // Save the stats
        f_stats.save();
    }

    /**
     * Called from the game loop, allows object to update itself.
     *
     * @param dt The time delta (for game speed conversion) to apply since the last call.
     */
    public void update(float dt) {}

    // ======================================================================
    // XHighScoreDialog implementation and utilities
    // ======================================================================

    /**
     * Get the text to be displayed in the high score dialog.
     *
     * @return The description text.
     */
    public String getBestScoreLabel() {
        // Resolved through getString each time the dialog asks.
        return getString(_strIdLabel);

    }

    /**
     * Get the button text for the button used to dismiss the high score dialog.
     *
     * @return The description text.
     */
    public String getButtonLabel() {
        // Resolved through getString each time the dialog asks.
        return getString(_strIdButton);
    }

    /**
     * Called when Done button is clicked after the name is entered.
     * Save the stats with the new high score.
     *
     * @param name The name entered by the player.
     */
    public void done(String name) {

        // Add a score and reference
	    f_stats.addHighScore(_table, f_score.value, name);

        // If configured, send the message
        if (_completed != null){
			// Published after the high score entry is added but before the plain score is stored
			// and saved.
			_completed.publish(_owner);
		}
        // On the high score path the score is recorded twice, once with the name above and once
        // here as a plain table score.
        f_stats.addScore(_table, f_score.value);	// Store score in stats for this table

        // Save the stats
        f_stats.save();
    }

	/**
	 * Called on game object deletion
	 */
	public void release() {
		// Nop
	}

}
