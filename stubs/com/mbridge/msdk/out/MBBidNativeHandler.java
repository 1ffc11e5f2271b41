/* Stand-in for Mintegral's native ads (an ad service's SDK, not served): loads one campaign from a won bid. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.mbridge.msdk.MBridgeSDK;

/**
 * bidLoad hands over one fixed-text Campaign, and getNativeProperties keeps only the unit id,
 * dropping the placement id that Mintegral's native properties carry.
 */
public class MBBidNativeHandler
{
    private final String unitId;
    private NativeListener.NativeAdListener listener;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) { unitId = String.valueOf(properties.get("unit_id")); }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId)
    {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    public String getCreativeIdWithUnitId() { return "mintegral-" + unitId; }

    public void bidLoad(String token)
    {
        MBridgeSDK.answer(() -> { if (listener != null) listener.onAdLoaded(Collections.singletonList(new Campaign()), 0); },
            () -> { if (listener != null) listener.onAdLoadError("No fill"); });
    }

    public void registerView(View view, List<View> clickable, Campaign campaign)
    {
        for (View each : clickable) each.setOnClickListener(v -> { if (listener != null) listener.onAdClick(campaign); });
    }

    public void unregisterView(View view, List<View> clickable, Campaign campaign)
    {
        for (View each : clickable) each.setOnClickListener(null);
    }

    public void bidRelease() {}
}
