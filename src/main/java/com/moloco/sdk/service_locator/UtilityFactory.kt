/*
 * Returns a new Utility instance each time the factory is invoked.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.Utility

private object UtilityFactory : () -> Utility {

    override fun invoke(): Utility {
        return Utility()
    }
}
