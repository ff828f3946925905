/*
 * Frames raw byte packets for daemon traffic over ktor byte channels as a length followed by the
 * payload; writeFrame produces what readFrame expects.
 */
package be.prilalio.vpnhotspot.root.daemon

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.readFully
import io.ktor.utils.io.readInt
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writeInt

import java.io.IOException

/**
 * Each frame is an int length prefix followed by that many payload bytes.
 */
object DaemonIpc {
    const val MAX_FRAME_SIZE = 1 shl 20

    suspend fun readFrame(input: ByteReadChannel): ByteArray {
        val length = input.readInt()
        // Checked before allocating, so a corrupt prefix such as 0, -1 or 2,000,000 fails instead
        // of allocating a huge or invalid buffer.
        if (length !in 1..MAX_FRAME_SIZE) throw IOException("Invalid daemon frame length $length")
        return ByteArray(length).also { input.readFully(it) }
    }

    suspend fun writeFrame(output: ByteWriteChannel, packet: ByteArray) {
        require(packet.size in 1..MAX_FRAME_SIZE) { "Invalid daemon frame length ${packet.size}" }
        output.writeInt(packet.size)
        output.writeFully(packet)
        // Flushes so each frame goes out immediately.
        output.flush()
    }
}
