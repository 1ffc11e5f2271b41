/*
 * Fetches the Google Play services app set ID and presents it as an IdClient whose Info always
 * reports limited tracking as false. getInfo asks the AppSet client for a Task and hands it to
 * TaskRunner on a private single-thread executor. It then waits up to 15 seconds for the id and
 * caches a GoogleInfo only if that wait succeeds. isAvailable combines a class-presence probe with
 * the Play services SUCCESS check and caches the result once. The singleton and both caches use
 * volatile fields with double-checked locking, and getInfo and isAvailable share the instance
 * monitor.
 */
package games.my.mrgs.internal.identifier.vendor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSReflection;
import games.my.mrgs.internal.identifier.IdClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

final public class GoogleVendorIdClient implements IdClient {

  /**
   * Probed by isAvailable; reported absence short-circuits the Play services check.
   */
  private static final String CLASS_NAME = "com.google.android.gms.appset.AppSet";

  @Nullable
  private static volatile IdClient instance;

  /**
   * Runs TaskRunner polls off the calling thread; being single-threaded, submitted fetches run one
   * after another.
   */
  @NonNull
  private final ExecutorService executorService = Executors.newSingleThreadExecutor();

  @Nullable
  private volatile Info info = null;
  @Nullable
  private volatile Boolean isAvailable = null;

  /**
   * The second read of instance inside the class lock keeps concurrent first calls from creating
   * two clients.
   */
  @NonNull
  public static IdClient getClient() {
    IdClient local = instance;
    if (local != null) {
      return local;
    }
    synchronized (GoogleVendorIdClient.class) {
      local = instance;
      if (local != null) {
        return local;
      }
      local = new GoogleVendorIdClient();
      instance = local;
    }
    return local;
  }

  /**
   * The caller blocks for up to 15 seconds: a longer wait throws TimeoutException, and a failure
   * inside TaskRunner reaches the caller wrapped in ExecutionException by FutureTask.get. With 500
   * ms polling, the runner checks the Task about 30 times inside that window.
   */
  @Nullable
  public String fetchAppSetIdBlocking(@NonNull Context ctx) throws Exception, NoClassDefFoundError {
    final Task<AppSetIdInfo> appSetIdInfo = AppSet.getClient(ctx).getAppSetIdInfo();
    FutureTask<AppSetIdInfo> task = new FutureTask<>(new GoogleVendorIdClient.TaskRunner(appSetIdInfo));
    executorService.submit(task);
    return task.get(15, TimeUnit.SECONDS).getId();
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
      local = new GoogleVendorIdClient.GoogleInfo(fetchAppSetIdBlocking(ctx));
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
        local = isReflection
            && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
        isAvailable = local;
      } catch (final Throwable th) {
        MRGSLog.warning("ASID is not available, cause: " + th);
        local = false;
        isAvailable = local;
      }
    }
    return local;
  }

  /**
   * Turns the library Task into a blocking Callable by polling isComplete every 500 ms.
   */
  public static class TaskRunner implements Callable<AppSetIdInfo>  {
    final Task<AppSetIdInfo> task;

    private TaskRunner(@NonNull Task<AppSetIdInfo> task) {
      this.task = task;
    }

    @Override
    public AppSetIdInfo call() throws Exception {
      while (!task.isComplete()) {
        Thread.sleep(500);
      }
      // An unsuccessful Task rethrows its own exception; if it finished unsuccessfully without
      // one, IllegalStateException is thrown so the caller still sees a failure.
      if (task.isSuccessful()) {
        return task.getResult();
      }
      Exception ex = task.getException();
      if (ex != null) {
        throw ex;
      }
      throw new IllegalStateException();
    }
  }

  final public static class GoogleInfo implements Info {

    /**
     * The app set ID carries no limit-tracking flag, so this Info always reports false.
     */
    private final boolean isLimitAdTrackingEnabled = false;
    @Nullable
    private final String vendorId;

    private GoogleInfo(@NonNull String id) {
      vendorId = id;
    }

    @Nullable
    @Override
    public String getId() {
      return vendorId;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
      return isLimitAdTrackingEnabled;
    }

    @NonNull
    @Override
    public String toString() {
      return "GoogleVendor.Info{" +
          "vendorId='" + vendorId + '\'' +
          ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled +
          '}';
    }
  }
}
