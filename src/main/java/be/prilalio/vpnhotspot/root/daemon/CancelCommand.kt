/*
 * The body of a cancel request: DaemonController.cancelCallLocked sends it inside a ClientEnvelope
 * whose call_id names the call, so the command itself needs no fields. Its Wire adapter still
 * keeps any unknown tags as raw bytes on decode and writes them back on encode, so unrecognised
 * content is preserved.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Cancels the call that the enclosing ClientEnvelope's call_id names.
 */
class CancelCommand(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CancelCommand, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Throws on every call; Kotlin code can't see it and builds instances with the constructor or
     * copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CancelCommand) return false
        // Compares only the unknown bytes, so every CancelCommand built with defaults equals every
        // other.
        return unknownFields == other.unknownFields
    }

    override fun hashCode(): Int = unknownFields.hashCode()

    override fun toString(): String = "CancelCommand{}"

    fun copy(unknownFields: ByteString = this.unknownFields): CancelCommand = CancelCommand(unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CancelCommand> = object : ProtoAdapter<CancelCommand>(
            FieldEncoding.LENGTH_DELIMITED,
            CancelCommand::class,
            "type.googleapis.com/vpnhotspot.daemon.CancelCommand",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            // Nothing but unknown bytes is written, so their length is the whole size; a default
            // instance encodes to zero bytes.
            override fun encodedSize(value: CancelCommand): Int = value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: CancelCommand) {
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: CancelCommand) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CancelCommand =
                CancelCommand(unknownFields = reader.forEachTag(reader::readUnknownField))

            // Strips the unknown bytes, leaving the same empty message as the default constructor.
            override fun redact(value: CancelCommand): CancelCommand = value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L
    }
}
