/*
 * Gathers many unrelated interface implementations behind one object, and the classId value picks
 * a branch only in convert, convertBack and toString. Measurement results (UDP, endpoint,
 * connection, ICMP and download throughput, core and device data) flow through convert into
 * HashMaps or JSONObjects, and convertBack rebuilds endpoint results and connection states from
 * the matching JSON. The other members ignore classId. They read TrafficStats counters, supply HLS
 * playlist parsers and a media load-error policy, hand out lazily created singletons, create and
 * close a gRPC executor, and pad views by window insets. The companion object turns in-app
 * messaging protos into model objects and builds or parses error-code classifications.
 */
package com.welnevo

import android.content.Context
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.ParserException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy as Media3LoadErrorHandlingPolicy
import androidx.mediarouter.media.MediaRouterParams
import com.criteo.publisher.advancednative.CriteoNativeAd
import com.criteo.publisher.advancednative.CriteoNativeRenderer
import com.criteo.publisher.advancednative.RendererHelper
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.ProfileCache
import com.facebook.ProfileManager
import com.facebook.internal.FacebookRequestErrorClassification
import com.google.android.exoplayer2.source.CompositeSequenceableLoader
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory
import com.google.android.exoplayer2.source.SequenceableLoader
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.ViewUtils
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.events.EventHandler
import com.google.firebase.inappmessaging.MessagesProto
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.Text
import com.skydoves.balloon.BalloonPersistence
import io.grpc.CallOptions
import io.grpc.internal.GrpcUtil
import io.grpc.internal.SharedResourceHolder
import io.reactivex.functions.Consumer
import java.io.FileNotFoundException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min
import kotlin.math.roundToLong
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.logger.EmptyLogger

/**
 * Implements many unrelated interfaces in one object. Only convert, convertBack and toString
 * consult classId, so an instance built for one converter answers every other interface in the
 * same way.
 */
class ConnectivityDataHelper : SystemNetworkStatsProvider, JsonSerializer2, BidirectionalConverter, CriteoNativeRenderer,
    AccessTokenManager.RefreshTokenInfo, CompositeSequenceableLoaderFactory, HlsPlaylistParserFactory,
    Media3LoadErrorHandlingPolicy, ViewUtils.OnApplyWindowInsetsListener, EventHandler<Any?>,
    SuccessContinuation<Void, Boolean>, SettingsJsonTransform, SharedResourceHolder.Resource<Executor>,
    Consumer<Any?> {
    // Selects which of the merged implementations the shared methods perform.
    val classId: Int

    /**
     * Stores the caller-chosen selector. convert handles 1, 2, 4, 5, 7 and 9 explicitly and sends
     * any other value to its device-info branch. convertBack handles 2 and sends every other value
     * to the connection-state parser.
     */
    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Fixes classId at 19, a value that neither convert nor convertBack names, so both fall
     * through to their else branches.
     */
    constructor(flag: Boolean) {
        this.classId = 19
    }

    /**
     * Fixes classId at 16, which, like 19, falls through to the else branches of convert and
     * convertBack.
     */
    constructor(context: Context) {
        this.classId = 16
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
    }

    /**
     * Device-wide counters read straight from TrafficStats, covering every interface.
     */
    override fun getTotalRxBytes(): Long {
        return TrafficStats.getTotalRxBytes()
    }

    override fun getTotalTxBytes(): Long {
        return TrafficStats.getTotalTxBytes()
    }

    /**
     * Per-app counters for the given uid, read from TrafficStats.
     */
    override fun getTotalTxBytesByUid(uid: Int): Long {
        return TrafficStats.getUidTxBytes(uid)
    }

    override fun getUidRxBytes(uid: Int): Long {
        return TrafficStats.getUidRxBytes(uid)
    }

    /**
     * Sums received and sent bytes for one uid. Reception comes through getUidRxBytes and sending
     * comes straight from TrafficStats, so 1,200 received plus 300 sent gives 1,500.
     */
    override fun getUidTotalBytes(uid: Int): Long {
        return getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)
    }

    /**
     * Picks one TrafficStats counter by network, direction and metric. The result is never null
     * despite the nullable return type.
     */
    override fun getTrafficByNetwork(networkType: ConnectionType2, trafficDirection: TrafficDirection, usageMetric: TrafficMetric): Long? {
        // Dropped packets are not available from TrafficStats and stay 0
        var metric = 0L
        // Cellular values come straight from the mobile counters.
        when (networkType) {
            ConnectionType2.CELL -> {
                when (trafficDirection) {
                    TrafficDirection.RX -> {
                        when (usageMetric) {
                            TrafficMetric.BYTES -> metric = TrafficStats.getMobileRxBytes()
                            TrafficMetric.PACKETS -> metric = TrafficStats.getMobileRxPackets()
                            TrafficMetric.DROPPED -> {}
                        }
                    }
                    TrafficDirection.TX -> {
                        when (usageMetric) {
                            TrafficMetric.BYTES -> metric = TrafficStats.getMobileTxBytes()
                            TrafficMetric.PACKETS -> metric = TrafficStats.getMobileTxPackets()
                            TrafficMetric.DROPPED -> {}
                        }
                    }
                }
            }
            // There is no direct Wi-Fi counter here, so Wi-Fi is taken as all traffic minus mobile
            // traffic. For example, 10,000 total received bytes and 4,000 mobile received bytes
            // give 6,000. Traffic on any other non-mobile interface is counted in this difference
            // too.
            ConnectionType2.WIFI -> {
                when (trafficDirection) {
                    TrafficDirection.RX -> {
                        when (usageMetric) {
                            TrafficMetric.BYTES -> {
                                metric = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()
                            }
                            TrafficMetric.PACKETS -> {
                                metric = TrafficStats.getTotalRxPackets() - TrafficStats.getMobileRxPackets()
                            }
                            TrafficMetric.DROPPED -> {}
                        }
                    }
                    TrafficDirection.TX -> {
                        when (usageMetric) {
                            TrafficMetric.BYTES -> {
                                metric = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()
                            }
                            TrafficMetric.PACKETS -> {
                                metric = TrafficStats.getTotalTxPackets() - TrafficStats.getMobileTxPackets()
                            }
                            TrafficMetric.DROPPED -> {}
                        }
                    }
                }
            }
        }
        return metric
    }

    /**
     * Turns one result object into a map or a JSONObject, chosen by classId. The input is cast
     * without a check, so passing the wrong type for the current classId throws
     * ClassCastException. Most nullable fields are skipped when null, so readers must treat a
     * missing key as no value.
     */
    override fun convert(input: Any?): Any? {
        return when (classId) {
            // UDP test results go into a HashMap keyed by upper-case names.
            1 -> {
                val result = input as UdpTestResult
                val map = HashMap<String, Any?>()
                // The echo factor is rounded to the nearest whole number with halves going up, so
                // 2.5 becomes 3 and 2.4 becomes 2. A NaN echo factor makes roundToLong throw.
                map.put("UDP_ECHO_FACTOR", result.echoFactor.roundToLong())
                val events = result.events
                if (events != null) {
                    map.put("UDP_EVENTS", events)
                }
                val host = result.host
                if (host != null) {
                    map.put("UDP_HOST", host)
                }
                val ip = result.ip
                if (ip != null) {
                    map.put("UDP_IP", ip)
                }
                // Booleans are stored as 1 or 0 in this map.
                map.put("UDP_NETWORK_CHANGED", if (result.networkChanged) 1 else 0)
                map.put("UDP_PACKETS_SENT", result.packetsSent)
                map.put("UDP_PAYLOAD_SIZE", result.payloadSize)
                val receivedTimes = result.receivedTimes
                if (receivedTimes != null) {
                    map.put("UDP_RECEIVED_TIMES", receivedTimes)
                }
                val sentTimes = result.sentTimes
                if (sentTimes != null) {
                    map.put("UDP_SENT_TIMES", sentTimes)
                }
                map.put("UDP_TARGET_SEND_KBPS", result.targetSendKbps)
                map.put("UDP_TEST_NAME", result.testName)
                map
            }
            // Endpoint results become a JSONObject whose keys match those that convertBack reads
            // for classId 2, so the two directions round-trip.
            2 -> {
                val result = input as EndpointResult
                val jSONObject = JSONObject()
                val url = result.url
                if (url != null) {
                    jSONObject.put("url", url)
                }
                val location = result.location
                if (location != null) {
                    jSONObject.put("location", location)
                }
                // Type, response code and latency are always written, so convertBack's optInt and
                // optLong find real values rather than defaults.
                jSONObject.put("endpoint_type", result.endpointType)
                jSONObject.put("response_code", result.responseCode)
                jSONObject.put("latency_ms", result.latencyMs)
                val exception = result.exception
                if (exception != null) {
                    jSONObject.put("exception", exception)
                }
                jSONObject
            }
            // Connection states use the device_connection_ keys that the else branch of
            // convertBack parses back.
            4 -> {
                val state = input as ConnectionState
                val jSONObject = JSONObject()
                jSONObject.put("device_connection_id", state.connectionId)
                val startTime = state.startTime
                if (startTime != null) {
                    jSONObject.put("device_connection_start_time", startTime)
                }
                val endTime = state.endTime
                if (endTime != null) {
                    jSONObject.put("device_connection_end_time", endTime)
                }
                val type = state.type
                if (type != null) {
                    jSONObject.put("device_connection_type", type)
                }
                val mobileSubtype = state.mobileSubtype
                if (mobileSubtype != null) {
                    jSONObject.put("device_connection_mobile_subtype", mobileSubtype)
                }
                val wifiBssid = state.wifiBssid
                if (wifiBssid != null) {
                    jSONObject.put("device_connection_wifi_bssid", wifiBssid)
                }
                // The cell tower is stored as whatever toJson returns. convertBack reads this key
                // as a string and parses it with JSONObject, so the stored value must survive that
                // round trip.
                val cellTowerJson = state.cellTower?.toJson()
                if (cellTowerJson != null) {
                    jSONObject.put("device_connection_cell_tower", cellTowerJson)
                }
                // Roaming is written as a boolean even when false. convertBack also turns a
                // missing value into false.
                jSONObject.put("device_connection_is_roaming", state.isRoaming)
                // The location is stored as a JSON string rather than a nested object, and
                // convertBack parses it again with the JSONObject constructor.
                val locationString = state.location?.toJsonString()
                if (locationString != null) {
                    jSONObject.put("device_connection_location", locationString)
                }
                val nrState = state.nrState
                if (nrState != null) {
                    jSONObject.put("device_connection_nr_state", nrState)
                }
                val lastTaskTime = state.lastTaskTime
                if (lastTaskTime != null) {
                    jSONObject.put("device_connection_last_task_time", lastTaskTime)
                }
                jSONObject
            }
            // Every ICMP throughput field is optional, so a result whose fields are all null
            // yields an empty map.
            5 -> {
                val result = input as IcmpThroughputResult
                val map = HashMap<String, Any?>()
                val configPacketCount = result.configPacketCount
                if (configPacketCount != null) {
                    map.put("THROUGHPUT_ICMP_CONFIG_PACKET_COUNT", configPacketCount)
                }
                val configPacketSize = result.configPacketSize
                if (configPacketSize != null) {
                    map.put("THROUGHPUT_ICMP_CONFIG_PACKET_SIZE", configPacketSize)
                }
                val configPacketDelay = result.configPacketDelay
                if (configPacketDelay != null) {
                    map.put("THROUGHPUT_ICMP_CONFIG_PACKET_DELAY", configPacketDelay)
                }
                val configArguments = result.configArguments
                if (configArguments != null) {
                    map.put("THROUGHPUT_ICMP_CONFIG_ARGUMENTS", configArguments)
                }
                val maxLatency = result.maxLatency
                if (maxLatency != null) {
                    map.put("THROUGHPUT_ICMP_MAX_LATENCY", maxLatency)
                }
                val minLatency = result.minLatency
                if (minLatency != null) {
                    map.put("THROUGHPUT_ICMP_MIN_LATENCY", minLatency)
                }
                val avgLatency = result.avgLatency
                if (avgLatency != null) {
                    map.put("THROUGHPUT_ICMP_AVG_LATENCY", avgLatency)
                }
                val packetsSent = result.packetsSent
                if (packetsSent != null) {
                    map.put("THROUGHPUT_ICMP_PACKETS_SENT", packetsSent)
                }
                val packetsLost = result.packetsLost
                if (packetsLost != null) {
                    map.put("THROUGHPUT_ICMP_PACKETS_LOST", packetsLost)
                }
                val packetsLostPercentage = result.packetsLostPercentage
                if (packetsLostPercentage != null) {
                    map.put("THROUGHPUT_ICMP_PACKETS_LOST_PERCENTAGE", packetsLostPercentage)
                }
                val bytesSent = result.bytesSent
                if (bytesSent != null) {
                    map.put("THROUGHPUT_ICMP_BYTES_SENT", bytesSent)
                }
                val testStatus = result.testStatus
                if (testStatus != null) {
                    map.put("THROUGHPUT_ICMP_TEST_STATUS", testStatus)
                }
                val testServer = result.testServer
                if (testServer != null) {
                    map.put("THROUGHPUT_ICMP_TEST_SERVER", testServer)
                }
                val tracerouteTestStatus = result.tracerouteTestStatus
                if (tracerouteTestStatus != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_TEST_STATUS", tracerouteTestStatus)
                }
                val tracerouteNodeInfo = result.tracerouteNodeInfo
                if (tracerouteNodeInfo != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_NODE_INFO", tracerouteNodeInfo)
                }
                val tracerouteTtl = result.tracerouteTtl
                if (tracerouteTtl != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_TTL", tracerouteTtl)
                }
                val events = result.events
                if (events != null) {
                    map.put("THROUGHPUT_ICMP_EVENTS", events)
                }
                val tracerouteConfigPacketDelay = result.tracerouteConfigPacketDelay
                if (tracerouteConfigPacketDelay != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_CONFIG_PACKET_DELAY", tracerouteConfigPacketDelay)
                }
                val tracerouteConfigPacketCount = result.tracerouteConfigPacketCount
                if (tracerouteConfigPacketCount != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_CONFIG_PACKET_COUNT", tracerouteConfigPacketCount)
                }
                val tracerouteConfigMaxHopCount = result.tracerouteConfigMaxHopCount
                if (tracerouteConfigMaxHopCount != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_CONFIG_MAX_HOP_COUNT", tracerouteConfigMaxHopCount)
                }
                val tracerouteConfigMaxNodeTimeout = result.tracerouteConfigMaxNodeTimeout
                if (tracerouteConfigMaxNodeTimeout != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_CONFIG_MAX_NODE_TIMEOUT", tracerouteConfigMaxNodeTimeout)
                }
                val tracerouteConfigIpMaskCount = result.tracerouteConfigIpMaskCount
                if (tracerouteConfigIpMaskCount != null) {
                    map.put("THROUGHPUT_ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT", tracerouteConfigIpMaskCount)
                }
                map
            }
            // Speed, test size, status, DNS time, TTFA and TTFB are written unconditionally. The
            // server, the AWS fields, the time series, the cumulative bytes and the events are
            // written only when present.
            7 -> {
                val result = input as DownloadThroughputResult
                val map = HashMap<String, Any?>()
                map.put("THROUGHPUT_DOWNLOAD_SPEED", result.downloadSpeed)
                map.put("THROUGHPUT_DOWNLOAD_SPEED_TEST_BYTES_ONLY", result.downloadSpeedTestBytesOnly)
                val testServer = result.testServer
                if (testServer != null) {
                    map.put("THROUGHPUT_DOWNLOAD_TEST_SERVER", testServer)
                }
                val awsDiagnostic = result.awsDiagnostic
                if (awsDiagnostic != null) {
                    map.put("THROUGHPUT_DOWNLOAD_AWS_DIAGNOSTIC", awsDiagnostic)
                }
                map.put("THROUGHPUT_DOWNLOAD_TEST_SIZE", result.testSize)
                map.put("THROUGHPUT_DOWNLOAD_TEST_STATUS", result.testStatus)
                map.put("THROUGHPUT_DOWNLOAD_DNS_LOOKUP_TIME", result.dnsLookupTime)
                map.put("THROUGHPUT_DOWNLOAD_TTFA", result.ttfa)
                map.put("THROUGHPUT_DOWNLOAD_TTFB", result.ttfb)
                val awsEdgeLocation = result.awsEdgeLocation
                if (awsEdgeLocation != null) {
                    map.put("THROUGHPUT_DOWNLOAD_AWS_EDGE_LOCATION", awsEdgeLocation)
                }
                val awsXCache = result.awsXCache
                if (awsXCache != null) {
                    map.put("THROUGHPUT_DOWNLOAD_AWS_X_CACHE", awsXCache)
                }
                val times = result.times
                if (times != null) {
                    map.put("THROUGHPUT_DOWNLOAD_TIMES", times)
                }
                val cumulativeBytes = result.cumulativeBytes
                if (cumulativeBytes != null) {
                    map.put("THROUGHPUT_DOWNLOAD_CUMULATIVE_BYTES", cumulativeBytes)
                }
                val events = result.events
                if (events != null) {
                    map.put("THROUGHPUT_DOWNLOAD_EVENTS", events)
                }
                map
            }
            // Version and config fields of a core result are written as they are, most permission
            // fields are optional, and the roaming flag becomes 1 or 0.
            9 -> {
                val result = input as CoreResult
                val map = HashMap<String, Any?>()
                map.put("COHORT_ID", result.cohortId)
                map.put("APP_VRS_CODE", result.appVersionCode)
                map.put("DC_VRS_CODE", result.dcVersionCode)
                map.put("DB_VRS_CODE", result.dbVersionCode)
                map.put("ANDROID_VRS", result.androidVersion)
                map.put("ANDROID_SDK", result.androidSdk)
                map.put("CLIENT_VRS_CODE", result.clientVersionCode)
                map.put("REPORT_CONFIG_REVISION", result.reportConfigRevision)
                map.put("REPORT_CONFIG_ID", result.reportConfigId)
                map.put("CONFIG_HASH", result.configHash)
                map.put("TIME", result.time)
                map.put("NETWORK_ROAMING", if (result.networkRoaming) 1 else 0)
                // PM_READ_PHONE_STATE is put without a null check, unlike the permission entries
                // that follow it.
                map.put("PM_READ_PHONE_STATE", result.pmReadPhoneState)
                val pmReadBasicPhoneState = result.pmReadBasicPhoneState
                if (pmReadBasicPhoneState != null) {
                    map.put("PM_READ_BASIC_PHONE_STATE", pmReadBasicPhoneState)
                }
                val pmAccessFineLocation = result.pmAccessFineLocation
                if (pmAccessFineLocation != null) {
                    map.put("PM_ACCESS_FINE_LOCATION", pmAccessFineLocation)
                }
                val pmAccessCoarseLocation = result.pmAccessCoarseLocation
                if (pmAccessCoarseLocation != null) {
                    map.put("PM_ACCESS_COARSE_LOCATION", pmAccessCoarseLocation)
                }
                val pmAccessBackgroundLocation = result.pmAccessBackgroundLocation
                if (pmAccessBackgroundLocation != null) {
                    map.put("PM_ACCESS_BACKGROUND_LOCATION", pmAccessBackgroundLocation)
                }
                val exoplayerVersion = result.exoplayerVersion
                if (exoplayerVersion != null) {
                    map.put("EXOPLAYER_VERSION", exoplayerVersion)
                }
                // Nullable booleans become 1, 0 or no key. For example, exoplayerDashAvailable
                // false writes 0, while null writes nothing.
                val dashAvailable: Int? = result.exoplayerDashAvailable?.let { if (it) 1 else 0 }
                if (dashAvailable != null) {
                    map.put("EXOPLAYER_DASH_AVAILABLE", dashAvailable)
                }
                val dashInferredVersion = result.exoplayerDashInferredVersion
                if (dashInferredVersion != null) {
                    map.put("EXOPLAYER_DASH_INFERRED_VERSION", dashInferredVersion)
                }
                val hlsAvailable: Int? = result.exoplayerHlsAvailable?.let { if (it) 1 else 0 }
                if (hlsAvailable != null) {
                    map.put("EXOPLAYER_HLS_AVAILABLE", hlsAvailable)
                }
                val hlsInferredVersion = result.exoplayerHlsInferredVersion
                if (hlsInferredVersion != null) {
                    map.put("EXOPLAYER_HLS_INFERRED_VERSION", hlsInferredVersion)
                }
                val kotlinVersion = result.kotlinVersion
                if (kotlinVersion != null) {
                    map.put("KOTLIN_VERSION", kotlinVersion)
                }
                val androidMinSdk = result.androidMinSdk
                if (androidMinSdk != null) {
                    map.put("ANDROID_MIN_SDK", androidMinSdk)
                }
                val appStandbyBucket = result.appStandbyBucket
                if (appStandbyBucket != null) {
                    map.put("APP_STANDBY_BUCKET", appStandbyBucket)
                }
                val sdkDataUsageInfo = result.sdkDataUsageInfo
                if (sdkDataUsageInfo != null) {
                    map.put("SDK_DATA_USAGE_INFO", sdkDataUsageInfo)
                }
                // Only the id and start time of the nested connection are copied, and a null
                // connection leaves both keys out.
                val connection = result.connection
                val connectionId = connection?.connectionId
                if (connectionId != null) {
                    map.put("CONNECTION_ID", connectionId)
                }
                val connectionStartTime = connection?.startTime
                if (connectionStartTime != null) {
                    map.put("CONNECTION_START_TIME", connectionStartTime)
                }
                val accessPointName = result.accessPointName
                if (accessPointName != null) {
                    map.put("ACCESS_POINT_NAME", accessPointName)
                }
                val simCarrierId = result.simCarrierId
                if (simCarrierId != null) {
                    map.put("SIM_CARRIER_ID", simCarrierId)
                }
                map
            }
            else -> {
                // Any classId not listed above lands here and is serialized as device info. A new
                // converter id therefore needs its own branch, or its input will be cast to
                // DeviceInfo2.
                val model = input as DeviceInfo2
                val jSONObject = JSONObject()
                jSONObject.put("MODEL", model.model)
                jSONObject.put("MANUFACTURER", model.manufacturer)
                jSONObject.put("TOS_APP_VERSION_CODE", model.tosAppVersionCode)
                jSONObject.put("PHONE_TYPE", model.phoneType)
                jSONObject.put("TOS_TIME", model.tosTime)
                jSONObject.put("CLIENT_CODE", model.clientCode)
                jSONObject.put("DEVICE_ID_TIME", model.deviceIdTime)
                jSONObject.put("PACKAGE_NAME", model.packageName)
                jSONObject.put("ANDROID_TARGET_SDK", model.targetSdk)
                if (model.manufacturerCode != null) {
                    jSONObject.put("MANUFACTURER_CODE", model.manufacturerCode)
                }
                if (model.tosNetworkId != null) {
                    jSONObject.put("TOS_NETWORK_ID", model.tosNetworkId)
                }
                if (model.tosNetworkIdSim != null) {
                    jSONObject.put("TOS_NETWORK_ID_SIM", model.tosNetworkIdSim)
                }
                if (model.typeAllocationCode != null) {
                    jSONObject.put("TYPE_ALLOCATION_CODE", model.typeAllocationCode)
                }
                // Permission flags here go through booleanToInteger, so granted writes 0, denied
                // writes -1 and null writes no key. This differs from the 1/0 encoding used for
                // the IS_*_ENABLED flags below.
                val propPmReadPhoneState: Int? = booleanToInteger(model.pmReadPhoneState)
                if (propPmReadPhoneState != null) {
                    jSONObject.put("PM_READ_PHONE_STATE", propPmReadPhoneState)
                }
                val propPmReadBasicPhoneState: Int? = booleanToInteger(model.pmReadBasicPhoneState)
                if (propPmReadBasicPhoneState != null) {
                    jSONObject.put("PM_READ_BASIC_PHONE_STATE", propPmReadBasicPhoneState)
                }
                val propPmAccessFineLocation: Int? = booleanToInteger(model.pmAccessFineLocation)
                if (propPmAccessFineLocation != null) {
                    jSONObject.put("PM_ACCESS_FINE_LOCATION", propPmAccessFineLocation)
                }
                val propPmAccessCoarseLocation: Int? = booleanToInteger(model.pmAccessCoarseLocation)
                if (propPmAccessCoarseLocation != null) {
                    jSONObject.put("PM_ACCESS_COARSE_LOCATION", propPmAccessCoarseLocation)
                }
                val propPmAccessBackgroundLocation: Int? = booleanToInteger(model.pmAccessBackgroundLocation)
                if (propPmAccessBackgroundLocation != null) {
                    jSONObject.put("PM_ACCESS_BACKGROUND_LOCATION", propPmAccessBackgroundLocation)
                }
                jSONObject.put("IS_CORE_ENABLED", if (model.isCoreEnabled) 1 else 0)
                jSONObject.put("IS_SPEED_CELL_ENABLED", if (model.isSpeedCellEnabled) 1 else 0)
                jSONObject.put("IS_SPEED_WIFI_ENABLED", if (model.isSpeedWifiEnabled) 1 else 0)
                jSONObject.put("TOS_GOOGLE_PLAY_SERVICES_VERSION", model.tosGooglePlayServicesVersion)
                if (model.tosSubscriberNetworkId != null) {
                    jSONObject.put("TOS_SB_NETWORK_ID", model.tosSubscriberNetworkId)
                }
                if (model.tosNetworkName != null) {
                    jSONObject.put("TOS_NETWORK_NAME", model.tosNetworkName)
                }
                if (model.tosNetworkNameSim != null) {
                    jSONObject.put("TOS_NETWORK_NAME_SIM", model.tosNetworkNameSim)
                }
                if (model.tosLatitude != null) {
                    jSONObject.put("TOS_LATITUDE", model.tosLatitude)
                }
                if (model.tosLongitude != null) {
                    jSONObject.put("TOS_LONGITUDE", model.tosLongitude)
                }
                // A missing phone count is written as -1 rather than left out.
                jSONObject.put("PHONE_COUNT", model.phoneCount ?: -1)
                jSONObject.put("SDK_GENERATION", model.sdkGeneration)
                if (model.systemOnChipManufacturer != null) {
                    jSONObject.put("SOC_MANUFACTURER", model.systemOnChipManufacturer)
                }
                if (model.systemOnChipModel != null) {
                    jSONObject.put("SOC_MODEL", model.systemOnChipModel)
                }
                if (model.skuString != null) {
                    jSONObject.put("SKU", model.skuString)
                }
                if (model.odmSkuString != null) {
                    jSONObject.put("ODM_SKU", model.odmSkuString)
                }
                if (model.buildTags != null) {
                    jSONObject.put("TAGS", model.buildTags)
                }
                if (model.totalRamBytes != null) {
                    jSONObject.put("DEVICE_RAM_TOTAL_BYTES", model.totalRamBytes)
                }
                if (model.storageTotalBytes != null) {
                    jSONObject.put("DEVICE_STORAGE_TOTAL_BYTES", model.storageTotalBytes)
                }
                if (model.language != null) {
                    jSONObject.put("DEVICE_LANGUAGE", model.language)
                }
                if (model.countryCode != null) {
                    jSONObject.put("DEVICE_COUNTRY_CODE", model.countryCode)
                }
                if (model.userAgent != null) {
                    jSONObject.put("DEVICE_USER_AGENT", model.userAgent)
                }
                if (model.screenWidthLandscape != null) {
                    jSONObject.put("SCREEN_WIDTH_LANDSCAPE", model.screenWidthLandscape)
                }
                if (model.screenHeightLandscape != null) {
                    jSONObject.put("SCREEN_HEIGHT_LANDSCAPE", model.screenHeightLandscape)
                }
                if (model.hardwareString != null) {
                    jSONObject.put("HARDWARE", model.hardwareString)
                }
                // SDK_PROCESS is written as the constant 0, whatever the input holds.
                jSONObject.put("SDK_PROCESS", 0)
                jSONObject.put("SDK_PID", model.sdkPid)
                jSONObject
            }
        }
    }

    /**
     * Rebuilds an object from JSON produced by convert. classId 2 yields an EndpointResult and
     * every other classId yields a ConnectionState. Required ids are read with getString, which
     * throws JSONException when the key is missing, while other fields fall back to defaults or
     * null.
     */
    override fun convertBack(input: Any?): Any? {
        return when (classId) {
            2 -> {
                val model = input as JSONObject
                val url = model.getString("url")
                val location = JsonUtils.optStringOrNull("location", model)
                // optInt and optLong return 0 when the key is absent, so a missing response code
                // or latency reads back as 0 rather than null.
                val endpointType = model.optInt("endpoint_type")
                val responseCode = model.optInt("response_code")
                val latencyMs = model.optLong("latency_ms")
                val exception = JsonUtils.optStringOrNull("exception", model)
                EndpointResult(url, location, endpointType, responseCode, latencyMs, exception)
            }
            else -> {
                val model = input as JSONObject
                // The connection id is mandatory, and without it the whole conversion throws.
                val deviceConnectionId = model.getString("device_connection_id")
                val deviceConnectionType = JsonUtils.optIntOrNull("device_connection_type", model)
                val deviceConnectionMobileSubtype = JsonUtils.optIntOrNull("device_connection_mobile_subtype", model)
                val deviceConnectionStartTime = JsonUtils.optLongOrNull("device_connection_start_time", model)
                val deviceConnectionEndTime = JsonUtils.optLongOrNull("device_connection_end_time", model)

                // The cell tower is a JSON string embedded in the outer object. Blank or missing
                // text only logs a debug line and leaves cellTowerInfo null.
                val string: String? = JsonUtils.optStringOrNull("device_connection_cell_tower", model)
                var cellTowerInfo: CellTowerInfo? = null
                if (string == null || string.length == 0 || string.isBlank()) {
                    Logger2.debug("CellTower", "Null or blank JSON")
                } else {
                    try {
                        val jsonObject1 = JSONObject(string)
                        // A missing generation name falls back to the name of UNKNOWN before
                        // fromName resolves it.
                        val networkGeneration: NetworkGeneration = NetworkGeneration.fromName(
                            jsonObject1.optString("cell_tower_network_generation", NetworkGeneration.UNKNOWN.name)
                        )
                        val mcc: String? = JsonUtils.optStringOrNull("cell_tower_mcc", jsonObject1)
                        val mnc: String? = JsonUtils.optStringOrNull("cell_tower_mnc", jsonObject1)
                        val lac = JsonUtils.optIntOrNull("cell_tower_lac", jsonObject1)
                        val pci = JsonUtils.optIntOrNull("cell_tower_pci", jsonObject1)
                        val cid = JsonUtils.optLongOrNull("cell_tower_cid", jsonObject1)
                        val bandwidth = JsonUtils.optIntOrNull("cell_tower_bandwidth", jsonObject1)
                        val rfcn = JsonUtils.optIntOrNull("cell_tower_rfcn", jsonObject1)
                        cellTowerInfo = CellTowerInfo(networkGeneration, mcc, mnc, lac, pci, cid, bandwidth, rfcn)
                    } catch (e: JSONException) {
                        // Malformed tower JSON is logged and dropped instead of failing the whole
                        // connection state.
                        Logger2.error("CellTower", string + "Trying to parse invalid JSON: ")
                        cellTowerInfo = null
                    }
                }
                val deviceConnectionWifiBssid = JsonUtils.optStringOrNull("device_connection_wifi_bssid", model)
                // A missing key and an explicit false both give false, so this field never stays
                // null.
                val deviceConnectionIsRoaming: Boolean = JsonUtils.optBooleanOrNull("device_connection_is_roaming", model) == true
                val locationString: String? = JsonUtils.optStringOrNull("device_connection_location", model)
                var locationInfo: LocationInfo? = null
                // Same handling as the cell tower: blank text means no location, and malformed
                // text is logged and dropped.
                if (locationString == null || locationString.length == 0 || locationString.isBlank()) {
                    locationInfo = null
                } else {
                    try {
                        val jsonObject2 = JSONObject(locationString)
                        val altitude = JsonUtils.getDoubleOrNull("altitude", jsonObject2)
                        val latitude = JsonUtils.getDoubleOrNull("latitude", jsonObject2)
                        val longitude = JsonUtils.getDoubleOrNull("longitude", jsonObject2)
                        val accuracy = JsonUtils.getDoubleOrNull("accuracy", jsonObject2)
                        val age = JsonUtils.optLongOrNull("age", jsonObject2)
                        val isMockingEnabled = JsonUtils.optBooleanOrNull("mocking_enabled", jsonObject2)
                        val speed = JsonUtils.getDoubleOrNull("speed", jsonObject2)
                        val time = JsonUtils.optLongOrNull("time", jsonObject2)
                        val provider = JsonUtils.optStringOrNull("provider", jsonObject2)
                        val mslAltitude = JsonUtils.getDoubleOrNull("msl_altitude_meters", jsonObject2)
                        // The MSL altitude accuracy and the altitude accuracy are read as floats,
                        // and the other measurements as doubles.
                        val mslAltitudeAccuracy = JsonUtils.getFloatOrNull("msl_altitude_accuracy_meters", jsonObject2)
                        val altitudeAccuracyMeters = JsonUtils.getFloatOrNull("altitude_accuracy_meters", jsonObject2)
                        locationInfo = LocationInfo(altitude, latitude, longitude, accuracy, age, isMockingEnabled, speed, time, provider, mslAltitude, mslAltitudeAccuracy, altitudeAccuracyMeters)
                    } catch (e: JSONException) {
                        Logger2.error("LocationCoreResult", locationString + "Trying to parse invalid JSON: ")
                        locationInfo = null
                    }
                }
                val deviceConnectionNrState: Int? = JsonUtils.optIntOrNull("device_connection_nr_state", model)
                val deviceConnectionLastTaskTime = JsonUtils.optLongOrNull("device_connection_last_task_time", model)
                // nrState and lastTaskTime are passed by name after the positional fields.
                ConnectionState(
                    deviceConnectionId, deviceConnectionType, deviceConnectionMobileSubtype, deviceConnectionStartTime,
                    deviceConnectionEndTime, cellTowerInfo, deviceConnectionWifiBssid, deviceConnectionIsRoaming, locationInfo,
                    nrState = deviceConnectionNrState, lastTaskTime = deviceConnectionLastTaskTime
                )
            }
        }
    }

    /**
     * Without a master playlist, the parser starts from HlsMasterPlaylist.EMPTY and has no earlier
     * media playlist.
     */
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> {
        return HlsPlaylistParser(HlsMasterPlaylist.EMPTY, null)
    }

    /**
     * Passes the master playlist and the previous media playlist through to the parser.
     * previousMediaPlaylist may be null.
     */
    override fun createPlaylistParser(
        masterPlaylist: HlsMasterPlaylist,
        previousMediaPlaylist: HlsMediaPlaylist?
    ): ParsingLoadable.Parser<HlsPlaylist> {
        return HlsPlaylistParser(masterPlaylist, previousMediaPlaylist)
    }

    @Synchronized
    fun getInstance(): ProfileManager {
        if (ProfileManager.instance == null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext())
            ProfileManager.instance = ProfileManager(localBroadcastManager, ProfileCache())
        }
        return ProfileManager.instance!!
    }

    /**
     * Double-checked lazy creation: the unlocked read returns an existing instance quickly, and
     * the second read under the lock stops two threads from both creating one. The context is used
     * only on the first creation, to open the private preferences file, and later calls ignore it.
     */
    fun getInstance(context: Context): BalloonPersistence {
        return BalloonPersistence.instance ?: synchronized(this) {
            BalloonPersistence.instance ?: BalloonPersistence().also {
                BalloonPersistence.instance = it
                BalloonPersistence.sharedPreferenceManager =
                    context.getSharedPreferences("com.skydoves.balloon", Context.MODE_PRIVATE)
            }
        }
    }

    /**
     * Builds the classification once, stores it in defaultInstance, and returns that stored object
     * on every later call.
     */
    @Synchronized
    fun getDefaultErrorClassification(): FacebookRequestErrorClassification {
        if (FacebookRequestErrorClassification.defaultInstance == null) {
            FacebookRequestErrorClassification.defaultInstance = getDefaultErrorClassificationImpl()
        }
        return FacebookRequestErrorClassification.defaultInstance as FacebookRequestErrorClassification
    }

    /**
     * A consumer that discards every value it receives.
     */
    override fun accept(t: Any?) {}

    /**
     * Delegates to defaultSettings, so the returned settings expire an hour after this call.
     */
    override fun buildFromJson(timeProvider: TimeProvider, settingsJson: JSONObject): Settings {
        return defaultSettings(timeProvider)
    }

    /**
     * Releases an executor made by create. The cast holds because create returns a thread pool,
     * and shutdown lets already submitted tasks finish while refusing new ones.
     */
    override fun close(instance: Executor) {
        (instance as ExecutorService).shutdown()
    }

    /**
     * A cached pool starts threads on demand and reuses idle ones. The thread factory names the
     * threads from the grpc-okhttp-%d pattern.
     */
    override fun create(): Executor {
        return Executors.newCachedThreadPool(GrpcUtil.getThreadFactory("grpc-okhttp-%d"))
    }

    /**
     * Copies the vararg loaders into a new array for CompositeSequenceableLoader.
     */
    override fun createCompositeSequenceableLoader(vararg loaders: SequenceableLoader): SequenceableLoader {
        return CompositeSequenceableLoader(arrayOf(*loaders))
    }

    /**
     * Returns a plain empty View, and renderNativeView below draws nothing into it.
     */
    override fun createNativeView(context: Context, parent: ViewGroup): View {
        return View(context)
    }

    override fun renderNativeView(helper: RendererHelper, nativeView: View, nativeAd: CriteoNativeAd) {}

    /**
     * Returns 60,000 ms for HTTP responses with status 403, 404, 410, 416, 500 or 503. Any other
     * status or exception type gets the sentinel -9223372036854775807. For example, a 404 gives
     * 60000, while a 401 or a non-HTTP exception gives the sentinel.
     */
    fun getBlacklistDurationMsFor(info: Media3LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val exception = info.exception
        var duration = -9223372036854775807L
        if (exception is HttpDataSource.InvalidResponseCodeException) {
            val responseCode = exception.responseCode
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 ||
                responseCode == 500 || responseCode == 503
            ) {
                duration = 60000L
            }
        }
        return duration
    }

    override fun getFallbackSelectionFor(
        fallbackOptions: Media3LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: Media3LoadErrorHandlingPolicy.LoadErrorInfo
    ): Media3LoadErrorHandlingPolicy.FallbackSelection? {
        // The failing track is excluded for the duration above when another track can take over.
        val duration = getBlacklistDurationMsFor(loadErrorInfo)
        // A 503 with another track available gives a track fallback of 60000 ms. A 503 with no
        // alternative track, or a 401, gives null.
        return if (duration != -9223372036854775807L &&
            fallbackOptions.isFallbackAvailable(Media3LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK)
        ) {
            Media3LoadErrorHandlingPolicy.FallbackSelection(Media3LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK, duration)
        } else {
            null
        }
    }

    /**
     * Fixed grant type and graph path for this refresh-token request.
     */
    override fun getGrantType(): String {
        return "ig_refresh_token"
    }

    override fun getGraphPath(): String {
        return "refresh_access_token"
    }

    /**
     * dataType 7 gets a minimum of 6 retries, and every other type gets 3.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return if (dataType == 7) 6 else 3
    }

    /**
     * The retry delay grows by one second per earlier error and is capped at five seconds:
     * errorCount 1 gives 0, 3 gives 2000 and 8 gives 5000. Parser errors, missing files, blocked
     * cleartext and unexpected loader errors return the same sentinel as getBlacklistDurationMsFor
     * instead of a delay.
     */
    override fun getRetryDelayMsFor(info: Media3LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val exception = info.exception
        return if (exception !is ParserException && exception !is FileNotFoundException &&
            exception !is HttpDataSource.CleartextNotPermittedException &&
            exception !is Loader.UnexpectedLoaderException
        ) {
            // The product is computed as an Int before widening to Long.
            min((info.errorCount - 1) * 1000, 5000).toLong()
        } else {
            -9223372036854775807L
        }
    }

    /**
     * Adds the system window insets to the given relative padding object and applies the result to
     * the view. The bottom inset always goes to the bottom, while top padding keeps its given
     * value.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        initialPadding.bottom += insets.systemWindowInsetBottom
        // In right-to-left layouts the start is the right edge, so the left and right insets swap.
        // With a left inset of 10 and a right inset of 20, LTR adds 10 to start and 20 to end,
        // while RTL adds 20 to start and 10 to end.
        val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
        val systemWindowInsetLeft = insets.systemWindowInsetLeft
        val systemWindowInsetRight = insets.systemWindowInsetRight
        initialPadding.start += if (isRtl) systemWindowInsetRight else systemWindowInsetLeft
        initialPadding.end += if (isRtl) systemWindowInsetLeft else systemWindowInsetRight
        ViewCompat.setPaddingRelative(view, initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom)
        // The insets are returned unchanged rather than consumed.
        return insets
    }

    /**
     * Ignores the finished task's Void result and continues with an already completed task holding
     * true.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Only classId 29 gets its own name, and every other id uses the default Object form.
     */
    override fun toString(): String {
        return when (classId) {
            29 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun decode(action: MessagesProto.Action): CallOptions.Key<Any?> {
            val key = CallOptions.Key<Any?>(28, false)
            if (!TextUtils.isEmpty(action.actionUrl)) {
                val actionUrl = action.actionUrl
                if (!TextUtils.isEmpty(actionUrl)) {
                    key.debugString = actionUrl
                }
            }
            return key
        }

        @JvmStatic
        fun decode(action: MessagesProto.Action, button: MessagesProto.Button): Action {
            val key = decode(action)
            if (button != MessagesProto.Button.getDefaultInstance()) {
                val buttonHexColor: String? =
                    if (!TextUtils.isEmpty(button.buttonHexColor)) button.buttonHexColor else null
                var text: Text? = null
                // When text is present but has no colour, that error is thrown before the button
                // colour is checked. When text is absent, the button colour check runs first and
                // the missing-text check last.
                if (button.hasText()) {
                    val protoText = button.text
                    val textValue: String? = if (!TextUtils.isEmpty(protoText.text)) protoText.text else null
                    val hexColor: String? = if (!TextUtils.isEmpty(protoText.hexColor)) protoText.hexColor else null
                    if (TextUtils.isEmpty(hexColor)) {
                        throw IllegalArgumentException("Text model must have a color")
                    }
                    text = Text(textValue, hexColor)
                }
                if (TextUtils.isEmpty(buttonHexColor)) {
                    throw IllegalArgumentException("Button model must have a color")
                }
                if (text == null) {
                    throw IllegalArgumentException("Button model must have text")
                }
                key.defaultValue = Button(text, buttonHexColor)
            }
            // Reads the URL and the button back from the key's two slots to build the Action.
            return Action(key.debugString as String?, key.defaultValue as Button?)
        }

        @JvmStatic
        fun decode(text: MessagesProto.Text): Text {
            val hexColor: String? = if (!TextUtils.isEmpty(text.hexColor)) text.hexColor else null
            val textValue: String? = if (!TextUtils.isEmpty(text.text)) text.text else null
            if (TextUtils.isEmpty(hexColor)) {
                throw IllegalArgumentException("Text model must have a color")
            }
            return Text(textValue, hexColor)
        }

        // Maps a permission flag to a permission state: granted 0, denied -1, unknown null.
        @JvmStatic
        fun booleanToInteger(value: Boolean?): Int? {
            // The device-info branch of convert calls this, and there a null result means the key
            // is left out.
            return when (value) {
                true -> 0
                false -> -1
                null -> null
            }
        }

        @JvmStatic
        fun defaultSettings(timeProvider: TimeProvider): Settings {
            // Each call builds a fresh Settings from fixed values, and only the expiry depends on
            // the current wall-clock time.
            val logger = EmptyLogger(8)
            val builder = MediaRouterParams.Builder(true, false, false)
            // Default settings expire one hour from now
            val expiresAtMillis = System.currentTimeMillis() + 3600000
            return Settings(expiresAtMillis, logger, builder, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun getDefaultErrorClassificationImpl(): FacebookRequestErrorClassification {
            // Each code in both maps is paired with a null subcode set, and the remaining
            // constructor arguments are null.
            val hashMap = hashMapOf<Int, Set<Int>?>(
                Pair(2, null),
                Pair(4, null),
                Pair(9, null),
                Pair(17, null),
                Pair(341, null)
            )
            val hashMap2 = hashMapOf<Int, Set<Int>?>(
                Pair(102, null),
                Pair(190, null),
                Pair(412, null)
            )
            return FacebookRequestErrorClassification(null, hashMap, hashMap2, null, null, null)
        }

        @JvmStatic
        fun parseJSONDefinition(definition: JSONObject): HashMap<Int, Set<Int>?>? {
            val items = definition.optJSONArray("items")
            if (items == null || items.length() == 0) {
                return null
            }
            val map = HashMap<Int, Set<Int>?>()
            val length = items.length()
            for (i in 0 until length) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                if (code == 0) {
                    continue
                }
                // A missing or empty subcodes array stores null for the code, while a non-empty
                // one stores its non-zero entries, so an array of only zeros gives an empty set
                // rather than null. For example, items [{code:190, subcodes:[0,460]}, {code:4}]
                // give {190={460}, 4=null}.
                val subcodesArray = item.optJSONArray("subcodes")
                var subcodes: HashSet<Int>? = null
                if (subcodesArray != null && subcodesArray.length() > 0) {
                    subcodes = HashSet()
                    val subcodesLength = subcodesArray.length()
                    for (j in 0 until subcodesLength) {
                        val subcode = subcodesArray.optInt(j)
                        if (subcode != 0) {
                            subcodes.add(subcode)
                        }
                    }
                }
                map[code] = subcodes
            }
            return map
        }
    }
}
