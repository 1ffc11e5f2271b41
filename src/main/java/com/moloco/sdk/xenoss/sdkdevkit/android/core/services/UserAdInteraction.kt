package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** What the user or the app did that an analytics event reports. */
sealed class UserAdInteraction

/** The app went to the background. */
object ApplicationBackground : UserAdInteraction()

/** The app came back after [elapsedMillis] in the background. */
class ApplicationForeground(val elapsedMillis: Long) : UserAdInteraction()
