/*
 * Converts between the flat SourceData record and ConnectivityState, in both directions. toState
 * splits comma-separated name lists into DataSource objects and jobs, and fills the rest of the
 * state from services the container supplies. buildSource turns one SourceType into a DataSource.
 * It creates the backing monitor or observer lazily, stores it in a container field and reuses it,
 * so every source of one family shares one instance. toData writes lists back as comma-joined type
 * names, so those names must be readable by the same lookups that toState uses.
 */
package com.welnevo

import com.welnevo.SourceType.*
import java.util.ArrayList

/**
 * Keeps no state of its own; every cached backing object lives in fields of container, so mappers
 * sharing a container also share those objects.
 */
class ConnectivityStateMapper(
    val container: ServiceContainer
) : InitContinuation<SourceData, ConnectivityState> {
    override fun toState(value: SourceData): ConnectivityState {
        // Blank entries and names that match no SourceType are dropped, so "IS_CHARGING,,FOO"
        // yields one source when FOO is not an enum name.
        val directSources = parseSources(value.directSources)
        val variableSources = parseSources(value.variableSources)
        // ConnectionConfig is built by position, so this argument order must match its constructor
        // exactly.
        val constraints = ConnectionConfig(
            value.mode,
            value.initialDelay,
            value.repeatPeriod,
            value.spacingDelay,
            value.repeatCount,
            value.startTime,
            value.endTime,
            value.lastRunTime,
            value.nextRunTime,
            value.runCount,
            value.isBackground,
            value.isRescheduled,
            value.isCanceled
        )

        // Job names get no blank filter; any entry for which ContentType.find returns null is
        // dropped by mapNotNull.
        val jobs = value.jobs.split(",")
            .mapNotNull {
                // The factory is fetched again for every entry inside the lambda, not once for the
                // whole list.
                val jobFactory = container.jobFactory()
                ContentType.find(it)?.let { contentType ->
                    jobFactory.createJob(contentType, value.name)
                }
            }
        // The constructor is positional. A stored state name that matches no ExecutionState falls
        // back to READY, and tags are filtered for blanks so "a,,b" becomes [a, b].
        return ConnectivityState(
            value.id,
            value.name,
            value.dataEndpoint,
            directSources,
            variableSources,
            constraints,
            jobs,
            container.connectivityMonitor(),
            container.networkInfo(),
            container.signalInfo(),
            container.tracker(),
            container.networkInfo2(),
            container.stateProvider(),
            container.permissionChecker(),
            container.locationProvider(),
            ExecutionState.values().find { it.name == value.state } ?: ExecutionState.READY,
            value.enabled,
            value.manual,
            value.critical,
            value.configHash,
            value.usageLimit,
            value.usageWindow,
            Priority.parse(value.priority),
            value.wifiOnly,
            value.tags.split(",").filter { it.isNotBlank() },
            value.retryCount,
            container.codecs().toData(value.encodedConfig),
            value.externalId,
            container.storage()
        )
    }

    /**
     * Creates the ContentCache on first use and stores it on the container, so the three
     * cache-content source types all read the same cache.
     */
    fun getCache(): ContentCache {
        if (container.cache == null) {
            container.cache = ContentCache(container.contentStore())
        }
        return container.cache
    }

    /**
     * Builds the data source that belongs to the given source type, or null when no type is given.
     */
    @Suppress("CyclomaticComplexMethod")
    fun buildSource(type: SourceType?): DataSource? = when (type) {
        // A null type gives a null source; parseSources and resolveSources never pass null because
        // they filter before calling.
        null -> null
        // The three cache-content types differ only in the integer passed here (2, 1 and 0 further
        // down) and share the cache from getCache.
        OLD_CACHE_CONTENT -> CacheContentSource(getCache(), 2)
        // IS_CONNECTED and IS_NOT_CONNECTED share connectivityUnit, built with 1. The wifi types
        // use a separate ConnectionMonitor, built with 0, from connectivitySource.
        IS_CONNECTED -> {
            if (container.connectivityUnit == null) {
                container.connectivityUnit =
                    ConnectionMonitor(container.deviceInfo(), container.receiverRegistry(), 1)
            }
            StateDataSource(NetworkConnectionState.CONNECTED, container.connectivityUnit)
        }
        IS_NOT_CONNECTED -> {
            if (container.connectivityUnit == null) {
                container.connectivityUnit =
                    ConnectionMonitor(container.deviceInfo(), container.receiverRegistry(), 1)
            }
            StateDataSource(NetworkConnectionState.DISCONNECTED, container.connectivityUnit)
        }
        // Only the SSID variant supplies a third argument; the plain wifi connected and
        // disconnected sources get null.
        IS_WIFI_CONNECTED -> WifiDataSource(WifiState.CONNECTED, connectivitySource(), null)
        IS_WIFI_CONNECTED_TO_SSID -> {
            // connectivitySource is called before the SSID provider is created, so the shared
            // monitor exists even if provider creation fails.
            val source = connectivitySource()
            if (container.wifiSsid == null) {
                container.wifiSsid = WifiSsidProvider()
            }
            WifiDataSource(
                WifiState.CONNECTED_TO_SSID,
                source,
                container.wifiSsid
            )
        }
        IS_WIFI_NOT_CONNECTED -> WifiDataSource(WifiState.DISCONNECTED, connectivitySource(), null)
        // Both mobile-data types share toggleSource and differ only in the ToggleState they wrap.
        IS_MOBILE_DATA_ALLOWED -> {
            if (container.toggleSource == null) {
                container.toggleSource = StateObserver(container.deviceInfo(), container.receiverRegistry())
            }
            StateDataSource(ToggleState.ON, container.toggleSource)
        }
        IS_MOBILE_DATA_RESTRICTED -> {
            if (container.toggleSource == null) {
                container.toggleSource = StateObserver(container.deviceInfo(), container.receiverRegistry())
            }
            StateDataSource(ToggleState.OFF, container.toggleSource)
        }
        IS_CHARGING -> StateDataSource(BatteryState.CONNECTED, container.batterySource())
        IS_NOT_CHARGING -> StateDataSource(BatteryState.DISCONNECTED, container.batterySource())
        // The two airplane-mode types use separate SystemStateSource fields built with different
        // arguments, and only this one passes the extra byte.
        IS_IN_AIRPLANE_MODE_RESTRICTED -> {
            if (container.airplaneSourceA == null) {
                container.airplaneSourceA = SystemStateSource(2)
            }
            AirplaneDataSource(container.airplaneSourceA, 0.toByte())
        }
        IS_NOT_IN_AIRPLANE_MODE -> {
            if (container.airplaneSourceB == null) {
                container.airplaneSourceB = SystemStateSource(1)
            }
            AirplaneDataSource(container.airplaneSourceB)
        }
        POWER_LEVEL_LOW -> StateDataSource(PowerLevel.LOW, container.powerSource())
        POWER_LEVEL_OK -> StateDataSource(PowerLevel.OK, container.powerSource())
        SCREEN_ON -> StateDataSource(ScreenState.SCREEN_ON, container.screenSource())
        SCREEN_OFF -> StateDataSource(ScreenState.SCREEN_OFF, container.screenSource())
        IS_ON_CALL -> StateDataSource(CallState.ON_CALL, container.callSource())
        IS_NOT_ON_CALL -> StateDataSource(CallState.NOT_ON_CALL, container.callSource())

        /* Fused states */
        AUDIO_ON, REGISTERED_AUDIO_ON, IS_HIGH_ACCURACY, IS_PASSIVE_ACCURACY, AUDIO_MAIN_ON,
        REGISTERED_AUDIO_MAIN_ON -> {
            // first throws NoSuchElementException if no FusedState maps back to this type, so
            // every type listed in this branch needs a FusedState entry. The same holds for the
            // lookups in the screen, sensor, signal, gateway and IS_OPEN branches.
            val fusedState = FusedState.values().first { it.sourceType() == type }
            // All six types in this branch share one AudioStateSource stored in
            // fusedLocationSource.
            if (container.fusedLocationSource == null) {
                container.fusedLocationSource = AudioStateSource(
                    container.audioManager(),
                    container.deviceSdk(),
                    container.executor()
                )
            }

            StateDataSource(
                fusedState,
                container.fusedLocationSource
            )
        }
        // The improved and expired location types each get their own backing source, even though
        // both are built from the same provider and validator.
        LOCATION_HAS_IMPROVED -> {
            if (container.improvedSource == null) {
                container.improvedSource =
                    ImprovedLocationSource(container.locationProvider(), container.locationValidator())
            }
            StateDataSource(
                LocationState.LOCATION_HAS_IMPROVED,
                container.improvedSource
            )
        }
        LOCATION_EXPIRED -> {
            if (container.expiredSource == null) {
                container.expiredSource =
                    ExpiredLocationSource(container.locationProvider(), container.locationValidator())
            }
            StateDataSource(LocationState.LOCATION_EXPIRED, container.expiredSource)
        }
        // All four location modes go through createLocationSource and so share one LocationSource.
        LOCATION_ENABLED_MANDATORY -> createLocationSource(LocationMode.LOCATION_ENABLED_MANDATORY)
        LOCATION_ENABLED_OPTIONAL -> createLocationSource(LocationMode.LOCATION_ENABLED_OPTIONAL)
        LOCATION_DISABLED_MANDATORY -> createLocationSource(LocationMode.LOCATION_DISABLED_MANDATORY)
        LOCATION_DISABLED_OPTIONAL -> createLocationSource(LocationMode.LOCATION_DISABLED_OPTIONAL)
        NEW_CACHE_CONTENT -> CacheContentSource(getCache(), 1)
        ANY_CACHE_CONTENT -> CacheContentSource(getCache(), 0)
        ACCEPTS_ADS, ACCEPTS_NO_ADS, SCREEN_LOCKED, SCREEN_UNLOCKED, SCREEN_INTERACTIVE -> {
            // These five types share screenOn, a StateObserver built from networkInfo2, which is
            // separate from toggleSource.
            val screenSourceType = ScreenSourceType.values().first { it.sourceType() == type }
            if (container.screenOn == null) {
                container.screenOn = StateObserver(container.networkInfo2())
            }
            // This source takes the observer first and the state second.
            StateDataSource(
                container.screenOn,
                screenSourceType
            )
        }
        ambientLightLow, ambientLightNormal, ambientRotation, proximityClose, proximityFar,
        airplaneData, dockingState, gyroscopeState, magnetometerState, movementState,
        stillnessState, pressureState, lightSensorState -> {
            // The sensor config is read only when sensorSource is first created; later calls reuse
            // that instance without reading config again.
            val sensorType = SensorType.values().first { it.sourceType() == type }
            if (container.sensorSource == null) {
                container.sensorSource =
                    SensorSource(container.configProvider().config(), container.deviceInfo())
            }
            StateDataSource(
                sensorType,
                container.sensorSource
            )
        }
        // Each of the five signal levels maps to a SignalType and shares one observer built from
        // the config.
        signalLevel0, signalLevel1, signalLevel2, signalLevel3, signalLevel4 -> {
            val signalType = SignalType.values().first { it.sourceType() == type }
            if (container.signalSource == null) {
                container.signalSource = StateObserver(container.configProvider().config())
            }
            StateDataSource(
                signalType,
                container.signalSource
            )
        }
        HAS_SERVING_WIFI_MACS, HAS_REACHABLE_GATEWAY -> {
            val gatewayState = GatewayState.values().first { it.sourceType() == type }
            if (container.adSource == null) {
                // The choice between the modern and legacy network source is made once, on first
                // creation; both gateway types then reuse it.
                container.adSource = if (container.deviceSdk().isModernApi()) {
                    ModernWifiNetworkSource(
                        container.deviceInfo(),
                        container.receiverRegistry(),
                        container.networkCallbacks()
                    )
                } else {
                    LegacyWifiNetworkSource(
                        container.deviceInfo(),
                        container.receiverRegistry(),
                        container.context().applicationContext
                    )
                }
            }
            StateDataSource(
                gatewayState,
                container.adSource
            )
        }
        IS_OPEN -> {
            // IS_OPEN wraps its ScreenRoot in an AirplaneDataSource backed by a RootStateSource
            // that is created once.
            val screenRoot = ScreenRoot.values().first { it.sourceType() == type }
            if (container.screenOnSourceA == null) {
                val storage = container.storage()
                container.deviceInfo()
                container.screenOnSourceA = RootStateSource(storage, container.receiverRegistry())
            }
            AirplaneDataSource(
                screenRoot,
                container.screenOnSourceA
            )
        }
        // The wifi scan type keeps a third SystemStateSource, built with 0, separate from the two
        // airplane-mode instances.
        WIFI_SCAN_AVAILABLE -> {
            if (container.wifiScanSource == null) {
                container.wifiScanSource = SystemStateSource(0)
            }
            AirplaneDataSource(
                WifiScanState.WIFI_SCAN_AVAILABLE,
                container.wifiScanSource
            )
        }
    }

    /**
     * Converts a comma-separated String to a list of DataSource.
     *
     * @param list string to be converted.
     * @return the converted list
     */
    fun parseSources(list: String): ArrayList<DataSource> =
        list.split(",").filter { it.isNotBlank() }
            .mapNotNull { value ->
                SourceType.values().find { it.name == value }
                    ?.let {
                        // This calls the container's source builder, not this mapper's
                        // buildSource, so the result depends on what sourceBuilder returns.
                        container.sourceBuilder().buildSource(it)
                    }
            }.let {
                // The filtered list is copied into a new ArrayList so callers get the mutable type
                // the signature promises.
                arrayListOf<DataSource>().apply {
                    addAll(it)
                }
            }

    /**
     * Creates a source for the given location mode.
     *
     * @param mode describes the mode of fetching the location
     * @return a source backed by the container's [LocationSource]
     */
    fun createLocationSource(mode: LocationMode): StateDataSource {
        // Created once and reused, so every location-mode source observes the same LocationSource.
        if (container.locationSource == null) {
            container.locationSource = LocationSource(container.locationSettings())
        }
        return StateDataSource(
            mode,
            container.locationSource
        )
    }

    /**
     * Converts a list of Strings to a list of DataSource.
     *
     * @param list list to be converted.
     * @return the converted list
     */
    fun resolveSources(list: List<String>): ArrayList<DataSource> =
        list.mapNotNull { value ->
            SourceType.values().find { it.name == value }
                ?.let {
                    // Unlike parseSources, this calls this mapper's own buildSource and does not
                    // filter blank strings first.
                    buildSource(it)
                }
        }.let {
            arrayListOf<DataSource>().apply { addAll(it) }
        }

    /**
     * SourceData is also built by position, in an order that differs from the fields toState
     * reads. Lists are stored as type names and priority as its code, which toState reads back
     * through name lookups and Priority.parse. The config goes through the codec in the direction
     * opposite to toState.
     */
    override fun toData(value: ConnectivityState): SourceData =
        SourceData(
            value.id,
            value.name,
            value.dataEndpoint,
            value.directSources.joinToString(",") { it.type.name },
            value.variableSources.joinToString(",") { it.type.name },
            value.connectionConfig.repeatPeriod,
            value.connectionConfig.spacingDelay,
            value.connectionConfig.nextRunTime,
            value.connectionConfig.repeatCount,
            value.jobs.joinToString(",") { it.type.name },
            value.connectionConfig.mode,
            value.connectionConfig.initialDelay,
            value.connectionConfig.startTime,
            value.connectionConfig.endTime,
            value.connectionConfig.lastRunTime,
            value.connectionConfig.runCount,
            value.state.name,
            value.connectionConfig.isBackground,
            value.connectionConfig.isRescheduled,
            value.connectionConfig.isCanceled,
            value.enabled,
            value.manual,
            value.configHash,
            value.critical,
            value.usageLimits.limit,
            value.usageLimits.window,
            value.wifiOnly,
            value.usageLimits.priority.code(),
            value.tags.joinToString(",") { it },
            value.retryCount,
            container.codecs().toState(value.config),
            value.externalId
        )

    /**
     * Creates the ConnectionMonitor on first call and caches it on the container, so all three
     * wifi types share one monitor.
     */
    fun connectivitySource(): ConnectionMonitor {
        if (container.connectivitySource == null) {
            container.connectivitySource =
                ConnectionMonitor(container.deviceInfo(), container.receiverRegistry(), 0)
        }
        return container.connectivitySource
    }
}
