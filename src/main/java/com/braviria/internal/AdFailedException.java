/*
 * Fixed error code 14 with its own message saying the ad failed.
 */
package com.braviria.internal;

public final class AdFailedException extends BaseSdkException {
	private static final int code = 14;

	public AdFailedException() {
		super(code, "Advertising failed an can't be played anymore.", null);
	}
}
