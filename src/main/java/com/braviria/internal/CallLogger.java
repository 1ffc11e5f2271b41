/*
 * Declares one ktor AttributeKey constant, named BraviriaCallLogger, for attribute lookups.
 */
package com.braviria.internal;

import io.ktor.util.AttributeKey;

public abstract class CallLogger {
	public static final AttributeKey LOGGER = new AttributeKey("BraviriaCallLogger");
}
