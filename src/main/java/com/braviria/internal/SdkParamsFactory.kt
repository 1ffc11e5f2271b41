package com.braviria.internal

import com.braviria.BraviriaParams
import params.QueryParams

internal object SdkParamsFactory : Function2<org.koin.core.scope.a_2, QueryParams, UserProfile> {
    override fun invoke(scope: org.koin.core.scope.a_2, parameters: QueryParams): UserProfile {
        // Resolves BraviriaParams from the scope with no qualifier or parameters; parameters is
        // only null-checked.
        val params: BraviriaParams = scope.a(
            null,
            KoinClassUtils.getKotlinClass(scope, "\$this\$single", parameters, "it", BraviriaParams::class.java),
            null,
        )
        return UserProfile(params)
    }
}
