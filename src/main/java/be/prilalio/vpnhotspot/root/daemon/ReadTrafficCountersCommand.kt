/*
 * Represents the daemon's read-traffic-counters command, a proto3 message with no declared fields.
 * Encoding and decoding only pass unknown fields through. Decode treats every tag as unknown, so
 * fields sent under a richer schema are kept and re-emitted byte for byte. An instance holding no
 * unknown fields encodes to zero bytes.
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
 * Command message without fields; only unknown fields are carried.
 */
class ReadTrafficCountersCommand(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReadTrafficCountersCommand, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; a variant is built with copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Any other command type fails here, so two commands are equal only when their preserved
        // unknown bytes match.
        if (other !is ReadTrafficCountersCommand) return false
        if (unknownFields != other.unknownFields) return false
        return true
    }

    /**
     * The hash is computed from the unknown bytes on every call and is not cached in the inherited
     * field.
     */
    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * Prints the same text whatever unknown fields are held, so two unequal commands can look
     * identical in logs.
     */
    override fun toString(): String = "ReadTrafficCountersCommand{}"

    fun copy(unknownFields: ByteString = this.unknownFields) = ReadTrafficCountersCommand(unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ReadTrafficCountersCommand> = object : ProtoAdapter<ReadTrafficCountersCommand>(
            FieldEncoding.LENGTH_DELIMITED, 
            ReadTrafficCountersCommand::class, 
            "type.googleapis.com/vpnhotspot.daemon.ReadTrafficCountersCommand", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(value: ReadTrafficCountersCommand): Int {
                // The encoded size is just the length of the preserved unknown bytes.
                var size = value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, value: ReadTrafficCountersCommand) {
                writer.writeBytes(value.unknownFields)
            }

            // With only one block to write, the forward and reverse encodes produce the same
            // bytes.
            override fun encode(writer: ReverseProtoWriter, value: ReadTrafficCountersCommand) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): ReadTrafficCountersCommand {
                val unknownFields = reader.forEachTag(reader::readUnknownField)
                return ReadTrafficCountersCommand(
                    unknownFields = unknownFields
                )
            }

            // Redaction discards all unknown fields, leaving a command that encodes to zero bytes.
            override fun redact(value: ReadTrafficCountersCommand): ReadTrafficCountersCommand = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
