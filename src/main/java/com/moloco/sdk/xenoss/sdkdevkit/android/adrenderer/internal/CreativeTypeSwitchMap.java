/*
 * The mediation bridge's part of the moloco SDK: the creative types' case numbers (1 VAST, 2 MRAID, 3 static)
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public final class CreativeTypeSwitchMap
{
    /**
     * Indexed by CreativeType ordinal; reordering that enum shifts every case.
     */
    public static final int[] $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$CreativeType = {1, 2, 3};
}
