/*
 * Sound prompt with yes and no labels and an ask-again option whose current state is passed to
 * both answers.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public interface XSoundPromptDialog
{
	public String getMessage();

	public String getTextYes();

	public String getTextNo();

	public String getAskAgainString();

	public boolean getAskAgain();
	
	public void onYes(boolean _askAgain);
	
	public void onNo(boolean _askAgain);
}
