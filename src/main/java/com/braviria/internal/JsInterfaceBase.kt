/*
 * Base for objects exposed to WebView JavaScript, where scripts can call toString to get
 * className.
 */
package com.braviria.internal

import android.webkit.JavascriptInterface

internal abstract class JsInterfaceBase(
    val className: String
) {
    @JavascriptInterface
    override fun toString() = className
}
