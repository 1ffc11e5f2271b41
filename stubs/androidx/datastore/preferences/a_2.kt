// Stand-in for an obfuscated DataStore name: the file of a named preferences store.
package androidx.datastore.preferences

import android.content.Context
import java.io.File

object a_2 {
    fun b(context: Context, name: String): File = context.preferencesDataStoreFile(name)
}
