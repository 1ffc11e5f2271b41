/*
 * Supplies a fixed error text about the user id, built lazily.
 */
package com.braviria.internal

internal val MrgsUserIdErrorMessage: () -> String = { "Couldn't get MRGS user id" }
