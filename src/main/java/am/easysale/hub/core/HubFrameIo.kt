/*
 * Reads and writes length-prefixed frames on byte streams. writeFrame checks the size, writes it,
 * then the payload, and flushes. readFrame reads the size, checks its range, then fills a buffer
 * of exactly that length.
 */
package am.easysale.hub.core

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

// A frame is a 4-byte big-endian length followed by 1 to 1 MiB of payload.
object HubFrameIo {
    fun writeFrame(output: OutputStream, payload: ByteArray) {
        require(payload.size in 1..MAX_HUB_FRAME_BYTES) { "Hub frame size is invalid" }
        val stream = DataOutputStream(output)
        stream.writeInt(payload.size)
        stream.write(payload)
        stream.flush()
    }

    fun readFrame(input: InputStream): ByteArray {
        val stream = DataInputStream(input)
        // If the stream ends before the four header bytes arrive, this becomes an
        // IllegalArgumentException, so callers handle bad sizes and cut-off frames as one error
        // type.
        val size = try {
            stream.readInt()
        } catch (error: EOFException) {
            throw IllegalArgumentException("Hub frame header is incomplete", error)
        }
        // Checked before allocating, so a zero, negative or oversized header never sizes the
        // buffer.
        require(size in 1..MAX_HUB_FRAME_BYTES) { "Hub frame size is invalid" }
        val payload = ByteArray(size)
        try {
            stream.readFully(payload)
        } catch (error: EOFException) {
            throw IllegalArgumentException("Hub frame payload is incomplete", error)
        }
        return payload
    }
}
