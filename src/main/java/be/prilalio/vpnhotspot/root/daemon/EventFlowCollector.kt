/*
 * Drains an event call's channel into this collector and rethrows daemon errors with the current
 * stack trace; it can also close the session when collection ends.
 */
package be.prilalio.vpnhotspot.root.daemon

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventFrame>.collectEvents(call: DaemonController.EventCall, cancelOnClose: Boolean) {
    try {
        for (frame in call.channel) emit(frame)
    } catch (e: DaemonException) {
        // rethrow with the collector's stack trace attached
        throw e.withCurrentTrace()
    } finally {
        // NonCancellable lets the close still run when collection stops through cancellation.
        if (cancelOnClose) withContext(NonCancellable) { closeSession(call) }
    }
}
