/*
 * Keeps one process-wide vendor id client behind the IdClient interface and forwards id, info and
 * availability calls to an inner client chosen by platform. getClient lazily creates the shared
 * wrapper with no inner client. init installs a Google, Huawei or no-op client and starts a
 * background info fetch. Before init, getId returns null and hasId and isAvailable return false,
 * but getInfo needs init to have run. OpenUDID uses this wrapper after the advertising one fails
 * to give a usable id.
 */
package games.my.mrgs.internal.identifier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.identifier.vendor.GoogleVendorIdClient;
import games.my.mrgs.internal.identifier.vendor.HuaweiVendorIdClient;
import games.my.mrgs.utils.MRGSThreadUtil;

public class VendorIdClientWrapper implements IdClient {

    private static final String TAG = VendorIdClientWrapper.class.getSimpleName();

    private static VendorIdClientWrapper instance;
    @Nullable
    private IdClient vendorIdClient;

    public VendorIdClientWrapper() {
        this.vendorIdClient = null;
    }

    public VendorIdClientWrapper(@Nullable IdClient client) {
        this.vendorIdClient = client;
    }

    @NonNull
    private static IdClient createInstance(@NonNull MRGSPlatform platform) {
        IdClient result;

        if (platform == MRGSPlatform.ANDROID) {
            result = GoogleVendorIdClient.getClient();
        } else if (platform == MRGSPlatform.HUAWEI) {
            result = HuaweiVendorIdClient.getClient();
        } else {
            result = new NoneIdClient();
        }
        return result;
    }

    @NonNull
    public static IdClient getClient() {
        if (instance == null) {
            synchronized (VendorIdClientWrapper.class) {
                if (instance == null) {
                    instance = new VendorIdClientWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called again to replace the inner client. The cast holds because getClient only ever
     * stores a VendorIdClientWrapper.
     */
    public static void init(@NonNull MRGSPlatform platform, boolean useVendorNoneClient) {
        MRGSLog.function();
        VendorIdClientWrapper adClientWrapper = (VendorIdClientWrapper) getClient();
        adClientWrapper.vendorIdClient = useVendorNoneClient
                ? new NoneIdClient()
                : createInstance(platform);
        // Runs after the inner client is assigned, so the background call uses the new client.
        adClientWrapper.update();
    }

    /**
     * @return true if {@link VendorIdClientWrapper#init(MRGSPlatform, boolean)} called previously
     */
    public static boolean isInitialized() {
        // True once init has set any inner client, including the no-op one.
        IdClient venIdClient = ((VendorIdClientWrapper) getClient()).vendorIdClient;
        return (venIdClient != null);
    }

    /**
     * Non blocking update info & id
     */
    private void update() {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                // The fetched info is discarded. Catching Throwable means even the
                // NoClassDefFoundError that getInfo declares is only logged.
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
     * @return Vendor Id of the inner client,
     * null if vendorIdClient not initialized.
     */
    @Nullable
    @Override
    public String getId() {
        return vendorIdClient != null
                ? vendorIdClient.getId()
                : null;
    }


    /**
     * @return Vendor Info of the inner client.
     */
    @Override
    public Info getInfo(@NonNull Context context) throws Exception, NoClassDefFoundError {
        // Requires init to have run first, because the inner client is used without a null check.
        // OpenUDID calls this only after isInitialized returns true.
        return vendorIdClient.getInfo(context);
    }

    @Override
    public boolean hasId() {
        return vendorIdClient != null && vendorIdClient.hasId();
    }

    /**
     * @return false if vendor client was not initialized,
     * otherwise delegates to inner {@link IdClient#isAvailable(Context)}.
     */
    @Override
    public boolean isAvailable(@NonNull Context context) {
        return vendorIdClient != null
                && vendorIdClient.isAvailable(context);
    }

}
