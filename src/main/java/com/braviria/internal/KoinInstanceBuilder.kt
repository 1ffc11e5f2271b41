/*
 * Creates a Koin instance from a bean definition and records it in the registry.
 */
package com.braviria.internal

import definitions.DefinitionRegistry

object KoinInstanceBuilder {
    @JvmStatic
    fun createInstance(
        beanDefinition: org.koin.core.definition.a_2<*>,
        registry: DefinitionRegistry,
    ): org.koin.core.instance.a_2<*> {
        val instance = org.koin.core.instance.a_2(beanDefinition)
        // Registration happens before the return, so the registry holds the very object the caller
        // receives.
        registry.register(instance)
        return instance
    }
}
