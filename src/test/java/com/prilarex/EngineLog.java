package com.prilarex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the engine's stand-in and the SDK stand-ins received: their log lines, by tag. */
public final class EngineLog
{
    public static List<String> lines(String tag)
    {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.msg);
        return lines;
    }

    public static List<String> lines()
    {
        return lines("Engine");
    }

    /** Runs the main looper until the engine has received a call that starts so; returns that line. */
    public static String await(String start)
    {
        long deadline = System.currentTimeMillis() + 10000;
        while (true)
        {
            // Idle first so callbacks posted to the main thread have run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : lines())
                if (line.startsWith(start)) return line;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("the engine received no " + start + ", only " + lines());
            // The short sleep gives background threads time to post results; an interrupt fails
            // the test.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
