/*
 * Opens the system share chooser for a given set of share options and reports the result code back
 * to the caller. start packs the options and an optional ResultReceiver into a Bundle under one
 * extra and launches this activity; onCreate unpacks them, builds the share intent with ShareUtils
 * and a chooser whose IntentSender points at MRGSShareBroadcastReceiver, and starts it for a
 * result. onActivityResult forwards the result code and finishes, and a failure while building the
 * chooser goes through that same path as a cancel.
 */
package games.my.mrgs.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSShareOptions;
import games.my.mrgs.internal.utils.ShareUtils;

/**
 * An android activity proxy implementation for {@link Activity#startActivityForResult(Intent, int)}.
 */
public class MRGSShareActivityProxy extends Activity {

    /**
     * Lets onActivityResult ignore any result that is not from the chooser.
     */
    private static final int REQUEST_CODE = 4342;

    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_OPTIONS = "options";
    private static final String EXTRA_RESULT_RECEIVER = "resultReceiver";

    @Nullable
    private ResultReceiver resultReceiver;

    public static void start(@NonNull Context context, @NonNull MRGSShareOptions options, @Nullable ResultReceiver resultReceiver) {
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_OPTIONS, options);
        data.putParcelable(EXTRA_RESULT_RECEIVER, resultReceiver);

        Intent activityIntent = new Intent(context, MRGSShareActivityProxy.class);
        activityIntent.putExtra(EXTRA_DATA, data);
        // NEW_TASK is required because the context passed in may not be an activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        MRGSLog.d("MRGSShareActivityProxy, share result: " + resultCode);
        // The receiver gets only the result code, with no extra bundle.
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, null);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent activityIntent = getIntent();
        Bundle data = activityIntent.getBundleExtra(EXTRA_DATA);
        // Missing data or options finish the activity without ever calling the result receiver.
        if (data == null) {
            MRGSLog.error("MRGSShareActivityProxy data cannot be null.");
            finish();
            return;
        }

        MRGSShareOptions options = data.getParcelable(EXTRA_OPTIONS);
        if (options == null) {
            MRGSLog.error("MRGSShareActivityProxy share options cannot be null.");
            finish();
            return;
        }

        resultReceiver = data.getParcelable(EXTRA_RESULT_RECEIVER);

        try {
            Intent shareIntent = ShareUtils.CreateShareIntent(this, options);
            IntentSender target = MRGSShareBroadcastReceiver.newIntentSender(this);
            Intent chooserIntent = Intent.createChooser(shareIntent, options.getTitle(), target);
            startActivityForResult(chooserIntent, REQUEST_CODE);
        } catch (Exception ex) {
            MRGSLog.error("MRGSShareActivityProxy, share failed, cause: " + ex);
            // Calling the callback directly makes the receiver see RESULT_CANCELED and the
            // activity finish.
            onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }
}
