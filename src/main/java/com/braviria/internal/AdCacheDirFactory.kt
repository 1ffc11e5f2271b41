package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder as QueryParams
import org.koin.core.scope.Scope
import java.io.File

internal object AdCacheDirFactory : (Scope, QueryParams) -> File {

    override fun invoke(scope: Scope, params: QueryParams): File {
        val context = scope.get<Context>()
        // Returns the "ads" subdirectory of the private "braviria" directory, creating it on
        // first use; later calls return the same path.
        val rootDir = context.getDir("braviria", Context.MODE_PRIVATE)
        val adDir = File(rootDir, "ads")
        if (!adDir.exists()) {
            adDir.mkdirs()
        }
        return adDir
    }
}
