/*
 * Holds an address and a dev string as an immutable proto3 message and converts it to and from
 * protobuf bytes through the Wire library, using the same scheme as Neighbour without lladdr or
 * state. ADAPTER drives sizing, both encode directions and decode, and it leaves a field out
 * whenever it holds its default. decode keeps every tag other than 1 and 2 in unknownFields, so
 * they survive a decode and re-encode.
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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * An instance built with only defaults encodes to zero bytes, because both fields are skipped at
 * their default values.
 */
class NeighbourDelete(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0
    )
    val address: ByteString = ByteString.EMPTY,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1
    )
    val dev: String = "",
    unknownFields: ByteString = ByteString.EMPTY
) : Message<NeighbourDelete, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws and is hidden from Kotlin; copy is the way to build a changed instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Equality also compares unknownFields, so unrecognised tags left by decode make otherwise
     * equal messages differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NeighbourDelete) return false
        if (unknownFields != other.unknownFields) return false
        if (address != other.address) return false
        if (dev != other.dev) return false
        return true
    }

    /**
     * Stored in the base class after the first call; a stored 0 is treated as not yet computed.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + address.hashCode()
            result = result * 37 + dev.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """address=$address"""
        // dev is passed through sanitize before joining; address uses ByteString's own text form.
        result += """dev=${sanitize(dev)}"""
        return result.joinToString(prefix = "NeighbourDelete{", separator = ", ", postfix = "}")
    }

    fun copy(
        address: ByteString = this.address,
        dev: String = this.dev,
        unknownFields: ByteString = this.unknownFields
    ): NeighbourDelete = NeighbourDelete(address, dev, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<NeighbourDelete> = object : ProtoAdapter<NeighbourDelete>(
            FieldEncoding.LENGTH_DELIMITED, 
            NeighbourDelete::class, 
            "type.googleapis.com/vpnhotspot.daemon.NeighbourDelete", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Must match what encode writes. Example: dev "wlan0" alone gives one key byte, one
            // length byte and 5 bytes of text, 7 in all.
            override fun encodedSize(value: NeighbourDelete): Int {
                var size = value.unknownFields.size
                if (value.address != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.address)
                if (value.dev != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.dev)
                return size
            }

            override fun encode(writer: ProtoWriter, value: NeighbourDelete) {
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dev)
                writer.writeBytes(value.unknownFields)
            }

            // Fields go in reverse, dev before address, because this writer prepends; the final
            // order is tag 1, tag 2, then unknownFields.
            override fun encode(writer: ReverseProtoWriter, value: NeighbourDelete) {
                writer.writeBytes(value.unknownFields)
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dev)
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
            }

            override fun decode(reader: ProtoReader): NeighbourDelete {
                var address: ByteString = ByteString.EMPTY
                var dev = ""
                // Any tag other than 1 or 2, including Neighbour's tags 3 and 4, is read into
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> address = ProtoAdapter.BYTES.decode(reader)
                        2 -> dev = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return NeighbourDelete(
                    address = address,
                    dev = dev,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields is cleared; address and dev are kept.
            override fun redact(value: NeighbourDelete): NeighbourDelete = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
