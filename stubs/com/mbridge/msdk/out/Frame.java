/* Stand-in for Mintegral's frame of ads (an ad service's SDK, not served). */
package com.mbridge.msdk.out;

public class Frame
{
}
