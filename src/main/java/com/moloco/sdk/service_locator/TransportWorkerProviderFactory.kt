/*
 * Wraps the TransportWorker held by ServiceHolderH in a new TransportWorkerClient, reading the
 * holder's value only when invoke runs.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerClient

private object TransportWorkerProviderFactory : () -> TransportWorkerClient {

    override fun invoke(): TransportWorkerClient {
        return TransportWorkerClient(
            transportWorker = ServiceHolderH.transportWorker.value,
        )
    }
}
