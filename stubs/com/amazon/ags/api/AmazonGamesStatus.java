// Stand-in for Amazon GameCircle's AmazonGamesStatus (com.amazon.ags.api): the local stand-in
// client is always ready, so no status is ever reported.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
}
