/*
 * Stand-in for Play Billing's internal helper (not served): its log, and the response in a result intent.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public class zzb
{
    public static class Result
    {
        public final int a;

        Result(int a)
        {
            this.a = a;
        }
    }

    public static void zzk(String tag, String message)
    {
        Log.w(tag, message);
    }

    public static Result zze(Intent data, String tag)
    {
        return new Result(data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 6));
    }
}
