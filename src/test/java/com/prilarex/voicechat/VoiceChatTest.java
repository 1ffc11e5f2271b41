/*
 * Checks that VoiceChat hands Vivox the Application as its context, while the microphone
 * permission is requested through the running activity. The request must ask for RECORD_AUDIO
 * alone with request code 1. The permission check must read false until the shadow application
 * grants the permission, and true after.
 */
package com.prilarex.voicechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void vivoxGetsTheApplicationAndTheMicrophoneIsAskedForThroughTheActivity()
    {
        app = AppStart.start();

        VoiceChat.initVivox();
        assertEquals(List.of("init context=android.app.Application"), EngineLog.lines("Vivox"));

        // Robolectric grants no runtime permission by default, so the check starts out false.
        assertFalse(VoiceChat.isMicrophonePermissionsGranted());
        VoiceChat.requestMicrophonePermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(app.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{ Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);
        assertEquals(1, request.requestCode);

        // Requesting alone leaves the permission denied; it reads as granted only once the
        // application's shadow grants it.
        shadowOf(app.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(VoiceChat.isMicrophonePermissionsGranted());
    }
}
