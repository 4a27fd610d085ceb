/*
 * Hands each dialog description to the platform display. The overload is chosen at compile time by
 * the argument's static type, and release frees the manager itself.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public abstract class XDialogManager
{
    public abstract void showDialog(XAlertDialog _alert);

    public abstract void showDialog(XHighScoreDialog _xml);
    
    public abstract void showDialog(XYesNoDialog _yesno);
    
    public abstract void showDialog(XSoundPromptDialog _soundPrompt);
    
    public abstract void showDialog(XMultiChoiceDialog _multiChoice);
    
    public abstract void release();
}
