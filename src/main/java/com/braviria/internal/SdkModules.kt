package com.braviria.internal

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import games.my.mrgs.internal.lifecycle.LifecycleWatcher
import java.io.File
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.dsl.module

/**
 * The SDK's dependency tree: what the app hands over at initialization and every part built from it.
 */
internal class KoinModulesDeclaration(private val appKey: String, private val sdk: BraviriaSdk) : (j5.b_2) -> Unit {
    override fun invoke(app: j5.b_2) {
        app.a.logger(KoinLogger())
        app.a.modules(module {
            single<Context> { sdk.appContext }
            single { sdk.config }
            single { sdk.params }
            single(definition = AppPreferencesFactory)
            // The preferences are wrapped in lazy, so they are fetched from Koin on first use
            // instead of when the holder is built.
            single { PrefsHolder(lazy { get<SharedPreferences>() }) }
            single(definition = ConfigSingletonDefinition)
            single { ConfigStorage(lazy { get<SharedPreferences>() }) }
            single(definition = TrackerDefinition)
            single {
                HttpClient(CIO) {
                    // HttpTimeout installed with no values lets each request set its own timeout.
                    install(HttpTimeout)
                    // With maxRetries at 0 the client never repeats a failed request. SendingQueue
                    // counts attempts itself in failedAttempts.
                    install(HttpRequestRetry) { maxRetries = 0 }
                }
            }
            single { UserIdentity(get()) }
            single { ConsentManager(get()) }
            single { SdkComponents(get(), lazy { get<SharedPreferences>() }) }
            single {
                IdSupportChecker(mapOf(
                    AdIdType.GAID to ContextFactory(this, it),
                    AdIdType.ASID to AsidProviderFactory(this, it),
                    AdIdType.OAID to runCatching { OaidProvider(get()) }.getOrNull(),
                    AdIdType.AFID to ContextProviderFactory(this, it),
                    AdIdType.MRGS_DEVICE_ID to MrgsDeviceIdFactory(this, it),
                ))
            }
            single(definition = DeviceFactory)
            // A factory builds a new instance on every get(), unlike single.
            factory(definition = HelperFactoryLambda)
            factory(definition = ServiceFactory)
            factory {
                // The session is looked up when a request is sent: the session manager itself sends through here.
                AppSettings(appKey, get(), get(), get(), get(), get(), get(), Provider { get<SessionManager>().currentSession }, get())
            }
            // EventTracker is resolved inside the callback, each time an error is reported, not
            // when the sender is built.
            single { MessageSender(get(), get(), get(), get()) { request, error -> get<EventTracker>().trackError(request, error) } }
            single {
                // With SupervisorJob, one failing child coroutine doesn't cancel the queue's
                // scope. The queue's work runs on the io dispatcher.
                SendingQueue(get(), get(), get(), get(), get(), CacheDirectory(lazy(SendingQueueDirProvider(get()))),
                    SupervisorJob() + SdkDispatchers.io.value + CoroutineName("SendingQueue"))
            }
            single { EventTracker(get(), get()) }
            single(definition = SessionManagerDefinition)
            single(definition = DefaultSingleProvider)
            single(definition = HttpClientFactory)
            single(definition = EventStoreFactory)
            single(Qualifiers.defaultAdsDir, definition = AdCacheDirFactory)
            single(definition = AssetManagerProvider)
            // The ads directory is fetched through a Provider under the defaultAdsDir qualifier,
            // since a bare File type wouldn't say which directory.
            single { AdsRepository(Provider { get<File>(Qualifiers.defaultAdsDir) }, get(), get(), get()) }
            // The cast throws if the context is not an Application. Koin builds a single only when
            // it is first requested.
            single { sdk.appContext as Application }
            factory(definition = AssetLoaderFactory)
            factory(definition = ViewModelFactory)
            CoreDependenciesModule()
        })
    }
}

/** Rejects an app key that cannot be one. */
internal object AppKeyValidator {
    fun check(appKey: String) {
        // Blank covers an empty key and a key made only of whitespace.
        if (appKey.isBlank()) throw GenericSdkException("App key is invalid.")
    }
}

/** Runs once the tree exists: the startup job, then activity callbacks once sessions follow them. */
internal class StartSdkTask(private val app: BraviriaSdk, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A startup failure is logged, not rethrown, so the lifecycle callbacks below are still
        // registered.
        try {
            AppStartupJob(scope, app).run()
        } catch (e: Exception) {
            LogChannel.CORE.error(e) { "Braviria SDK - startup failed" }
        }
        // The SDK starts after the game's activity has. Once the session collector listens, the
        // callbacks count the activity already started, as they would have from the app's start:
        // MRGS's lifecycle watcher, which its init provider registers at the app's start, knows it.
        AppLifecycle.state.subscriptionCount.first { it > 0 }
        val watcher = LifecycleWatcher.getInstance()
        (app.appContext as? Application)?.registerActivityLifecycleCallbacks(ActivityLifecycleLogger().apply {
            // onActivityStarted is replayed only when the app is active and has a current
            // activity. Otherwise the callbacks start from nothing.
            if (watcher.isApplicationActive) watcher.currentActivity?.let(::onActivityStarted)
        })
    }
}

/** Applies each config the config manager delivers. */
internal class BraviriaStartTask(private val app: BraviriaSdk) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ConfigCollector(app).collectConfig()
}

/** Starts and ends sessions as the app comes to and leaves the foreground. */
internal class BraviriaBackgroundTask(private val app: BraviriaSdk) : suspend (CoroutineScope) -> Unit {
    /**
     * This collects for as long as the scope lives. STARTED checks the session, and any other
     * state saves it.
     */
    override suspend fun invoke(scope: CoroutineScope) = AppLifecycle.state.collect {
        val sessions = app.sessionManager.value
        if (it == AppLifecycleState.STARTED) sessions.checkSession() else sessions.saveSession()
    }
}

/** Once the SDK runs, the adapter follows the config to switch impression listening on. */
internal class AdapterStartCoroutine(private val adapter: BraviriaMediationAdapter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ConfigObserverCoroutine(adapter)()
}

internal class NetworkResolver(private val component: KoinComponent) : () -> PrefsHolder {
    /**
     * PrefsHolder is looked up in Koin on every call and isn't kept.
     */
    override fun invoke(): PrefsHolder = component.getKoin().get()
}
