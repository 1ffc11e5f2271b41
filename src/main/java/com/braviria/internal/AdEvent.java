package com.braviria.internal;

/**
 * Represents an abstract event that occurs during the ad's lifecycle.
 *
 * @property category The category of the event.
 * @property flags Flags of the event.
 */
public abstract class AdEvent {

	public final EventCategory category;

	/**
	 * Flag checks use FlagSet.equals, which matches on any shared bit.
	 */
	public final FlagSet flags;

	public AdEvent(EventCategory category) {
		this(category, null);
	}

	public AdEvent(EventCategory category, FlagSet flags) {
		this.category = category;
		this.flags = flags;
	}
}
