/*
 * Represents an empty command, which carries no known fields, together with the protobuf adapter
 * that encodes and decodes it. Whatever bytes a reader finds are kept whole in unknownFields, so a
 * decoded command can be encoded again without losing anything. Equality, hashing and copying all
 * depend only on those bytes.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.DeprecationLevel
import okio.ByteString

class StartNeighbourMonitorCommand(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<StartNeighbourMonitorCommand, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Calling this always throws, so copy is the only way to derive a changed command.
     */
    public override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin"
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is StartNeighbourMonitorCommand) return false
        if (unknownFields != other.unknownFields) return false
        return true
    }

    /**
     * Only the unknown bytes count, and this hash is recomputed on each call rather than cached.
     */
    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * The unknown bytes are left out, so two unequal commands can print the same text.
     */
    override fun toString(): String = "StartNeighbourMonitorCommand{}"

    fun copy(unknownFields: ByteString = this.unknownFields): StartNeighbourMonitorCommand =
        StartNeighbourMonitorCommand(unknownFields)

    companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<StartNeighbourMonitorCommand> = object :
            ProtoAdapter<StartNeighbourMonitorCommand>(
            FieldEncoding.LENGTH_DELIMITED, 
            StartNeighbourMonitorCommand::class, 
            "type.googleapis.com/vpnhotspot.daemon.StartNeighbourMonitorCommand", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(`value`: StartNeighbourMonitorCommand): Int {
                // A command with empty unknownFields encodes to zero bytes.
                var size = value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: StartNeighbourMonitorCommand) {
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, `value`: StartNeighbourMonitorCommand) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): StartNeighbourMonitorCommand {
                // No tag is known, so every field read is kept as unknown bytes and is written
                // back out by encode.
                val unknownFields = reader.forEachTag(reader::readUnknownField)
                return StartNeighbourMonitorCommand(
                    unknownFields = unknownFields
                )
            }

            // Dropping the unknown bytes makes every redacted command equal to a new
            // StartNeighbourMonitorCommand().
            override fun redact(`value`: StartNeighbourMonitorCommand): StartNeighbourMonitorCommand =
                value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L
    }
}
