/*
 * Registers moduleName as a single under AppQualifiers.APP_KEY in the given Koin module, through
 * ConstantSingleFactory.
 */
package com.braviria.internal

import org.koin.core.module.Module

internal class StringModuleInit(private val moduleName: String) : (Module) -> Unit {

    override fun invoke(module: Module) {
        val factory = ConstantSingleFactory(moduleName)
        module.single(AppQualifiers.APP_KEY, definition = factory)
    }
}
