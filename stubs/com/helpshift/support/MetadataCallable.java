/*
 * Stand-in for the Helpshift SDK's callback that supplies metadata when the SDK needs it.
 */
package com.helpshift.support;

public interface MetadataCallable
{
    Metadata call();
}
