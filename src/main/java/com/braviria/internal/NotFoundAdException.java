/*
 * AdException subclass whose constructor always passes the value 404.
 */
package com.braviria.internal;

public final class NotFoundAdException extends AdException {
	public NotFoundAdException() {
		super(404);
	}
}
