/*
 * WorkManager's settable future under the app's shrunk name: the real AbstractFuture.
 */
package androidx.work.impl.utils.futures;

public class b_2<V> extends AbstractFuture<V>
{
}
