/*
 * Holds one neighbour-table event as a protobuf message whose two fields share the oneof "delta",
 * so an instance carries a Neighbour to add or update, a NeighbourDelete, or neither. The
 * companion ADAPTER does all wire work. Its encodedSize and encode methods walk field 1, then
 * field 2, then the preserved unknown bytes. Its decode gathers tags into locals and then calls
 * the constructor, whose check enforces the oneof. equals, hashCode and copy all cover the same
 * three values, unknownFields included.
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

/**
 * One neighbour-table event. At most one of `upsert`/`delete` is set.
 */
class NeighbourDelta(
    upsert: Neighbour? = null,
    delete: NeighbourDelete? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NeighbourDelta, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(tag = 1, oneofName = "delta", adapter = "be.prilalio.vpnhotspot.root.daemon.Neighbour#ADAPTER",
        schemaIndex = 0)
    val upsert: Neighbour? = upsert

    @field:WireField(tag = 2, oneofName = "delta", adapter = "be.prilalio.vpnhotspot.root.daemon.NeighbourDelete#ADAPTER",
        schemaIndex = 1)
    val delete: NeighbourDelete? = delete

    init {
        // This runs on every construction, including decode and copy. So copy(upsert = x) on an
        // instance that already holds a delete throws IllegalArgumentException unless the same
        // call also passes delete = null.
        require(countNonNull(upsert, delete) <= 1) {
            "At most one of upsert, delete may be non-null"
        }
    }

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NeighbourDelta) return false
        // Unknown fields count toward equality, so two events with the same upsert and delete
        // still differ if one kept unrecognised tags from the wire.
        return unknownFields == other.unknownFields && upsert == other.upsert && delete == other.delete
    }
    override fun hashCode(): Int {
        // cached in Message.hashCode; 0 means not yet computed
        var result = super.hashCode
        if (result == 0) {
            // With both fields null this reduces to unknownFields.hashCode() * 37 * 37. A result
            // that happens to equal 0 is never cached and is recomputed on each call.
            result = (unknownFields.hashCode() * 37 + (upsert?.hashCode() ?: 0)) * 37 + (delete?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }
    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null branches are left out, so an event with neither field set prints as
        // "NeighbourDelta{}".
        upsert?.run { result += "upsert=$this" }
        delete?.run { result += "delete=$this" }
        return result.joinToString(prefix = "NeighbourDelta{", separator = ", ", postfix = "}")
    }
    fun copy(upsert: Neighbour? = this.upsert, delete: NeighbourDelete? = this.delete,
             unknownFields: ByteString = this.unknownFields) = NeighbourDelta(upsert, delete, unknownFields)

    companion object {
        @JvmField
        @Suppress("DEPRECATION")
        val ADAPTER = object : ProtoAdapter<NeighbourDelta>(FieldEncoding.LENGTH_DELIMITED, NeighbourDelta::class,
            "type.googleapis.com/vpnhotspot.daemon.NeighbourDelta", Syntax.PROTO_3, null,
            "daemon.proto") {
            // encodedSizeWithTag yields 0 for a null value, so only the branch that is set adds to
            // the size.
            override fun encodedSize(value: NeighbourDelta) =
                value.unknownFields.size + Neighbour.ADAPTER.encodedSizeWithTag(1, value.upsert) +
                    NeighbourDelete.ADAPTER.encodedSizeWithTag(2, value.delete)
            override fun encode(writer: ProtoWriter, value: NeighbourDelta) {
                Neighbour.ADAPTER.encodeWithTag(writer, 1, value.upsert)
                NeighbourDelete.ADAPTER.encodeWithTag(writer, 2, value.delete)
                writer.writeBytes(value.unknownFields)
            }
            // The reverse writer fills its buffer from the end. Fields are therefore written in
            // the opposite order to produce the same byte layout as the forward encode above.
            override fun encode(writer: ReverseProtoWriter, value: NeighbourDelta) {
                writer.writeBytes(value.unknownFields)
                NeighbourDelete.ADAPTER.encodeWithTag(writer, 2, value.delete)
                Neighbour.ADAPTER.encodeWithTag(writer, 1, value.upsert)
            }
            override fun decode(reader: ProtoReader): NeighbourDelta {
                var upsert: Neighbour? = null
                var delete: NeighbourDelete? = null
                // A repeated tag overwrites the earlier value. A stream carrying both tag 1 and
                // tag 2 sets both locals, and the constructor then rejects it.
                val unknownFields = reader.forEachTag { tag -> when (tag) {
                    1 -> upsert = Neighbour.ADAPTER.decode(reader)
                    2 -> delete = NeighbourDelete.ADAPTER.decode(reader)
                    else -> reader.readUnknownField(tag)
                } }
                return NeighbourDelta(
                    upsert = upsert,
                    delete = delete,
                    unknownFields = unknownFields,
                )
            }
            // Redaction recurses into whichever branch is set and drops unknown fields.
            override fun redact(value: NeighbourDelta) = value.copy(
                upsert = value.upsert?.let { Neighbour.ADAPTER.redact(it) },
                delete = value.delete?.let { NeighbourDelete.ADAPTER.redact(it) },
                unknownFields = ByteString.EMPTY,
            )
        }

        private const val serialVersionUID = 0L
    }
}
