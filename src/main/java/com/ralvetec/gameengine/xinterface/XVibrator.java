/*
 * Platform vibration hook: vibrate for a given number of milliseconds, and release the hook when
 * finished.
 */
package com.ralvetec.gameengine.xinterface;

public abstract class XVibrator
{
    public abstract void vibrate (int milliseconds);
    public abstract void release();
}
