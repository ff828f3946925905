/*
 * Holds an address, a dev string, an optional lladdr and a NeighbourState as an immutable proto3
 * message and converts it to and from protobuf bytes through the Wire library. The companion
 * ADAPTER is the one codec: the Message base class is given it, encodedSize and both encode
 * methods follow the same rule for which fields are written, and decode rebuilds an instance. Tags
 * that decode does not recognise are kept as raw bytes in unknownFields, so re-encoding writes
 * them back. Changed values come from copy, and hashCode stores its result in a field of the base
 * class.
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
 * Each default equals the value the adapter leaves out, so Neighbour() with no arguments encodes
 * to zero bytes.
 */
class Neighbour(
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
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        schemaIndex = 2
    )
    val lladdr: ByteString? = null,
    @field:WireField(
        tag = 4,
        adapter = "be.prilalio.vpnhotspot.root.daemon.NeighbourState#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3
    )
    val state: NeighbourState = NeighbourState.NEIGHBOUR_STATE_UNSET,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Neighbour, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Hidden from Kotlin callers and always throws, so Kotlin code makes changed instances with
     * copy instead of a builder.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * unknownFields takes part in the comparison, so two messages with equal known fields but
     * different unrecognised tags are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Neighbour) return false
        if (unknownFields != other.unknownFields) return false
        if (address != other.address) return false
        if (dev != other.dev) return false
        if (lladdr != other.lladdr) return false
        if (state != other.state) return false
        return true
    }

    /**
     * A stored 0 means the hash has not been computed yet; a message whose real hash is 0 is
     * recomputed on every call, with the same result.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + address.hashCode()
            result = result * 37 + dev.hashCode()
            // A null lladdr adds 0 here, because Kotlin's hashCode on a null reference returns 0.
            result = result * 37 + lladdr.hashCode()
            result = result * 37 + state.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """address=$address"""
        result += """dev=${sanitize(dev)}"""
        // lladdr appears only when non-null, so the text shows whether it was absent; dev goes
        // through sanitize before being joined.
        if (lladdr != null) result += """lladdr=$lladdr"""
        result += """state=$state"""
        return result.joinToString(prefix = "Neighbour{", separator = ", ", postfix = "}")
    }

    fun copy(
        address: ByteString = this.address,
        dev: String = this.dev,
        lladdr: ByteString? = this.lladdr,
        state: NeighbourState = this.state,
        unknownFields: ByteString = this.unknownFields
    ): Neighbour = Neighbour(address, dev, lladdr, state, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Neighbour> = object : ProtoAdapter<Neighbour>(
            FieldEncoding.LENGTH_DELIMITED, 
            Neighbour::class, 
            "type.googleapis.com/vpnhotspot.daemon.Neighbour", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Must agree byte for byte with encode. Example: a 4-byte address with every other
            // field at its default gives a one-byte key (tag 1, length-delimited), a one-byte
            // length and 4 data bytes, 6 in all.
            override fun encodedSize(value: Neighbour): Int {
                var size = value.unknownFields.size
                if (value.address != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.address)
                if (value.dev != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.dev)
                // lladdr has no OMIT_IDENTITY label and is passed even when null, so a non-null
                // empty lladdr is still counted, unlike an empty address.
                size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.lladdr)
                if (value.state != NeighbourState.NEIGHBOUR_STATE_UNSET)
                    size += NeighbourState.ADAPTER.encodedSizeWithTag(4, value.state)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Neighbour) {
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dev)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.lladdr)
                if (value.state != NeighbourState.NEIGHBOUR_STATE_UNSET)
                    NeighbourState.ADAPTER.encodeWithTag(writer, 4, value.state)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter builds the output from the end, so fields are written last-first;
            // the finished bytes hold tags 1 to 4 followed by unknownFields, the same as the
            // forward encode.
            override fun encode(writer: ReverseProtoWriter, value: Neighbour) {
                writer.writeBytes(value.unknownFields)
                if (value.state != NeighbourState.NEIGHBOUR_STATE_UNSET)
                    NeighbourState.ADAPTER.encodeWithTag(writer, 4, value.state)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.lladdr)
                if (value.dev != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dev)
                if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
            }

            override fun decode(reader: ProtoReader): Neighbour {
                var address: ByteString = ByteString.EMPTY
                var dev = ""
                var lladdr: ByteString? = null
                var state: NeighbourState = NeighbourState.NEIGHBOUR_STATE_UNSET
                // forEachTag returns the bytes of every tag handed to readUnknownField or
                // addUnknownField; a repeated known tag overwrites the earlier value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> address = ProtoAdapter.BYTES.decode(reader)
                        2 -> dev = ProtoAdapter.STRING.decode(reader)
                        3 -> lladdr = ProtoAdapter.BYTES.decode(reader)
                        4 -> try {
                            state = NeighbourState.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // A state number missing from NeighbourState leaves state at
                            // NEIGHBOUR_STATE_UNSET and keeps the number as an unknown varint, so
                            // encoding the result still writes tag 4 with it.
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Neighbour(
                    address = address,
                    dev = dev,
                    lladdr = lladdr,
                    state = state,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped; address, dev, lladdr and state all stay as they
            // are.
            override fun redact(value: Neighbour): Neighbour = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
