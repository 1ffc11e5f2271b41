/*
 * A separate ScriptContent subtype, also tagged with the JS source type.
 */
package com.braviria.internal

internal class JsMessageSourceFallback : ScriptContent(ScriptSourceType.JS)
