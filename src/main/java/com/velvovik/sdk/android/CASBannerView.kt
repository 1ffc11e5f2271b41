package com.velvovik.sdk.android

import android.content.Context
import android.util.AttributeSet
import com.velvovik.internal.impl.CASBannerInternal

/** The SDK's banner view, made in code or from a layout with its [BannerAttrs] attributes. */
class CASBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CASBannerInternal(context, attrs, 0)
