package be.prilalio.vpnhotspot.root.daemon

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.withLock

internal suspend fun cancelRequest(id: Ref.LongRef) {
    DaemonController.lock.withLock {
        // Both steps share one lock hold, so the shutdown check sees this call already cancelled.
        DaemonController.cancelCallLocked(id.element)
        DaemonController.maybeShutdownLocked()
    }
}
