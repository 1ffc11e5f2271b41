/*
 * Base for SDK errors that carry a numeric code, the fixed domain com.braviria, a message and an
 * optional cause, exposed through final overrides of the AptErrorInternal getters. A null message
 * is replaced by the code's text from ErrorMessages.
 */
package com.braviria.internal;

import com.braviria.ads.AptErrorInternal;

import org.jetbrains.annotations.Nullable;

public abstract class BaseSdkException extends AptErrorInternal {
	public final String domain;
	public final String message;

	@Nullable
	public final Throwable cause;

	public BaseSdkException(int code, final @Nullable String msg, final @Nullable Throwable cause) {
		super(code);
		this.cause = cause;
		this.domain = "com.braviria";

		// The message falls back from the given text, to the ErrorMessages entry, to a generic
		// line: code 1 gives "App key is invalid." and code 99 gives "Unknown Exception Code: 99".
		String message = msg;
		if (message == null) {
			message = (String) ErrorMessages.MESSAGES.get(code);
			if (message == null) {
				message = "Unknown Exception Code: " + code;
			}
		}
		this.message = message;
	}

	public BaseSdkException(final @Nullable String msg, int code, int defaults) {
		// Bit 2 of the defaults mask falls back to the code's default message.
		this(code, (defaults & 2) != 0 ? null : msg, null);
	}

	@Override
	public final String getDomain() {
		return this.domain;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}

	@Nullable
	@Override
	public final Throwable getCause() {
		return this.cause;
	}
}
