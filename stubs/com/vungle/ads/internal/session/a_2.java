/*
 * Stand-in for the Vungle SDK's session tracker (an ad SDK, not served; shrunk name): b ends the
 * session, c records a named event in it.
 */
package com.vungle.ads.internal.session;

import java.util.ArrayList;
import java.util.List;

public class a_2
{
    public final List<String> events = new ArrayList<>();
    public boolean ended;

    public static void b(a_2 session)
    {
        session.ended = true;
    }

    public static void c(a_2 session, String event)
    {
        session.events.add(event);
    }
}
