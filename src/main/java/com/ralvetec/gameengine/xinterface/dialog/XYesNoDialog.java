/*
 * Two-button question: the message and button labels go in, the answer comes back through onYes or
 * onNo, and release is called afterwards.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public interface XYesNoDialog
{
    public String getMessage();
    public String getTextYes();
    public String getTextNo();
    public void release();
    
    public void onYes();
    public void onNo();
}
