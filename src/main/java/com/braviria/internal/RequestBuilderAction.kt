/*
 * Runs the wrapped builder, then sets the path to /v1/ plus the action and nests the accumulated
 * postParams under "params", next to an "action" key.
 */
package com.braviria.internal

internal class RequestBuilderAction(
    private val builder: (HttpRequestConfig) -> Unit,
    private val action: String,
) : (HttpRequestConfig) -> Unit {
    override fun invoke(r: HttpRequestConfig) {
        builder(r)
        r.path = "/v1/" + action
        val params = r.postParams
        // For example, action "load" with params {a=1} yields path /v1/load and body {action=load,
        // params={a=1}}. With empty params the body is only {action=load}.
        r.postParams = linkedMapOf<String, Any?>("action" to action)
        if (params.isNotEmpty()) {
            r.postParams["params"] = params
        }
    }
}
