/*
 * Koin definition that resolves the registered Context and returns its AssetManager.
 */
package com.braviria.internal

import android.content.Context
import android.content.res.AssetManager
import org.koin.core.definition.Definition

internal val AssetManagerProvider: Definition<AssetManager> = { get<Context>().assets }
