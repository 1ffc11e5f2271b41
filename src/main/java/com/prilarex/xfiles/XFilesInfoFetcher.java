/*
 * Runs a Play licensing check with an expansion-file policy and reports the result to native code
 * through the two static native methods. Each report carries the same opaque nativeArg that was
 * given to the constructor. fetchInfo starts the check, and the inner callback forwards each
 * outcome to a private handler. The allow handler builds a YAML description of the expansion
 * archives. Before that, it checks access to the OBB directory.
 */
package com.prilarex.xfiles;

import android.Manifest;
import android.provider.Settings;
import android.util.Log;

import com.prilarex.core.BlitzActivity;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class XFilesInfoFetcher {
    private LicenseChecker licenseChecker;
    private APKExpansionPolicy policy;
    private long nativeArg;

    public XFilesInfoFetcher(long nativeArg, String base64PublicKey, byte[] salt) {
        this.nativeArg = nativeArg;

        // Construct the LicenseChecker with a Policy.
        String deviceId = Settings.Secure.getString(BlitzActivity.instance.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        policy = new APKExpansionPolicy(
            BlitzActivity.instance,
            new AESObfuscator(salt, BlitzActivity.packageName, deviceId));
        licenseChecker = new LicenseChecker(
            BlitzActivity.instance,
            policy,
            base64PublicKey
        );
    }

    /**
     * In debug mode the policy's cached state is cleared first, so the check does not reuse
     * earlier stored results.
     */
    public void fetchInfo(boolean debugMode) {
        if (debugMode) {
            policy.resetPolicy();
        }
        licenseChecker.checkAccess(new MyLicenseCheckerCallback());
    }

    /**
     * Opens the licensing URL that the checker recorded from its most recent response.
     */
    public void followLastLicensingUrl() {
        licenseChecker.followLastLicensingUrl(BlitzActivity.instance);
    }

    public static native void fetchComplete(long nativeArg, int responseCode, String expansionsPolicyYaml);
    public static native void fetchCompleteWithError(long nativeArg, int errorCode);

    /**
     * The private constructor means only this class creates callbacks. Each callback method hands
     * its value unchanged to the matching outer handler.
     */
    public class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        private MyLicenseCheckerCallback() {}

        @Override
        public void allow(int reason) {
            XFilesInfoFetcher.this.allow(reason);
        }

        @Override
        public void applicationError(int errorCode) {
            XFilesInfoFetcher.this.applicationError(errorCode);
        }

        @Override
        public void dontAllow(int reason) {
            XFilesInfoFetcher.this.dontAllow(reason);
        }
    }

    /**
     * With one expansion, the YAML is the header plus "main: !<Archive>", then indented name, size
     * tagged as u64, and url lines. With zero expansions, the builder's header is dropped and an
     * empty string is sent.
     */
    private void allow(int reason) {
        StringBuilder yamlBuilder = new StringBuilder();
        yamlBuilder.append(
            "# bzarchiveyaml\n\n"
        );
        int expansionCount = policy.getExpansionURLCount();
        String[] archiveNames = { "main", "patch" };
        if (expansionCount > 0) {
            // Construct the url file if we are going to send it to the callback
            checkObbAccessAndRequestPermissions(policy.getExpansionFileName(0));
            // Index i takes its key from archiveNames, so index 0 becomes "main" and index 1
            // becomes "patch".
            for (int i = 0; i < expansionCount; i++) {
                String url = policy.getExpansionURL(i);
                String name = policy.getExpansionFileName(i);
                long size = policy.getExpansionFileSize(i);
                yamlBuilder.append(archiveNames[i] + ": !<Archive>\n");
                yamlBuilder.append("  name: " + name + "\n");
                yamlBuilder.append("  size: !<u64> " + size + "\n");
                yamlBuilder.append("  url: " + url + "\n");
            }
        }
        // Without expansion files an empty description is sent
        fetchComplete(nativeArg, reason, expansionCount > 0 ? yamlBuilder.toString() : "");
    }

    /**
     * Only a LICENSED reason is rewritten. Any other reason passes through unchanged, and no
     * archive description is sent.
     */
    private void dontAllow(int reason) {
        if (reason == Policy.LICENSED) {
            // A licensed reason is reported to the native side as retry.
            reason = Policy.RETRY;
        }
        fetchComplete(nativeArg, reason, "");
    }

    /**
     * Errors go through a separate native entry point, so native code can tell them apart from
     * licensing responses.
     */
    private void applicationError(int errorCode) {
        fetchCompleteWithError(nativeArg, errorCode);
    }

    /**
     * An existing file is opened for reading. A missing file is created and deleted to prove write
     * access. Any IOException leaves needPermissions true, which triggers the storage permission
     * request.
     */
    private void checkObbAccessAndRequestPermissions(String path) {
        boolean needPermissions = true;
        try {
            String completePath = BlitzActivity.instance.getObbDirAsString() + File.separator + path;
            File file = new File(completePath);
            if (file.exists()) {
                Log.i("BLITZ", "XFiles: checking read access..");
                FileReader fileReader = new FileReader(file);
                fileReader.close();
                needPermissions = false;
            } else {
                Log.i("BLITZ", "XFiles: checking write access..");
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.close();
                needPermissions = false;
                file.delete();
            }
        } catch(IOException e) {
            Log.e("BLITZ", "XFiles: check failed with " + e.toString());
        }

        if(needPermissions) {
            Log.i("BLITZ", "XFiles: requesting permissions");
            BlitzActivity.instance.requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            });
        } else {
            Log.i("BLITZ", "XFiles: application has access to OBB directory");
        }
    }
}
