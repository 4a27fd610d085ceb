// Stand-in for Amazon GameCircle's AGResponseHandle (com.amazon.ags.api): the local client answers
// at once, so a callback set here is called with the result on the spot.
package com.amazon.ags.api;

public final class AGResponseHandle<T> {

	private final T result;

	public AGResponseHandle(T result) {
		this.result = result;
	}

	public void setCallback(AGResponseCallback<T> callback) {
		callback.onComplete(result);
	}
}
