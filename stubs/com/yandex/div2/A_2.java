/*
 * Stand-in for DivKit (not served), named as the merged code names it: an action of a div, with its enabled expression
 */
package com.yandex.div2;

public class A_2
{
    public Object e;
    public Expression b;

    public interface Expression
    {
        Object a(Object resolver);
    }
}
