/*
 * Returns a new ProtoSerializer, built with no arguments, each time the factory is invoked.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.proto.ProtoSerializer

private object ProtoSerializerFactory : () -> ProtoSerializer {

    override fun invoke(): ProtoSerializer {
        return ProtoSerializer()
    }
}
