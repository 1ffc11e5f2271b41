package com.braviria.internal

import android.app.Activity

/**
 * The activity parameter is not kept, and nothing is added to EmptyBase.
 */
internal class ActivityBinding(activity: Activity) : EmptyBase()
