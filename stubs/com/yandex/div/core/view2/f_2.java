/*
 * Stand-in for DivKit (not served), named as the merged code names it: a div view's data and its tag
 */
package com.yandex.div.core.view2;

import com.yandex.div2.L0_2;
import tags.DataTag;

public class f_2
{
    public final DataTag a;
    public final L0_2 b;

    public f_2(DataTag a, L0_2 b)
    {
        this.a = a;
        this.b = b;
    }
}
