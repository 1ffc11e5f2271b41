/*
 * Checks that Sharing wraps every share in an ACTION_CHOOSER intent whose EXTRA_INTENT is an
 * ACTION_SEND intent. Links go out as plain text, and files go out as a content URI from the app's
 * FileProvider, with read permission granted. sharedIntent pops the next started activity and
 * unwraps it, so each share is followed by one call to it, in the same order.
 */
package com.prilarex.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SharingTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    /** The share intent inside the chooser that the app started last. */
    private Intent sharedIntent()
    {
        // getNextStartedActivity removes the intent it returns, so two shares in one test are read
        // back in the order they were started.
        Intent chooser = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareLinkOffersTheTextAndTheLinkThroughTheChooser()
    {
        app = AppStart.start();

        new Sharing(BlitzActivity.instance).shareLink("Join my squad", "https://example.com/invite/7");
        Intent send = sharedIntent();
        assertEquals("text/plain", send.getType());
        // The text and the link are joined by a single newline, giving "Join my squad", a line
        // break, then the link.
        assertEquals("Join my squad\nhttps://example.com/invite/7", send.getStringExtra(Intent.EXTRA_TEXT));

        new Sharing(BlitzActivity.instance).shareLink("", "https://example.com/invite/8");
        // With empty text, only the link is sent, with no leading newline.
        assertEquals("https://example.com/invite/8", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFileHandsTheEnginesFileOutThroughTheFileProvider() throws IOException
    {
        app = AppStart.start();
        // The file sits under getFilesDir, so the provider can map it: its relative path,
        // screenshots/shot.png, follows the files segment in the expected URI.
        File shot = new File(app.get().getFilesDir(), "screenshots/shot.png");
        // mkdirs returns false when the directory already exists, so this also asserts that the
        // directory is fresh.
        assertTrue(shot.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(shot)) { out.write(new byte[]{ 1, 2, 3 }); }

        new Sharing(BlitzActivity.instance).shareFile(shot.getAbsolutePath());
        Intent send = sharedIntent();
        // The type comes from the .png extension of the shared path.
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.prilarex.battleprime.fileprovider/files/screenshots/shot.png", uri.toString());
        // Without this grant, the app that receives the send could not open the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // a type the system does not know goes out as any type
        File save = new File(app.get().getFilesDir(), "replay.bzrec");
        assertTrue(save.createNewFile());
        new Sharing(BlitzActivity.instance).shareFile(save.getAbsolutePath());
        assertEquals("*/*", sharedIntent().getType());
    }
}
