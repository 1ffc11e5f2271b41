/*
 * Stand-in for DivKit's tooltip controller (obfuscated name; DivKit is not served): shows a
 * tooltip by id on a Div view, and remembers which ones it has shown.
 */
package com.yandex.div.core.tooltip;

import com.yandex.div.core.view2.j_2;

import java.util.ArrayList;
import java.util.List;

public class a_2
{
    public final List<String> shown = new ArrayList<>();

    public void c(j_2 divView, String tooltipId)
    {
        // Only records the id, whereas DivKit's controller puts the tooltip on screen.
        shown.add(tooltipId);
    }
}
