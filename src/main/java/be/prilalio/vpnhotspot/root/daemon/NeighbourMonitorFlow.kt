/*
 * Starts a neighbour monitor on the daemon and streams its updates into this collector through
 * NeighbourMonitorCollector.
 */
package be.prilalio.vpnhotspot.root.daemon

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NeighbourMonitorUpdate>.collectNeighbourMonitor() {
    val call = DaemonController.eventCall(ClientEnvelope(start_neighbour_monitor = StartNeighbourMonitorCommand()))
    DaemonController.eventFlow(call).collect(NeighbourMonitorCollector(this))
}
