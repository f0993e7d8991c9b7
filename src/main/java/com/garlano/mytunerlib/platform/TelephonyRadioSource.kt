package com.garlano.mytunerlib.platform

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.Executor

/** The cells the device's radio sees, read from the telephony service. */
class TelephonyRadioSource(private val context: Context) {

    /** The looper of the app's main thread, where the radio's listener callbacks are handled. */
    val looper: Looper
        get() = context.mainLooper

    private val telephony: TelephonyManager?
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /** The cells seen now; empty without a telephony service or without the location permission. */
    suspend fun fetchList(): List<CellInfo> = try {
        telephony?.allCellInfo.orEmpty()
    } catch (e: SecurityException) {
        emptyList()
    }

    /**
     * Each cell list the radio reports from now on, until the collector stops; without a telephony
     * service or the permission the flow stays empty.
     */
    fun updates(): Flow<List<CellInfo>> = callbackFlow {
        val manager = telephony
        val unregister: () -> Unit = try {
            when {
                manager == null -> ({})
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    val callback = CellInfoCallback { trySend(it) }
                    manager.registerTelephonyCallback(Executor { it.run() }, callback)
                    ({ manager.unregisterTelephonyCallback(callback) })
                }
                else -> {
                    @Suppress("DEPRECATION")
                    val listener = object : PhoneStateListener() {
                        @Deprecated("Deprecated in Java")
                        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
                            cellInfo?.let { trySend(it.toList()) }
                        }
                    }
                    @Suppress("DEPRECATION")
                    manager.listen(listener, PhoneStateListener.LISTEN_CELL_INFO)
                    @Suppress("DEPRECATION")
                    ({ manager.listen(listener, PhoneStateListener.LISTEN_NONE) })
                }
            }
        } catch (e: SecurityException) {
            {}
        }
        awaitClose(unregister)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private class CellInfoCallback(private val onCells: (List<CellInfo>) -> Unit) :
        TelephonyCallback(), TelephonyCallback.CellInfoListener {
        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>) = onCells(cellInfo.toList())
    }
}
