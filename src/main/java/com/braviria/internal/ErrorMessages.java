/*
 * Static table mapping integer error codes to user-facing messages, filled once in the static
 * initializer. BaseSdkException reads it when no explicit message is given; a code missing from
 * the table yields null, which that caller replaces with a generic text.
 */
package com.braviria.internal;

import java.util.HashMap;

public abstract class ErrorMessages {
	/**
	 * Raw HashMap keyed by boxed Integer, so a lookup with an int code autoboxes: get(2) finds the
	 * not-initialized text.
	 */
	public static final HashMap MESSAGES;

	static {
		HashMap messages = new HashMap();
		messages.put(0, "Unknown Error Occurred.");
		messages.put(1, "App key is invalid.");
		messages.put(2, "Braviria is not initialized. Please call Braviria.initialize() to initialize.");
		messages.put(10003, "Unable to play advertisement");
		messages.put(10004, "Advertisement failed to download");
		messages.put(20005, "Braviria is already playing different ad.");
		messages.put(20006, "There is not enough file system size on a device to download assets for an ad.");
		messages.put(20007, "Network error. Try again later");
		messages.put(20008, "Assets download failed.");
		messages.put(10002, "Network permissions not granted. Please check manifest for android.permission.INTERNET and android.permission.ACCESS_NETWORK_STATE");
		messages.put(10001, "The SDK minimum version should not be overridden. Will not work as expected.");
		messages.put(21, "Out of memory");
		messages.put(20009, "Request timeout.");
		messages.put(9, "Server returned an unexpected response object or failed to load the downloaded data.");
		MESSAGES = messages;
	}
}
