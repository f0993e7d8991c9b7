/*
 * Turns network callbacks from ConnectivityManager into values pushed into the producer channel
 * held by a CellInfoProducerState. A capability change sends its changedState and a lost network
 * sends its lostState.
 */
package com.garlano.mytunerlib.database.sync.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.garlano.mytunerlib.sync4.LambdaBase;
import com.garlano.mytunerlib.net.SourceBase;
import com.garlano.mytunerlib.monitor.CellInfoProducerState;

import com.garlano.mytunerlib.util.ChannelUtils;
import kotlinx.coroutines.channels.ProducerScope;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final CellInfoProducerState source;

    public ConnectivityCallback(CellInfoProducerState cellInfoProducerState) {
        super();
        this.source = cellInfoProducerState;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        CellInfoProducerState cellInfoProducerState = this.source;
        SourceBase sourceBase = cellInfoProducerState.changedState;
        // trySend does not block, so the system callback thread is never held up by a slow or full
        // channel consumer.
        ChannelUtils.trySend(cellInfoProducerState.scope, sourceBase, false);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        CellInfoProducerState cellInfoProducerState = this.source;
        LambdaBase lambdaBase = cellInfoProducerState.defaultState;
        ProducerScope producerScope = cellInfoProducerState.scope;
        SourceBase sourceBase = cellInfoProducerState.lostState;
        // Only lostState is sent on loss.
        ChannelUtils.trySend(producerScope, sourceBase, false);
    }
}
