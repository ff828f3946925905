/*
 * A bridge entry of a LinkTopologySnapshot, as a Wire message with no declared fields. Whatever
 * the daemon encodes in it is read as unknown fields, kept as raw bytes and written back verbatim.
 * An instance therefore survives a decode and re-encode unchanged, even though this side knows
 * none of its contents.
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
 * One bridge of a LinkTopologySnapshot; no field of it is read here.
 */
class BridgeInterface(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<BridgeInterface, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Throws AssertionError on every call; hidden from Kotlin, where copy takes its place.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BridgeInterface) return false
        // Equality rests on the raw unknown bytes alone, so two bridges differ only if their
        // encodings do.
        return unknownFields == other.unknownFields
    }

    override fun hashCode(): Int = unknownFields.hashCode()

    /**
     * The same string for every instance, since nothing known can be shown.
     */
    override fun toString(): String = "BridgeInterface{}"

    fun copy(unknownFields: ByteString = this.unknownFields): BridgeInterface = BridgeInterface(unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BridgeInterface> = object : ProtoAdapter<BridgeInterface>(
            FieldEncoding.LENGTH_DELIMITED,
            BridgeInterface::class,
            "type.googleapis.com/vpnhotspot.daemon.BridgeInterface",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            // With no declared fields, the size is exactly the stored unknown bytes.
            override fun encodedSize(value: BridgeInterface): Int = value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: BridgeInterface) {
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: BridgeInterface) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): BridgeInterface =
                BridgeInterface(unknownFields = reader.forEachTag(reader::readUnknownField))

            // Returns an empty message, dropping all carried bytes.
            override fun redact(value: BridgeInterface): BridgeInterface = value.copy(unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L
    }
}
