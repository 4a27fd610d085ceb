package com.ralvetec.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.welnofen.lib.propeller.PropellerSDKActivity;

/**
 * Plays the WebView's part for the SDK's lobby: starts PropellerSDKActivity with the launch intent,
 * fetches the page it loads from the stand-in server, runs the page's calls to the host interface
 * and follows the grantoohost:// links a player taps.
 */
public class Lobby
{
	public final ActivityController<PropellerSDKActivity> controller;
	public final WebView webView;
	public final String page;

	public Lobby(Intent launch) throws Exception
	{
		controller = Robolectric.buildActivity(PropellerSDKActivity.class, launch).setup();
		webView = find(controller.get().getWindow().getDecorView());
		page = fetch(shadowOf(webView).getLastLoadedUrl());
		Matcher call = Pattern.compile("welnofenHostInterface\\.action\\(\"([^\"]+)\"\\)").matcher(page);
		PropellerSDKActivity.HostInterface host = (PropellerSDKActivity.HostInterface) shadowOf(webView).getJavascriptInterface("welnofenHostInterface");
		while (call.find())
			host.action(call.group(1));
	}

	/** The first link starting so, as the player taps it. */
	public void tap(String linkStart)
	{
		Matcher link = Pattern.compile("href=\"(" + Pattern.quote(linkStart) + "[^\"]*)\"").matcher(page);
		if (!link.find())
			throw new AssertionError("no link " + linkStart + " in " + page);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
	}

	static WebView find(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	static String fetch(String url) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		}
	}
}
