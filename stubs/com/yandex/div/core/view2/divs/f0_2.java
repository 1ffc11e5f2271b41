/*
 * Stand-in for DivKit's slider binder (a renderer, not served; shrunk name): the error collector g of
 * the view it binds.
 */
package com.yandex.div.core.view2.divs;

import com.yandex.div.core.view2.errors.c_2;

public class f0_2
{
    public c_2 g;
}
