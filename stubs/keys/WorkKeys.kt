// WorkManager's work key, named as the merged code names it: hands on to the real generationalId.
package keys

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

object WorkKeys {
    @JvmStatic
    fun keyOf(spec: WorkSpec) = spec.generationalId()
}
