/*
 * Checks the frame codec over an in-memory ktor ByteChannel. A payload written by writeFrame reads
 * back unchanged. readFrame rejects a length prefix of zero, a negative one or one above
 * MAX_FRAME_SIZE with IOException, and writeFrame rejects empty or oversize payloads with
 * IllegalArgumentException.
 */
package be.prilalio.vpnhotspot.root.daemon

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.writeInt

import java.io.IOException

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DaemonIpcTest {
    @Test
    fun frameCarriesItsPayload() = runBlocking {
        val channel = ByteChannel()
        DaemonIpc.writeFrame(channel, byteArrayOf(1, 2, 3))
        assertArrayEquals(byteArrayOf(1, 2, 3), DaemonIpc.readFrame(channel))
    }

    @Test
    fun badLengthsAreRefused() {
        for (length in listOf(0, -1, DaemonIpc.MAX_FRAME_SIZE + 1)) {
            val channel = ByteChannel()
            runBlocking {
                // Only the length is written, with no payload, so the refusal must come from the
                // length check itself.
                channel.writeInt(length)
                // Flushing makes the four bytes visible to the reader.
                channel.flush()
            }
            assertThrows(IOException::class.java) { runBlocking { DaemonIpc.readFrame(channel) } }
        }
        for (size in listOf(0, DaemonIpc.MAX_FRAME_SIZE + 1)) {
            assertThrows(IllegalArgumentException::class.java) {
                runBlocking { DaemonIpc.writeFrame(ByteChannel(), ByteArray(size)) }
            }
        }
    }
}
