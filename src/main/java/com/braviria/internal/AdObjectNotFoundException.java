/*
 * Uses code 10003 with its own message, so the ErrorMessages text for 10003 is not used.
 */
package com.braviria.internal;

public final class AdObjectNotFoundException extends BaseSdkException {
	private static final int code = 10003;

	public AdObjectNotFoundException() {
		super(code, "Failed to retrieve the ad object.", null);
	}
}
