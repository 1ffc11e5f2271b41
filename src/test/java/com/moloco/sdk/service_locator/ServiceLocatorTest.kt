/*
 * Checks two pieces of ServiceHolder wiring. Process background and foreground transitions should
 * reach the configured URLs. The user tracker should return a saved mref, and otherwise a
 * generated id kept in DataStore.
 */
package com.moloco.sdk.service_locator

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.StandInServer
import com.moloco.sdk.internal.services.events.EventDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    @Test
    fun appLifecycleEventsGoToTheirUrlsAndTheUserKeepsItsIdInDataStore() {
        ApplicationContextProvider.applicationContext(RuntimeEnvironment.getApplication())
        StandInServer().use { server ->
            ServiceHolderJ.eventConfig.value.defaults = EventDefaults("${server.url}/fg", "${server.url}/bg")
            // Reading value creates the listener, which then follows the process lifecycle.
            ServiceHolder.analyticsListener.value
            // Cast to LifecycleRegistry so the test can drive lifecycle events by hand.
            val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

            // a start with no background before it records nothing
            process.handleLifecycleEvent(Event.ON_START)
            process.handleLifecycleEvent(Event.ON_STOP)
            // The first request is the background one, since the earlier start sent nothing.
            val background = server.next()
            assertTrue(background, background.matches(Regex("/bg\\?ts=\\d+&event=app_background")))
            process.handleLifecycleEvent(Event.ON_START)
            val foreground = server.next()
            // A start after a background also carries bg_ms.
            assertTrue(foreground, foreground.matches(Regex("/fg\\?ts=\\d+&event=app_foreground&bg_ms=\\d+")))
            // A 300 ms window with no request shows that no extra event was sent.
            assertNull(server.nextOrNull(300))
        }

        val tracker = ServiceHolderJ.userTrackerServiceImpl.value
        val repository = ServiceHolderJ.mrefRepository.value
        // runBlocking lets the test call the repository's and tracker's suspend functions.
        runBlocking {
            repository.saveMref("mref-1")
            assertEquals("mref-1", tracker.getIdentifier())

            repository.saveMref(null)
            val id = tracker.getIdentifier()
            // With no mref, the tracker returns a different id. It is the same on a second call
            // and is stored under the mref key in DataStore.
            assertNotEquals("mref-1", id)
            assertEquals(id, tracker.getIdentifier())
            assertEquals(id, ServiceHolderI.dataStoreService.value.dataStore.data.first()[stringPreferencesKey("com.moloco.sdk.mref")])
        }
    }
}
