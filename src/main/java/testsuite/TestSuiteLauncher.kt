package testsuite

import android.app.Activity
import android.content.Intent
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.Services
import org.slf4j.helpers.c_2

/** Opens the mediation test suite's screen, where the build carries it, for a manager. */
class TestSuiteLauncher(private val manager: ManagerImpl) : Runnable {
    @JvmField val activityClass: Class<*>? = c_2.findClass("com.velvovik.testsuit.TestSuit")

    override fun run() {
        // With no activity found, nothing opens and the run ends quietly.
        val activity: Activity = Services.contextService.findActivity() ?: return
        // The manager id is passed as the "managerId" extra.
        activity.startActivity(Intent(activity, activityClass).putExtra("managerId", manager.managerId))
    }
}
