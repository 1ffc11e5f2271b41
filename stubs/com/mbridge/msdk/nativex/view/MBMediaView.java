/* Stand-in for Mintegral's media view (an ad service's SDK, not served). */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

public class MBMediaView extends FrameLayout
{
    public MBMediaView(Context context) { super(context); }

    /**
     * These setters do nothing here.
     */
    public void setVideoSoundOnOff(boolean on) {}

    public void setNativeAd(Campaign campaign) {}

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {}

    public void destory() {}
}
