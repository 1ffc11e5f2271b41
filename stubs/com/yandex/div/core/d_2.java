/*
 * Stand-in for DivKit (not served), named as the merged code names it: a subscription that can be disposed of
 */
package com.yandex.div.core;

public interface d_2
{
    void close();
}
