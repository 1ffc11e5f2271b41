/*
 * Checks ConfigResolver's precedence between a local BraviriaConfig and a RemoteConfig assigned
 * directly, with no network or Android involved.
 */
package com.braviria.internal

import com.braviria.BraviriaConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The order in which settings are taken: remote, local, default; debug alone prefers local. */
class ConfigRulesTest {
    @Test
    fun remoteWinsOverLocalExceptForDebugAndBadValuesFallBackToDefaults() {
        val local = BraviriaConfig().apply { apiHost = "local.host"; sessionTimeout = 1000L; debugEnabled = false }
        val resolver = ConfigResolver(local)
        assertEquals("local.host", resolver.apiHost())
        // Values that neither source sets come from the resolver: the "api/" prefix and a prefetch
        // timeout of 3,600,000 ms.
        assertEquals("api/", resolver.apiUrlPrefix())
        assertEquals(3_600_000L, resolver.prefetchTimeoutMillis())
        resolver.remoteConfig = RemoteConfig(JSONObject().put("apiHost", "remote.host").put("sessionTimeout", -5).put("debugEnabled", true))
        assertEquals("remote.host", resolver.apiHost())
        // The remote value -5 is rejected and falls back to the 600,000 ms default, not to the
        // local 1000.
        assertEquals(600_000L, resolver.sessionTimeoutMillis())
        // For debug, local false wins over remote true; once local becomes null below, the remote
        // true applies.
        assertFalse(resolver.isDebugEnabled())
        local.debugEnabled = null
        assertTrue(resolver.isDebugEnabled())
        // The remote JSON has no eventsRetryTimeout key, so the value is null.
        assertEquals(null, resolver.remoteConfig!!.eventsRetryTimeout.value)
    }
}
