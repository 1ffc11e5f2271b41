/*
 * Stand-in for DivKit's adaptive max lines settings (a renderer, not served; shrunk name): at most a
 * lines, unless the whole text fits in a + b lines.
 */
package com.yandex.div.core.widget;

public class a_2
{
    public final int a;
    public final int b;

    public a_2(int maxLines, int minHiddenLines)
    {
        a = maxLines;
        b = minHiddenLines;
    }
}
