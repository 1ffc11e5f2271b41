package games.my.mrgs.internal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSShareResult;
import games.my.mrgs.utils.optional.BiConsumer;

/**
 * Receives the chooser's callback and hands the chosen component to the static listener once, then
 * clears it so a second broadcast reports nothing.
 */
public class MRGSShareBroadcastReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE = 5743;

    @Nullable
    static BiConsumer<MRGSShareResult, MRGSError> shareResultListener;

    /**
     * Creates a new {@link IntentSender} object.
     *
     * @param context the context that requested a share operation.
     */
    public static IntentSender newIntentSender(@NonNull Context context) {
        Intent intent = new Intent(context, MRGSShareBroadcastReceiver.class);
        // FLAG_UPDATE_CURRENT with a fixed request code makes every share reuse a single
        // PendingIntent. It stays mutable so the system can add EXTRA_CHOSEN_COMPONENT when it
        // fires.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags);
        return pendingIntent.getIntentSender();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (shareResultListener == null) {
            MRGSLog.d("MRGSShareBroadcastReceiver, shareResultListener is null.");
            return;
        }

        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // The target is null when the system omits the chosen component, and the share is still
        // reported as SHARED.
        String target = componentName != null ? componentName.flattenToString() : null;
        MRGSLog.d("MRGSShareBroadcastReceiver, target app result: " + target);
        shareResultListener.accept(new ShareResultImpl(MRGSShareResult.Status.SHARED, target), null);
        shareResultListener = null;
    }
}
