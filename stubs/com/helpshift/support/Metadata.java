/*
 * Stand-in for the Helpshift SDK's metadata attached to a support request.
 */
package com.helpshift.support;

import java.util.Map;
import java.util.TreeMap;

public class Metadata
{
    private final Map<String, Object> values;

    public Metadata(Map<String, Object> values)
    {
        this.values = new TreeMap<String, Object>(values);
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
