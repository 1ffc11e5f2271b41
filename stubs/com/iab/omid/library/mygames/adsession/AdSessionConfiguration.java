/*
 * Stand-in for OMID's session configuration (a measurement service, not rebuilt).
 */
package com.iab.omid.library.mygames.adsession;

public final class AdSessionConfiguration
{
    public final CreativeType creativeType;

    private AdSessionConfiguration(CreativeType creativeType)
    {
        this.creativeType = creativeType;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts)
    {
        return new AdSessionConfiguration(creativeType);
    }
}
