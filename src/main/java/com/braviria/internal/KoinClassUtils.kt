package com.braviria.internal

import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KClass
import params.QueryParams

internal object KoinClassUtils {
    // Checks both definition arguments against the given parameter names before resolving the class.
    @JvmStatic
    fun getKotlinClass(
        scope: org.koin.core.scope.a_2?,
        defInfo: String,
        params: QueryParams?,
        parameterInfo: String,
        elementType: Class<*>,
    ): KClass<*> {
        // Throws if scope is null, naming defInfo as the parameter; params is checked the same way
        // with parameterInfo.
        Intrinsics.checkNotNullParameter(scope, defInfo)
        Intrinsics.checkNotNullParameter(params, parameterInfo)
        return elementType.kotlin
    }
}
