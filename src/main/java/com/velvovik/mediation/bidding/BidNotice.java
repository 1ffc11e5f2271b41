package com.velvovik.mediation.bidding;

import android.util.Log;
import java.util.Locale;
import org.json.JSONObject;

/**
 * The auction's result for one bid unit: [reason] 0 is a win, any other value the loss code;
 * [price] is the clearing price and [network] the winner's. A unit that told its network consumes
 * the notice, with what it had to report.
 */
public final class BidNotice
{
    public final int reason;
    /**
     * getPriceText formats it with Locale.ENGLISH, so the decimal separator is a dot in every
     * locale; 1.23456 gives "1.2346".
     */
    public final double price;
    public final String network;
    /**
     * Null until consumed; BidUnit.onBidNotice calls no notice URL once it is set.
     */
    public JSONObject result;

    public BidNotice(int reason, double price, String network)
    {
        this.reason = reason;
        this.price = price;
        this.network = network;
    }

    public boolean isWin() { return reason == 0; }

    /** The clearing price as notice URLs take it, e.g. 1.2 gives "1.2000". */
    public String getPriceText() { return String.format(Locale.ENGLISH, "%.4f", price); }

    /** What the unit had to report (an error or a warning) is logged. */
    public void consume(JSONObject result)
    {
        this.result = result;
        if (result != null && result.length() > 0) Log.println(Log.WARN, "CAS.AI", "Bid notice: " + result);
    }

    /**
     * An empty object marks the notice consumed without a log line.
     */
    public void consume() { consume(new JSONObject()); }
}
