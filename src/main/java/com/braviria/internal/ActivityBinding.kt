package com.braviria.internal

import android.app.Activity

/**
 * An activity's pause: it keeps the activity that paused.
 */
internal class ActivityBinding(val activity: Activity) : EmptyBase()
