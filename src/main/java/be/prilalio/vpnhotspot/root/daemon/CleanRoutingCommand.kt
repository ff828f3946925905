/*
 * Holds one proto3 string field, ipv6_nat_prefix_seed, as an immutable Wire message and converts
 * it to and from protobuf bytes. The companion ADAPTER does all the work: encodedSize, the two
 * encode methods and decode read or write the field under tag 1, and they carry any unrecognised
 * tags through as unknownFields. equals, hashCode and copy all include unknownFields, so two
 * messages with the same seed but different unknown bytes are not equal. An empty seed is the
 * default and is never written to the wire.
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

/**
 * Under OMIT_IDENTITY the empty string stands for "not set", so a decoded message with no tag 1
 * has ipv6_nat_prefix_seed equal to "".
 */
class CleanRoutingCommand(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        jsonName = "ipv6NatPrefixSeed",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val ipv6_nat_prefix_seed: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CleanRoutingCommand, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; this object has no builder, so use copy to derive a changed instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Unknown fields take part in equality, so bytes kept from a newer schema make otherwise equal
     * messages differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CleanRoutingCommand) return false
        if (unknownFields != other.unknownFields) return false
        if (ipv6_nat_prefix_seed != other.ipv6_nat_prefix_seed) return false
        return true
    }

    /**
     * The hash is cached in the Message base field, and 0 means "not yet computed", so a hash that
     * comes out as 0 is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + ipv6_nat_prefix_seed.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // The seed goes through sanitize, so characters that would confuse the braces-and-commas
        // layout are escaped in the output.
        result += """ipv6_nat_prefix_seed=${sanitize(ipv6_nat_prefix_seed)}"""
        return result.joinToString(prefix = "CleanRoutingCommand{", separator = ", ", postfix = "}")
    }

    fun copy(
        ipv6_nat_prefix_seed: String = this.ipv6_nat_prefix_seed,
        unknownFields: ByteString = this.unknownFields,
    ): CleanRoutingCommand = CleanRoutingCommand(ipv6_nat_prefix_seed, unknownFields)

    companion object {
        // One shared stateless adapter that both the constructor's Message base and callers use to
        // serialise this type.
        @JvmField
        val ADAPTER: ProtoAdapter<CleanRoutingCommand> = object : ProtoAdapter<CleanRoutingCommand>(
            FieldEncoding.LENGTH_DELIMITED, 
            CleanRoutingCommand::class, 
            "type.googleapis.com/vpnhotspot.daemon.CleanRoutingCommand", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // The size must match exactly what encode writes: seed "ab" costs 1 tag byte plus 1
            // length byte plus 2 data bytes, which is 4, and the unknown bytes are added on top.
            override fun encodedSize(value: CleanRoutingCommand): Int {
                var size = value.unknownFields.size
                if (value.ipv6_nat_prefix_seed != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.ipv6_nat_prefix_seed)
                return size
            }

            override fun encode(writer: ProtoWriter, value: CleanRoutingCommand) {
                if (value.ipv6_nat_prefix_seed != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ipv6_nat_prefix_seed)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so unknown fields are written
            // first and the seed last; the output then has tag 1 ahead of the unknown bytes, as
            // the forward encode does.
            override fun encode(writer: ReverseProtoWriter, value: CleanRoutingCommand) {
                writer.writeBytes(value.unknownFields)
                if (value.ipv6_nat_prefix_seed != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ipv6_nat_prefix_seed)
            }

            override fun decode(reader: ProtoReader): CleanRoutingCommand {
                var ipv6_nat_prefix_seed: String = ""
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If tag 1 appears more than once, the last value read wins.
                        1 -> ipv6_nat_prefix_seed = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CleanRoutingCommand(
                    ipv6_nat_prefix_seed = ipv6_nat_prefix_seed,
                    unknownFields = unknownFields
                )
            }

            // Redaction drops only the unknown bytes and keeps the seed as it is.
            override fun redact(value: CleanRoutingCommand): CleanRoutingCommand = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
        // Fixed value used when the message is serialised with Java serialization.
        private const val serialVersionUID: Long = 0L
    }
}
