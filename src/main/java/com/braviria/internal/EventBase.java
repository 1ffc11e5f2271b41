package com.braviria.internal;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Represents the base structure of an event.
 *
 * @property name Name of the event.
 * @property data Data associated with the event represented in JSON format.
 */
public abstract class EventBase {
	@NotNull
	public final String name;
	@NotNull
	public final JSONObject data;

	public EventBase(@NotNull String name) {
		this.name = name;
		// Each event gets its own empty JSONObject, so data is never null.
		this.data = new JSONObject();
	}
}
