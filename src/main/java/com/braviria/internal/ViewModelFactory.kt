/*
 * Koin definition for AdViewModel using the Application, a caller-passed String parameter, the
 * default ads directory and the RepositoryHolder.
 */
package com.braviria.internal

import android.app.Application
import java.io.File
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ViewModelFactory: Scope.(ParametersHolder) -> AdViewModel = { params -> AdViewModel(get<Application>(), params.get<String>(), get<File>(Qualifiers.defaultAdsDir), get<RepositoryHolder>()) }
