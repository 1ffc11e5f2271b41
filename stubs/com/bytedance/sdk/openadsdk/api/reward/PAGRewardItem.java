/*
 * Stand-in for Pangle's reward item (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem
{
}
