// androidx.concurrent's CallbackToFutureAdapter.Completer under the app's shrunk name, on the real
// ResolvableFuture: tag a, future b (its ResolvableFuture c), cancellation future c, attempted d.
package androidx.concurrent.futures

class j_2<T> {
    @JvmField var a: Any? = null
    @JvmField var b: SafeFuture<T>? = SafeFuture()
    @JvmField var c: ResolvableFuture<Void>? = ResolvableFuture.create()
    @JvmField var d = false

    /** Fails the future; once it is failed the completer lets go of it. */
    fun a(error: Throwable): Boolean {
        d = true
        val future = b
        if (future == null || !future.c.setException(error)) return false
        a = null
        b = null
        c = null
        return true
    }

    class SafeFuture<T> {
        @JvmField val c: ResolvableFuture<T> = ResolvableFuture.create()
    }
}
