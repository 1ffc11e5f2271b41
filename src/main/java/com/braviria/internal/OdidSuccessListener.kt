/*
 * Bridges a successful ODID task to a suspended coroutine. It stores the id in OdidState as
 * AdIdInfo with limited set to false, then resumes the waiting continuation with that value.
 */
package com.braviria.internal

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.support.api.opendevice.OdidResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OdidSuccessListener(
    private val odidState: OdidState,
    private val ctx: Continuation<AdIdInfo?>,
) : OnSuccessListener<OdidResult> {
    override fun onSuccess(odidResult: OdidResult) {
        val id = odidResult.id
        odidState.info = AdIdInfo(id, false)
        ctx.resume(odidState.info)
    }
}
