/*
 * Stand-in for an InMobi SDK internal (shrunk name): the context of its OMID session.
 */
package com.inmobi.media;

public class W8
{
}
