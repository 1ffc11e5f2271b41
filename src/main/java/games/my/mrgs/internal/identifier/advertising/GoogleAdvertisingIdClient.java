/*
 * Exposes the Google Play services advertising ID through IdClient, with one shared instance per
 * process handed out by getClient. isAvailable decides once whether the library class is present
 * and Play services reports SUCCESS, and it caches that answer, including false. getInfo runs the
 * blocking library lookup and caches the resulting GoogleInfo only when the lookup succeeds. getId
 * and hasId read only that cache, so they give null or false until getInfo has succeeded. Both
 * lazy values use double-checked locking on volatile fields, and getInfo and isAvailable lock the
 * same instance monitor.
 */
package games.my.mrgs.internal.identifier.advertising;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSReflection;
import games.my.mrgs.internal.identifier.IdClient;

final public class GoogleAdvertisingIdClient implements IdClient {

  /**
   * Name probed by isAvailable; when the probe reports it absent, the && short-circuits and
   * GoogleApiAvailability is never called.
   */
  private static final String CLASS_NAME = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

  @Nullable
  private static volatile IdClient instance;

  /**
   * Stays null until the first successful getInfo; after that it never changes.
   */
  @Nullable
  private volatile Info info = null;
  /**
   * Tri-state cache: null means not yet probed, otherwise the answer is final.
   */
  @Nullable
  private volatile Boolean isAvailable = null;

  /**
   * The first check reads the volatile field once for a lock-free fast path; the second check
   * under the class lock stops two racing first callers from each building an instance.
   */
  @NonNull
  public static IdClient getClient() {
    IdClient local = instance;
    if (local != null) {
      return local;
    }
    synchronized (GoogleAdvertisingIdClient.class) {
      local = instance;
      if (local != null) {
        return local;
      }
      local = new GoogleAdvertisingIdClient();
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
      local = new GoogleInfo(AdvertisingIdClient.getAdvertisingIdInfo(ctx));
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
        boolean isReflection = MRGSReflection.isClassExists(CLASS_NAME);
        local = isReflection
            && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
        isAvailable = local;
      } catch (final Throwable th) {
        MRGSLog.warning("GAID is not available: cause: " + th);
        local = false;
        isAvailable = local;
      }
    }
    return local;
  }

  /**
   * Immutable copy of the two values read from the library's Info at construction, so later reads
   * make no library calls.
   */
  final public static class GoogleInfo implements Info {

    private final boolean isLimitAdTrackingEnabled;
    @Nullable
    private final String advertisingId;

    private GoogleInfo(@NonNull AdvertisingIdClient.Info info) {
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
      return "GoogleAdvertising.Info{" +
          "advertisingId='" + advertisingId + '\'' +
          ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled +
          '}';
    }
  }
}
