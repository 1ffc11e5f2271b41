/*
 * Stand-in for an OMID session setting (a measurement service, not rebuilt).
 */
package com.iab.omid.library.mygames.adsession;

public enum CreativeType { VIDEO }
