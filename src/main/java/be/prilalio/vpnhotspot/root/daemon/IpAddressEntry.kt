/*
 * Defines a protobuf message that pairs raw address bytes with a prefix length, encoded and
 * decoded through the Wire runtime. The companion ADAPTER computes sizes, writes in forward or
 * reverse order, reads fields back and redacts. Each of these paths treats empty bytes and a zero
 * prefix as unset. Unrecognised tags survive a decode and re-encode as unknownFields. Nothing here
 * ties the number of address bytes to prefix_length.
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

import okio.ByteString

/**
 * Raw address + prefix-length.
 */
class IpAddressEntry(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.OMIT_IDENTITY, schemaIndex = 0)
    val address: ByteString = ByteString.EMPTY,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", jsonName = "prefixLength", label = WireField.Label.OMIT_IDENTITY, schemaIndex = 1)
    val prefix_length: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<IpAddressEntry, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers, and any other caller gets an AssertionError, so instances come
     * from the constructor or copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * address is compared by ByteString content, not identity, after unknownFields. Entries that
     * differ only in unrecognised tags are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IpAddressEntry) return false
        if (unknownFields != other.unknownFields) return false
        if (address != other.address) return false
        if (prefix_length != other.prefix_length) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the cached hash inherited from Message, where 0 means not yet computed. A real hash
        // of 0 is recomputed on each call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + address.hashCode()
            result = result * 37 + prefix_length.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Both fields are printed even at their defaults, unlike the encoder, which skips default
        // values.
        result += """address=$address"""
        result += """prefix_length=$prefix_length"""
        return result.joinToString(
                prefix = "IpAddressEntry{",
                separator = ", ",
                postfix = "}",
        )
    }

    /**
     * copy keeps unknownFields unless told otherwise, so a copied entry re-encodes any
     * unrecognised tags it was decoded with.
     */
    fun copy(
        address: ByteString = this.address,
        prefix_length: Int = this.prefix_length,
        unknownFields: ByteString = this.unknownFields,
    ): IpAddressEntry = IpAddressEntry(address, prefix_length, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<IpAddressEntry> = object : ProtoAdapter<IpAddressEntry>(
            FieldEncoding.LENGTH_DELIMITED, 
            IpAddressEntry::class, 
            "type.googleapis.com/vpnhotspot.daemon.IpAddressEntry", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(value: IpAddressEntry): Int {
                var size = value.unknownFields.size
                // proto3 defaults are omitted, so an empty address or a prefix_length of 0 adds
                // nothing. For a 4-byte address with prefix 24, the address field costs 1 tag
                // byte, 1 length byte and 4 data bytes, and the prefix costs 1 tag byte and 1
                // varint byte, which totals 8.
                if (value.address != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.address)
                if (value.prefix_length != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.prefix_length)
                return size
            }

            override fun encode(writer: ProtoWriter, value: IpAddressEntry) {
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
                if (value.prefix_length != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.prefix_length)
                writer.writeBytes(value.unknownFields)
            }

            // Written back to front for ReverseProtoWriter, with unknownFields first and address
            // last, so the final bytes match the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: IpAddressEntry) {
                writer.writeBytes(value.unknownFields)
                if (value.prefix_length != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.prefix_length)
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
            }

            override fun decode(reader: ProtoReader): IpAddressEntry {
                var address: ByteString = ByteString.EMPTY
                var prefix_length: Int = 0
                // forEachTag loops over each tag until the message ends and returns the bytes of
                // tags passed to readUnknownField. A repeated tag keeps its last value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> address = ProtoAdapter.BYTES.decode(reader)
                        // UINT32 decodes into a signed Int, so a wire value above Int.MAX_VALUE
                        // appears here as negative.
                        2 -> prefix_length = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Tags that never appear leave the defaults in place, so decoding the empty
                // encoding of a default entry yields an equal entry.
                return IpAddressEntry( 
                    address = address,
                    prefix_length = prefix_length,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields are cleared, and the address and prefix remain in the redacted
            // copy.
            override fun redact(value: IpAddressEntry): IpAddressEntry = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
