/*
 * Fixed error code 13 with a message that an ad is playing.
 */
package com.braviria.internal;

public final class AdPlayingException extends BaseSdkException {
	private static final int code = 13;

	public AdPlayingException() {
		super(code, "Advertising is playing right now.", null);
	}
}
