/* Stand-in for an AppLovin SDK internal (an ad service's SDK): its registry of SDK properties by key, in field d. */
package com.applovin.impl;

import java.util.HashMap;
import java.util.Map;

public class uj
{
    private static final Map<String, uj> d = new HashMap<>();

    static { d.put("auto_init_mediation_debugger", new uj()); }
}
