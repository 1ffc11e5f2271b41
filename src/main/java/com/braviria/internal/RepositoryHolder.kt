/*
 * Holds one Repository and exposes it as a read-only property.
 */
package com.braviria.internal

internal class RepositoryHolder(
    val repository: Repository,
)
