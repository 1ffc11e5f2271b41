/*
 * Starts the Vivox JNI helpers with the application context, and checks or requests the
 * RECORD_AUDIO permission through the shared BlitzActivity instance.
 */
package com.prilarex.voicechat;

import android.Manifest;

import com.prilarex.core.BlitzActivity;
import com.vivox.sdk.JniHelpers;

public class VoiceChat {
    public static void initVivox() {
        JniHelpers.init(BlitzActivity.instance.getApplicationContext());
    }

    public static boolean isMicrophonePermissionsGranted() {
        return BlitzActivity.instance.checkPermissionGranted(Manifest.permission.RECORD_AUDIO);
    }

    public static void requestMicrophonePermissions() {
        BlitzActivity.instance.requestPermission(Manifest.permission.RECORD_AUDIO);
    }
}
