/*
 * Wraps the InitService held by ServiceHolderE in a new InitServiceWrapper each time it is
 * invoked.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.init.InitServiceWrapper

private object InitServiceWrapperFactory : () -> InitServiceWrapper {

    override fun invoke(): InitServiceWrapper {
        return InitServiceWrapper(
            initService = ServiceHolderE.initService.value,
        )
    }
}
