/*
 * Keeps one process-wide advertising id client behind the IdClient interface and forwards id, info
 * and availability calls to an inner client chosen by platform. getClient lazily creates the
 * shared wrapper with no inner client. init then installs a Huawei, Google or no-op client and
 * starts a background info fetch. Until init runs, getId returns null and hasId and isAvailable
 * return false, but getInfo needs init to have run. OpenUDID checks isInitialized on this wrapper
 * and the vendor one before asking either for an id.
 */
package games.my.mrgs.internal.identifier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.identifier.advertising.GoogleAdvertisingIdClient;
import games.my.mrgs.internal.identifier.advertising.HuaweiAdvertisingIdClient;
import games.my.mrgs.utils.MRGSThreadUtil;

/**
 * Wraps the platform-specific advertising id client.
 */
public final class AdvertisingIdClientWrapper implements IdClient {

    private static final String TAG = AdvertisingIdClientWrapper.class.getSimpleName();

    private static AdvertisingIdClientWrapper instance;
    @Nullable
    private IdClient advertisingIdClient;

    public AdvertisingIdClientWrapper() {
        this.advertisingIdClient = null;
    }

    public AdvertisingIdClientWrapper(@Nullable IdClient client) {
        this.advertisingIdClient = client;
    }

    @NonNull
    private static IdClient createInstance(@NonNull MRGSPlatform platform) {
        IdClient result;
        if (platform == MRGSPlatform.HUAWEI) {
            result = HuaweiAdvertisingIdClient.getClient();
        } else if (platform == MRGSPlatform.FACEBOOK_CLOUD) {
            result = new NoneIdClient();
        } else {
            result = GoogleAdvertisingIdClient.getClient();
        }
        return result;
    }

    @NonNull
    public static IdClient getClient() {
        if (instance == null) {
            synchronized (AdvertisingIdClientWrapper.class) {
                if (instance == null) {
                    instance = new AdvertisingIdClientWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called again to replace the inner client. The cast holds because getClient only ever
     * stores an AdvertisingIdClientWrapper.
     */
    public static void init(@NonNull MRGSPlatform platform, boolean useAdvertisingNoneClient) {
        MRGSLog.function();
        AdvertisingIdClientWrapper client = (AdvertisingIdClientWrapper) getClient();
        client.advertisingIdClient = useAdvertisingNoneClient
                ? new NoneIdClient()
                : createInstance(platform);
        // Runs after the inner client is assigned, so the background call uses the new client.
        client.update();
    }

    /**
     * Check if client is initialized with valid client.
     * @return true if {@link AdvertisingIdClientWrapper#init(MRGSPlatform, boolean)} called previously
     */
    public static boolean isInitialized() {
        // True once init has set any inner client, including the no-op one.
        IdClient adIdClient = ((AdvertisingIdClientWrapper) getClient()).advertisingIdClient;
        return (adIdClient != null);
    }

    /**
     * Non blocking update info & id
     */
    private void update() {
        // The info returned here is discarded. Because Throwable is caught, the
        // NoClassDefFoundError that getInfo declares is only logged and not thrown.
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = MRGService.getAppContext();
                    getInfo(context);
                } catch (Throwable th) {
                    MRGSLog.vp(TAG + "couldn't update, cause: " + th.getMessage());
                }
            }
        });
    }

    /**
     * @return Advertising Id of the inner client,
     * null if advertisingIdClient not initialized.
     */
    @Nullable
    @Override
    public String getId() {
        return advertisingIdClient != null
                ? advertisingIdClient.getId()
                : null;
    }

    /**
     * @return AdvertisingInfo of the inner client.
     */
    @Override
    public Info getInfo(@NonNull Context context) throws Exception, NoClassDefFoundError {
        // Requires init to have run first, because the inner client is used without a null check.
        // OpenUDID calls this only after isInitialized returns true.
        return advertisingIdClient.getInfo(context);
    }

    @Override
    public boolean hasId() {
        return advertisingIdClient != null && advertisingIdClient.hasId();
    }

    /**
     * @return false if advertising client was not initialized,
     * otherwise result of inner {@link IdClient#isAvailable(Context)}
     */
    @Override
    public boolean isAvailable(@NonNull Context context) {
        return advertisingIdClient != null
                && advertisingIdClient.isAvailable(context);
    }
}
