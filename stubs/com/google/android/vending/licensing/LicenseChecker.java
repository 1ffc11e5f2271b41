/*
 * Stand-in for the licence library's checker and the store's licence server behind it (a licence
 * server, not rebuilt). It always refuses: an app that does not declare the CHECK_LICENSE
 * permission gets ERROR_MISSING_PERMISSION, any other gets NOT_LICENSED, whose answer points at
 * the app's store page. No key is checked, since no answer is ever signed.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Arrays;

public class LicenseChecker
{
    private final Context context;
    private final Policy policy;
    private String lastLicensingUrl;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
    {
        this.context = context;
        this.policy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback)
    {
        if (!declaresCheckLicense())
        {
            callback.applicationError(LicenseCheckerCallback.ERROR_MISSING_PERMISSION);
            return;
        }
        lastLicensingUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        policy.processServerResponse(Policy.NOT_LICENSED);
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void followLastLicensingUrl(Context context)
    {
        if (lastLicensingUrl != null)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lastLicensingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean declaresCheckLicense()
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains("com.android.vending.CHECK_LICENSE");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
