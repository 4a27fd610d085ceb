/*
 * Shows dialogs by posting each request to a Handler, so the DialogProvider builds them on that
 * handler's thread rather than the caller's. Each showDialog overload wraps its dialog in a
 * Runnable that reads the provider only when it runs. release() clears both references, so
 * showDialog must not be called after it, since it posts through _handler.
 */
package com.ralvetec.gameengine.android.xinterface;

import android.os.Handler;

import com.ralvetec.gameengine.xinterface.dialog.DialogProvider;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XHighScoreDialog;
import com.ralvetec.gameengine.xinterface.dialog.XMultiChoiceDialog;
import com.ralvetec.gameengine.xinterface.dialog.XSoundPromptDialog;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;

/**
 * Handles dialogs in Android
 * 
 */
public class AndroidXDialogManager extends XDialogManager {

    /**
     * Read by each posted Runnable at run time, not when the Runnable is posted; null once
     * release() has run.
     */
    DialogProvider _provider;
    Handler _handler;
   
    /**
     * Set Android specific objects needed to render dialogs
     * 
     * @param handler Handler used to create the dialogs on its thread
     * @param provider Creates the actual dialogs
     */
    public AndroidXDialogManager(Handler handler, DialogProvider provider) {
        _handler = handler;
        _provider = provider;
    }
    
    /**
     * Releases references to android objects and prepare to be destroyed
     */
    public void release() {
        // Clearing the provider turns any Runnable still queued on the handler into a no-op,
        // because each one checks for null before calling it.
        _handler = null;
        _provider = null;
    }
   
    public void showDialog(final XSoundPromptDialog dl) {
        _handler.post(new Runnable() {
            public void run() {
                // The local copy makes the null check and the call use the same value, even if
                // release() clears the field between them.
                DialogProvider provider = _provider;
                if (provider != null) provider.createSoundPromptDialog(dl);
            }
        });
    }
    
    public void showDialog(final XAlertDialog dl) {
        _handler.post(new Runnable() {
            public void run() {
                DialogProvider provider = _provider;
                if (provider != null) provider.createAlertDialog(dl);
            }
        });
    }

    public void showDialog(final XHighScoreDialog dl) {
        _handler.post(new Runnable() {
            public void run() {
                DialogProvider provider = _provider;
                if (provider != null) provider.createHighScoreDialog(dl);
            }
        });
    }

    public void showDialog(final XYesNoDialog x) {
        _handler.post(new Runnable() {
            public void run() {
                DialogProvider provider = _provider;
                if (provider != null) provider.createYesNoDialog(x);
            }
        });
        
    }

    public void showDialog(final XMultiChoiceDialog x) {
        _handler.post(new Runnable() {
            public void run() {
                DialogProvider provider = _provider;
                if (provider != null) provider.createLanguageDialog(x);
            }
        });
        
    }
}
