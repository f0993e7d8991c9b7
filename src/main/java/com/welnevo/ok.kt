package com.welnevo

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The SDK's single instance: its context, its stored state and the executor that runs the task
 * bundles (initialise, consent). Collection runs while the SDK is initialised and consent is given.
 */
class ok {
    @JvmField
    var a: Application? = null

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private var prefs: SharedPreferences? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var cache: SdkCacheDatabase? = null
    private var cacheApp: Application? = null
    private var udpTest: UdpPinger? = null

    /** Opens the SDK's stored state once a context is known. */
    fun m() {
        if (prefs == null) {
            prefs = a?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        }
    }

    fun L(): Api = Api(Build.VERSION.SDK_INT)

    fun consentGiven(): Boolean = prefs?.getBoolean(CONSENT_GIVEN, false) ?: false

    fun isCollecting(): Boolean = networkCallback != null

    fun isTesting(): Boolean = udpTest != null

    /** Runs a task bundle on the SDK's executor. */
    fun t(bundle: Bundle): Future<*> = executor.submit { run(bundle) }

    /** Re-applies the stored consent and key: collection runs only with both. */
    fun r(): Future<*> = executor.submit {
        m()
        prefs?.let { applyState(it) }
    }

    private fun run(bundle: Bundle) {
        m()
        val store = prefs ?: return
        when (bundle.getString(b.EXECUTION_TYPE)?.let { name -> u8.values().find { it.name == name } }) {
            u8.INITIALISE_SDK -> store.edit().putString(CLIENT_KEY, bundle.getString("SDK_CLIENT_KEY")).commit()
            u8.SET_CONSENT -> store.edit().putBoolean(CONSENT_GIVEN, bundle.getBoolean(CONSENT_GIVEN)).commit()
            null -> {
                mv.a(TAG, "Unknown task: $bundle")
                return
            }
        }
        applyState(store)
    }

    private fun applyState(store: SharedPreferences) {
        if (consentGiven() && store.getString(CLIENT_KEY, null) != null) {
            startCollection()
        } else {
            stopCollection()
        }
    }

    private fun startCollection() {
        if (networkCallback != null) return
        val connectivityManager = a?.getSystemService(ConnectivityManager::class.java) ?: return
        mv.a(TAG, "Data collection started")
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onEvent(ConnectivityEventType.CONNECTIVITY_STATE_UPDATED)
            override fun onLost(network: Network) = onEvent(ConnectivityEventType.CONNECTIVITY_STATE_UPDATED)
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                onEvent(ConnectivityEventType.CONNECTIVITY_CHANGE_UPDATED)
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
        startUdpTest()
    }

    /** Runs the UDP ping test once against the test server set in [UDP_SERVER_PROPERTY] ("host:port"). */
    private fun startUdpTest() {
        val setting = System.getProperty(UDP_SERVER_PROPERTY) ?: return
        val port = setting.substringAfterLast(':').toIntOrNull() ?: return mv.a(TAG, "No UDP test: bad server $setting")
        val server = InetSocketAddress(setting.substringBeforeLast(':'), port)
        lateinit var test: UdpPinger
        test = UdpPinger(UdpConfig.DEFAULT, server) { result ->
            executor.execute {
                if (udpTest !== test) return@execute
                udpTest = null
                val now = System.currentTimeMillis()
                cache()?.addJobResult(0L, UDP_TASK, UdpPinger.JOB_TYPE, result.put("TIME", now).toString(), now)
            }
        }
        udpTest = test
        test.start()
    }

    private fun stopCollection() {
        val callback = networkCallback ?: return
        a?.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
        networkCallback = null
        udpTest?.run {
            stop()
            executor.shutdownNow()
            closeChannel()
        }
        udpTest = null
        mv.a(TAG, "Data collection stopped")
    }

    private fun onEvent(event: ConnectivityEventType) {
        prefs?.edit()?.putString(LAST_EVENT, event.name)?.apply()
        // Each connectivity change is a result of the connectivity tracking task, kept in the
        // SDK's cache database until it is sent.
        val now = System.currentTimeMillis()
        cache()?.addJobResult(0L, CONNECTIVITY_TASK, CONNECTIVITY_JOB, JSONObject().put("EVENT", event.name).put("TIME", now).toString(), now)
    }

    /** The SDK's cache database in the current application. */
    @Synchronized
    fun cache(): SdkCacheDatabase? {
        val app = a ?: return null
        if (cacheApp !== app) {
            cache = SdkCacheDatabase(app)
            cacheApp = app
        }
        return cache
    }

    /** The device's API level as the SDK sees it. */
    class Api(private val sdkInt: Int) {
        /** From Android O on, background services can't be started: tasks run in process. */
        fun g(): Boolean = sdkInt >= Build.VERSION_CODES.O

        /** StatFs has the Long block getters from Android 4.3 on. */
        fun useLongBlocks(): Boolean = sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2
    }

    companion object {
        private const val TAG = "WelneVoSdk"
        private const val PREFS = "welnevo_sdk"
        private const val CLIENT_KEY = "client_key"
        private const val CONSENT_GIVEN = "CONSENT_GIVEN"
        private const val LAST_EVENT = "last_connectivity_event"
        const val CONNECTIVITY_TASK = "connectivity_tracking"
        const val CONNECTIVITY_JOB = "CONNECTIVITY"
        const val UDP_TASK = "udp_ping"
        const val UDP_SERVER_PROPERTY = "welnevo.udp.server"

        @JvmField
        val n5 = ok()
    }
}
