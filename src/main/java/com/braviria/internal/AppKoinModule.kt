/*
 * Registers the app-level dependency definitions in a Koin module, pairing each bound type with
 * the definition object that builds it. Types bound with single give one shared instance per Koin
 * container. Types bound with factory are built anew on every lookup, so switching a binding
 * between the two changes whether callers share state. The storage entries are told apart by
 * StorageQualifiers, so lookups for them must pass the matching qualifier.
 */
package com.braviria.internal

import android.content.SharedPreferences
import java.io.File
import org.koin.core.module.Module

internal object AppKoinModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val cacheDirQualifier = StorageQualifiers.cacheDir
        // Koin keys each definition by type plus qualifier, so a File lookup without the cacheDir
        // qualifier does not reach this definition.
        module.factory<File>(cacheDirQualifier, CacheDirDefinition)
        val preferencesFileQualifier = StorageQualifiers.preferencesFile
        module.factory<SharedPreferences>(preferencesFileQualifier, SharedPreferencesDefinition)
        // Reusing the preferencesFile qualifier does not clash with the SharedPreferences entry
        // because the bound type differs. The lateInit entry two lines down is the second g_2
        // binding, reached only with its own qualifier.
        module.factory<v4.g_2>(preferencesFileQualifier, PreferencesStoreDefinition)
        val lateInitQualifier = StorageQualifiers.lateInit
        module.factory<v4.g_2>(lateInitQualifier, LateInitStoreDefinition)
        module.single<SdkInitializer>(definition = SdkInitializerDefinition)
        module.single<SessionManager>(definition = SessionManagerDefinition)
        module.single<DeviceInfoProvider>(definition = DeviceInfoProviderDefinition)
        module.single<SdkComponents>(definition = SdkComponentsDefinition)
        module.single<AdLoader>(definition = AdLoaderDefinition)
        module.single<TrackingManager>(definition = SingleDefinition)
        module.single<UserProfile>(definition = UserProfileDefinition)
        module.single<ConsentManager>(definition = ConsentManagerDefinition)
        module.single<AppLifecycleMonitor>(definition = AppLifecycleMonitorDefinition)
        // From here single and factory bindings are interleaved, so each entry must be checked on
        // its own before assuming shared instances.
        module.factory<AppSettings>(definition = ServicesFactory)
        module.factory<UrlBuilder>(definition = HelperFactoryLambda)
        module.factory<RequestFactory>(definition = ServiceFactory)
        module.factory<AdRenderer>(definition = AdRendererDefinition)
        module.factory<EnvironmentInfo>(definition = EnvironmentInfoDefinition)
        // This must stay single, because AdClientResolver relies on receiving the same AdClient each
        // time.
        module.single<AdClient>(definition = AdClientDefinition)
        module.single<AnalyticsTracker>(definition = AnalyticsTrackerDefinition)
        module.single<AdAssetStore>(definition = DefaultSingleProvider)
        module.factory<MetricsCollector>(definition = ContextFactory)
        module.factory<EventQueue>(definition = EventQueueDefinition)
        module.factory<ErrorReporter>(definition = ContextProviderFactory)
        module.factory<TaskScheduler>(definition = AsidProviderFactory)
        module.factory<ConfigProvider>(definition = ConfigProviderDefinition)
        module.factory<AdValidator>(definition = MrgsDeviceIdFactory)
        module.single<AppInfoProvider>(definition = AppInfoProviderDefinition)
    }
}
