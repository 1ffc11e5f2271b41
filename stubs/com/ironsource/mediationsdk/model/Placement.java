/*
 * Stand-in for ironSource's placement (an ad service's SDK, not served): a type the mediation agents' callbacks take.
 */
package com.ironsource.mediationsdk.model;

public class Placement
{
}
