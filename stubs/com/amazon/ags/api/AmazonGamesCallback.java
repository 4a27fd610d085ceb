// Stand-in for Amazon GameCircle's AmazonGamesCallback (com.amazon.ags.api): told when the local
// stand-in client is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback {

	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady(AmazonGamesClient amazonGamesClient);
}
