/*
 * Stand-in for AppLovin MAX's adapter error: a code and a message, with the errors adapters report.
 */
package com.applovin.mediation.adapter;

public class MaxAdapterError
{
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError(-5201, "Not initialized");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5202, "Invalid configuration");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");
    public static final MaxAdapterError MISSING_ACTIVITY = new MaxAdapterError(-5601, "Missing activity");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "MaxAdapterError(" + code + ", " + message + ")"; }
}
