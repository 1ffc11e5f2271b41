/*
 * Stand-in for the licence library's obfuscator of cached policy data. The stand-in policy caches
 * nothing, so there is nothing to obfuscate and the arguments are not kept.
 */
package com.google.android.vending.licensing;

public class AESObfuscator
{
    public AESObfuscator(byte[] salt, String applicationId, String deviceId)
    {
    }
}
