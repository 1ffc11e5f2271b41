/*
 * Holds the current remote config in memory, refreshes it from the server and restores it from
 * local storage. updateConfig asks the service API for a config and passes the mob tracking flag.
 * When uploadFinished receives a reply, the reply is parsed into an MRGSConfig, which setConfig
 * stores, writes to storage and announces to listeners under one lock. getLatestConfig falls back
 * to the stored copy when nothing has arrived yet.
 */
package games.my.mrgs.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGSTransferManager;
import games.my.mrgs.internal.TransferManager;
import games.my.mrgs.utils.MRGSJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigImpl extends MRGSRemoteConfig
        implements MRGSTransferManager.MRGSTransferManagerDelegate {
    private final RemoteConfigStorage storage = new RemoteConfigStorage();
    private final List<OnUpdateConfigListener> listeners = new ArrayList<>();
    @Nullable
    private MRGSConfig config = null;
    private boolean isMobTrackingEnabled = false;

    /**
     * Runs inside setConfig's lock. Listeners are called on a copy of the list, so a listener can
     * add or remove listeners during its callback without disturbing the loop.
     */
    private void notifyUpdate() {
        if (config != null) {
            final List<OnUpdateConfigListener> copy = new ArrayList<>(listeners);
            for (OnUpdateConfigListener listener : copy) {
                listener.onConfigUpdated(config);
            }
        }
    }

    private void saveConfig() {
        final MRGSConfig localRef = this.config;
        if (localRef != null) {
            storage.write(localRef);
        }
    }

    private void setConfig(@NonNull MRGSConfig config) {
        // Storing, saving and notifying under one lock keeps concurrent updates from interleaving,
        // so storage and listeners see configs in the order they were set.
        synchronized (this) {
            this.config = config;
            saveConfig();
            notifyUpdate();
        }
    }

    @Override
    public void addOnUpdateConfigListener(@Nullable OnUpdateConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Nullable
    @Override
    public MRGSConfig getConfig() {
        return this.config;
    }

    @Nullable
    @Override
    public MRGSConfig getLatestConfig() {
        @Nullable MRGSConfig localRef = this.config;
        if (localRef == null) {
            synchronized (this) {
                localRef = this.config;
                if (localRef == null) {
                    // If storage has nothing or fails to parse, config stays null and the next
                    // call reads the file again. Loading from storage does not notify listeners.
                    localRef = storage.read();
                    this.config = localRef;
                }
            }
        }
        return localRef;
    }

    @Override
    public boolean hasConfig() {
        // Checks memory only, so a stored config that getLatestConfig has not yet loaded counts as
        // absent.
        return this.config != null;
    }

    @Override
    public boolean removeOnUpdateConfigListener(@NonNull OnUpdateConfigListener listener) {
        return listeners.remove(listener);
    }

    public void setMobTrackingEnabled(boolean mobTrackingEnabled) {
        isMobTrackingEnabled = mobTrackingEnabled;
    }

    @Override
    public void updateConfig() {
        // The flag is read at call time, so setMobTrackingEnabled must come before updateConfig to
        // affect the request.
        TransferManager.serviceApi().config(isMobTrackingEnabled);
    }

    @Override
    public void uploadFailed(MRGSMap data, String error, MRGSMap params) {
        MRGSLog.vp(TAG + " update config, failed: " + error);
    }

    @Override
    public void uploadFinished(String data, MRGSMap params) {
        @Nullable final MRGSMap info = MRGSJson.mapWithString(data);
        // Replies with no action value are dropped without calling uploadFailed, and the value of
        // action itself is not checked.
        if (info == null || info.valueForKey("action") == null) {
            return;
        }
        if (!info.containsKey("response")) {
            uploadFailed(null, "response is null", params);
            return;
        }
        final MRGSMap response = (MRGSMap) info.get("response");
        // A response section that is present but empty is treated as a failure, the same as a
        // missing one.
        if (response == null || response.isEmpty()) {
            uploadFailed(null, "response is null", params);
            return;
        }
        try {
            final JSONObject json = new JSONObject(response.asJsonString());
            final MRGSConfig config = MRGSConfig.from(json);
            setConfig(config);
            MRGSLog.vp(TAG + " update config, successful: " + config.getOriginalJson());
        }
        catch (JSONException e) {
            // JSON errors go through uploadFailed, which only logs, so the previous config stays
            // in place.
            uploadFailed(null, e.getMessage(), params);
        }
    }
}
