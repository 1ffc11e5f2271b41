/*
 * Wraps a cause under code 0, falling back to code 0's message.
 */
package com.braviria.internal;

public final class GenericSdkException extends BaseSdkException {
	public GenericSdkException(@org.jetbrains.annotations.Nullable String msg, Exception cause) {
		super(0, msg, cause);
	}
}
