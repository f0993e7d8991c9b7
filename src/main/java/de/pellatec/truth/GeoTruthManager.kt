package de.pellatec.truth

import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.garlano.mytunerlib.ble.scan.IntentScanResultsLambda
import com.garlano.mytunerlib.ble.scan.NearbyScanners
import com.garlano.mytunerlib.ble.scan.RegisterReceiverCoroutine
import com.garlano.mytunerlib.ble.scan.ScanManagerReceiverLambda
import com.garlano.mytunerlib.cell2.Collector
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.garlano.mytunerlib.device.bluetooth.AdapterProvider
import com.garlano.mytunerlib.sync2.ScanConfig
import com.garlano.mytunerlib.platform.TelephonyRadioSource
import de.pellatec.truth.components.receiver.UpdateReceiver
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the collection while the host app has enabled the SDK and the user's consent state is true:
 * location updates go to [UpdateReceiver], each fix becomes a stored [LocationBatch], the radio's
 * cells are scanned now and on each change (kept at most once per location interval) into the stored
 * cell batch, the Bluetooth devices a discovery finds go into the stored Bluetooth batch, and a periodic job sends the stored batches to the server.
 */
object GeoTruthManager {
    const val ACTION_UPDATE = "gt_receiver_action"
    const val SYNC_JOB_ID = 0x4754
    const val SYNC_JOB_SERVICE = "de.pellatec.truth.components.job.SyncJobService"

    val throttle = Throttle

    @Volatile
    private var context: Context? = null

    /** A switch made before the SDK had a context; applied once it gets one. */
    @Volatile
    private var pendingEnabled: Boolean? = null

    @Volatile
    private var consent: Boolean? = null

    @Volatile
    private var source: LocationFetcher? = null

    /** The first fix's fetch, started with the updates; a stop cancels it with them. */
    @Volatile
    private var firstFix: Job? = null

    /** The cell scans: the first one and then each change the radio reports, until a stop. */
    @Volatile
    private var cellScans: Job? = null

    /** The Bluetooth discovery's receiver, registered until a stop. */
    @Volatile
    private var bluetoothScans: Job? = null

    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
        // A new process has no updates registered yet.
        source = null
        pendingEnabled?.let { setEnabled(it) } ?: update()
    }

    fun setEnabled(enabled: Boolean) {
        val ctx = context ?: run { pendingEnabled = enabled; return }
        pendingEnabled = null
        Prefs(ctx).setEnabled(enabled)
        update()
    }

    fun onConsentChanged(consented: Boolean) {
        consent = consented
        update()
    }

    fun isRunning(): Boolean = source != null

    @Synchronized
    private fun update() {
        val ctx = context ?: return
        if (Prefs(ctx).getEnabled() == true && consent == true) start(ctx) else stop(ctx)
    }

    private fun start(ctx: Context) {
        if (source != null) return
        val prefs = Prefs(ctx)
        val settings = prefs.getSettings() ?: CacheEntry().also { prefs.saveSettings(it) }
        val fetcher = LocationSource(fusedProvider(ctx), LocationManagerHolder(ctx))
        source = fetcher
        val request = LocationRequestConfig(
            requestType = settings.lrPriority,
            timeoutMillis = settings.locationInfoTimeout,
            intervalMillis = settings.lrInterval,
            minDistance = settings.lrSmallestDisplacement,
        )
        // Without the location permission there are no updates; the sync job still sends what is stored.
        runCatching { fetcher.requestUpdates(request, updateIntent(ctx), settings.useFlpAndAlm) }
        firstFix = ScopeSingleton.scopeHolder.scope.launch {
            fetcher.fetch(settings.lastKnownLocationInfoMaxAge, settings.lrPriority, settings.locationInfoTimeout)
                ?.let { throttle.obtain(ctx).onLocation(it) }
        }
        cellScans = ScopeSingleton.scopeHolder.scope.launch {
            val collector = Collector(TelephonyRadioSource(ctx), settings.lrInterval)
            val store = CellBatchStore(ctx)
            collector.observeInitial().collect { store.save(it) }
            collector.observe().collect { store.save(it) }
        }
        bluetoothScans = ScopeSingleton.scopeHolder.scope.launch {
            // Devices found up to one location interval after the discovery's start are kept.
            val scanners = NearbyScanners(ctx, NearbyScanners.Settings(settings.lrInterval))
            val store = BluetoothBatchStore(ctx)
            val startTime = System.currentTimeMillis()
            channelFlow<List<ScanBatch>> {
                RegisterReceiverCoroutine(
                    this, BluetoothDevice.ACTION_FOUND, scanners,
                    IntentScanResultsLambda(scanners, ScanConfig(), startTime),
                    { bluetoothAdapter()?.startDiscovery() },
                    ScanManagerReceiverLambda(scanners),
                )
            }.collect { store.save(it) }
        }
        val jobs = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobs.schedule(
            JobInfo.Builder(SYNC_JOB_ID, ComponentName(ctx.packageName, SYNC_JOB_SERVICE))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(maxOf(settings.timeElapsedInterval, JobInfo.getMinPeriodMillis()))
                .build(),
        )
    }

    private fun stop(ctx: Context) {
        val fetcher = source ?: return
        source = null
        firstFix?.cancel()
        firstFix = null
        cellScans?.cancel()
        cellScans = null
        bluetoothScans?.cancel()
        bluetoothScans = null
        runCatching { bluetoothAdapter()?.cancelDiscovery() }
        runCatching { fetcher.removeUpdates(updateIntent(ctx)) }
        (ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(SYNC_JOB_ID)
    }

    private fun bluetoothAdapter(): BluetoothAdapter? = AdapterProvider.lazyCheck.value as BluetoothAdapter?

    private fun updateIntent(ctx: Context): PendingIntent = PendingIntent.getBroadcast(
        ctx,
        0,
        Intent(ctx, UpdateReceiver::class.java).setAction(ACTION_UPDATE),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )

    private fun fusedProvider(ctx: Context): FusedProvider =
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS) {
            GmsFusedProvider(LocationServices.getFusedLocationProviderClient(ctx))
        } else {
            NoopProvider
        }
}
