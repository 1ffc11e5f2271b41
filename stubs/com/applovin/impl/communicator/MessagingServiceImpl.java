/*
 * Stand-in for the AppLovin SDK's communicator service (an ad SDK, not served): c delivers a
 * message; there are no subscribers here, so it is only logged.
 */
package com.applovin.impl.communicator;

import android.util.Log;

import com.applovin.communicator.AppLovinCommunicatorMessage;

public class MessagingServiceImpl
{
    public static void c(AppLovinCommunicatorMessage message)
    {
        Log.d("AppLovinSdk", "Message " + message.getTopic() + " from " + message.getPublisherId());
    }
}
