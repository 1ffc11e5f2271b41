/*
 * Stand-in for DivKit's data model (a renderer, not served; shrunk name): an item and its order.
 */
package com.yandex.div2;

import com.yandex.div.json.expressions.e_2;

public class L3_2
{
    public e_2 d;
}
