package startup

import android.content.pm.PackageManager
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppInitializerTest {
    @Test
    fun runsTheInitializersTheManifestNames() {
        val app = RuntimeEnvironment.getApplication()
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val initializer = AppInitializer.getInstance(app)

        // The app's other meta-data (keys, ids) is no initializer and is passed over.
        initializer.discoverMetadata(metaData)

        assertSame(WorkManager.getInstance(app), initializer.initialized[WorkManagerInitializer::class.java])
    }
}
