/*
 * Adapts a neighbour-update collector so it accepts raw event frames, and passes on only each
 * frame's neighbour monitor payload.
 */
package be.prilalio.vpnhotspot.root.daemon

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

internal class NeighbourMonitorCollector(
    private val collector: FlowCollector<NeighbourMonitorUpdate>,
) : FlowCollector<EventFrame> {
    override suspend fun emit(value: EventFrame) {
        // A frame without that payload fails collection with an IOException.
        val neighbourMonitor = value.neighbour_monitor ?: throw IOException("Unexpected daemon event $value")
        collector.emit(neighbourMonitor)
    }
}
