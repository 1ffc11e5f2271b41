/*
 * Builds AdViewModel through Koin. The owner provider supplies the store, the fragment supplies
 * the creation extras and the Koin root scope, and the parameters provider is passed on to the
 * factory. ViewModelProvider returns the instance already held in that store, so repeated calls
 * share one view model.
 */
package com.braviria.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves [AdViewModel] for [fragment] from the Koin root scope, stored in the
 * store of [viewModelStoreOwnerProvider].
 */
internal class ViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelStoreOwnerProvider: () -> ViewModelStoreOwner,
    private val parametersProvider: () -> ParametersHolder
) : () -> AdViewModel {

    override operator fun invoke(): AdViewModel {
        val viewModelStore = viewModelStoreOwnerProvider().viewModelStore
        val extras = fragment.defaultViewModelCreationExtras
        // Checked only after the store and extras are read; a fragment that is not a KoinComponent
        // makes every call throw IllegalStateException.
        if (fragment !is KoinComponent) {
            throw IllegalStateException("KoinApplication has not been started")
        }
        val scope = fragment.getKoin().scopeRegistry.rootScope
        val factory = KoinViewModelFactory(AdViewModel::class, scope, null, parametersProvider)
        return ViewModelProvider(viewModelStore, factory, extras)[AdViewModel::class.java]
    }
}
