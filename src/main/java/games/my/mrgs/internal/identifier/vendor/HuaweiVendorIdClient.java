/*
 * Fetches the Huawei open device identifier (ODID) and serves it through IdClient. The Info it
 * builds always reports limited tracking as false. getInfo obtains a Task from the OpenDevice
 * client, polls it through TaskRunner on a private single-thread executor, and waits at most 15
 * seconds for the OdidResult id. Only a successful fetch is cached. isAvailable checks once for
 * the OpenDevice class and for an availability result of 0 from HuaweiApiAvailability, caching the
 * outcome even when it is false. Lazy state follows the volatile double-checked locking pattern
 * used across these clients.
 */
package games.my.mrgs.internal.identifier.vendor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.support.api.opendevice.OdidResult;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSReflection;
import games.my.mrgs.internal.identifier.IdClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

final public class HuaweiVendorIdClient implements IdClient {

  /**
   * Class whose presence isAvailable tests before calling HuaweiApiAvailability; a negative probe
   * skips that call.
   */
  private static final String CLASS_NAME = "com.huawei.hms.opendevice.OpenDevice";

  @Nullable
  private static volatile IdClient instance;

  /**
   * Dedicated worker thread that waits on the ODID Task so the polling does not run on the calling
   * thread.
   */
  @NonNull
  private final ExecutorService executorService = Executors.newSingleThreadExecutor();

  @Nullable
  private volatile IdClient.Info info = null;
  @Nullable
  private volatile Boolean isAvailable = null;

  /**
   * Returns the cached client after one volatile read; only the first racing callers reach the
   * class lock, where the re-check ensures a single instance.
   */
  @NonNull
  public static IdClient getClient() {
    IdClient local = instance;
    if (local != null) {
      return local;
    }
    synchronized (HuaweiVendorIdClient.class) {
      local = instance;
      if (local != null) {
        return local;
      }
      local = new HuaweiVendorIdClient();
      instance = local;
    }
    return local;
  }

  /**
   * Blocks for at most 15 seconds: an overrun surfaces as TimeoutException, and errors from the
   * Task arrive wrapped in ExecutionException. At 500 ms per poll, that is roughly 30 completion
   * checks.
   */
  @Nullable
  public String fetchOdidBlocking(@NonNull Context ctx) throws Exception {
    final Task<OdidResult> odid = OpenDevice.getOpenDeviceClient(ctx).getOdid();
    FutureTask<OdidResult> task = new FutureTask<>(new HuaweiVendorIdClient.TaskRunner(odid));
    executorService.submit(task);
    return task.get(15, TimeUnit.SECONDS).getId();
  }

  @Nullable
  @Override
  public String getId() {
    final IdClient.Info info = this.info;
    return info != null ? info.getId() : null;
  }

  @NonNull
  @Override
  public IdClient.Info getInfo(@NonNull Context ctx) throws Exception, NoClassDefFoundError {
    MRGSLog.function();
    IdClient.Info local = info;
    if (local != null) {
      return local;
    }
    synchronized (this) {
      local = info;
      if (local != null) {
        return local;
      }
      local = new HuaweiVendorIdClient.HuaweiInfo(fetchOdidBlocking(ctx));
      info = local;
    }
    return local;
  }

  @Override
  public boolean hasId() {
    final IdClient.Info info = this.info;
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
        // Any result code other than 0 counts as unavailable and is cached.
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
   * Adapts the Huawei Task to Callable by sleeping 500 ms between isComplete checks.
   */
  public static class TaskRunner implements Callable<OdidResult> {
    final Task<OdidResult> task;

    private TaskRunner(@NonNull Task<OdidResult> task) {
      this.task = task;
    }

    @Override
    public OdidResult call() throws Exception {
      while (!task.isComplete()) {
        Thread.sleep(500);
      }
      // Returns the result on success, rethrows the Task's exception on failure, and throws
      // IllegalStateException when a failed Task carries no exception.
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

  final public static class HuaweiInfo implements IdClient.Info {

    /**
     * ODID has no limit-tracking flag, so this is fixed at false.
     */
    private final boolean isLimitAdTrackingEnabled = false;
    @Nullable
    private final String vendorId;

    private HuaweiInfo(@NonNull String id) {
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
      return "HuaweiVendor.Info{" +
          "vendorId='" + vendorId + '\'' +
          ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled +
          '}';
    }
  }
}
