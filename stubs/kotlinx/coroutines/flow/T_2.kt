// Stand-in for an obfuscated coroutines name: the state flow type.
package kotlinx.coroutines.flow

typealias T_2<T> = StateFlow<T>
