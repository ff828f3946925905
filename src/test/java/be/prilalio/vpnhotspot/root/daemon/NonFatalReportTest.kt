/*
 * Runs readerLoop under Robolectric on a channel that the test writes to, with one event call
 * registered, and feeds it a non_fatal frame for that call followed by an event for the same call.
 * The report must be logged as a warning under the vpnhotspotd tag and shown as a toast, both as
 * "context: message". The call must stay registered, so the later event still reaches its channel.
 */
package be.prilalio.vpnhotspot.root.daemon

import android.os.Looper
import android.util.Log

import io.ktor.utils.io.ByteChannel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NonFatalReportTest {
    @Test
    fun nonFatalFrameIsLoggedAndShownAndKeepsCall() = runBlocking {
        val input = ByteChannel()
        val events = Channel<EventFrame>(1)
        // The call is registered before the reader starts, so the frames written next find it.
        DaemonController.lock.withLock { DaemonController.calls[1] = DaemonController.Call.Event(events) }
        val reader = launch { readerLoop(input) }
        val report = DaemonErrorReport(context = "read_traffic_counters", message = "no interface wlan9")
        for (frame in listOf(DaemonEnvelope(non_fatal = NonFatalFrame(1, report)), DaemonEnvelope(event = EventFrame(1, ack = Ack())))) {
            DaemonIpc.writeFrame(input, DaemonEnvelope.ADAPTER.encode(frame))
        }
        // The event that follows the report still reaches its call.
        assertEquals(1, events.receive().call_id)
        assertTrue(ShadowLog.getLogsForTag("vpnhotspotd").any {
            it.type == Log.WARN && it.msg.contains("read_traffic_counters: no interface wlan9")
        })
        // Robolectric holds main-looper work until the looper is idled, so the toast is looked for
        // only after that work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("read_traffic_counters: no interface wlan9", ShadowToast.getTextOfLatestToast())
        // Closing the input ends readerLoop; without it, join would wait forever.
        input.flushAndClose()
        reader.join()
    }
}
