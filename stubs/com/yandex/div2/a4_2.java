/*
 * Stand-in for DivKit's tooltip model (obfuscated name; DivKit is not served): e is the tooltip id.
 */
package com.yandex.div2;

public class a4_2
{
    public String e;
}
