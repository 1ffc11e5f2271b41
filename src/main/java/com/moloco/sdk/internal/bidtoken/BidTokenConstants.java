/*
 * Holds one shared static constant, the value L_2.c exposed as type x_2.
 */
package com.moloco.sdk.internal.bidtoken;

import kotlinx.coroutines.L_2;
import kotlinx.coroutines.x_2;

public abstract class BidTokenConstants {
    public static final x_2 dispatcher = L_2.c;
}
