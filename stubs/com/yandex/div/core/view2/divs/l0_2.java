/*
 * Stand-in for DivKit's div binding (a renderer, not served; shrunk name): the resolver k of its
 * expressions.
 */
package com.yandex.div.core.view2.divs;

public class l0_2
{
    public Object k;
}
