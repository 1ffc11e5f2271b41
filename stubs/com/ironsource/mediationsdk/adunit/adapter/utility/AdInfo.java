/*
 * Stand-in for ironSource's ad info (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo
{
}
