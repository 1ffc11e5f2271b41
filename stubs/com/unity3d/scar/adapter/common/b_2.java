/* Stand-in for Unity Ads' SCAR error handler (an ad service's SDK, not served). */
package com.unity3d.scar.adapter.common;

public interface b_2
{
    void handleError(a_2 error);
}
