package com.velvovik.internal.impl

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

/** A one-line text that scrolls when it is too long; it scrolls once selected (MainThreadTask kind 27). */
class MarqueeTextView(context: Context) : TextView(context) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the scroll without end.
        marqueeRepeatLimit = -1
    }
}
