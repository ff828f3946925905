/*
 * Stand-in for vpnhotspotd, the root daemon that configures the phone's network. That daemon can't
 * run here, so this plain program takes its place for the example and the tests: it speaks the
 * same frames on stdin and stdout, keeps sessions and neighbour monitors by call id, reads traffic
 * counters from /proc/net/dev and the neighbour table from /proc/net/arp (or the file that the
 * system property vpnhotspotd.neighbours names), and changes nothing on the machine.
 */
package be.prilalio.vpnhotspot.stubs

import be.prilalio.vpnhotspot.root.daemon.Ack
import be.prilalio.vpnhotspot.root.daemon.ClientEnvelope
import be.prilalio.vpnhotspot.root.daemon.DaemonEnvelope
import be.prilalio.vpnhotspot.root.daemon.DaemonErrorReport
import be.prilalio.vpnhotspot.root.daemon.DaemonIpc
import be.prilalio.vpnhotspot.root.daemon.ErrorFrame
import be.prilalio.vpnhotspot.root.daemon.EventFrame
import be.prilalio.vpnhotspot.root.daemon.Neighbour
import be.prilalio.vpnhotspot.root.daemon.NeighbourDelete
import be.prilalio.vpnhotspot.root.daemon.NeighbourDelta
import be.prilalio.vpnhotspot.root.daemon.NeighbourMonitorUpdate
import be.prilalio.vpnhotspot.root.daemon.NeighbourState
import be.prilalio.vpnhotspot.root.daemon.NonFatalFrame
import be.prilalio.vpnhotspot.root.daemon.ReplyFrame
import be.prilalio.vpnhotspot.root.daemon.SessionConfig
import be.prilalio.vpnhotspot.root.daemon.TrafficCounter
import be.prilalio.vpnhotspot.root.daemon.TrafficCounters

import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import io.ktor.utils.io.streams.asByteWriteChannel

import java.io.File
import java.net.InetAddress

import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString

private val output = System.out.asByteWriteChannel()
private val outputLock = Mutex()
private val sessions = HashMap<Long, SessionConfig>()
private val monitors = HashMap<Long, Job>()

private suspend fun send(envelope: DaemonEnvelope) = outputLock.withLock {
    DaemonIpc.writeFrame(output, DaemonEnvelope.ADAPTER.encode(envelope))
}

private fun report(context: String, message: String): DaemonErrorReport {
    val here = Throwable().stackTrace.first { it.methodName != "report" && it.methodName != "fail" }
    return DaemonErrorReport(context = context, message = message, file_ = here.fileName ?: "",
        line = here.lineNumber, pid = ProcessHandle.current().pid().toInt())
}

private suspend fun fail(callId: Long, context: String, message: String) =
    send(DaemonEnvelope(error = ErrorFrame(callId, report(context, message))))

/** Each interface in /proc/net/dev with its counters: receive side first, transmit side from index 8. */
private fun interfaceCounters() = File("/proc/net/dev").readLines().drop(2).associate { line ->
    val (name, counters) = line.split(':', limit = 2)
    name.trim() to counters.trim().split(Regex("\\s+")).map(String::toLong)
}

/** The neighbour table in /proc/net/arp's layout: address, type, flags, hardware address, mask, device. */
private fun readNeighbours() = File(System.getProperty("vpnhotspotd.neighbours", "/proc/net/arp"))
    .readLines().drop(1).filter { it.isNotBlank() }.map { line ->
        val (address, _, flags, lladdr, _, dev) = line.trim().split(Regex("\\s+"))
        val complete = flags.removePrefix("0x").toInt(16) and 2 != 0
        Neighbour(
            address = InetAddress.getByName(address).address.toByteString(),
            dev = dev,
            lladdr = lladdr.replace(":", "").decodeHex(),
            state = if (complete) NeighbourState.NEIGHBOUR_STATE_VALID else NeighbourState.NEIGHBOUR_STATE_INCOMPLETE,
        )
    }.associateBy { it.address to it.dev }

private operator fun <T> List<T>.component6() = get(5)

private suspend fun monitorNeighbours(callId: Long) {
    var known = emptyMap<Pair<ByteString, String>, Neighbour>()
    var first = true
    while (true) {
        val current = readNeighbours()
        val deltas = current.values.filter { known[it.address to it.dev] != it }.map { NeighbourDelta(upsert = it) } +
            (known.keys - current.keys).map { (address, dev) -> NeighbourDelta(delete = NeighbourDelete(address, dev)) }
        if (first || deltas.isNotEmpty()) {
            send(DaemonEnvelope(event = EventFrame(callId, neighbour_monitor = NeighbourMonitorUpdate(deltas))))
        }
        known = current
        first = false
        delay(1000)
    }
}

/**
 * The command that starts this stand-in in a JVM of its own, on the caller's class path, with the
 * given system properties.
 */
fun standInCommand(vararg properties: Pair<String, String>) =
    listOf(File(System.getProperty("java.home"), "bin/java").path) + properties.map { (key, value) -> "-D$key=$value" } +
        listOf("-cp", System.getProperty("java.class.path"), "be.prilalio.vpnhotspot.stubs.StandInDaemonKt")

fun main() {
    runBlocking { serve() }
    exitProcess(0)
}

private suspend fun CoroutineScope.serve() {
    val input = System.`in`.toByteReadChannel()
    while (true) {
        val envelope = try {
            ClientEnvelope.ADAPTER.decode(DaemonIpc.readFrame(input))
        } catch (e: Exception) {
            break // stdin ended
        }
        val id = envelope.call_id
        val startSession = envelope.start_session
        val replaceSession = envelope.replace_session
        val replaceAddresses = envelope.replace_static_addresses
        when {
            startSession != null -> {
                val config = startSession.config
                if (config == null || config.downstream.isEmpty()) {
                    fail(id, "start_session", "no downstream")
                } else {
                    sessions[id] = config
                    send(DaemonEnvelope(event = EventFrame(id, ack = Ack())))
                }
            }
            replaceSession != null -> if (replaceSession.session_id !in sessions) {
                fail(id, "replace_session", "unknown session ${replaceSession.session_id}")
            } else {
                replaceSession.config?.let { sessions[replaceSession.session_id] = it }
                send(DaemonEnvelope(reply = ReplyFrame(id, ack = Ack())))
            }
            envelope.read_traffic_counters != null -> {
                val interfaces = interfaceCounters()
                val counters = sessions.values.mapNotNull { session ->
                    val counts = interfaces[session.downstream]
                    if (counts == null) {
                        send(DaemonEnvelope(non_fatal = NonFatalFrame(id,
                            report("read_traffic_counters", "no interface ${session.downstream}"))))
                        null
                    } else TrafficCounter(downstream = session.downstream,
                        received_bytes = counts[0], received_packets = counts[1],
                        sent_bytes = counts[8], sent_packets = counts[9])
                }
                send(DaemonEnvelope(reply = ReplyFrame(id, traffic_counters = TrafficCounters(counters))))
            }
            envelope.start_neighbour_monitor != null -> monitors[id] = launch { monitorNeighbours(id) }
            envelope.clean_routing != null -> send(DaemonEnvelope(reply = ReplyFrame(id, ack = Ack())))
            replaceAddresses != null -> {
                val invalid = replaceAddresses.addresses.firstOrNull {
                    it.address.size != 4 && it.address.size != 16 || it.prefix_length > it.address.size * 8
                }
                when {
                    replaceAddresses.dev.isEmpty() -> fail(id, "replace_static_addresses", "empty dev")
                    invalid != null -> fail(id, "replace_static_addresses", "invalid address $invalid")
                    else -> send(DaemonEnvelope(reply = ReplyFrame(id, ack = Ack())))
                }
            }
            envelope.cancel != null -> {
                sessions.remove(id)
                monitors.remove(id)?.cancel()
            }
            else -> fail(id, "vpnhotspotd", "no command")
        }
    }
    coroutineContext.cancelChildren()
}
