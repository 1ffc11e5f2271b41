/*
 * AdException subclass whose constructor always passes the value 500.
 */
package com.braviria.internal;

public final class ServerErrorAdException extends AdException {
	public ServerErrorAdException() {
		super(500);
	}
}
