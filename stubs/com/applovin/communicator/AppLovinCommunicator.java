/*
 * Stand-in for the AppLovin SDK's communicator (an ad service, not rebuilt): one per application,
 * it keeps the subscribers of each topic and hands every published message to them on the main
 * thread. MAX publishes its revenue events ("max_revenue_events") here; a test publishes in its place.
 */
package com.applovin.communicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLovinCommunicator
{
    private static AppLovinCommunicator instance;
    private final Map<String, List<AppLovinCommunicatorSubscriber>> subscribers = new HashMap<>();

    public static synchronized AppLovinCommunicator getInstance(Context context)
    {
        if (instance == null) instance = new AppLovinCommunicator();
        return instance;
    }

    public synchronized void subscribe(AppLovinCommunicatorSubscriber subscriber, String topic)
    {
        List<AppLovinCommunicatorSubscriber> list = subscribers.get(topic);
        if (list == null) subscribers.put(topic, list = new ArrayList<>());
        if (!list.contains(subscriber)) list.add(subscriber);
    }

    public synchronized boolean hasSubscriber(String topic)
    {
        List<AppLovinCommunicatorSubscriber> list = subscribers.get(topic);
        return list != null && !list.isEmpty();
    }

    /** Hands the message to every subscriber of its topic on the main thread. */
    public void publish(final AppLovinCommunicatorMessage message)
    {
        final List<AppLovinCommunicatorSubscriber> list;
        synchronized (this)
        {
            List<AppLovinCommunicatorSubscriber> found = subscribers.get(message.getTopic());
            list = found == null ? new ArrayList<AppLovinCommunicatorSubscriber>() : new ArrayList<>(found);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AppLovinCommunicatorSubscriber subscriber : list) subscriber.onMessageReceived(message);
        });
    }
}
