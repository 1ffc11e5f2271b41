/*
 * Stand-in for the Facebook SDK's shake trigger of codeless event setup (its callers use members
 * facebook-core lacks).
 */
package com.facebook.appevents.codeless;

public class ViewIndexingTrigger
{
    public interface OnShakeListener
    {
        void onShake();
    }
}
