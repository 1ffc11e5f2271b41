/*
 * WorkManager's future's cancelled value, named as the merged code names it (see
 * androidx.work.impl.utils.futures.b_2).
 */
package futures;

public final class Cancellation
{
}
