/*
 * Stand-in for DivKit's error collector (obfuscated name; DivKit is not served): d holds the
 * errors, b adds one.
 */
package com.yandex.div.core.view2.errors;

import java.util.ArrayList;
import java.util.List;

public class c_2
{
    public final List<Throwable> d = new ArrayList<>();

    public void b(Throwable error)
    {
        d.add(error);
    }
}
