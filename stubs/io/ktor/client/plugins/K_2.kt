/*
 * Obfuscated name of ktor's per-request timeout settings as the SDK's files use it.
 */
package io.ktor.client.plugins

typealias K_2 = HttpTimeout.HttpTimeoutCapabilityConfiguration
