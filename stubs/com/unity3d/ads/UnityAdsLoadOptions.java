/* Stand-in for Unity Ads' load options (an ad service's SDK, not served): the ad object's id. */
package com.unity3d.ads;

public class UnityAdsLoadOptions
{
    private String objectId;

    public String getObjectId() { return objectId; }

    public void setObjectId(String objectId) { this.objectId = objectId; }
}
