/*
 * Process-wide static slots for an HttpClient and a base URL, plus a ServiceHolder built from
 * NativeTemplateContent.INSTANCE.
 */
package com.moloco.sdk.acm.http;

import io.ktor.client.HttpClient;
import v4.ServiceHolder;

public abstract class HttpClientHolder {
    public static HttpClient httpClient;
    public static String baseUrl;
    public static final ServiceHolder httpClientLazy = kotlin.a_2.b(NativeTemplateContent.INSTANCE);
}
