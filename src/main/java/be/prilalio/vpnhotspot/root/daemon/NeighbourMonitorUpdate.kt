/*
 * Carries one batch from the neighbour monitor: an ordered list of NeighbourDelta events plus an
 * optional LinkTopologySnapshot. The companion ADAPTER writes every delta as its own tag-1 record,
 * then the snapshot under tag 2 only when it is present, then the preserved unknown bytes.
 * Decoding appends each tag-1 record in stream order, so delta order survives a round trip.
 * Equality, hashing, toString and copy treat the list, the snapshot and unknownFields together.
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

import okio.ByteString

/**
 * A batch of neighbour deltas plus an optional link topology snapshot.
 */
class NeighbourMonitorUpdate(
    neighbour_deltas: List<NeighbourDelta> = emptyList(),
    @field:WireField(tag = 2, adapter = "be.prilalio.vpnhotspot.root.daemon.LinkTopologySnapshot#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY, jsonName = "linkTopology", schemaIndex = 1)
    val link_topology: LinkTopologySnapshot? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NeighbourMonitorUpdate, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(tag = 1, adapter = "be.prilalio.vpnhotspot.root.daemon.NeighbourDelta#ADAPTER",
        label = WireField.Label.REPEATED, jsonName = "neighbourDeltas", schemaIndex = 0)
    /**
     * The list passes through Wire's immutableCopyOf, which also receives the field name for its
     * error message. Decode hands in its own mutable buffer here.
     */
    val neighbour_deltas: List<NeighbourDelta> = immutableCopyOf("neighbour_deltas", neighbour_deltas)

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NeighbourMonitorUpdate) return false
        // List equality is element-by-element and order-sensitive, so the same deltas in a
        // different order make the messages unequal.
        return unknownFields == other.unknownFields && neighbour_deltas == other.neighbour_deltas &&
            link_topology == other.link_topology
    }
    override fun hashCode(): Int {
        // cached in Message.hashCode; 0 means not yet computed
        var result = super.hashCode
        if (result == 0) {
            // An empty list and a null snapshot still feed fixed values into the hash, so an empty
            // update hashes to emptyList().hashCode() mixed with unknownFields.
            result = (unknownFields.hashCode() * 37 + neighbour_deltas.hashCode()) * 37 +
                (link_topology?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }
    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list is omitted rather than printed as "[]".
        if (neighbour_deltas.isNotEmpty()) result += "neighbour_deltas=$neighbour_deltas"
        link_topology?.run { result += "link_topology=$this" }
        return result.joinToString(prefix = "NeighbourMonitorUpdate{", separator = ", ", postfix = "}")
    }
    fun copy(neighbour_deltas: List<NeighbourDelta> = this.neighbour_deltas,
             link_topology: LinkTopologySnapshot? = this.link_topology,
             unknownFields: ByteString = this.unknownFields) =
        NeighbourMonitorUpdate(neighbour_deltas, link_topology, unknownFields)

    companion object {
        @JvmField
        @Suppress("DEPRECATION")
        val ADAPTER = object : ProtoAdapter<NeighbourMonitorUpdate>(FieldEncoding.LENGTH_DELIMITED, NeighbourMonitorUpdate::class,
            "type.googleapis.com/vpnhotspot.daemon.NeighbourMonitorUpdate", Syntax.PROTO_3, null,
            "daemon.proto") {
            // The repeated adapter sums a key, a length and the body for each delta. Two deltas of
            // 5 body bytes each cost 2 × (1 + 1 + 5) = 14 bytes. A null snapshot contributes 0,
            // matching the omitted field.
            override fun encodedSize(value: NeighbourMonitorUpdate) =
                value.unknownFields.size + NeighbourDelta.ADAPTER.asRepeated().encodedSizeWithTag(1,
                    value.neighbour_deltas) + (value.link_topology?.let {
                        LinkTopologySnapshot.ADAPTER.encodedSizeWithTag(2, it) } ?: 0)
            override fun encode(writer: ProtoWriter, value: NeighbourMonitorUpdate) {
                NeighbourDelta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.neighbour_deltas)
                // The snapshot is written only when non-null, so an absent topology leaves no tag
                // 2 on the wire.
                value.link_topology?.let { LinkTopologySnapshot.ADAPTER.encodeWithTag(writer, 2, it) }
                writer.writeBytes(value.unknownFields)
            }
            // The order is mirrored because the reverse writer prepends. The resulting bytes match
            // the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: NeighbourMonitorUpdate) {
                writer.writeBytes(value.unknownFields)
                value.link_topology?.let { LinkTopologySnapshot.ADAPTER.encodeWithTag(writer, 2, it) }
                NeighbourDelta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.neighbour_deltas)
            }
            override fun decode(reader: ProtoReader): NeighbourMonitorUpdate {
                val neighbour_deltas = mutableListOf<NeighbourDelta>()
                var link_topology: LinkTopologySnapshot? = null
                val unknownFields = reader.forEachTag { tag -> when (tag) {
                    // Every occurrence appends, so an update may carry any number of deltas,
                    // including zero. Tag 2 keeps only its last occurrence.
                    1 -> neighbour_deltas.add(NeighbourDelta.ADAPTER.decode(reader))
                    2 -> link_topology = LinkTopologySnapshot.ADAPTER.decode(reader)
                    else -> reader.readUnknownField(tag)
                } }
                return NeighbourMonitorUpdate(
                    neighbour_deltas = neighbour_deltas,
                    link_topology = link_topology,
                    unknownFields = unknownFields,
                )
            }
            // Each delta and the snapshot are redacted through their own adapters, and unknown
            // bytes are discarded.
            override fun redact(value: NeighbourMonitorUpdate) = value.copy(
                neighbour_deltas = value.neighbour_deltas.redactElements(NeighbourDelta.ADAPTER),
                link_topology = value.link_topology?.let { LinkTopologySnapshot.ADAPTER.redact(it) },
                unknownFields = ByteString.EMPTY,
            )
        }

        private const val serialVersionUID = 0L
    }
}
