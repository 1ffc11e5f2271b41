/*
 * Event named offScreen with empty data, which EventSinkCollector sends for a DefaultNativeEvent.
 */
package com.braviria.internal;

public final class OffScreenEvent extends EventBase {
	public OffScreenEvent() {
		super("offScreen");
	}
}
