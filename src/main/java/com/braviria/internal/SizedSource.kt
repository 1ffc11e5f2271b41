/*
 * Script content with an optional width and height; the source defaults to JS.
 */
package com.braviria.internal

internal class SizedSource(
    source: ScriptSourceType = ScriptSourceType.JS,
    val width: Int? = null,
    val height: Int? = null
) : ScriptContent(source)
