/*
 * Alert contract: a message to show and a done callback.
 */
package com.ralvetec.gameengine.xinterface.dialog;

public interface XAlertDialog
{
    public String getMessage();

    public void done();
}
