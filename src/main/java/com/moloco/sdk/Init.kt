package com.moloco.sdk

/** The SDK's init response, here only its region. */
class Init {
    /**
     * UNKNOWN lets a region be held without using null.
     */
    class SDKInitResponse {
        /** The region whose endpoints the SDK reports to. */
        enum class Region { US, EU, ASIA, ASIA_PACIFIC, UNKNOWN }
    }
}
