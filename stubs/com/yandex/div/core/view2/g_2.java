/*
 * Stand-in for DivKit (not served), named as the merged code names it: a binding context and its div view
 */
package com.yandex.div.core.view2;

import tags.DataTag;

public class g_2
{
    public final DivView a = new DivView();

    public static class DivView
    {
        public DataTag dataTag = DataTag.INVALID;
    }
}
