/*
 * Describes one client as a proto3 Wire message: a MAC address as raw bytes and a repeated list of
 * IPv4 entries, each kept as raw bytes. The companion ADAPTER writes mac under tag 1 only when it
 * is non-empty and writes each ipv4 element under its own tag 2, and decode rebuilds both while
 * keeping unrecognised tags as unknownFields. The constructor stores an immutable copy of the ipv4
 * list, so changing the caller's list later does not alter the message, and equals and hashCode
 * stay stable.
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
import com.squareup.wire.internal.immutableCopyOf
import kotlin.DeprecationLevel
import okio.ByteString

class ClientConfig(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val mac: ByteString = ByteString.EMPTY,
    ipv4: List<ByteString> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ClientConfig, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REPEATED,
        schemaIndex = 1,
    )
    /**
     * The copy is made at construction, so any list passed in, including the mutable one built by
     * decode, is frozen here.
     */
    val ipv4: List<ByteString> = immutableCopyOf("ipv4", ipv4)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; change a message by calling copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * All three parts count, so the same mac and ipv4 with different unknown bytes compare
     * unequal; ipv4 is compared element by element and in order.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ClientConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (mac != other.mac) return false
        if (ipv4 != other.ipv4) return false
        return true
    }

    /**
     * Cached in the base Message field, with 0 meaning "not computed"; unknownFields, mac and then
     * ipv4 are folded in with a multiplier of 37.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + mac.hashCode()
            result = result * 37 + ipv4.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """mac=$mac"""
        // mac is always printed, even when empty, while ipv4 appears only when the list has
        // entries.
        if (ipv4.isNotEmpty()) result += """ipv4=$ipv4"""
        return result.joinToString(prefix = "ClientConfig{", separator = ", ", postfix = "}")
    }

    /**
     * Passing a new ipv4 list creates another immutable copy in the constructor.
     */
    fun copy(
        mac: ByteString = this.mac,
        ipv4: List<ByteString> = this.ipv4,
        unknownFields: ByteString = this.unknownFields,
    ): ClientConfig = ClientConfig(mac, ipv4, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ClientConfig> = object : ProtoAdapter<ClientConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            ClientConfig::class, 
            "type.googleapis.com/vpnhotspot.daemon.ClientConfig", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // With a 6-byte mac (1+1+6 = 8) and two 4-byte ipv4 entries (6 each, 12 in total), the
            // size is 20 plus the unknown bytes; an empty list adds 0.
            override fun encodedSize(value: ClientConfig): Int {
                var size = value.unknownFields.size
                if (value.mac != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.mac)
                size += ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(2, value.ipv4)
                return size
            }

            // Bytes cannot be packed, so the repeated adapter emits one tag-2 record per list
            // element, in list order.
            override fun encode(writer: ProtoWriter, value: ClientConfig) {
                if (value.mac != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.mac)
                ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 2, value.ipv4)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the back, so fields go in reverse tag order
            // and the final bytes read mac, then ipv4, then unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: ClientConfig) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 2, value.ipv4)
                if (value.mac != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.mac)
            }

            override fun decode(reader: ProtoReader): ClientConfig {
                var mac: ByteString = ByteString.EMPTY
                val ipv4 = mutableListOf<ByteString>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> mac = ProtoAdapter.BYTES.decode(reader)
                        // Each tag-2 record adds one element in the order read, so entries that
                        // are split or interleaved with other tags still keep their sequence.
                        2 -> ipv4.add(ProtoAdapter.BYTES.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ClientConfig(
                    mac = mac,
                    ipv4 = ipv4,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped; mac and the ipv4 addresses stay in the redacted
            // copy.
            override fun redact(value: ClientConfig): ClientConfig = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
        // Fixed value used when the message is serialised with Java serialization.
        private const val serialVersionUID: Long = 0L
    }
}
