/*
 * Stand-in for Mintegral's reward info (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.mbridge.msdk.out;

public class RewardInfo
{
}
