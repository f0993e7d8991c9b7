/*
 * Lazily builds the service components described by a ScanRequest and keeps the first result of
 * each build for reuse. Each getter returns its cached Outcome if one exists, otherwise it builds
 * the component inside runCatching and stores whatever Outcome results, failures included.
 * getSettings is the root dependency and is called by every other builder, and most builders also
 * pull in getSession. initController needs loadResponse to have run first, and applyFlag needs
 * initController to have run first.
 */
package com.garlano.mytunerlib.coroutines.state

import android.content.Context
import com.garlano.mytunerlib.coroutines.ServiceFactory
import com.garlano.mytunerlib.domain.UnexpectedRepositoryException
import com.garlano.mytunerlib.domain.exceptions.feature.state.LocationDisabledException
import com.garlano.mytunerlib.domain.exceptions.feature.state.PlayerDisabledException
import com.garlano.mytunerlib.domain.exceptions.feature.state.ProviderDisabledException
import com.garlano.mytunerlib.domain.exceptions.feature.state.ResponseMissingException
import com.garlano.mytunerlib.domain.exceptions.feature.state.ConfigDisabledException
import com.garlano.mytunerlib.requests.RequestBuilder
import com.garlano.mytunerlib.coroutines.state.errors.ControllerMissingException
import com.garlano.mytunerlib.coroutines.state.errors.SettingsDisabledException
import com.garlano.mytunerlib.coroutines.state.errors.policy.PolicyDisabledException
import com.garlano.mytunerlib.data.impl.EmptyDataSource
import com.garlano.mytunerlib.data.impl.LocationDataSource
import com.garlano.mytunerlib.network.api.provider.Response
import com.garlano.mytunerlib.scan.ScanController
import com.garlano.mytunerlib.scheduling.AppComponents
import com.garlano.mytunerlib.scheduling.AppGroupIdProvider
import com.garlano.mytunerlib.scheduling.RefreshSource
import com.garlano.mytunerlib.scheduling.StationRepository
import com.garlano.mytunerlib.core.ScanRequest
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Outcome
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location.ContentRepository
import com.garlano.mytunerlib.outcome.core.extensions.getOrThrow
import com.garlano.mytunerlib.outcome.core.extensions.toOutcome
import com.garlano.mytunerlib.database.FineLocationCheck
import com.garlano.mytunerlib.database.PlaybackController
import com.garlano.mytunerlib.playback.ads.factory.AdNetworkFactory
import com.garlano.mytunerlib.cache.StreamBundle
import com.garlano.mytunerlib.flow2.AlarmStateException
import com.garlano.mytunerlib.location.sync.source.wrapper.pipeline.ConnectionStateException
import com.garlano.mytunerlib.location.sync.source.wrapper.pipeline.PipelineHost
import com.garlano.mytunerlib.stream.location.config.LocationConfig

/**
 * StateHolder for all the service configuration:
 * - Every component is created lazily
 * - Every created component is cached
 */
class ServiceModule(
    private val context: Context,
    private val debugEnabled: Boolean,
    private val optionalFlag: Boolean?,
    private val cacheEnabled: Boolean,
    private val offlineEnabled: Boolean,
    private val factory: ServiceFactory,
    private val premiumFlag: Boolean?
) {

    /**
     * Each field stays null until its first build and then holds that build's Success or Failure
     * for the life of the module. A later call with a different ScanRequest still gets the first
     * stored result, and a stored Failure is never rebuilt.
     */
    @Volatile private var storageCache: Outcome<LocationDataSource>? = null
    @Volatile private var responseCache: Outcome<Response>? = null
    @Volatile private var sessionCache: Outcome<RefreshSource>? = null
    @Volatile private var loaderCache: Outcome<PlaybackController>? = null
    @Volatile private var providerCache: Outcome<PipelineHost>? = null
    @Volatile private var settingsCache: Outcome<AppComponents>? = null
    @Volatile private var requestCache: Outcome<RequestBuilder>? = null
    @Volatile private var dataSourceCache: Outcome<StationRepository>? = null
    @Volatile private var controllerCache: Outcome<ScanController>? = null

    /**
     * Called at the start of getSession, which fails when it returns false.
     */
    private val condition = FeatureEnabledCheck

    /**
     * Fails with ConfigDisabledException when request.options is disabled, and rethrows a stored
     * settings or session failure. Otherwise it returns the product of factory.createResponse. Any
     * later call returns this same cached Outcome.
     */
    suspend fun loadResponse(
        request: ScanRequest
    ): Outcome<Response> = responseCache ?: runCatching {
        if (!request.options.enabled) {
            throw ConfigDisabledException()
        }
        val client = getSettings().getOrThrow()
        val session = getSession(request).getOrThrow()
        factory.createResponse(client, session, request.options)
    }.toOutcome().also {
        responseCache = it
    }

    /**
     * Reads the cached response through loadResponse and keeps nothing itself. A payload that is
     * not a ContentRepository, null included, becomes a Failure holding
     * UnexpectedRepositoryException.
     */
    suspend fun loadData(
        request: ScanRequest
    ): Outcome<ContentRepository> = runCatching {
        loadResponse(request).getOrThrow().payload as? ContentRepository
            ?: throw UnexpectedRepositoryException()
    }.toOutcome()

    /**
     * Fails with ControllerMissingException until initController has stored an Outcome. If that
     * stored Outcome is a Failure, getOrThrow rethrows its error inside runCatching, so it comes
     * back as a Failure here too.
     */
    suspend fun applyFlag(enabled: Boolean): Outcome<Unit> = runCatching {
        val controller = controllerCache ?: throw ControllerMissingException()
        controller.getOrThrow().refreshSource.value.fetchWithTimeout(enabled)
    }.toOutcome()

    /**
     * Fails with PlayerDisabledException when request.sink is disabled. A failed getLoader does
     * not fail this build; an AdNetworkFactory is used as tuneLoader instead.
     */
    fun getDataSource(
        request: ScanRequest
    ): Outcome<LocationDataSource> = storageCache ?: runCatching {
        if (!request.sink.enabled) {
            throw PlayerDisabledException()
        }
        val client = getSettings().getOrThrow()
        LocationDataSource(
            context = context,
            sink = request.sink,
            loader = client.repository.createLoader(),
            tuneLoader = when (val loader = getLoader(request)) {
                is Failure -> AdNetworkFactory()
                is Success -> loader.value
            },
            offlineEnabled = offlineEnabled
        )
    }.toOutcome().also { storageCache = it }

    /**
     * Builds a RequestBuilder only on the first call. Later calls return without changing
     * requestCache, whatever request they pass.
     */
    fun initRequest(request: ScanRequest) {
        if (requestCache == null) {
            requestCache = runCatching {
                if (!request.provider.enabled) {
                    throw ProviderDisabledException()
                }
                val settings = getSettings().getOrThrow()
                RequestBuilder(request, settings)
            }.toOutcome()
        }
    }

    /**
     * Fails with LocationDisabledException when the LocationConfig is disabled. Only the first
     * call's location and request are used, because later calls return the cached Outcome.
     */
    fun getProvider(
        request: ScanRequest,
        location: LocationConfig
    ): Outcome<PipelineHost> = providerCache ?: runCatching {
        if (!location.enabled) {
            throw LocationDisabledException()
        }
        val settings = getSettings().getOrThrow()
        val session = getSession(request).getOrThrow()
        factory.createPipeline(context, cacheEnabled, settings, session, location)
    }.toOutcome().also { providerCache = it }

    /**
     * Has no enable gate, so it fails only when factory.createComponents throws. A stored Failure
     * then makes every builder that calls getOrThrow on it fail with the same error.
     */
    fun getSettings(): Outcome<AppComponents> = settingsCache ?: runCatching {
        factory.createComponents(context, debugEnabled, optionalFlag, premiumFlag)
    }.toOutcome().also { settingsCache = it }

    fun getSession(
        request: ScanRequest
    ): Outcome<RefreshSource> = sessionCache ?: runCatching {
        // The feature check runs before the filter check. When both are off, the Failure holds
        // FeatureDisabledException, not ConnectionStateException.
        if (!condition()) throw FeatureDisabledException()
        if (!request.filter.enabled) {
            throw ConnectionStateException()
        }
        val settings = getSettings().getOrThrow()
        // Receives this module and startPolling = true, so the session can reach the other
        // components through the same caches.
        RefreshSource(
            context = context,
            request = request,
            settings = settings,
            module = this,
            startPolling = true,
            extras = request.extras
        )
    }.toOutcome().also { sessionCache = it }

    /**
     * Fails with AlarmStateException when request.logger is disabled. In that case getDataSource
     * and initController, which also call this, fall back to AdNetworkFactory.
     */
    fun getLoader(
        request: ScanRequest
    ): Outcome<PlaybackController> = loaderCache ?: runCatching {
        if (!request.logger.enabled) {
            throw AlarmStateException()
        }
        val settings = getSettings().getOrThrow()
        val session = getSession(request).getOrThrow()
        PlaybackController(
            context = context,
            config = request.logger,
            client = settings,
            session = session,
            cacheEnabled = cacheEnabled,
            offlineEnabled = offlineEnabled,
            flagController = FineLocationCheck(context)
        )
    }.toOutcome().also { loaderCache = it }

    /**
     * If loadResponse has not run yet, responseCache is null and this stores a Failure of
     * ResponseMissingException. That Failure is kept, so running loadResponse afterwards does not
     * help until the module is recreated.
     */
    fun initController(request: ScanRequest) {
        if (controllerCache == null) {
            controllerCache = runCatching {
                if (!request.policy.enabled) {
                    throw PolicyDisabledException()
                }
                val settings = getSettings().getOrThrow()
                val session = getSession(request).getOrThrow()
                // Only the policy gate, settings, session and response can fail this build. Failed
                // data source, station repository or loader builds are swapped for
                // EmptyDataSource, AppGroupIdProvider and AdNetworkFactory. For example, with
                // request.settings disabled, getRequest stores SettingsDisabledException, yet the
                // controller still builds with an AppGroupIdProvider.
                ScanController(
                    messenger = request,
                    response = responseCache?.getOrThrow() ?: throw ResponseMissingException(),
                    storageLoader = when (val dataSource = getDataSource(request)) {
                        is Failure -> EmptyDataSource()
                        is Success -> dataSource.value
                    },
                    config = settings,
                    locationLoader = when (val repository = getRequest(request)) {
                        is Failure -> AppGroupIdProvider()
                        is Success -> repository.value
                    },
                    tuneLoader = when (val loader = getLoader(request)) {
                        is Failure -> AdNetworkFactory()
                        is Success -> loader.value
                    },
                    sessionListener = session,
                    context = context
                )
            }.toOutcome()
        }
    }

    /**
     * Fails with SettingsDisabledException when request.settings is disabled. The resolver's
     * endpoint and loader both come from the same settings.repository, and a failed getDataSource
     * is replaced by EmptyDataSource.
     */
    fun getRequest(
        request: ScanRequest
    ): Outcome<StationRepository> = dataSourceCache ?: runCatching {
        if (!request.settings.enabled) {
            throw SettingsDisabledException()
        }
        val settings = getSettings().getOrThrow()
        StationRepository(
            context = context,
            dataSource = when (val dataSource = getDataSource(request)) {
                is Failure -> EmptyDataSource()
                is Success -> dataSource.value
            },
            settings = request.settings,
            resolver = StreamBundle(
                endpoint = settings.repository.getConfig(),
                loader = settings.repository.createLoader()
            )
        )
    }.toOutcome().also { dataSourceCache = it }
}
