/*
 * Resolves one device identifier and caches it in memory and in OpenUDIDStorage. retrieveOpenUDID
 * returns the cached value at once, or it queues a lookup on a single background thread. That
 * lookup tries, in order, memory, storage, the shared udid service of another application, the
 * advertising id, the vendor id, and finally a locally generated id. The advertising, vendor and
 * generated steps run only after both id wrappers are initialized; otherwise the consumer receives
 * null. setPlatform and setAnonymizationEnabled decide how the generated id is made.
 */
package games.my.mrgs.internal.identifier;

import android.content.Context;
import android.media.MediaDrm;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Consumer;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class provides methods to obtain an ID identifying a device.
 * The ID is taken from the local storage, from another application via the shared udid service,
 * from the advertising or vendor id, or is generated on the device.
 */
public final class OpenUDID {

    private static final String TAG = OpenUDID.class.getSimpleName();
    private static final String FACEBOOK_ID_KEY = "fbid";
    /**
     * Used with RETRY_DELAY in tryRetrieveInfo, which allows up to three retries after timeouts.
     */
    private static final int MAX_TRIES = 3;
    private static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(3);

    private static OpenUDID instance = null;
    private final OpenUDIDStorage storage;
    /**
     * A single thread runs lookups one at a time. A request queued behind another finds openUDID
     * already set and returns early.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    private MRGSPlatform platform;
    /**
     * When true, ANDROID_ID is skipped and the default id comes from MediaDrm or a random UUID.
     */
    boolean isAnonymizationEnabled = false;
    /**
     * Volatile so that the fast path in retrieveOpenUDID, which runs on the caller's thread, sees
     * values written on the executor thread.
     */
    private volatile String openUDID;

    public OpenUDID(@NonNull OpenUDIDStorage storage) {
        this.storage = storage;
    }

    private OpenUDID() {
        storage = new OpenUDIDStorage();
    }

    @NonNull
    public static OpenUDID getInstance() {
        if (instance == null) {
            synchronized (OpenUDID.class) {
                if (instance == null) {
                    instance = new OpenUDID();
                }
            }
        }
        return instance;
    }

    @NonNull
    private String getAndroidId(@NonNull Context context) {
        // Settings can return null, so null is mapped to an empty string and the checks in
        // generateDeviceIdDefault can call equals and length.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @NonNull
    public String generateDeviceIdDefault(@NonNull Context context) {
        // An id already saved under the OpenUdid user default wins, which keeps the result the
        // same across calls.
        String id = MRGS.getUserDefaults("OpenUdid", null);

        if (MRGSStringUtils.isNotEmpty(id))
            return id;

        /* We try to get the ANDROID_ID */
        if (!isAnonymizationEnabled) {
            id = getAndroidId(context);

            // Rejects one specific ANDROID_ID value and any id shorter than 15 characters, so the
            // method falls through to MediaDrm.
            if (id.equals("9774d56d682e549c") || id.length() < 15)
                id = null;
        }

        if (MRGSStringUtils.isEmpty(id))
            id = generateDrmDeviceId();

        if (MRGSStringUtils.isEmpty(id))
            id = UUID.randomUUID().toString();

        /* Persist the identifier */
        MRGS.setUserDefaults("OpenUdid", id);
        return id;
    }

    @Nullable
    private String generateDrmDeviceId() {
        MediaDrm mediaDrm = null;

        try {
            UUID widevineUuid = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            mediaDrm = new MediaDrm(widevineUuid);

            // The device-unique bytes are hashed into a name-based UUID, so the same bytes always
            // give the same UUID string. Any failure returns null, and the caller then uses a
            // random UUID.
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return UUID.nameUUIDFromBytes(id).toString();
        } catch (Exception e) {
            MRGSLog.error("Couldn't generate device id with MediaDrm, cause: " + e);
            return null;
        } finally {
            // The MediaDrm object is released whether or not the property read succeeded.
            if (mediaDrm != null) {
                mediaDrm.close();
            }
        }
    }

    @NonNull
    private String generateDeviceIdFacebookCloud() {
        // Facebook Cloud ids are random UUIDs kept under their own user-default key. Each is
        // created once and then reused.
        String id = MRGS.getUserDefaults(FACEBOOK_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            MRGS.setUserDefaults(FACEBOOK_ID_KEY, id);
        }
        return id;
    }

    @NonNull
    public String generateDeviceId(@NonNull Context context) {
        // platform stays null until setPlatform runs, and null selects the default path.
        return (platform == MRGSPlatform.FACEBOOK_CLOUD)
                ? generateDeviceIdFacebookCloud()
                : generateDeviceIdDefault(context);
    }

    /**
     * Retrieves the OpenUDID for this application/device couple.
     * If it is already known, the consumer gets it immediately,
     * otherwise it is looked up on a background thread and may be null
     * when the identifier clients were not initialized.
     * When called from the main thread, the result is delivered on the main thread.
     *
     * @param context a valid application context
     * @param consumer callback
     */
    public void retrieveOpenUDID(@NonNull Context context, @NonNull final Consumer<String> consumer) {

        // Fast path on the caller's thread: no executor hop and no main-thread repost once the id
        // is known.
        if (openUDID != null) consumer.accept(openUDID); // retrieved already
        else retrieveOpenUDIDInternal(context, consumer);
    }

    private void retrieveOpenUDIDInternal(@NonNull final Context context, @NonNull final Consumer<String> consumer) {
        // Captured before submitting the task, because inside the task the current thread is
        // always the executor's.
        final boolean ui = MRGSThreadUtil.isMainThread();

        executor.submit(new Runnable() {
            @Override
            public void run() {
                doRetrieveOpenUDID(consumer, ui, context);
            }
        });
    }

    private void doRetrieveOpenUDID(Consumer consumer, boolean ui, Context context) {
        // Checked again because an earlier queued lookup or setUDID may have set the id in the
        // meantime.
        if (openUDID != null) {
            delegateResult(consumer, openUDID, ui);
            return;
        }

        String existingUdid = storage.getOpenUDID();
        // Stored placeholder ids are ignored, so a later source can replace them.
        if (existingUdid != null && !IdClient.INVALID_IDS.contains(existingUdid)) {
            openUDID = existingUdid;
            MRGSLog.d(TAG + "#retrieveOpenUDID, was restored from storage: " + openUDID);
            delegateResult(consumer, openUDID, ui);
            return;
        }

        try {
            MRGSOpenUdidClient sharedClient = MRGSOpenUdidClient.getClient(context);
            if (sharedClient.isServiceAvailable()) {
                // Blocks the executor thread while the other application answers. A null or empty
                // answer falls through to the advertising id.
                String udid = sharedClient.getOpeUDIDIBlocking();
                if (MRGSStringUtils.isNotEmpty(udid)) {
                    MRGSLog.d(TAG + "#retrieveOpenUDID, got UDID from another application");
                    openUDID = udid;
                    storage.setOpenUDID(openUDID);
                    delegateResult(consumer, openUDID, ui);
                    return;
                }
            } else {
                MRGSLog.d(TAG + "#retrieveOpenUDID, shared udid service is not available.");
            }
        } catch (Throwable e) {
            MRGSLog.d(TAG + "#retrieveOpenUDID, get shared udid failed, cause: " + e);
        }

        IdClient adClient = AdvertisingIdClientWrapper.getClient();
        IdClient venClient = VendorIdClientWrapper.getClient();
        // Both wrappers must be initialized. Otherwise null is delivered and openUDID stays unset,
        // so a later call tries every source again.
        if (AdvertisingIdClientWrapper.isInitialized() && VendorIdClientWrapper.isInitialized()) {
            String id = tryRetrieveInfo(context, adClient, 0);
            if (MRGSStringUtils.isNotEmpty(id) && !IdClient.INVALID_IDS.contains(id)) {
                openUDID = id;
                MRGSLog.vp(TAG + "#retrieveOpenUDID, was set from advertising id: " + openUDID);
                storage.setOpenUDID(openUDID);
                delegateResult(consumer, openUDID, ui);
                return;
            }

            id = tryRetrieveInfo(context, venClient, 0);
            if (MRGSStringUtils.isNotEmpty(id) && !IdClient.INVALID_IDS.contains(id)) {
                openUDID = id;
                MRGSLog.vp(TAG + "#retrieveOpenUDID, was set from vendor id: " + openUDID);
                storage.setOpenUDID(openUDID);
                delegateResult(consumer, openUDID, ui);
                return;
            }

            // generateDeviceId never returns null or empty, so this branch always stores and
            // delivers an id.
            openUDID = generateDeviceId(context);
            storage.setOpenUDID(openUDID);
            MRGSLog.d(TAG + "#retrieveOpenUDID, was set from device id: " + openUDID);
            delegateResult(consumer, openUDID, ui);
        } else {
            MRGSLog.error(TAG + "#retrieveOpenUDID, return null, because MRGService wasn't initialized");
            delegateResult(consumer, null, ui);
        }
    }

    private void delegateResult(@NonNull final Consumer<String> consumer, @Nullable final String result, boolean ui) {
        // Requests made on the main thread are answered there; all others are answered on the
        // executor thread.
        if (ui) {
            MRGSThreadUtil.invokeInUiThread(new Runnable() {
                @Override
                public void run() {
                    deliverResult(consumer, result);
                }
            });
        } else {
            consumer.accept(result);
        }
    }

    private static void deliverResult(final Consumer consumer, String str) {
        consumer.accept(str);
    }

    @Nullable
    public String tryRetrieveInfo(@NonNull Context context, @NonNull IdClient client, int attempt) {
        String name = client.getClass().getSimpleName();
        try {
            return client.getInfo(context).getId();
        } catch (TimeoutException e) {
            // Each timeout waits RETRY_DELAY times the next attempt number. Attempts 0, 1 and 2
            // wait 3, 6 and 9 seconds. A timeout on attempt 3 gives up and returns null after 18
            // seconds of waiting in total.
            if (attempt < MAX_TRIES) {
                int index = attempt + 1;
                long delay = RETRY_DELAY * index;
                MRGSThreadUtil.sleepSilently(delay);
                return tryRetrieveInfo(context, client, index);
            }
            MRGSLog.error(name + " Couldn't retrieve id, because of timeout", e);
            return null;
        } catch (Exception e) {
            MRGSLog.error(name + " Couldn't retrieve id", e);
            return null;
        } catch (NoClassDefFoundError e) {
            MRGSLog.error(name + " don't have dependencies", e);
            return null;
        }
    }

    public void setAnonymizationEnabled(boolean enabled) {
        this.isAnonymizationEnabled = enabled;
    }

    public void setPlatform(@Nullable MRGSPlatform platform) {
        this.platform = platform;
    }

    /**
     * Changes only the in-memory id and does not write storage. Passing null makes the next
     * retrieve run the full lookup again.
     */
    public void setUDID(@Nullable String udid) {
        openUDID = udid;
    }
}
