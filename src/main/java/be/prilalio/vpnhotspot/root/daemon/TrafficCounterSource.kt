/*
 * Holds a proto3 message with a oneof named "source". The oneof carries either raw IPv4 forwarding
 * address bytes or a DaemonTrafficSource, never both, along with any unrecognised fields. The
 * companion ADAPTER sizes, encodes and decodes the message through Wire's ProtoAdapter. Decoded
 * values go through the same constructor as hand-built ones, so the init check applies to both.
 * Equality, hashing and copy cover the two fields together with unknownFields.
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
import com.squareup.wire.internal.countNonNull
import okio.ByteString

class TrafficCounterSource(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        jsonName = "ipv4ForwardAddress",
        oneofName = "source",
        schemaIndex = 0,
    )
    val ipv4_forward_address: ByteString? = null,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.DaemonTrafficSource#ADAPTER",
        jsonName = "daemonSource",
        oneofName = "source",
        schemaIndex = 1,
    )
    val daemon_source: DaemonTrafficSource? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<TrafficCounterSource, Nothing>(ADAPTER, unknownFields) {
    /**
     * Enforces the oneof rule: with both fields set, require throws IllegalArgumentException,
     * while zero or one set field passes.
     */
    init {
        require(countNonNull(ipv4_forward_address, daemon_source) <= 1) {
            "At most one of ipv4_forward_address, daemon_source may be non-null"
        }
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers and always throws AssertionError; copy is the way to derive a
     * changed instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Two messages are equal only when unknownFields and both oneof members match, so a decoded
     * message with unrecognised tags differs from one built without them.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrafficCounterSource) return false
        if (unknownFields != other.unknownFields) return false
        if (ipv4_forward_address != other.ipv4_forward_address) return false
        if (daemon_source != other.daemon_source) return false
        return true
    }

    override fun hashCode(): Int {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that truly comes out as 0 is recomputed on every call. With both fields null and an
        // unknown-fields hash h, the result is h*37*37.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (ipv4_forward_address?.hashCode() ?: 0)
            result = result * 37 + (daemon_source?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Only set fields are listed, so a message with just daemon_source prints as
        // TrafficCounterSource{daemon_source=...} and one with neither prints as
        // TrafficCounterSource{}.
        if (ipv4_forward_address != null) result += """ipv4_forward_address=$ipv4_forward_address"""
        if (daemon_source != null) result += """daemon_source=$daemon_source"""
        return result.joinToString(prefix = "TrafficCounterSource{", separator = ", ", postfix = "}")
    }

    /**
     * Goes through the constructor, so setting the second oneof member without clearing the first
     * fails the init check.
     */
    fun copy(
        ipv4_forward_address: ByteString? = this.ipv4_forward_address,
        daemon_source: DaemonTrafficSource? = this.daemon_source,
        unknownFields: ByteString = this.unknownFields,
    ): TrafficCounterSource = TrafficCounterSource(ipv4_forward_address, daemon_source, unknownFields)

    companion object {
        // The arguments give length-delimited encoding when nested, the type URL used when packed
        // in Any, proto3 syntax, no identity value and the declaring schema file.
        @JvmField
        val ADAPTER: ProtoAdapter<TrafficCounterSource> = object : ProtoAdapter<TrafficCounterSource>(
            FieldEncoding.LENGTH_DELIMITED,
            TrafficCounterSource::class,
            "type.googleapis.com/vpnhotspot.daemon.TrafficCounterSource",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            override fun encodedSize(value: TrafficCounterSource): Int {
                var size = value.unknownFields.size
                // encodedSizeWithTag counts a null field as 0 bytes, so only the set oneof member
                // adds its tag and payload.
                size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.ipv4_forward_address)
                size += DaemonTrafficSource.ADAPTER.encodedSizeWithTag(2, value.daemon_source)
                return size
            }

            override fun encode(writer: ProtoWriter, value: TrafficCounterSource) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.ipv4_forward_address)
                DaemonTrafficSource.ADAPTER.encodeWithTag(writer, 2, value.daemon_source)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills output from the end, so fields go last to first. The bytes
            // then come out in the same tag 1, tag 2, unknown order as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: TrafficCounterSource) {
                writer.writeBytes(value.unknownFields)
                DaemonTrafficSource.ADAPTER.encodeWithTag(writer, 2, value.daemon_source)
                ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.ipv4_forward_address)
            }

            override fun decode(reader: ProtoReader): TrafficCounterSource {
                var ipv4_forward_address: ByteString? = null
                var daemon_source: DaemonTrafficSource? = null
                // forEachTag walks every tag in the message and returns the bytes of all fields
                // passed to readUnknownField or addUnknownField.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> ipv4_forward_address = ProtoAdapter.BYTES.decode(reader)
                        // If decoding tag 2 throws EnumConstantNotFoundException, the unrecognised
                        // number is kept as an unknown varint under tag 2 and daemon_source stays
                        // null, so the whole decode does not fail.
                        2 -> try {
                            daemon_source = DaemonTrafficSource.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Both decoded values are passed as they stand, so input carrying both tag 1 and
                // tag 2 reaches the init check and fails with IllegalArgumentException.
                return TrafficCounterSource(
                    ipv4_forward_address = ipv4_forward_address,
                    daemon_source = daemon_source,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown fields are dropped; ipv4_forward_address and daemon_source pass
            // through unchanged.
            override fun redact(value: TrafficCounterSource): TrafficCounterSource =
                value.copy(unknownFields = ByteString.EMPTY)
        }

        // Fixes the Java serialization stream version for Message instances.
        private const val serialVersionUID: Long = 0L
    }
}
