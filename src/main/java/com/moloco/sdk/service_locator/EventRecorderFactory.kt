/*
 * Creates an EventConfig and assigns EventDefaults.DEFAULT after construction, so every returned
 * config already carries those defaults.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.events.EventConfig
import com.moloco.sdk.internal.services.events.EventDefaults

private object EventRecorderFactory : () -> EventConfig {

    override fun invoke(): EventConfig {
        val eventConfig = EventConfig()
        eventConfig.defaults = EventDefaults.DEFAULT
        return eventConfig
    }
}
