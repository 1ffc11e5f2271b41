/*
 * Owns the list of loaded modules. initModules builds that list once by reflection from
 * MRGSModules, calls init on each module, and remembers the modules that also act as
 * AppsFlyerProvider or MobTrackingBridge. The remaining methods fan events out to every module
 * that implements the matching interface, in MRGSModules order. These events cover lifecycle,
 * notification clicks, config updates, ad events and integration checks. Before initModules runs,
 * the list is empty, so every dispatch does nothing. A module whose init returned false or threw
 * stays in the list and still receives events.
 */
package games.my.mrgs.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.advertising.MRGSAdvertisingProvider;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;
import games.my.mrgs.internal.config.MRGSConfig;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.internal.integration.CheckIntegrationRequest;
import games.my.mrgs.internal.integration.CheckIntegrationResult;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.internal.integration.OnIntegrationInterceptor;
import games.my.mrgs.internal.notification.NotificationListener;
import games.my.mrgs.internal.utils.AppsFlyerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MRGSModulesManager implements OnIntegrationInterceptor {

    /**
     * The list starts empty and is replaced once by initModules. It includes modules whose init
     * failed.
     */
    private List<MRGSModule> mrgsModules = new ArrayList<>();

    /**
     * Set only when a module that implements AppsFlyerProvider initialises successfully; null
     * until then.
     */
    @Nullable
    private AppsFlyerProvider appsFlyerProvider;

    @Nullable
    private MobTrackingBridge mobTrackingBridge;

    /**
     * A linear scan comparing each module's getName with the given name; it returns false before
     * initModules.
     */
    public boolean doesModuleExists(@NonNull String moduleName) {
        if (!mrgsModules.isEmpty()) {
            for (MRGSModule module : mrgsModules) {
                if (module.getName().equals(moduleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Nullable
    public String getAppsFlyerId(Context context) {
        // When no provider module initialised, the id is read through AppsFlyerUtils from the
        // given context instead.
        return appsFlyerProvider != null ? appsFlyerProvider.getAppsFlyerId() : AppsFlyerUtils.getAppsFlyerId(context);
    }

    @Nullable
    public AppsFlyerProvider getAppsFlyerProvider() {
        return appsFlyerProvider;
    }

    @Nullable
    public MobTrackingBridge getMobTrackingBridge() {
        return mobTrackingBridge;
    }

    /**
     * Without an initialised AppsFlyerProvider module, the id is not forwarded anywhere.
     */
    public void onSetCustomerUserId(@NonNull String id) {
        if (appsFlyerProvider != null) {
            appsFlyerProvider.setCustomerUserId(id);
        }
    }

    /**
     * Only modules implementing NotificationListener receive the click parameters.
     */
    public void onNotificationClick(MRGSMap params) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof NotificationListener) {
                ((NotificationListener)module).onNotificationClicked(params);
            }
        }
    }

    /**
     * Each module implementing OnUpdateConfigListener receives the same config object, in catalog
     * order.
     */
    public void onConfigUpdated(@NonNull MRGSConfig config) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSRemoteConfig.OnUpdateConfigListener) {
                ((MRGSRemoteConfig.OnUpdateConfigListener)module).onConfigUpdated(config);
            }
        }
    }

    /**
     * Lifecycle events reach only modules implementing MRGSLifecycleListener, including
     * MRGSLifecycleModule subclasses.
     */
    public void onAppStart(@NonNull Activity activity) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSLifecycleListener) {
                ((MRGSLifecycleListener)module).onAppStart(activity);
            }
        }
    }

    public void onAppStop(@NonNull Activity activity) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSLifecycleListener) {
                ((MRGSLifecycleListener)module).onAppStop(activity);
            }
        }
    }

    public void onStart(@NonNull Activity activity) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSLifecycleListener) {
                ((MRGSLifecycleListener)module).onStart(activity);
            }
        }
    }

    public void onStop(@NonNull Activity activity) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSLifecycleListener) {
                ((MRGSLifecycleListener)module).onStop(activity);
            }
        }
    }

    /**
     * Ad events go to every module implementing MRGSAdvertisingProvider, not to just the first
     * one.
     */
    public void onAdLoaded(double adRevenue, @NonNull String adNetwork, @NonNull String adUnit) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSAdvertisingProvider) {
                ((MRGSAdvertisingProvider)module).onAdLoaded(adRevenue, adNetwork, adUnit);
            }
        }
    }

    public void onAdOpen(@NonNull String adUnit) {
        for (MRGSModule module: mrgsModules) {
            if (module instanceof MRGSAdvertisingProvider) {
                ((MRGSAdvertisingProvider)module).onAdOpen(adUnit);
            }
        }
    }

    @NonNull
    private List<MRGSModule> createModules() {
        // The capacity is the catalog size, which is the most that can be loaded.
        final List<MRGSModule> modules = new ArrayList<>(MRGSModules.values().length);
        for (MRGSModules type: MRGSModules.values()) {
            final String className = type.fullName();

            // Modules whose class is absent from the runtime are skipped silently; this is how
            // optional modules are selected.
            if (MRGSReflection.isClassExists(className)) {
                MRGSReflection.Instance i = MRGSReflection.createDeclaredInstance(className);
                // An instance that reflection could not produce is skipped. The cast assumes each
                // listed class implements MRGSModule.
                if (i.getOriginalInstance() != null) {
                    modules.add((MRGSModule) i.getOriginalInstance());
                }
            }
        }
        return modules;
    }

    public void initModules(@NonNull MRGService service, @NonNull MRGServiceParams serviceParams,
                            @NonNull Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> params,
                            @NonNull Map<String, JSONObject> jsonFiles) {
        // A non-empty list makes this call a no-op. If no module class exists at all, the list
        // stays empty, and a later call builds it again.
        if (!mrgsModules.isEmpty()) {
            return;
        }

        // Creation runs outside the try below, so only init, logging and the provider checks are
        // guarded per module.
        this.mrgsModules = createModules();
        for (MRGSModule module: mrgsModules) {
            try {
                if (module.init(service, serviceParams, params, jsonFiles)) {
                    MRGSLog.d("Module " + module.getName() + " (" + module.getVersionString() + ") was initialised");

                    // The two checks are independent, so one module can fill both roles. If
                    // several modules qualify, the last one initialised wins.
                    if (module instanceof AppsFlyerProvider) {
                        appsFlyerProvider = (AppsFlyerProvider) module;
                        MRGSLog.d("ModuleManger: AppsFlyerProvider was found");
                    }
                    if (module instanceof MobTrackingBridge) {
                        mobTrackingBridge = (MobTrackingBridge) module;
                        MRGSLog.d("MobTrackingBridge was found");
                    }
                }  else {
                    MRGSLog.d("Couldn't initialise module " + module.getName() + "!!!");
                    // A false result counts as an integration problem without naming the module to
                    // the checker.
                    MRGSIntegrationCheck.getInstance().setSomeSdkWasNotInitialized();
                }
            } catch (Throwable e) {
                MRGSLog.error("Couldn't initialise module " + module.getName() +" : " + e.getMessage(), e);
                MRGSIntegrationCheck.getInstance().addProblems(module.getName(),e.getMessage());
            }
        }
    }

    //Integration results:
    @Override
    public void onIntegrationResult(@NonNull CheckIntegrationResult result){
        for (MRGSModule module: mrgsModules) {
            if (module instanceof OnIntegrationInterceptor) {
                ((OnIntegrationInterceptor)module).onIntegrationResult(result);
            }
        }
    }
    @Override
    public void onInterceptRequest(@NonNull CheckIntegrationRequest request){
        for (MRGSModule module: mrgsModules) {
            if (module instanceof OnIntegrationInterceptor) {
                ((OnIntegrationInterceptor)module).onInterceptRequest(request);
            }
        }
    }

}
