/*
 * Code 2 with a null message, so the ErrorMessages not-initialized text is used.
 */
package com.braviria.internal;

public final class UnnamedSdkException extends BaseSdkException {
	public UnnamedSdkException() {
		super(2, null, null);
	}
}
