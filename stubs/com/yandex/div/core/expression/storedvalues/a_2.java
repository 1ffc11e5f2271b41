/*
 * Stand-in for DivKit's stored values (obfuscated name; DivKit is not served): looks a stored
 * value up by name; a missing one is reported to the error collector.
 */
package com.yandex.div.core.expression.storedvalues;

import app.values.MraidAdView;

import com.yandex.div.core.view2.errors.c_2;

import java.util.HashMap;
import java.util.Map;

public class a_2
{
    public final Map<String, MraidAdView> values = new HashMap<>();

    public MraidAdView a(String name, c_2 errors)
    {
        MraidAdView value = values.get(name);
        if (value == null) errors.b(new IllegalArgumentException("No stored value named " + name));
        return value;
    }
}
