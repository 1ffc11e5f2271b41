/*
 * Stand-in for the AppLovin communicator's subscriber interface.
 */
package com.applovin.communicator;

public interface AppLovinCommunicatorSubscriber
{
    String getCommunicatorId();

    void onMessageReceived(AppLovinCommunicatorMessage message);
}
