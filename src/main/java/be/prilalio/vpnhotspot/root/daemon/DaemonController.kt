/*
 * Runs one daemon process at a time for all calls. startCallLocked launches it on demand, gives
 * each call a fresh id, registers it in calls and writes the envelope to the daemon's stdin, while
 * a reader coroutine on its stdout serves OneShot replies and Event channels. A call leaves calls
 * when it is cancelled or failed. maybeShutdownLocked then closes stdin once none is left, and
 * closeAndClearStateLocked fails everything and destroys the process, for example on a write
 * error. Every change to this state must happen under lock.
 */
package be.prilalio.vpnhotspot.root.daemon

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import io.ktor.utils.io.streams.asByteWriteChannel

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Starts the daemon when a call needs it, sends it the calls and tracks them until [readerLoop]
 * routes their frames back. Once no call is left, the daemon is stopped.
 *
 * [lock] guards all of this state; a `...Locked` function runs with it held.
 */
object DaemonController {
    /**
     * The daemon binary: the declaring class of the frame that each [DaemonException] puts on top.
     */
    const val binaryFrameClassName = "vpnhotspotd"

    /**
     * How many events an event call holds before the reader drops a consumer that falls behind.
     */
    const val EVENT_CAPACITY = 64

    /**
     * The command that starts the daemon. A run off the phone points it at the stand-in in stubs/.
     */
    @Volatile
    var command = listOf("su", "-c", binaryFrameClassName)

    val lock = Mutex()
    /**
     * Calls in flight, keyed by the call_id that was sent with them.
     */
    val calls = HashMap<Long, Call>()

    /**
     * Set while the controller itself closes the daemon's stdio, so that the read failure that
     * follows is not logged.
     */
    var daemonStdioClosing = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var process: Process? = null
    private var output: ByteWriteChannel? = null
    private var reader: Job? = null
    /**
     * Never reset by detachLocked, so ids keep rising across daemon restarts and the first is 1; 0
     * stays free to mean a missing id, as readCallId treats it.
     */
    private var lastCallId = 0L

    sealed class Call {
        class OneShot(val reply: CompletableDeferred<ReplyFrame>) : Call()
        class Event(val channel: Channel<EventFrame>) : Call()
    }

    class EventCall(val id: Long, val channel: ReceiveChannel<EventFrame>)

    /**
     * Rejects 0, the value an unset proto3 integer field decodes to, with an IOException.
     */
    fun readCallId(callId: Long): Long {
        if (callId == 0L) throw IOException("Missing vpnhotspotd call id")
        return callId
    }

    /**
     * Sends a one-shot command (read_traffic_counters, replace_session, clean_routing or
     * replace_static_addresses) and waits for its reply.
     */
    suspend fun request(envelope: ClientEnvelope): ReplyFrame {
        var id = 0L
        val reply = CompletableDeferred<ReplyFrame>()
        try {
            // id is set only once the call is registered and sent; if the wait below is cancelled,
            // that id is cancelled too.
            lock.withLock { id = startCallLocked(envelope, Call.OneShot(reply)) }
            return reply.await()
        } catch (e: CancellationException) {
            // NonCancellable lets the cancel run even though this coroutine is already cancelled.
            withContext(NonCancellable) { cancelRequest(id) }
            throw e
        }
    }

    suspend fun eventCall(envelope: ClientEnvelope): EventCall {
        // Bounded at EVENT_CAPACITY, so a slow consumer can't make the buffer grow without limit.
        val channel = Channel<EventFrame>(EVENT_CAPACITY)
        return EventCall(lock.withLock { startCallLocked(envelope, Call.Event(channel)) }, channel)
    }

    fun eventFlow(call: EventCall): Flow<EventFrame> = flow { collectEvents(call, cancelOnClose = true) }

    suspend fun closeEventCall(id: Long) = cancelRequest(id)

    suspend fun cancelCallLocked(id: Long) {
        // An id that is no longer registered is ignored, so cancelling twice sends only one
        // cancel.
        when (val call = calls.remove(id) ?: return) {
            is Call.OneShot -> call.reply.cancel()
            is Call.Event -> call.channel.close()
        }
        // The local call is already removed and finished by the time the daemon is told of the
        // cancel.
        sendLocked(ClientEnvelope(call_id = id, cancel = CancelCommand()))
    }

    /**
     * Once no call is left, closes the daemon's stdin so that it exits; the next call starts a new
     * daemon.
     */
    fun maybeShutdownLocked() {
        if (calls.isNotEmpty()) return
        val process = process ?: return
        // Set before the reader is cancelled and stdin closed, so the read failure these cause is
        // not logged.
        daemonStdioClosing = true
        reader?.cancel()
        process.outputStream.close()
        detachLocked()
    }

    /**
     * Fails every in-flight call with [cause], ends the daemon and resets, so that the next call
     * starts afresh. [cancelReader] is false when the reader loop calls this after it has ended.
     */
    fun closeAndClearStateLocked(cancelReader: Boolean = true, cause: Throwable? = null) {
        // Without a cause, every call fails with the IOException "vpnhotspotd is gone".
        val exception = cause ?: IOException("$binaryFrameClassName is gone")
        for (call in calls.values) when (call) {
            is Call.OneShot -> call.reply.completeExceptionally(exception)
            is Call.Event -> call.channel.close(exception)
        }
        calls.clear()
        daemonStdioClosing = true
        if (cancelReader) reader?.cancel()
        // Destroying the process closes its stdio too.
        process?.destroy()
        detachLocked()
    }

    private fun detachLocked() {
        process = null
        output = null
        reader = null
    }

    private suspend fun startCallLocked(envelope: ClientEnvelope, call: Call): Long {
        if (process == null) {
            // The daemon's stderr goes straight to this process's stderr.
            val process = ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start()
            daemonStdioClosing = false
            this.process = process
            output = process.outputStream.asByteWriteChannel()
            // Reading in the reader's own context lets cancelling the reader end a blocked read.
            reader = scope.launch { readerLoop(process.inputStream.toByteReadChannel(coroutineContext)) }
        }
        // For example, after two calls the third gets id 3, even if a daemon was restarted in
        // between.
        val id = ++lastCallId
        // Registered before sending, so the entry exists by the time the daemon can answer.
        calls[id] = call
        sendLocked(envelope.copy(call_id = id))
        return id
    }

    /**
     * A daemon that can't be written to is gone: every call, this one included, fails.
     */
    private suspend fun sendLocked(envelope: ClientEnvelope) {
        // With no daemon attached, the envelope is dropped without error.
        val output = output ?: return
        try {
            DaemonIpc.writeFrame(output, ClientEnvelope.ADAPTER.encode(envelope))
        } catch (e: IOException) {
            // This also fails the call just registered by startCallLocked, so request's await
            // throws this same IOException.
            closeAndClearStateLocked(cause = e)
        }
    }
}
