/*
 * Adapts a stream of ConnectionListener values into SuppressEntity records, turning each listener
 * state into a connection kind and permission value before passing the record downstream.
 */
package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.config.ConnectionListener
import com.garlano.mytunerlib.database.PermissionMapper
import com.garlano.mytunerlib.sync4.ConnectionLambdaState as OfflineState
import com.garlano.mytunerlib.net.ConnectionSourceState as OnlineState
import com.garlano.mytunerlib.domain.CellularConnection
import com.garlano.mytunerlib.domain.NoConnection
import com.garlano.mytunerlib.domain.SuppressEntity
import kotlinx.coroutines.flow.FlowCollector

class NetworkStateCollector(val downstream: FlowCollector<SuppressEntity>) : FlowCollector<ConnectionListener> {
    override suspend fun emit(value: ConnectionListener) {
        // Listener values other than the two imported state types throw IllegalStateException, so
        // this collector accepts only online or offline states.
        val connection = when (value) {
            is OnlineState -> CellularConnection
            is OfflineState -> NoConnection
            else -> error("no connection for $value")
        }
        // The clock is read once, so both timestamp fields hold the same value.
        val currentTime = System.currentTimeMillis()
        downstream.emit(
            SuppressEntity(
                currentTime,
                connection,
                currentTime,
                PermissionMapper.mapPermission(value)
            )
        )
    }
}
