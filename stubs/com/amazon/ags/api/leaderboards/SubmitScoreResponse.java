// Stand-in for Amazon GameCircle's SubmitScoreResponse (com.amazon.ags.api.leaderboards): the
// answer of the local stand-in leaderboards client; an error is null when none happened.
package com.amazon.ags.api.leaderboards;

public final class SubmitScoreResponse {

	private final Object error;

	SubmitScoreResponse(Object error) {
		this.error = error;
	}

	public boolean isError() {
		return error != null;
	}

	public Object getError() {
		return error;
	}
}
