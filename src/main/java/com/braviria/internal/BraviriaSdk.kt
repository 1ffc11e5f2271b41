/*
 * Implements the public SDK entry point as a coroutine scope and DI component. initialize works
 * once per instance: it validates the app key, sets logging from config, builds the shared DI
 * application if none exists, activates OMID, then launches the startup task and marks the
 * instance initialized. Services resolve lazily under synchronized initialization.
 */
package com.braviria.internal

import android.content.Context
import com.braviria.Braviria
import com.braviria.BraviriaConfig
import com.braviria.BraviriaParams
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class BraviriaSdk :
    Braviria,
    CoroutineScope,
    k5.a_2 {

    /**
     * initializeCalled is set before the key is validated, so a call that fails on a bad key still
     * blocks later calls, while initialized turns true only after the startup task is launched.
     */
    val initialized = java.util.concurrent.atomic.AtomicBoolean(false)
    val initializeCalled = java.util.concurrent.atomic.AtomicBoolean(false)

    override val version: String
        get() = "0.0.9"

    /**
     * The SupervisorJob keeps one failing child coroutine, such as the startup task, from
     * cancelling the others in this scope.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob().let { supervisor ->
            (SdkDispatchers.defaultDispatcher.value + supervisor)
                .plus(CoroutineName("BraviriaSDK"))
        }

    override fun getKoin(): j5.a_2 =
        KoinHolder.getKoinApp()

    override val config = BraviriaConfig()

    override val params = BraviriaParams()

    lateinit var appContext: Context

    val startupService =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            KoinResolver(this),
        )

    val appPreferences =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            NetworkResolver(this),
        )

    val configManager =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            TrackerResolver(this),
        )

    val eventTracker =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            HttpClientProvider(this),
        )

    val omidActivator =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            ResolveServiceLambda(this),
        )

    val sessionManager =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            SessionManagerResolver(this),
        )

    val adsRepository =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            AdClientResolver(this),
        )

    /**
     * Each instance adds its logger to the shared registry when constructed, holding the registry
     * list's lock.
     */
    val logger =
        RemoteLogger().also { l ->
            synchronized(LoggerRegistry.loggers) {
                LoggerRegistry.loggers.add(l)
            }
        }

    override val isInitialized: Boolean
        get() = initialized.get()

    override fun initialize(
        context: Context,
        appKey: String,
    ) {
        if (initializeCalled.getAndSet(true)) {
            LogChannel.CORE.warn(AlreadyInitializedMessage.instance)
            return
        }

        try {
            AppKeyValidator.check(appKey)
        } catch (e: GenericSdkException) {
            LogChannel.CORE.logError(e, GenericSdkExceptionMessage.instance)
            throw e
        }

        val start = System.currentTimeMillis()
        // Logging turns on only when debugEnabled is exactly true, so a null value leaves it off.
        LoggerRegistry.isEnabled = config.debugEnabled == true
        LogChannel.CORE.log(InitStartedMessage.instance)
        // Keeps the application context, and falls back to the given context if that is null.
        appContext = context.applicationContext ?: context

        // Creates the DI tree once, guarded by double-checked locking
        val appDeclaration = KoinModulesDeclaration(appKey, this)
        // The DI application lives in SharedInstance, so a later SDK instance reuses the cached
        // tree and its appKey is not applied.
        if (SharedInstance.cached == null) {
            synchronized(SharedInstance.INSTANCE) {
                if (SharedInstance.cached == null) {
                    val koinApplication = j5.b_2()
                    appDeclaration.invoke(koinApplication)
                    koinApplication.a.createEagerInstances()
                    SharedInstance.cached = koinApplication
                }
            }
        }
        require(KoinHolder.getKoinApp() != null) { "startBraviriaKoin couldn't create DI tree." }
        // A failed OMID activation is only logged, and initialization goes on.
        if (!omidActivator.value.activateOmid(context)) {
            LogChannel.CORE.log(ValidationFailedMessage.instance)
        }
        // The startup task runs asynchronously, so isInitialized can report true before it
        // finishes.
        launch(block = StartSdkTask(this, null))
        initialized.set(true)
        val elapsed = System.currentTimeMillis() - start
        LogChannel.CORE.log(InitFinishedLogMessage(elapsed))
    }

}
