/*
 * Fixed error code 12 with its own message about an ad that was already consumed.
 */
package com.braviria.internal;

public final class AdConsumedException extends BaseSdkException {
	private static final int code = 12;

	public AdConsumedException() {
		super(code, "Advertising was consumed and can't be played again anymore.", null);
	}
}
