package games.my.mrgs.internal.utils;

import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSReflection;

import java.util.concurrent.TimeUnit;

/**
 * Reads the Firebase Analytics app instance id by reflection, so the core runs without Firebase.
 */
public final class FirebaseUtils {

    private static final String ANALYTICS_CLASS = "com.google.firebase.analytics.FirebaseAnalytics";
    private static final String TASKS_CLASS = "com.google.android.gms.tasks.Tasks";

    private FirebaseUtils() {
    }

    public static boolean isLibExist() {
        return MRGSReflection.isClassExists(ANALYTICS_CLASS);
    }

    /**
     * Waits up to five seconds for the id; null when Firebase is absent or does not answer.
     */
    @Nullable
    public static String getAppInstanceId() {
        try {
            // getInstance is static, hence the null receiver in invoke.
            Object analytics = Class.forName(ANALYTICS_CLASS)
                    .getMethod("getInstance", android.content.Context.class)
                    .invoke(null, MRGService.getAppContext());
            Object task = analytics.getClass().getMethod("getAppInstanceId").invoke(analytics);
            Class<?> taskClass = Class.forName("com.google.android.gms.tasks.Task");
            // Tasks.await blocks the calling thread for up to 5 s. On the main thread it throws,
            // and the method returns null.
            Object id = Class.forName(TASKS_CLASS)
                    .getMethod("await", taskClass, long.class, TimeUnit.class)
                    .invoke(null, task, 5L, TimeUnit.SECONDS);
            // A result that isn't a String gives null.
            return id instanceof String ? (String) id : null;
        } catch (Throwable e) {
            MRGSLog.vp("FirebaseUtils#getAppInstanceId failed: " + e);
            return null;
        }
    }
}
