/*
 * Round-trips the daemon protocol's Wire messages through their generated adapters and checks
 * three rules: every kind of client and daemon envelope decodes back equal to what was encoded, an
 * envelope never holds two members of one oneof, whether built in code or merged from bytes, and a
 * NeighbourState number with no named constant passes through decode and encode unchanged.
 */
package be.prilalio.vpnhotspot.root.daemon

import okio.ByteString.Companion.encodeUtf8

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MessagesTest {
    @Test
    fun envelopesSurviveEncodeAndDecode() {
        val client = ClientEnvelope(call_id = 7, start_session = StartSessionCommand(SessionConfig(downstream = "wlan0")))
        assertEquals(client, ClientEnvelope.ADAPTER.decode(ClientEnvelope.ADAPTER.encode(client)))
        val report = DaemonErrorReport(context = "ctx", message = "failed", errno = 0, details = listOf(ErrorDetail("k", "v")))
        // There is one envelope for each member of DaemonEnvelope's oneof, and the non_fatal frame
        // has a null call id, so an absent id must also survive the round trip.
        for (envelope in listOf(
            DaemonEnvelope(reply = ReplyFrame(1, traffic_counters = TrafficCounters(listOf(TrafficCounter(downstream = "lo", sent_bytes = 300))))),
            DaemonEnvelope(event = EventFrame(2, neighbour_monitor = NeighbourMonitorUpdate(listOf(
                NeighbourDelta(delete = NeighbourDelete("addr".encodeUtf8(), "lo")))))),
            DaemonEnvelope(error = ErrorFrame(3, report)),
            DaemonEnvelope(non_fatal = NonFatalFrame(null, report)),
            DaemonEnvelope(complete = CompleteFrame(5)),
        )) assertEquals(envelope, DaemonEnvelope.ADAPTER.decode(DaemonEnvelope.ADAPTER.encode(envelope)))
    }

    @Test
    fun twoMembersOfOneOneofAreRefused() {
        // The generated constructor counts the oneof members that are set and throws when more
        // than one is.
        assertThrows(IllegalArgumentException::class.java) {
            ClientEnvelope(cancel = CancelCommand(), clean_routing = CleanRoutingCommand())
        }
        // Two frames on the wire merge into one envelope that holds both.
        val bytes = DaemonEnvelope.ADAPTER.encode(DaemonEnvelope(reply = ReplyFrame(1, ack = Ack()))) +
            DaemonEnvelope.ADAPTER.encode(DaemonEnvelope(complete = CompleteFrame(1)))
        // Decoding the merged bytes must fail in the same way, instead of keeping one of the two
        // frames.
        assertThrows(IllegalArgumentException::class.java) { DaemonEnvelope.ADAPTER.decode(bytes) }
    }

    @Test
    fun unknownEnumNumberIsKept() {
        val bytes = Neighbour.ADAPTER.encode(Neighbour(dev = "lo", state = NeighbourState.fromValue(9)))
        val decoded = Neighbour.ADAPTER.decode(bytes)
        // The decoded state keeps the raw number 9, and encoding it again gives back the original
        // bytes, so an unknown state is not lost.
        assertEquals(9, decoded.state.value)
        assertArrayEquals(bytes, Neighbour.ADAPTER.encode(decoded))
    }
}
