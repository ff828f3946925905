/*
 * Wraps a single string field, prefix_seed, as a protobuf message and converts it to and from wire
 * bytes through the companion ADAPTER. The empty string is the proto3 default and is never
 * written, so Ipv6NatConfig() encodes to nothing beyond any preserved unknown bytes. Decoding such
 * input gives back the empty string. Unknown tags read during decode are kept and written again
 * after field 1.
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

import kotlin.DeprecationLevel

import okio.ByteString

class Ipv6NatConfig(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "prefixSeed",
        schemaIndex = 0,
    )
    val prefix_seed: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Ipv6NatConfig, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Ipv6NatConfig) return false
        // Preserved unknown bytes count toward equality as well as prefix_seed.
        if (unknownFields != other.unknownFields) return false
        if (prefix_seed != other.prefix_seed) return false
        return true
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning unset. This is sound because the
     * message is immutable, though a true hash of 0 is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + prefix_seed.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "prefix_seed=${sanitize(prefix_seed)}"
        return result.joinToString(prefix = "Ipv6NatConfig{", separator = ", ", postfix = "}")
    }

    fun copy(
        prefix_seed: String = this.prefix_seed,
        unknownFields: ByteString = this.unknownFields,
    ): Ipv6NatConfig = Ipv6NatConfig(prefix_seed, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Ipv6NatConfig> = object : ProtoAdapter<Ipv6NatConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            Ipv6NatConfig::class, 
            "type.googleapis.com/vpnhotspot.daemon.Ipv6NatConfig", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Example: prefix_seed "abc" adds 5 to the unknown-field bytes. That is one key byte
            // for tag 1, one length byte and three content bytes.
            override fun encodedSize(value: Ipv6NatConfig): Int {
                var size = value.unknownFields.size
                if (value.prefix_seed != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.prefix_seed)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Ipv6NatConfig) {
                if (value.prefix_seed != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.prefix_seed)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds its output from the end, so unknown bytes are written
            // first here and land after field 1, matching the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: Ipv6NatConfig) {
                writer.writeBytes(value.unknownFields)
                if (value.prefix_seed != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.prefix_seed)
            }

            override fun decode(reader: ProtoReader): Ipv6NatConfig {
                var prefix_seed = ""
                // If tag 1 appears more than once, the last occurrence wins. Every other tag is
                // gathered into the returned unknown bytes.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> prefix_seed = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Ipv6NatConfig(
                    prefix_seed = prefix_seed,
                    unknownFields = unknownFields
                )
            }

            // Drops only the unknown bytes, and prefix_seed stays as it is.
            override fun redact(value: Ipv6NatConfig): Ipv6NatConfig = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
