/*
 * Obfuscated name of Koin's ParametersHolder as the SDK's files use it.
 */
package o5

typealias a_2 = org.koin.core.parameter.ParametersHolder
