/*
 * Event named onScreen with empty data, which EventSinkCollector sends for a NativeEvent.
 */
package com.braviria.internal;

public final class OnScreenEvent extends EventBase {
	public OnScreenEvent() {
		super("onScreen");
	}
}
