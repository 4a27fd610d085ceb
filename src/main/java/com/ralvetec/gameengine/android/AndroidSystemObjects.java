package com.ralvetec.gameengine.android;

import android.content.Context;

/**
 * The Android objects the engine's platform classes reach without being handed them: the
 * application's context, set by the Activity before the engine starts.
 */
public class AndroidSystemObjects
{
	static Context _context;

	public static void setContext(Context context)
	{
		_context = context;
	}

	public static Context getContext()
	{
		return _context;
	}
}
