/*
 * Records a throwable as suppressed by another through the reflected method, skipping when none
 * was found.
 */
package suppression

open class SuppressionInvoker {

    constructor()

    // The argument is ignored.
    constructor(variant: Int)

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = SuppressionLookup.addSuppressedMethod

        if (method != null) {
            method.invoke(cause, exception)
        }
    }
}
