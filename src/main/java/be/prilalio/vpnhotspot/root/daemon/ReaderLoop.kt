/*
 * Decodes daemon frames one at a time from the input channel and routes each one by which of its
 * fields is set. Call lookups and removals happen under DaemonController.lock, and
 * maybeShutdownLocked runs while that lock is still held after most removals. Most deferred
 * completions run after the lock is released. Any non-cancellation exception thrown in the loop,
 * including a missing report or an empty frame, reaches the catch below and clears the shared
 * controller state, unless the reader's coroutine is no longer active.
 */
package be.prilalio.vpnhotspot.root.daemon

import be.prilalio.vpnhotspot.widget.SmartSnackbar

import io.ktor.utils.io.ByteReadChannel

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

/**
 * Reads reply/event/error/non-fatal/complete frames from the daemon and dispatches them to the
 * in-flight [DaemonController.calls].
 *
 * One-shot calls receive their [ReplyFrame] through their reply deferred; event calls receive each
 * [EventFrame] through their channel. A failure while reading or decoding closes and clears the
 * daemon state through [DaemonController.closeAndClearStateLocked].
 */
internal suspend fun CoroutineScope.readerLoop(input: ByteReadChannel) {
    try {
        // Each pass consumes exactly one frame, and activity is checked only between frames. The
        // when takes the first non-null field in the order reply, event, error, non-fatal, so a
        // frame carrying several fields is handled only as the first one.
        while (currentCoroutineContext().isActive) {
            val frame = DaemonEnvelope.ADAPTER.decode(DaemonIpc.readFrame(input))
            val reply = frame.reply
            val event = frame.event
            val error = frame.error
            val nonFatal = frame.non_fatal
            when {
                reply != null -> {
                    val callId = DaemonController.readCallId(reply.call_id)
                    // The type check and the removal share one lock section, so they see the same
                    // map state for all code using this lock. The deferred is returned out of the
                    // section rather than completed inside it.
                    val replyDeferred = DaemonController.lock.withLock {
                        when (val call = DaemonController.calls[callId]) {
                            is DaemonController.Call.OneShot -> {
                                DaemonController.calls.remove(callId)
                                DaemonController.maybeShutdownLocked()
                                call.reply
                            }
                            else -> {
                                // A reply for an Event call, or for an id not in the map, is only
                                // logged; an Event call stays registered.
                                Timber.w("Unexpected vpnhotspotd reply for call $callId")
                                null
                            }
                        }
                    }
                    // A null deferred here means the reply was dropped above.
                    replyDeferred?.complete(reply)
                }
                event != null -> {
                    val callId = DaemonController.readCallId(event.call_id)
                    // Only Event calls match here, and the call is not removed, so later events
                    // for the same id keep flowing. The lock is released before sending.
                    val call = DaemonController.lock.withLock {
                        DaemonController.calls[callId] as? DaemonController.Call.Event
                    }
                    if (call != null) {
                        // trySend never suspends, so one slow event consumer cannot stop frames
                        // for other calls from being read. A full or closed channel makes it fail,
                        // and a consumer that fell behind then fails instead of seeing a normal end.
                        val sendResult = call.channel.trySend(event)
                        if (sendResult.isFailure) {
                            call.channel.close(sendResult.exceptionOrNull()
                                ?: IOException("vpnhotspotd call $callId fell behind"))
                            // Drop the call only if it has not been replaced in the meantime.
                            DaemonController.lock.withLock {
                                if (DaemonController.calls[callId] === call) {
                                    DaemonController.cancelCallLocked(callId)
                                    DaemonController.maybeShutdownLocked()
                                }
                            }
                        }
                    } else {
                        Timber.w("Dropping event for unknown vpnhotspotd call $callId")
                    }
                }
                error != null -> {
                    val callId = DaemonController.readCallId(error.call_id)
                    // A missing report throws out of the loop, which closes the whole daemon state
                    // rather than failing only this call.
                    val exception = DaemonException(
                        error.report ?: throw IOException("Missing daemon error report"),
                        callId, DaemonController.binaryFrameClassName
                    )
                    when (val call = DaemonController.lock.withLock {
                        // The call is removed whatever its type, and maybeShutdownLocked runs even
                        // when no call matched the id.
                        DaemonController.calls.remove(callId).also {
                            if (it == null) {
                                Timber.w("Unexpected vpnhotspotd error for call $callId")
                            }
                            DaemonController.maybeShutdownLocked()
                        }
                    }) {
                        is DaemonController.Call.OneShot -> call.reply.completeExceptionally(exception)
                        is DaemonController.Call.Event -> call.channel.close(exception)
                        null -> Unit
                    }
                }
                nonFatal != null -> {
                    // Non-fatal reports are only logged and shown to the user; no call is removed
                    // or failed. The call_id may be absent, which gives a null call id in the
                    // exception.
                    val exception = DaemonException(
                        nonFatal.report ?: throw IOException("Missing daemon nonfatal report"),
                        nonFatal.call_id?.let(DaemonController::readCallId),
                        DaemonController.binaryFrameClassName
                    ).withCurrentTrace()
                    Timber.tag("vpnhotspotd").w(exception)
                    SmartSnackbar.make(exception).show()
                }
                else -> {
                    // A frame with none of the five fields set throws here and ends the reader
                    // through the catch below.
                    val complete = frame.complete ?: throw IOException("Missing daemon frame")
                    val callId = DaemonController.readCallId(complete.call_id)
                    // The lock section yields an exception only in the one-shot case. That call is
                    // failed first, and then the whole daemon state is closed in a separate lock
                    // section.
                    when (val exception = DaemonController.lock.withLock {
                        when (val call = DaemonController.calls.remove(callId)) {
                            is DaemonController.Call.Event -> {
                                // Closing without a cause ends the event channel normally, so its
                                // consumer sees a regular end of stream.
                                call.channel.close()
                                DaemonController.maybeShutdownLocked()
                                null
                            }
                            is DaemonController.Call.OneShot -> {
                                IOException("Unexpected vpnhotspotd complete for one-shot call $callId").also {
                                    call.reply.completeExceptionally(it)
                                    DaemonController.maybeShutdownLocked()
                                }
                            }
                            null -> {
                                // The id was already gone or never existed, so nothing is failed
                                // and no shutdown check runs.
                                Timber.tag("vpnhotspotd")
                                    .w("Unexpected vpnhotspotd complete for unknown call $callId")
                                null
                            }
                        }
                    }) {
                        null -> Unit
                        else -> DaemonController.lock.withLock {
                            DaemonController.closeAndClearStateLocked(cause = exception)
                        }
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation ends the loop quietly.
    } catch (t: Exception) {
        DaemonController.lock.withLock {
            // A cancelled reader has been detached already: the state may be the next daemon's.
            if (!currentCoroutineContext().isActive) return@withLock
            // While daemonStdioClosing is set, the failure is not logged, but the state is still
            // cleared.
            if (!DaemonController.daemonStdioClosing) Timber.w(t)
            DaemonController.closeAndClearStateLocked(false, t)
        }
    }
}
