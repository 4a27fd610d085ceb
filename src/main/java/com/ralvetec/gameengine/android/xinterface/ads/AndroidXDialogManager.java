/*
 * Routes each kind of engine dialog to a DialogProvider by posting a task on the given Handler, so
 * the provider builds the dialog on that Handler's thread rather than the caller's. Each posted
 * task reads _provider when it runs, not when it is posted, so release() turns any request still
 * queued into a no-op.
 */
package com.ralvetec.gameengine.android.xinterface.ads;

import android.os.Handler;

import com.ralvetec.gameengine.xinterface.dialog.DialogProvider;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XHighScoreDialog;
import com.ralvetec.gameengine.xinterface.dialog.XMultiChoiceDialog;
import com.ralvetec.gameengine.xinterface.dialog.XSoundPromptDialog;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;

public class AndroidXDialogManager extends XDialogManager {

	DialogProvider _provider;
	Handler _handler;

	public AndroidXDialogManager(Handler handler, DialogProvider dprov) {
		_handler = handler;
		_provider = dprov;
	}

	@Override
	public void release() {
		_handler = null;
		_provider = null;
	}

	@Override
	public void showDialog(final XSoundPromptDialog dl) {
		_handler.post(new Runnable() {
			public void run() {
				// Copied into a local so the null check and the call see the same value even if
				// release() runs on another thread in between.
				DialogProvider provider = _provider;
				if (provider != null)
					provider.createSoundPromptDialog(dl);
			}
		});
	}

	@Override
	public void showDialog(final XAlertDialog dl) {
		_handler.post(new Runnable() {
			public void run() {
				DialogProvider provider = _provider;
				if (provider != null)
					provider.createAlertDialog(dl);
			}
		});
	}

	@Override
	public void showDialog(final XHighScoreDialog dl) {
		_handler.post(new Runnable() {
			public void run() {
				DialogProvider provider = _provider;
				if (provider != null)
					provider.createHighScoreDialog(dl);
			}
		});
	}

	@Override
	public void showDialog(final XYesNoDialog x) {
		_handler.post(new Runnable() {
			public void run() {
				DialogProvider provider = _provider;
				if (provider != null)
					provider.createYesNoDialog(x);
			}
		});
	}

	@Override
	public void showDialog(final XMultiChoiceDialog x) {
		_handler.post(new Runnable() {
			public void run() {
				DialogProvider provider = _provider;
				// Multi-choice dialogs are built through the provider's language dialog factory.
				if (provider != null)
					provider.createLanguageDialog(x);
			}
		});
	}

}
