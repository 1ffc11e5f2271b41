/*
 * Stand-in for the licence library's policy that also reads the expansion files (name, size, URL)
 * of a licensed answer. Only licensed answers list expansion files, and the stand-in server never
 * licenses, so the list stays empty.
 */
package com.google.android.vending.licensing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class APKExpansionPolicy implements Policy
{
    private final List<String> urls = new ArrayList<String>();
    private final List<String> fileNames = new ArrayList<String>();
    private final List<Long> fileSizes = new ArrayList<Long>();

    public APKExpansionPolicy(Context context, AESObfuscator obfuscator)
    {
    }

    @Override
    public void processServerResponse(int response)
    {
        if (response != LICENSED)
            resetPolicy();
    }

    public void resetPolicy()
    {
        urls.clear();
        fileNames.clear();
        fileSizes.clear();
    }

    public int getExpansionURLCount()
    {
        return urls.size();
    }

    public String getExpansionURL(int index)
    {
        return urls.get(index);
    }

    public String getExpansionFileName(int index)
    {
        return fileNames.get(index);
    }

    public long getExpansionFileSize(int index)
    {
        return fileSizes.get(index);
    }
}
