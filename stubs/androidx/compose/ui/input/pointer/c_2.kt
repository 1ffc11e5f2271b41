// Stand-in for a shrunk Compose pointer-input holder: the pointer events d it keeps until cleared.
package androidx.compose.ui.input.pointer

class c_2 {
    @JvmField val d = ArrayList<Any?>()
}
