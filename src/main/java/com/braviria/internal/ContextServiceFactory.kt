/*
 * Koin definition building SdkComponents from the scope's Context and the aptPrefs-qualified
 * holder; parameters are unused.
 */
package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ContextServiceFactory: Scope.(ParametersHolder) -> SdkComponents = { SdkComponents(context = get<Context>(), holder = get(Qualifiers.aptPrefs)) }
