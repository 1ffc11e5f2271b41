/*
 * Script content whose source type is fixed to JS.
 */
package com.braviria.internal

internal class JsScriptSource : ScriptContent(ScriptSourceType.JS)
