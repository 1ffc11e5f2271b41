/*
 * A NATIVE-category AdEvent that carries a Uri, with null as its second argument.
 */
package com.braviria.internal

import android.net.Uri

internal class UrlEvent(
    val url: Uri,
) : AdEvent(
        EventCategory.NATIVE,
        null,
    )
