/*
 * Defines an immutable proto3 message that carries one unsigned 64-bit call_id and is serialized
 * through the Wire ProtoAdapter held in its companion object. The adapter leaves call_id out when
 * it is 0, so a zero id and a missing field decode to the same frame. Any tag other than 1 is kept
 * in unknownFields, written back on encode, and counted in equality and hashing. Use copy to make
 * changed instances, since newBuilder cannot be called.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

class CompleteFrame(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "callId",
        schemaIndex = 0,
    )
    val call_id: Long = 0L,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CompleteFrame, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Calling this always throws, so copy is the only way to derive a modified frame.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CompleteFrame) return false
        // Frames with the same call_id but different unrecognized bytes compare unequal.
        if (unknownFields != other.unknownFields) return false
        return call_id == other.call_id
    }

    override fun hashCode(): Int {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really works out to 0 is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + call_id.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "call_id=$call_id"
        return result.joinToString(prefix = "CompleteFrame{", separator = ", ", postfix = "}")
    }

    fun copy(call_id: Long = this.call_id, unknownFields: ByteString = this.unknownFields) =
            CompleteFrame(call_id, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CompleteFrame> = object : ProtoAdapter<CompleteFrame>(
            FieldEncoding.LENGTH_DELIMITED, 
            CompleteFrame::class, 
            "type.googleapis.com/vpnhotspot.daemon.CompleteFrame", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(value: CompleteFrame): Int {
                var size = value.unknownFields.size
                // The size must match what encode writes, so the zero skip is mirrored here;
                // call_id 0 with no unknown fields gives size 0.
                if (value.call_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                return size
            }

            override fun encode(writer: ProtoWriter, value: CompleteFrame) {
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so writing unknownFields first
            // puts them after call_id, the same byte order as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: CompleteFrame) {
                writer.writeBytes(value.unknownFields)
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            override fun decode(reader: ProtoReader): CompleteFrame {
                var call_id = 0L
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If tag 1 appears twice, each read overwrites the previous one, so the
                        // last value wins.
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }

                return CompleteFrame(
                    call_id = call_id, 
                    unknownFields = unknownFields
                )
            }

            // Redaction only drops unknown fields and keeps call_id as it is.
            override fun redact(value: CompleteFrame): CompleteFrame = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
