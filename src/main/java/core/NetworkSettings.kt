package core

import com.velvovik.internal.impl.AdsSettingsImpl
import com.velvovik.internal.impl.ManagerImpl

/** Holds the ads settings singleton and the manager built last, which banners use by default. */
object NetworkSettings {
    @JvmField var settings = AdsSettingsImpl()
    @JvmField var manager: ManagerImpl? = null

    /**
     * current, config and instance all return the same settings object, so a change made through
     * one shows in the others.
     */
    val current get() = settings
    val config get() = settings
    val instance get() = settings
    val defaultManager get() = manager
}
