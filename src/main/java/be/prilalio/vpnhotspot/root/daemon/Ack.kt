/*
 * Ack declares no fields, so its Wire adapter treats every tag it reads as unknown. Decode keeps
 * those tags as raw bytes, encode writes them back unchanged and encodedSize is just their length.
 * This lets fields the daemon adds later pass through a decode and re-encode.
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
 * The daemon's word that a command was done: the payload of ReplyFrame.ack and EventFrame.ack.
 */
class Ack(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Ack, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; the annotation hides it from Kotlin callers, who use copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Only unknown fields are compared, so any two Acks decoded from empty payloads are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Ack) return false
        return unknownFields == other.unknownFields
    }

    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * Prints no unknown bytes, whatever they hold.
     */
    override fun toString(): String = "Ack{}"

    fun copy(unknownFields: ByteString = this.unknownFields): Ack = Ack(unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Ack> = object : ProtoAdapter<Ack>(
            FieldEncoding.LENGTH_DELIMITED,
            Ack::class,
            "type.googleapis.com/vpnhotspot.daemon.Ack",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            override fun encodedSize(value: Ack): Int = value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: Ack) {
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: Ack) {
                writer.writeBytes(value.unknownFields)
            }

            // forEachTag with readUnknownField collects every tag of the payload into the returned
            // byte string.
            override fun decode(reader: ProtoReader): Ack =
                Ack(unknownFields = reader.forEachTag(reader::readUnknownField))

            // Redaction leaves nothing, since unknown fields are the only content.
            override fun redact(value: Ack): Ack = value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L
    }
}
