/*
 * Holds one reply from the daemon: a call_id plus at most one payload, either an Ack or a
 * TrafficCounters, and converts it to and from protobuf bytes. ADAPTER does all the wire work.
 * encodedSize and the two encode methods write tag 1, then 2, then 3, then the unknown fields.
 * decode builds the frame back through the constructor, so the init check applies to decoded data
 * as well. equals and hashCode compare every field, including the unknown bytes kept from
 * decoding.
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
import com.squareup.wire.`internal`.countNonNull
import kotlin.DeprecationLevel
import okio.ByteString

class ReplyFrame(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "callId",
        schemaIndex = 0,
    )
    val call_id: Long = 0L,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.Ack#ADAPTER",
        oneofName = "payload",
        schemaIndex = 1,
    )
    val ack: Ack? = null,
    @field:WireField(
        tag = 3,
        adapter = "be.prilalio.vpnhotspot.root.daemon.TrafficCounters#ADAPTER",
        jsonName = "trafficCounters",
        oneofName = "payload",
        schemaIndex = 2,
    )
    val traffic_counters: TrafficCounters? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReplyFrame, Nothing>(ADAPTER, unknownFields) {
    /**
     * ack and traffic_counters belong to the "payload" oneof, so this check rejects any frame
     * where both are set, including one built through copy or decode.
     */
    init {
        require(countNonNull(ack, traffic_counters) <= 1) {
            "At most one of ack, traffic_counters may be non-null"
        }
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Calling this always throws, so Kotlin callers change a frame through copy instead of a
     * builder.
     */
    public override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin"
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ReplyFrame) return false
        // Unknown bytes take part in equality, so two frames with the same known fields but
        // different unread fields are not equal.
        if (unknownFields != other.unknownFields) return false
        if (call_id != other.call_id) return false
        if (ack != other.ack) return false
        if (traffic_counters != other.traffic_counters) return false
        return true
    }

    override fun hashCode(): Int {
        // The base class caches the hash, and 0 means nothing is cached yet, so a hash that works
        // out to exactly 0 is computed again on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Long.hashCode folds the high and low 32 bits together, so call_id 5 adds 5, after
            // the running value has been multiplied by 37.
            result = result * 37 + call_id.hashCode()
            result = result * 37 + (ack?.hashCode() ?: 0)
            result = result * 37 + (traffic_counters?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // call_id is always printed, even when it is 0, while a null payload is left out, e.g.
        // "ReplyFrame{call_id=7, ack=…}".
        result += """call_id=$call_id"""
        if (ack != null) result += """ack=$ack"""
        if (traffic_counters != null) result += """traffic_counters=$traffic_counters"""
        return result.joinToString(prefix = "ReplyFrame{", separator = ", ", postfix = "}")
    }

    /**
     * The new frame goes through the constructor, so copy(ack = a) on a frame that already holds
     * traffic_counters throws unless traffic_counters = null is also passed.
     */
    fun copy(
        call_id: Long = this.call_id,
        ack: Ack? = this.ack,
        traffic_counters: TrafficCounters? = this.traffic_counters,
        unknownFields: ByteString = this.unknownFields,
    ): ReplyFrame = ReplyFrame(call_id, ack, traffic_counters, unknownFields)

    companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<ReplyFrame> = object : ProtoAdapter<ReplyFrame>(
            FieldEncoding.LENGTH_DELIMITED, 
            ReplyFrame::class, 
            "type.googleapis.com/vpnhotspot.daemon.ReplyFrame", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(`value`: ReplyFrame): Int {
                // The unknown fields are stored with their own tags already, so their raw length
                // is added as it is.
                var size = value.unknownFields.size
                // Under proto3 a zero call_id is the default and is not written, so this size and
                // both encode methods must skip it in the same way.
                if (value.call_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                // Nothing guards the payload members here, so a null member is handed straight to
                // its adapter in this method and in both encode methods.
                size += Ack.ADAPTER.encodedSizeWithTag(2, value.ack)
                size += TrafficCounters.ADAPTER.encodedSizeWithTag(3, value.traffic_counters)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: ReplyFrame) {
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                Ack.ADAPTER.encodeWithTag(writer, 2, value.ack)
                TrafficCounters.ADAPTER.encodeWithTag(writer, 3, value.traffic_counters)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so fields go in reverse order and
            // the bytes come out in the same order as the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: ReplyFrame) {
                writer.writeBytes(value.unknownFields)
                TrafficCounters.ADAPTER.encodeWithTag(writer, 3, value.traffic_counters)
                Ack.ADAPTER.encodeWithTag(writer, 2, value.ack)
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            override fun decode(reader: ProtoReader): ReplyFrame {
                var call_id: Long = 0L
                var ack: Ack? = null
                var traffic_counters: TrafficCounters? = null
                // If a tag repeats, the last value wins. A message holding both tags 2 and 3
                // leaves both set, and the constructor's init check then rejects it.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> ack = Ack.ADAPTER.decode(reader)
                        3 -> traffic_counters = TrafficCounters.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                    }
                return ReplyFrame(
                    call_id = call_id,
                    ack = ack,
                    traffic_counters = traffic_counters,
                    unknownFields = unknownFields
                )
            }

            // call_id is kept. Nested payloads are redacted by their own adapters, and the unknown
            // bytes are dropped because nothing is known about what they contain.
            override fun redact(`value`: ReplyFrame): ReplyFrame = value.copy(
                ack = value.ack?.let(Ack.ADAPTER::redact),
                traffic_counters = value.traffic_counters?.let(TrafficCounters.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
