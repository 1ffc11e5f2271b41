/*
 * Exposes the Huawei Mobile Services advertising ID through IdClient, using the same lazy,
 * double-checked caching as the Google variant. getClient returns one process-wide instance.
 * isAvailable probes once for the library class and the services availability result and keeps the
 * answer. getInfo performs the blocking lookup under the instance lock and stores HuaweiInfo only
 * on success. getId and hasId just inspect that stored value.
 */
package games.my.mrgs.internal.identifier.advertising;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.api.HuaweiApiAvailability;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSReflection;
import games.my.mrgs.internal.identifier.IdClient;

final public class HuaweiAdvertisingIdClient implements IdClient {

  /**
   * Checked before HuaweiApiAvailability is touched; if it is reported absent, evaluation stops at
   * the &&.
   */
  private static final String CLASS_NAME = "com.huawei.hms.ads.identifier.AdvertisingIdClient";

  @Nullable
  private static volatile IdClient instance;

  /**
   * Null until getInfo succeeds once; getId and hasId never fill it themselves.
   */
  @Nullable
  private volatile Info info = null;
  @Nullable
  private volatile Boolean isAvailable = null;

  /**
   * Double-checked singleton: the re-read inside the class lock makes sure only one instance is
   * ever published to the volatile field.
   */
  @NonNull
  public static IdClient getClient() {
    IdClient local = instance;
    if (local != null) {
      return local;
    }
    synchronized (HuaweiAdvertisingIdClient.class) {
      local = instance;
      if (local != null) {
        return local;
      }
      local = new HuaweiAdvertisingIdClient();
      instance = local;
    }
    return local;
  }

  @Nullable
  @Override
  public String getId() {
    final Info info = this.info;
    return info != null ? info.getId() : null;
  }

  @NonNull
  @Override
  public Info getInfo(@NonNull Context ctx) throws Exception, NoClassDefFoundError {
    MRGSLog.function();
    Info local = info;
    if (local != null) {
      return local;
    }
    synchronized (this) {
      local = info;
      if (local != null) {
        return local;
      }
      local = new HuaweiInfo(AdvertisingIdClient.getAdvertisingIdInfo(ctx));
      info = local;
    }
    return local;
  }

  @Override
  public boolean hasId() {
    final Info info = this.info;
    return info != null && info.getId() != null;
  }

  @Override
  public boolean isAvailable(@NonNull Context ctx) {
    Boolean local = isAvailable;
    if (local != null) {
      return local;
    }
    synchronized (this) {
      local = isAvailable;
      if (local != null) {
        return local;
      }
      try {
        final boolean isReflection = MRGSReflection.isClassExists(CLASS_NAME);
        // Only a result code of exactly 0 counts as available; any other code caches false.
        local = isReflection
            && HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(ctx) == 0;
        isAvailable = local;
      } catch (final Throwable th) {
        MRGSLog.warning("OAID is not available, cause: " + th);
        local = false;
        isAvailable = local;
      }
    }
    return local;
  }

  /**
   * Holds the id and limit-tracking flag copied once from the library result; the id may be null,
   * which makes hasId false.
   */
  final public static class HuaweiInfo implements Info {

    private final boolean isLimitAdTrackingEnabled;
    @Nullable
    private final String advertisingId;

    private HuaweiInfo(@NonNull AdvertisingIdClient.Info info) {
      advertisingId = info.getId();
      isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
    }

    @Nullable
    @Override
    public String getId() {
      return advertisingId;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
      return isLimitAdTrackingEnabled;
    }

    @NonNull
    @Override
    public String toString() {
      return "HuaweiAdvertising.Info{" +
          "advertisingId='" + advertisingId + '\'' +
          ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled +
          '}';
    }
  }
}
