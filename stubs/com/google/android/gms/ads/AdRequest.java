// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads): keeps the
// keywords of a request; nothing is sent anywhere.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {

	final Set<String> keywords;

	AdRequest(Set<String> keywords) {
		this.keywords = keywords;
	}

	public static final class Builder {

		private final Set<String> keywords = new HashSet<String>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashSet<String>(keywords));
		}
	}
}
