/*
 * Declares a ScriptContent subtype tagged with the JS source type.
 */
package com.braviria.internal

internal class JsMessageSource : ScriptContent(ScriptSourceType.JS)
