package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.monitor.NetworkMonitor

/** The owner of the network-state snapshot ([NetworkSnapshotLambda]): the network it reads. */
class ScanTask(val state: NetworkMonitor)
