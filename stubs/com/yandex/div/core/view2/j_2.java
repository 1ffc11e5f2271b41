/*
 * Stand-in for DivKit's Div view (obfuscated name; DivKit is not served).
 */
package com.yandex.div.core.view2;

public class j_2
{
}
