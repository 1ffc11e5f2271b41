/* Stand-in for Vungle's native media view (an ad service's SDK, not served). */
package com.vungle.ads.internal.ui.view

import android.content.Context
import android.widget.FrameLayout

class MediaView(context: Context) : FrameLayout(context)
