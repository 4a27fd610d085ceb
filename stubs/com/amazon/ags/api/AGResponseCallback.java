// Stand-in for Amazon GameCircle's AGResponseCallback (com.amazon.ags.api): receives the result of
// a request to the local stand-in client.
package com.amazon.ags.api;

public interface AGResponseCallback<T> {

	void onComplete(T result);
}
