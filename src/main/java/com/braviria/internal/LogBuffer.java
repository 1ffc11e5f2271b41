/*
 * Accumulates log text in builders and sends it once to the network log channel when flush is
 * first called.
 */
package com.braviria.internal;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

public final class LogBuffer {
	public final StringBuilder rawText = new StringBuilder();
	public final StringBuilder text = new StringBuilder();
	public final AtomicBoolean started = new AtomicBoolean(false);
	public final AtomicBoolean flushed = new AtomicBoolean(false);

	public final void flush() {
		// compareAndSet lets only the first caller through; every later flush does nothing, and
		// empty text is never logged.
		if (flushed.compareAndSet(false, true)) {
			String text = StringsKt.f0(this.text).toString();
			if (text.length() > 0) {
				LogChannel.NETWORK.log(new NetworkLogEntry(text));
			}
		}
	}
}
