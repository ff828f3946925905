/*
 * Defines a proto3 message that names an interface by the string dev and holds a list of
 * IpAddressEntry values, plus bytes for unrecognised fields. The constructor's list argument is
 * stored through immutableCopyOf rather than assigned directly. ADAPTER writes dev only when it is
 * non-empty, and it writes each list element as its own tag-2 record. When decoding, it collects
 * those records in the order they arrive. equals, hashCode and toString cover dev, the list and
 * the unknown bytes, and hashCode stores its result in the base Message.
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
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Replaces the static addresses configured on the interface `dev` with `addresses`.
 */
class ReplaceStaticAddressesCommand(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val dev: String = "",
    addresses: List<IpAddressEntry> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReplaceStaticAddressesCommand, Nothing>(ADAPTER, unknownFields) {
    /**
     * addresses is declared in the class body rather than as a constructor val so that the
     * argument can pass through immutableCopyOf first. The REPEATED label allows zero or more
     * entries.
     */
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.IpAddressEntry#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 1,
    )
    /**
     * The string "addresses" is the name immutableCopyOf receives along with the list.
     */
    val addresses: List<IpAddressEntry> = immutableCopyOf("addresses", addresses)

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin",
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ReplaceStaticAddressesCommand) return false
        if (unknownFields != other.unknownFields) return false
        if (dev != other.dev) return false
        // List equality is order-sensitive, so the same addresses in a different order make the
        // two commands unequal.
        if (addresses != other.addresses) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        // A stored 0 is treated as not yet computed, the same as in the other daemon commands.
        if (result != 0) return result
        result = unknownFields.hashCode()
        result = result * 37 + dev.hashCode()
        result = result * 37 + addresses.hashCode()
        super.hashCode = result
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // dev goes through sanitize before printing, and the list is shown only when it has at
        // least one entry.
        result += """dev=${sanitize(dev)}"""
        if (addresses.isNotEmpty()) result += """addresses=$addresses"""
        return result.joinToString(prefix = "ReplaceStaticAddressesCommand{", separator = ", ", postfix = "}")
    }

    fun copy(
        dev: String = this.dev,
        addresses: List<IpAddressEntry> = this.addresses,
        unknownFields: ByteString = this.unknownFields,
    ): ReplaceStaticAddressesCommand = ReplaceStaticAddressesCommand(dev, addresses, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ReplaceStaticAddressesCommand> = object :
            ProtoAdapter<ReplaceStaticAddressesCommand>(
            FieldEncoding.LENGTH_DELIMITED,
            ReplaceStaticAddressesCommand::class,
            "type.googleapis.com/vpnhotspot.daemon.ReplaceStaticAddressesCommand",
            Syntax.PROTO_3,
            null,
            "daemon.proto",
        ) {
            override fun encodedSize(`value`: ReplaceStaticAddressesCommand): Int {
                var size = value.unknownFields.size
                // dev is skipped under the same condition encode uses. The repeated adapter sums
                // each element's key, length prefix and body, so an empty list adds nothing. For
                // example, one entry with a 6-byte body adds 1+1+6 = 8.
                if (value.dev != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.dev)
                size += IpAddressEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.addresses)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: ReplaceStaticAddressesCommand) {
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.dev)
                // Every element is written as a separate length-delimited record under tag 2, in
                // list order.
                IpAddressEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.addresses)
                writer.writeBytes(value.unknownFields)
            }

            // The steps run in reverse because ReverseProtoWriter builds its output backwards, and
            // this still yields the forward layout.
            override fun encode(writer: ReverseProtoWriter, `value`: ReplaceStaticAddressesCommand) {
                writer.writeBytes(value.unknownFields)
                IpAddressEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.addresses)
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.dev)
            }

            override fun decode(reader: ProtoReader): ReplaceStaticAddressesCommand {
                var dev = ""
                // Each tag-2 record is appended, so the wire order is kept, while a repeated tag 1
                // leaves only the last dev.
                val addresses = mutableListOf<IpAddressEntry>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> dev = ProtoAdapter.STRING.decode(reader)
                        2 -> addresses.add(IpAddressEntry.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ReplaceStaticAddressesCommand(
                    dev = dev,
                    addresses = addresses,
                    unknownFields = unknownFields,
                )
            }

            // dev is kept, each entry is redacted with IpAddressEntry's adapter, and the unknown
            // bytes are cleared.
            override fun redact(`value`: ReplaceStaticAddressesCommand): ReplaceStaticAddressesCommand = value.copy(
                addresses = value.addresses.redactElements(IpAddressEntry.ADAPTER),
                unknownFields = ByteString.EMPTY,
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
