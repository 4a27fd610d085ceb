/*
 * Language choice dialog: supplies the options, the preselected index and a message, and receives
 * the chosen index through done.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public interface XMultiChoiceDialog
{
	public String[] getLanguages();
	
	public int getSelectedItem();
	
    public String getMessage();

    public void done(int _itemSelected);

    public void release();
}
