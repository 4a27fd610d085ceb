/*
 * Builds platform dialogs from the engine's dialog descriptions: alert, high score, yes/no, sound
 * prompt, and a multi-choice dialog that takes the language choice.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public interface DialogProvider {

	public void createAlertDialog(XAlertDialog alert);
    public void createHighScoreDialog(XHighScoreDialog xml);
    public void createYesNoDialog(XYesNoDialog xml);
    public void createSoundPromptDialog(XSoundPromptDialog xml);
	public void createLanguageDialog(XMultiChoiceDialog multiChoice);
	
	
	
}
