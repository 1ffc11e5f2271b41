/*
 * Stand-in for DivKit (not served), named as the merged code names it: a tab item and its div
 */
package com.yandex.div.core.view2.divs.tabs;

public class a_2
{
    public Div a;

    public static class Div
    {
        public com.yandex.div2.A_2 c;
    }
}
