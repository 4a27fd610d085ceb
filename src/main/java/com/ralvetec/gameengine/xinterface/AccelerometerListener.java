/*
 * Callback for device motion: acceleration on three axes, and a shake with its force.
 */
package com.ralvetec.gameengine.xinterface;

public interface AccelerometerListener {
	public void onAccelerationChanged(float x, float y, float z);
    public void onShake(float force);
}
