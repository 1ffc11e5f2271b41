package startup

import android.content.ComponentName
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitializationProviderTest {
    /**
     * assertSame requires the initializer's stored object to be the very instance WorkManager
     * hands out, so WorkManager was set up only once.
     */
    @Test
    fun theAppsStartRunsTheInitializersTheManifestNames() {
        val app = RuntimeEnvironment.getApplication()
        // as Android does at the app's start: the provider is created from its manifest entry
        val entry = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), 0)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create(entry)

        // The entry's meta-data named WorkManager's initializer, and AppInitializer ran it.
        assertSame(WorkManager.getInstance(app), AppInitializer.instance.initialized[WorkManagerInitializer::class.java])
    }
}
