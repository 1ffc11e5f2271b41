/*
 * Finds the fragment's web_view WebView. requireView throws if the fragment has no view yet.
 */
package com.braviria.internal

import android.webkit.WebView
import com.braviria.R

internal class WebViewProvider(
    private val fragment: AdFragment
) : Function0<WebView> {

    override fun invoke(): WebView {
        return fragment.requireView().findViewById(R.id.web_view)
    }
}
