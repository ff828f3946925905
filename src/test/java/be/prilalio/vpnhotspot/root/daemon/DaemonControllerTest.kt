/*
 * Drives DaemonController against the separate daemon process that standInCommand starts. Each
 * test opens calls, checks replies, events or errors, and then lets its calls end. The @After
 * check waits for every child process to exit, so a test that leaves a call open fails there with
 * a timeout instead of passing.
 */
package be.prilalio.vpnhotspot.root.daemon

import be.prilalio.vpnhotspot.stubs.standInCommand

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.streams.toList

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

import okio.ByteString.Companion.toByteString

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test

/**
 * The controller driving the stand-in daemon from stubs/ in its own process.
 */
class DaemonControllerTest {
    @Before
    fun pointAtStandIn() {
        DaemonController.command = standInCommand()
    }

    @After
    fun daemonStopsOnceIdle() {
        // get throws TimeoutException after ten seconds, which is how a daemon kept alive by a
        // leftover call is caught.
        for (daemon in ProcessHandle.current().children()) daemon.onExit().get(10, TimeUnit.SECONDS)
    }

    private fun startSession(downstream: String) =
        ClientEnvelope(start_session = StartSessionCommand(SessionConfig(downstream = downstream)))

    /**
     * single() fails unless exactly one daemon is running, so it also asserts that the controller
     * never started a second.
     */
    private fun daemon() = ProcessHandle.current().children().toList().single()

    @Test
    fun requestReadsCountersOfRunningSession() = runBlocking {
        val session = DaemonController.eventCall(startSession("lo"))
        val reply = DaemonController.request(ClientEnvelope(read_traffic_counters = ReadTrafficCountersCommand()))
        assertEquals(listOf("lo"), reply.traffic_counters!!.counters.map { it.downstream })
        // Taking one event ends the flow and closes the session's call, leaving the daemon idle
        // for the @After check.
        DaemonController.eventFlow(session).first()
        Unit
    }

    @Test
    fun stoppingEventFlowCancelsCallAndStopsIdleDaemon() = runBlocking {
        val first = DaemonController.eventCall(startSession("lo"))
        val second = DaemonController.eventCall(startSession("lo"))
        val daemon = daemon()
        // Ending this flow after its ack closes the first call and sends the daemon a cancel.
        assertNotNull(DaemonController.eventFlow(first).first().ack)
        // The daemon got the cancel: it no longer knows the first session.
        val replace = ClientEnvelope(replace_session = ReplaceSessionCommand(first.id, SessionConfig(downstream = "lo")))
        assertThrows(DaemonException::class.java) { runBlocking { DaemonController.request(replace) } }
        // The second call is still open, so the daemon must not have been stopped.
        assertTrue(daemon.isAlive)
        DaemonController.eventFlow(second).first()
        Unit
    }

    @Test
    fun neighbourMonitorSendsUpsertsThenDeletes() = runBlocking {
        val table = File.createTempFile("neighbours", null).apply { deleteOnExit() }
        // Rows follow the column layout of this header line; the first row is expected as a valid
        // neighbour and the second as incomplete.
        val header = "IP address       HW type     Flags       HW address            Mask     Device\n"
        val gone = "192.0.2.8        0x1         0x0         00:00:00:00:00:00     *        lo\n"
        table.writeText(header + "192.0.2.7        0x1         0x2         02:00:00:00:00:07     *        lo\n" + gone)
        // Starts the daemon with the table's path passed under this key.
        DaemonController.command = standInCommand("vpnhotspotd.neighbours" to table.path)
        val updates = Channel<NeighbourMonitorUpdate>(Channel.UNLIMITED)
        val monitor = launch { flow { collectNeighbourMonitor() }.collect { updates.send(it) } }
        val upserts = updates.receive().neighbour_deltas.map { it.upsert!! }
        assertEquals(listOf(NeighbourState.NEIGHBOUR_STATE_VALID, NeighbourState.NEIGHBOUR_STATE_INCOMPLETE),
            upserts.map { it.state })
        // Keeps only the first row, so the second address disappears and should come back as a
        // delete.
        table.writeText(header + table.readLines()[1] + "\n")
        // Times out after ten seconds rather than hanging if the daemon never reports the change.
        val delete = withTimeout(10_000) { updates.receive() }.neighbour_deltas.single().delete!!
        // The address is compared as its four raw bytes, not as text.
        assertEquals(NeighbourDelete(byteArrayOf(192.toByte(), 0, 2, 8).toByteString(), "lo"), delete)
        monitor.cancel()
    }

    @Test
    fun cancelledRequestIsDropped() = runBlocking {
        // The daemon answers this command with events only, so the request stays in flight.
        val monitor = ClientEnvelope(start_neighbour_monitor = StartNeighbourMonitorCommand())
        // The timeout cancels the request after two seconds; the call must then be gone from
        // calls, and the daemon must still serve a new request.
        assertNull(withTimeoutOrNull(2_000) { DaemonController.request(monitor) })
        assertTrue(DaemonController.calls.isEmpty())
        assertNotNull(DaemonController.request(ClientEnvelope(clean_routing = CleanRoutingCommand())).ack)
    }

    @Test
    fun daemonErrorCarriesItsLocation() {
        val e = assertThrows(DaemonException::class.java) {
            // An empty downstream is refused by the daemon, so collecting the flow throws its
            // error.
            runBlocking { DaemonController.eventFlow(DaemonController.eventCall(startSession(""))).first() }
        }
        val frame = e.stackTrace[0]
        assertEquals(DaemonController.binaryFrameClassName, frame.className)
        assertEquals("StandInDaemon.kt", frame.fileName)
        // The line where the stand-in refused the session, not the helper that sent the error.
        assertTrue(File("stubs/StandInDaemon.kt").readLines()[frame.lineNumber - 1].contains("fail(id, \"start_session\""))
    }

    @Test
    fun daemonDeathFailsCallsAndNextCallStartsAfresh() = runBlocking {
        val session = DaemonController.eventCall(startSession("lo"))
        // Killing the daemon outright ends its stdout, which is expected to fail every open call.
        val dead = daemon().also { it.destroyForcibly() }
        dead.onExit().get(10, TimeUnit.SECONDS)
        val failure = runCatching { DaemonController.eventFlow(session).collect() }.exceptionOrNull()
        // The assertion message is the failure itself, so a wrong exception type shows in the
        // report.
        assertTrue("$failure", failure is IOException)
        val next = DaemonController.eventCall(startSession("lo"))
        // A new pid shows that the controller started a fresh daemon rather than reusing the dead
        // one.
        assertNotEquals(dead.pid(), daemon().pid())
        assertNotNull(DaemonController.eventFlow(next).first().ack)
        Unit
    }
}
