/*
 * Runs startup components listed in a metadata bundle, building each component's dependencies
 * before the component itself. discoverMetadata collects the classes whose metadata value equals
 * the startup marker string and passes each one to doInitialize. doInitialize creates instances
 * reflectively, recurses into dependencies, caches results in initialized, and uses a
 * caller-supplied in-progress set to detect cycles. getInstance lazily creates the shared instance
 * with double-checked locking.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppInitializer {

    /**
     * Guards only the creation of the shared instance.
     */
    public static final Object lock = new Object();

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object.
     */
    public static volatile AppInitializer instance;

    public final Context appContext;

    public final HashSet<Class<? extends Initializer>> discoveredClasses;

    /**
     * Maps each finished component to what its create returned, so later requests reuse that
     * result instead of creating the component again.
     */
    public final HashMap<Class<? extends Initializer>, Object> initialized;

    /**
     * @param context appContext.
     */
    public AppInitializer(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no shorter-lived context.
        appContext = context.getApplicationContext();
        discoveredClasses = new HashSet<>();
        initialized = new HashMap<>();
    }

    /**
     * Retrieves a singleton instance of {@link AppInitializer}.
     *
     * @param context The application context.
     * @return a singleton instance of {@link AppInitializer}.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverMetadata(Bundle metadata) {
        String startup = appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // Only entries whose value equals the marker count; other keys are ignored,
                    // and matching classes that are not Initializers are skipped.
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer> component =
                                    (Class<? extends Initializer>) clazz;
                            discoveredClasses.add(component);
                        }
                    }
                }
                // Classes found in earlier calls are visited again but simply return their cached
                // result.
                for (Class<? extends Initializer> component : discoveredClasses) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object doInitialize(
            Class<? extends Initializer> component,
            HashSet<Class<?>> init) {
        boolean isTracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Cycle example: A lists B and B lists A. A enters init, then B enters init, then A is
            // found there and this throws; the error reaches the top wrapped in StartupException.
            if (init.contains(component)) {
                throw new IllegalStateException(String.format("Cannot initialize "
                        + "%s. Cycle detected.", component.getName()));
            }
            Object result;
            if (!initialized.containsKey(component)) {
                init.add(component);
                try {
                    // Needs a no-argument constructor; reflection failures are wrapped by the
                    // catch below.
                    Initializer instance = (Initializer)
                            component.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer>> dependencies =
                            instance.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer> dependency :
                                dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, init);
                            }
                        }
                    }
                    // Runs only after every listed dependency has been created or found cached.
                    result = instance.create(appContext);
                    // Must leave the in-progress set, or a later request for this component
                    // through the same set would hit the cycle check above before reaching the
                    // cache.
                    init.remove(component);
                    initialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = initialized.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
