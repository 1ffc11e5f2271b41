/* Stand-in for Mintegral's campaign details (an ad service's SDK, not served). */
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign
{
    public String getVideoUrlEncode() { return null; }
}
