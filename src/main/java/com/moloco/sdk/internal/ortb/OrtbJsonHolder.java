/*
 * Holds one shared ServiceHolder constant built from OrtbJsonInitializer.INSTANCE by kotlin.a_2.b.
 */
package com.moloco.sdk.internal.ortb;

import v4.ServiceHolder;

public abstract class OrtbJsonHolder {
    public static final ServiceHolder ortbJsonFormat = kotlin.a_2.b(OrtbJsonInitializer.INSTANCE);
}
