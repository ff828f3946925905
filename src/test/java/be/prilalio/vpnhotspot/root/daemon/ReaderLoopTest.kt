/*
 * Drives readerLoop with frames written to a ByteChannel and checks how it routes them to the
 * calls in DaemonController.calls, and when it removes or fails those calls. readerTest starts the
 * reader, runs the test body, then closes the input and joins, so every test ends with the reader
 * finished. The map and its lock belong to DaemonController, so each test registers its own ids
 * under that lock and reads them back as a snapshot. The expected rules are these: complete ends
 * an event call normally but fails a one-shot call together with every other call. An event for an
 * unknown id or a full channel drops only that call. An undecodable frame fails all calls. A
 * neighbour monitor fails on an event that has no neighbour_monitor.
 */
package be.prilalio.vpnhotspot.root.daemon

import io.ktor.utils.io.ByteChannel

import java.io.IOException
import java.net.ProtocolException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * readerLoop on frames that the test writes, routed to calls in [DaemonController.calls].
 */
class ReaderLoopTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own input channel.
     */
    private val input = ByteChannel()

    private suspend fun send(envelope: DaemonEnvelope) =
        DaemonIpc.writeFrame(input, DaemonEnvelope.ADAPTER.encode(envelope))

    private suspend fun register(id: Long, call: DaemonController.Call) =
        DaemonController.lock.withLock { DaemonController.calls[id] = call }

    /**
     * The keys are copied under the lock, so the assertions compare a snapshot rather than a map
     * the reader is still changing.
     */
    private suspend fun callIds() = DaemonController.lock.withLock { DaemonController.calls.keys.toSet() }

    private fun readerTest(block: suspend CoroutineScope.() -> Unit) = runBlocking {
        val reader = launch { readerLoop(input) }
        block()
        input.flushAndClose()
        reader.join()
    }

    @Test
    fun completeEndsEventCallButFailsOneShotAndEveryCall() = readerTest {
        val events = Channel<EventFrame>(1)
        register(1, DaemonController.Call.Event(events))
        send(DaemonEnvelope(complete = CompleteFrame(1)))
        // toList returns only after a close without a cause, so this shows that complete ended
        // call 1 normally.
        assertEquals(emptyList<EventFrame>(), events.toList())

        val reply = CompletableDeferred<ReplyFrame>()
        val other = Channel<EventFrame>(1)
        register(2, DaemonController.Call.OneShot(reply))
        register(3, DaemonController.Call.Event(other))
        // Call 2 waits for a reply, so a complete on it is a failure, and the test expects that
        // failure to reach call 3 as well and to empty the map.
        send(DaemonEnvelope(complete = CompleteFrame(2)))
        assertTrue(runCatching { reply.await() }.exceptionOrNull() is IOException)
        assertTrue(other.receiveCatching().exceptionOrNull() is IOException)
        assertEquals(emptySet<Long>(), callIds())
    }

    @Test
    fun unknownCallAndFullChannelDropOnlyTheirEvents() = readerTest {
        val slow = Channel<EventFrame>(1)
        val fast = Channel<EventFrame>(1)
        register(4, DaemonController.Call.Event(slow))
        register(5, DaemonController.Call.Event(fast))
        send(DaemonEnvelope(event = EventFrame(99, ack = Ack())))
        send(DaemonEnvelope(event = EventFrame(4, ack = Ack())))
        send(DaemonEnvelope(event = EventFrame(4, ack = Ack())))
        send(DaemonEnvelope(event = EventFrame(5, ack = Ack())))
        // The reader handles frames in order, so once call 5's event arrives, the frames for 99
        // and call 4 are done and the ids checked next are settled. Call 4's second event found
        // its channel of capacity 1 still full.
        assertEquals(5, fast.receive().call_id)
        assertEquals(setOf(5L), callIds())
        // The dropped consumer gets what it held, then a failure rather than a normal end.
        assertEquals(4, slow.receive().call_id)
        assertTrue(slow.receiveCatching().exceptionOrNull() is IOException)
    }

    @Test
    fun undecodableFrameFailsEveryCall() = readerTest {
        val reply = CompletableDeferred<ReplyFrame>()
        val events = Channel<EventFrame>(1)
        register(6, DaemonController.Call.OneShot(reply))
        register(7, DaemonController.Call.Event(events))
        // Field 1 with wire type 7, which protobuf does not have.
        DaemonIpc.writeFrame(input, byteArrayOf(0x0F))
        val failure = runCatching { reply.await() }.exceptionOrNull()
        // The failure is passed as the message, so a wrong exception type shows up in the test
        // report.
        assertTrue("$failure", failure is ProtocolException)
        // ProtocolException is a subclass of IOException, so this checks for the more specific
        // failure that a bad frame causes.
        assertTrue(events.receiveCatching().exceptionOrNull() is ProtocolException)
        assertEquals(emptySet<Long>(), callIds())
    }

    @Test
    fun eventWithoutNeighbourMonitorFailsMonitor() = readerTest {
        // A daemon that reads the calls and answers nothing: the test sends the frames.
        DaemonController.command = listOf("sh", "-c", "cat > /dev/null")
        // UNDISPATCHED runs the collector up to its first suspension before async returns, and
        // callIds().single() on the next line needs that call to be the only one registered.
        val monitor = async(start = CoroutineStart.UNDISPATCHED) {
            runCatching { flow<NeighbourMonitorUpdate> { collectNeighbourMonitor() }.collect() }.exceptionOrNull()
        }
        // An ack in place of neighbour_monitor for the monitor's call must end the collection with
        // IOException and remove the call.
        send(DaemonEnvelope(event = EventFrame(callIds().single(), ack = Ack())))
        assertTrue(monitor.await() is IOException)
        assertEquals(emptySet<Long>(), callIds())
    }
}
