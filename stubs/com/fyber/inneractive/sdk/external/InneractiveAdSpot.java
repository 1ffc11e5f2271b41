/*
 * Stand-in for DT Exchange's ad spot (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot
{
}
