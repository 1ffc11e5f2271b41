/* Stand-in for Mintegral's ad choices view (an ad service's SDK, not served). */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends FrameLayout
{
    public MBAdChoice(Context context) { super(context); }

    /**
     * Draws nothing here, whereas Mintegral shows the campaign's ad-choices mark.
     */
    public void setCampaign(Campaign campaign) {}
}
