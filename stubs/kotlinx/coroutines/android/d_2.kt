// kotlinx-coroutines-android's handler dispatcher under the app's shrunk name.
package kotlinx.coroutines.android

typealias d_2 = HandlerDispatcher
