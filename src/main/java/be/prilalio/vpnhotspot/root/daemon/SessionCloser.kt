/*
 * Closes an event call's session by passing the call's id to DaemonController.closeEventCall.
 */
package be.prilalio.vpnhotspot.root.daemon

internal suspend fun closeSession(call: DaemonController.EventCall) {
    DaemonController.closeEventCall(call.id)
}
