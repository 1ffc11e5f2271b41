/* Stand-in for InMobi's loaded ad info (an ad service's SDK, not served). */
package com.inmobi.ads;

import com.inmobi.sdk.InMobiSdk;

public class AdMetaInfo
{
    public String getCreativeID() { return "inmobi-creative"; }

    public double getBid() { return InMobiSdk.bidPrice; }
}
