/*
 * WorkManager's settable future under the app's shrunk name: the real AbstractFuture.
 */
package androidx.work.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

public class b_2<V> extends AbstractFuture<V>
{
    /** Its value, a futures.Cancellation once cancelled. */
    public Object getB()
    {
        return isCancelled() ? new futures.Cancellation() : value;
    }

    public boolean i(V result)
    {
        return set(result);
    }

    public boolean j(Throwable error)
    {
        return setException(error);
    }

    public boolean k(ListenableFuture<? extends V> future)
    {
        return setFuture(future);
    }
}
