/*
 * Script content from a given source that carries an optional AptError.
 */
package com.braviria.internal

import com.braviria.ads.AptError

internal class AptErrorResult(
    source: ScriptSourceType,
    val error: AptError?,
) : ScriptContent(source)
