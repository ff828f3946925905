/*
 * Defines a protobuf message that carries a numeric call id plus at most one of three payloads,
 * encoded with the Wire runtime. The constructor enforces the one-payload rule. The companion
 * ADAPTER sizes, writes, reads and redacts frames field by field in tag order 1 to 4. Decoding
 * gathers fields into locals and then builds the frame through the constructor, so bytes carrying
 * two payload tags fail the same check. Unrecognised tags are kept as unknownFields and written
 * back out after the known fields.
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
 * At most one of [ack], [neighbour_monitor] and [ipsec_forward_policy] is non-null.
 */
class EventFrame(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", jsonName = "callId", label = WireField.Label.OMIT_IDENTITY, schemaIndex = 0)
    val call_id: Long = 0L,
    @field:WireField(tag = 2, adapter = "be.prilalio.vpnhotspot.root.daemon.Ack#ADAPTER", oneofName = "payload", schemaIndex = 1)
    val ack: Ack? = null,
    @field:WireField(tag = 3, adapter = "be.prilalio.vpnhotspot.root.daemon.NeighbourMonitorUpdate#ADAPTER", jsonName = "neighbourMonitor", oneofName = "payload", schemaIndex = 2)
    val neighbour_monitor: NeighbourMonitorUpdate? = null,
    @field:WireField(tag = 4, adapter = "be.prilalio.vpnhotspot.root.daemon.IpSecForwardPolicyRequest#ADAPTER", jsonName = "ipsecForwardPolicy", oneofName = "payload", schemaIndex = 3)
    val ipsec_forward_policy: IpSecForwardPolicyRequest? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<EventFrame, Nothing>(ADAPTER, unknownFields) {
    init {
        // countNonNull counts how many of the three payloads are set. For example, ack plus
        // neighbour_monitor gives 2, so require throws IllegalArgumentException with the message
        // below. Zero payloads pass, which leaves a frame holding only call_id.
        require(
            countNonNull(
                ack,
                neighbour_monitor,
                ipsec_forward_policy,
            ) <= 1
        ) { "At most one of ack, neighbour_monitor, ipsec_forward_policy may be non-null" }
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers, and any other caller gets an AssertionError, so new values come
     * from the constructor or copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Compares unknownFields before the declared fields, so two frames that differ only in
     * unrecognised tags are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is EventFrame) return false
        if (unknownFields != other.unknownFields) return false
        if (call_id != other.call_id) return false
        if (ack != other.ack) return false
        if (neighbour_monitor != other.neighbour_monitor) return false
        if (ipsec_forward_policy != other.ipsec_forward_policy) return false
        return true
    }

    override fun hashCode(): Int {
        // hashCode is the cached field inherited from Message, and 0 means not yet computed. A
        // value whose real hash is 0 is therefore recomputed on each call. Caching holds because
        // every field of this class is a val.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Multiplying by 37 before each addition makes the result depend on field position, so
            // the same value in a different payload slot gives a different hash.
            result = result * 37 + call_id.hashCode()
            result = result * 37 + (ack?.hashCode() ?: 0)
            result = result * 37 + (neighbour_monitor?.hashCode() ?: 0)
            result = result * 37 + (ipsec_forward_policy?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // call_id is printed even when it is 0, while unset payloads are left out; a bare frame
        // prints EventFrame{call_id=0}.
        result += """call_id=$call_id"""
        if (ack != null) result += """ack=$ack"""
        if (neighbour_monitor != null) result += """neighbour_monitor=$neighbour_monitor"""
        if (ipsec_forward_policy != null) result += """ipsec_forward_policy=$ipsec_forward_policy"""
        return result.joinToString(
                prefix = "EventFrame{",
                separator = ", ",
                postfix = "}",
        )
    }

    /**
     * copy goes through the constructor, so setting a second payload without nulling the first
     * throws IllegalArgumentException.
     */
    fun copy(
        call_id: Long = this.call_id,
        ack: Ack? = this.ack,
        neighbour_monitor: NeighbourMonitorUpdate? = this.neighbour_monitor,
        ipsec_forward_policy: IpSecForwardPolicyRequest? = this.ipsec_forward_policy,
        unknownFields: ByteString = this.unknownFields,
    ): EventFrame = EventFrame(call_id, ack, neighbour_monitor, ipsec_forward_policy, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<EventFrame> = object : ProtoAdapter<EventFrame>(
            FieldEncoding.LENGTH_DELIMITED, 
            EventFrame::class, 
            "type.googleapis.com/vpnhotspot.daemon.EventFrame", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(value: EventFrame): Int {
                var size = value.unknownFields.size
                // A call_id of 0 is the proto3 default and is skipped here just as in encode,
                // since this size must match the bytes encode writes. For the payloads,
                // encodedSizeWithTag on a null value adds 0, so only the set payload counts.
                if (value.call_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                size += Ack.ADAPTER.encodedSizeWithTag(2, value.ack)
                size += NeighbourMonitorUpdate.ADAPTER.encodedSizeWithTag(3, value.neighbour_monitor)
                size += IpSecForwardPolicyRequest.ADAPTER.encodedSizeWithTag(4, value.ipsec_forward_policy)
                return size
            }

            override fun encode(writer: ProtoWriter, value: EventFrame) {
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                Ack.ADAPTER.encodeWithTag(writer, 2, value.ack)
                NeighbourMonitorUpdate.ADAPTER.encodeWithTag(writer, 3, value.neighbour_monitor)
                IpSecForwardPolicyRequest.ADAPTER.encodeWithTag(writer, 4, value.ipsec_forward_policy)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so fields go in reverse order,
            // starting with unknownFields, to give the same byte order as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: EventFrame) {
                writer.writeBytes(value.unknownFields)
                IpSecForwardPolicyRequest.ADAPTER.encodeWithTag(writer, 4, value.ipsec_forward_policy)
                NeighbourMonitorUpdate.ADAPTER.encodeWithTag(writer, 3, value.neighbour_monitor)
                Ack.ADAPTER.encodeWithTag(writer, 2, value.ack)
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            override fun decode(reader: ProtoReader): EventFrame {
                var call_id: Long = 0L
                var ack: Ack? = null
                var neighbour_monitor: NeighbourMonitorUpdate? = null
                var ipsec_forward_policy: IpSecForwardPolicyRequest? = null
                // forEachTag reads tags until the message ends and returns the bytes of every tag
                // passed to readUnknownField. A tag seen twice overwrites the earlier value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> ack = Ack.ADAPTER.decode(reader)
                        3 -> neighbour_monitor = NeighbourMonitorUpdate.ADAPTER.decode(reader)
                        4 -> ipsec_forward_policy = IpSecForwardPolicyRequest.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Building through the constructor reapplies the one-payload check, so input
                // carrying two different payload tags makes decode throw instead of returning a
                // frame.
                return EventFrame( 
                    call_id = call_id,
                    ack = ack,
                    neighbour_monitor = neighbour_monitor,
                    ipsec_forward_policy = ipsec_forward_policy,
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into whichever payload is set and drops unknownFields, while
            // call_id is kept unchanged.
            override fun redact(value: EventFrame): EventFrame = value.copy(
                ack = value.ack?.let(Ack.ADAPTER::redact),
                neighbour_monitor = value.neighbour_monitor?.let(NeighbourMonitorUpdate.ADAPTER::redact),
                ipsec_forward_policy = value.ipsec_forward_policy?.let(IpSecForwardPolicyRequest.ADAPTER::redact),
                unknownFields = ByteString.EMPTY,
            )
        }
    }
}
