/*
 * Stand-in for the Facebook SDK's on-device model (its callers use members facebook-core lacks):
 * the file its weights were read from.
 */
package com.facebook.appevents.ml;

import java.io.File;

public class Model
{
    public File file;
}
