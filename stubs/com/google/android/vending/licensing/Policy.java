/*
 * Stand-in for the licence library's policy: the server's answer codes and how a policy takes one.
 */
package com.google.android.vending.licensing;

public interface Policy
{
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    void processServerResponse(int response);
}
