/*
 * Sets up Helpshift support once, using keys read from the app manifest. A static flag records
 * whether the install succeeded. Both showFaq and setMetadata check that flag and do nothing until
 * initialize has run successfully, so initialize must come first.
 */
package com.prilarex.helpshift;

import android.app.Activity;
import android.util.Log;

import com.prilarex.core.BlitzActivity;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Metadata;
import com.helpshift.support.MetadataCallable;
import com.helpshift.support.Support;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Helpshift  {
    private static boolean isHelpshiftInitialized = false;

    public static void initialize(BlitzActivity activity) {
        // The flag is set only after Core.install succeeds, so a failed install leaves it false
        // and a later call to initialize tries again.
        if (!isHelpshiftInitialized) {
            // The manifest values come from BlitzActivity.instance, not from the activity
            // argument.
            String apiKey = BlitzActivity.instance.getManifestMetadataString("com.prilarex.helpshift.api_key");
            String domain = BlitzActivity.instance.getManifestMetadataString("com.prilarex.helpshift.domain");
            String appId = BlitzActivity.instance.getManifestMetadataString("com.prilarex.helpshift.app_id");

            InstallConfig config = new InstallConfig.Builder().build();
            // Core.init has to run before Core.install.
            Core.init(Support.getInstance());
            try {
                Core.install(activity.getApplication(), apiKey, domain, appId, config);
                isHelpshiftInitialized = true;
            } catch (InstallException exception) {
                Log.e("BLITZ", "Failed to install helpshift: " + exception);
            }

        }
    }

    public static void showFaq(Object activityObject) {
        // The parameter is typed Object, so the instanceof check keeps anything that is not an
        // Activity from reaching the cast.
        if (isHelpshiftInitialized && activityObject instanceof Activity) {
            Support.showFAQs((Activity) activityObject);
        }
    }

    public static void setMetadata(final String metadataJson) {
        if (isHelpshiftInitialized) {
            // The JSON string is captured when the callback is registered and is parsed again on
            // every call.
            MetadataCallable callable = new MetadataCallable() {
                @Override
                public Metadata call() {
                    try {
                        JSONObject val = new JSONObject(metadataJson);
                        HashMap<String, Object> metaData = new HashMap<>();
                        Iterator<String> keys = val.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // optString turns every value into a string, so {"level":5} stores
                            // "5", and a nested object is stored as its JSON text.
                            metaData.put(key, val.optString(key));
                        }
                        return new Metadata(metaData);
                    } catch (JSONException exc) {
                        Log.e("helpshift", exc.toString());
                        // Invalid JSON is logged and gives empty metadata instead of throwing out
                        // of call().
                        return new Metadata(new HashMap());
                    }
                }
            };
            Support.setMetadataCallback(callable);
        }
    }
}
