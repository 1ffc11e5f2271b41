/*
 * Obfuscated name of Koin's KoinComponent as the SDK's files use it.
 */
package k5

typealias a_2 = org.koin.core.component.KoinComponent
