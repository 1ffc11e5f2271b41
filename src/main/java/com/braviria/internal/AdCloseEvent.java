/*
 * Event named adClose with empty JSON data, which EventSinkCollector sends for an AptErrorResult.
 */
package com.braviria.internal;

public final class AdCloseEvent extends EventBase {
    public AdCloseEvent() {
        super("adClose");
    }
}
