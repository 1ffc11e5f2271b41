/*
 * Stand-in for DivKit's data model (a renderer, not served; shrunk name): an action.
 */
package com.yandex.div2;

public class W_2
{
}
