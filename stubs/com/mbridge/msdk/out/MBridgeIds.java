/*
 * Stand-in for Mintegral's ad ids (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.mbridge.msdk.out;

public class MBridgeIds
{
}
