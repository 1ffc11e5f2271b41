/*
 * Stand-in for DivKit's expression (a renderer, not served; shrunk name): a constant value.
 */
package com.yandex.div.json.expressions;

public class e_2
{
    public final Object value;

    public e_2(Object value)
    {
        this.value = value;
    }

    /** The value, as resolved by the given resolver. */
    public Object a(Object resolver)
    {
        return value;
    }
}
