/*
 * Obfuscated name of Koin's Koin container as the SDK's files use it.
 */
package j5

typealias a_2 = org.koin.core.Koin
