/*
 * Stand-in for DivKit (not served), named as the merged code names it: the data of a div
 */
package com.yandex.div2;

public class L0_2
{
}
