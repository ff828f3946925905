/*
 * Runs each client job once against the daemon that standInCommand starts, hosted by Robolectric.
 * It opens a session as an event call, sends one-shot requests while that session stays open, and
 * reads one neighbour monitor update. It then provokes a daemon error and finally ends the
 * session, so that the controller, with no call left, stops the daemon.
 */
package be.prilalio.vpnhotspot.example

import be.prilalio.vpnhotspot.root.daemon.CleanRoutingCommand
import be.prilalio.vpnhotspot.root.daemon.ClientEnvelope
import be.prilalio.vpnhotspot.root.daemon.DaemonController
import be.prilalio.vpnhotspot.root.daemon.DaemonException
import be.prilalio.vpnhotspot.root.daemon.EventFrame
import be.prilalio.vpnhotspot.root.daemon.NeighbourMonitorUpdate
import be.prilalio.vpnhotspot.root.daemon.ReadTrafficCountersCommand
import be.prilalio.vpnhotspot.root.daemon.ReplaceSessionCommand
import be.prilalio.vpnhotspot.root.daemon.ReplaceStaticAddressesCommand
import be.prilalio.vpnhotspot.root.daemon.SessionConfig
import be.prilalio.vpnhotspot.root.daemon.StartSessionCommand
import be.prilalio.vpnhotspot.root.daemon.collectNeighbourMonitor
import be.prilalio.vpnhotspot.stubs.standInCommand

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's example: each job of the client run once against the stand-in daemon from stubs/,
 * hosted by Robolectric, which creates the App as the phone would.
 */
@RunWith(RobolectricTestRunner::class)
class DaemonExample {
    @Test
    fun run() = runBlocking {
        // Must come before the first call, because the controller starts its process from command
        // only when none is running.
        DaemonController.command = standInCommand()
        val session = DaemonController.eventCall(ClientEnvelope(start_session = StartSessionCommand(SessionConfig(downstream = "lo"))))
        // Unlimited, so sending from the collector never suspends and the session's call keeps
        // being drained.
        val events = Channel<EventFrame>(Channel.UNLIMITED)
        val sessionFlow = launch { DaemonController.eventFlow(session).collect { events.send(it) } }
        println("start_session on lo: ${events.receive()}")
        println("read_traffic_counters: ${DaemonController.request(ClientEnvelope(read_traffic_counters = ReadTrafficCountersCommand()))}")
        val replace = ReplaceSessionCommand(session.id, SessionConfig(downstream = "lo", ip_forward = true))
        println("replace_session: ${DaemonController.request(ClientEnvelope(replace_session = replace))}")
        // first() ends the flow after a single update, which ends the monitor's collection.
        println("first neighbour monitor update: ${flow<NeighbourMonitorUpdate> { collectNeighbourMonitor() }.first()}")
        println("clean_routing: ${DaemonController.request(ClientEnvelope(clean_routing = CleanRoutingCommand()))}")
        try {
            // An empty dev is expected to make the daemon answer with an error, which request
            // throws as a DaemonException.
            DaemonController.request(ClientEnvelope(replace_static_addresses = ReplaceStaticAddressesCommand(dev = "")))
        } catch (e: DaemonException) {
            // The trace starts with the message; when the report has no details, the next line is
            // the daemon's own frame.
            println("replace_static_addresses with an empty dev: ${e.stackTraceToString().lines().take(3).joinToString("\n")}")
        }
        val daemon = ProcessHandle.current().children().findFirst().get()
        // With the session's flow gone, no call remains, and an idle daemon is shut by closing its
        // stdin.
        sessionFlow.cancelAndJoin()
        // Waits up to ten seconds for the daemon to exit; get throws TimeoutException if it has
        // not.
        daemon.onExit().get(10, TimeUnit.SECONDS)
        println("session flow stopped; daemon ${daemon.pid()} still running: ${daemon.isAlive}")
    }
}
