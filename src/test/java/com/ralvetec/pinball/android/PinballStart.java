package com.ralvetec.pinball.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.zone.Zone;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): starts the game in its host here, Robolectric, as Android starts
 * PinballActivity, applies the steps given in the system property "steps" and after each step
 * prints what the game shows (its zone, and any dialog or Activity it opened) and writes the
 * screen to target/screens/NN.png. Steps: "wait:SECONDS", "tap:X,Y", "drag:X,Y1,Y2" (a scroll),
 * "hold:X,Y,SECONDS" (a touch held down for SECONDS, counted as wait counts them),
 * "back" (to a dialog showing that back closes, else to the game), "key:NAME" (an android KeyEvent
 * name without KEYCODE_, e.g. key:SPACE), and four on the dialog showing, as a player answers it:
 * "button:yes" / "button:no" (its positive / negative button), "item:N" (row N, from 0, of its
 * choice list), "text:WORD" (WORD into its text field) and "check" (ticks or unticks its
 * checkbox); with no dialog showing these only wait. The property "qualifiers" sets the device
 * (default w480dp-h800dp-mdpi).
 */
@RunWith(PinballStart.Host.class)
public class PinballStart {

	/**
	 * Robolectric with its native graphics where its runtime holds them for this machine (Linux
	 * x86_64, macOS, Windows), which the screenshots need; elsewhere (Linux Arm) its default
	 * graphics, where the game runs and each step is printed, with no screenshots.
	 * -Drobolectric.graphicsMode=NATIVE or LEGACY chooses by hand.
	 */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> test) throws InitializationError {
			super(chooseGraphics(test));
		}

		static Class<?> chooseGraphics(Class<?> test) {
			if (System.getProperty("robolectric.graphicsMode") == null)
				System.setProperty("robolectric.graphicsMode", nativeGraphics() ? "NATIVE" : "LEGACY");
			return test;
		}

		/** The runtime's library for this system and processor is on the class path. */
		static boolean nativeGraphics() {
			String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
			os = os.startsWith("mac") ? "mac" : os.startsWith("windows") ? "windows" : "linux";
			String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
			return Host.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") != null;
		}
	}

	@Test
	public void run() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w480dp-h800dp-mdpi"));
		// the host plays the tables' long sounds (MediaPlayer) as it would any media
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		String[] steps = System.getProperty("steps", "wait:4").trim().split("\\s+");
		boolean screenshots = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		if (!screenshots)
			System.out.println("no native graphics here: the steps are printed, no screenshots");
		GameRunner game = new GameRunner().start().drawing();
		try {
			int n = 0;
			for (String step : steps) {
				if (step.startsWith("wait:"))
					game.idle((long) (Float.parseFloat(step.substring(5)) * 1000));
				else if (step.startsWith("tap:")) {
					String[] xy = step.substring(4).split(",");
					game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				} else if (step.startsWith("drag:")) {
					String[] xyy = step.substring(5).split(",");
					game.drag(Integer.parseInt(xyy[0]), Integer.parseInt(xyy[1]), Integer.parseInt(xyy[2]));
				} else if (step.startsWith("hold:")) {
					String[] xys = step.substring(5).split(",");
					game.hold(Integer.parseInt(xys[0]), Integer.parseInt(xys[1]), (long) (Float.parseFloat(xys[2]) * 1000));
				} else if (step.equals("back")) {
					// as on a device, a dialog that back closes (the interstitial ad) takes it first
					Dialog dialog = showing();
					if (dialog != null && shadowOf(dialog).isCancelable())
						dialog.onBackPressed();
					else
						game.back();
				} else if (step.startsWith("key:"))
					game.key(KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4)));
				else if (step.startsWith("button:") || step.startsWith("item:") || step.startsWith("text:") || step.equals("check"))
					answer(step);
				game.idle(300);
				String shown = "step " + step + " -> " + shows(game);
				File png = new File(dir, String.format("%02d.png", ++n));
				if (screenshots) {
					game.screen.save(png);
					shown += " -> " + png.getPath();
				}
				System.out.println(shown);
			}
		} finally {
			game.stop();
		}
	}

	/**
	 * The dialog showing on top: the one shown last of those still showing (a dialog closed over
	 * another, as the interstitial ad over the high-score dialog, leaves that one on top).
	 */
	static Dialog showing() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/**
	 * Acts on the dialog showing, if any, on the part the step names where the dialog has it (a
	 * button it shows, a row of its list, its text field, its checkbox).
	 */
	static void answer(String step) {
		Dialog dialog = showing();
		if (dialog == null)
			return;
		String arg = step.substring(step.indexOf(':') + 1);
		if (step.startsWith("button:") && dialog instanceof AlertDialog) {
			Button button = ((AlertDialog) dialog).getButton(arg.equals("yes") ? DialogInterface.BUTTON_POSITIVE
					: DialogInterface.BUTTON_NEGATIVE);
			if (button != null && button.getVisibility() == View.VISIBLE)
				button.performClick();
		} else if (step.startsWith("item:") && dialog instanceof AlertDialog) {
			ListView list = ((AlertDialog) dialog).getListView();
			int row = Integer.parseInt(arg);
			if (list != null && row >= 0 && row < list.getCount())
				shadowOf(list).performItemClick(row);
		} else if (step.startsWith("text:")) {
			View name = dialog.findViewById(R.id.name);
			if (name instanceof EditText)
				((EditText) name).setText(arg);
		} else if (step.equals("check")) {
			View askAgain = dialog.findViewById(R.id.askAgain);
			if (askAgain instanceof CheckBox)
				askAgain.performClick();
		}
	}

	/** The current zone, the dialog showing and the Activity started since the last step. */
	static String shows(GameRunner game) {
		StringBuilder s = new StringBuilder();
		int index = GameEngine.getCurrentZoneIndex();
		Zone zone = GameEngine.getZone(index);
		s.append("zone ").append(index);
		if (zone != null)
			s.append(' ').append(zone.getClass().getSimpleName());
		Dialog dialog = showing();
		if (dialog != null) {
			CharSequence text = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
			s.append(", dialog ").append(text != null ? "\"" + text + "\"" : dialog.getClass().getSimpleName());
		}
		Intent started;
		while ((started = shadowOf(game.activity).getNextStartedActivity()) != null)
			s.append(", activity ").append(started.getComponent() != null ? started.getComponent().getShortClassName()
					: started.getAction() + " " + started.getDataString());
		return s.toString();
	}
}
