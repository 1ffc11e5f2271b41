/*
 * AdException subclass whose constructor always passes the value 401.
 */
package com.braviria.internal;

public final class UnauthorizedAdException extends AdException {
	public UnauthorizedAdException() {
		super(401);
	}
}
