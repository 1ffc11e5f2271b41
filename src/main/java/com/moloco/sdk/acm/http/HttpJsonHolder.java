/*
 * Holds one shared ServiceHolder constant built from HttpJsonInitializer.INSTANCE by kotlin.a_2.b.
 */
package com.moloco.sdk.acm.http;

import v4.ServiceHolder;

public abstract class HttpJsonHolder {
    public static final ServiceHolder jsonFormat = kotlin.a_2.b(HttpJsonInitializer.INSTANCE);
}
