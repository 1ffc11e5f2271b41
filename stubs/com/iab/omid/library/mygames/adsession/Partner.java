/*
 * Stand-in for OMID's integration partner (a measurement service, not rebuilt): a name and a version.
 */
package com.iab.omid.library.mygames.adsession;

public final class Partner
{
    public final String name;
    public final String version;

    private Partner(String name, String version)
    {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) { return new Partner(name, version); }
}
