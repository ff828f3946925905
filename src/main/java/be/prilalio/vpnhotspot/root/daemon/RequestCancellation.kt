/*
 * Cancels the call with this id, then runs maybeShutdownLocked, with both steps inside one hold of
 * DaemonController.lock.
 */
package be.prilalio.vpnhotspot.root.daemon

import kotlinx.coroutines.sync.withLock

internal suspend fun cancelRequest(id: Long) {
    DaemonController.lock.withLock {
        DaemonController.cancelCallLocked(id)
        DaemonController.maybeShutdownLocked()
    }
}
