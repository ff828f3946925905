/*
 * Wraps a repeated list of TrafficCounter messages, along with any unrecognised fields, as a
 * proto3 message. The companion ADAPTER sizes, encodes and decodes it with Wire and hands each
 * element to TrafficCounter.ADAPTER, so the order on the wire follows the order of the list.
 * Equality, hashing, toString and redaction are all defined over the list and the unknown fields.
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

class TrafficCounters(
    counters: List<TrafficCounter> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<TrafficCounters, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "be.prilalio.vpnhotspot.root.daemon.TrafficCounter#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 0,
    )
    /**
     * Holds the result of immutableCopyOf under the label "counters" rather than the list passed
     * in; equals, hashCode, toString and the adapter all read this property.
     */
    val counters: List<TrafficCounter> = immutableCopyOf("counters", counters)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin and always throws AssertionError; copy is the way to build a changed
     * instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrafficCounters) return false
        if (unknownFields != other.unknownFields) return false
        // List equality compares elements in order, so the same counters in a different order make
        // two messages unequal.
        if (counters != other.counters) return false
        return true
    }

    override fun hashCode(): Int {
        // Cached in the inherited hashCode field, with 0 meaning not computed. For an
        // unknown-fields hash h and a list hash L the value is h*37 + L.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + counters.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list is left out, so TrafficCounters() prints as TrafficCounters{}.
        if (counters.isNotEmpty()) result += """counters=$counters"""
        return result.joinToString(prefix = "TrafficCounters{", separator = ", ", postfix = "}")
    }

    fun copy(
        counters: List<TrafficCounter> = this.counters,
        unknownFields: ByteString = this.unknownFields,
    ): TrafficCounters = TrafficCounters(counters, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TrafficCounters> = object : ProtoAdapter<TrafficCounters>(
            FieldEncoding.LENGTH_DELIMITED,
            TrafficCounters::class,
            "type.googleapis.com/vpnhotspot.daemon.TrafficCounters",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            override fun encodedSize(value: TrafficCounters): Int {
                var size = value.unknownFields.size
                // asRepeated sizes each element as its own tag-1 record, so n counters add n tags,
                // n length prefixes and their payloads, and an empty list adds 0.
                size += TrafficCounter.ADAPTER.asRepeated().encodedSizeWithTag(1, value.counters)
                return size
            }

            override fun encode(writer: ProtoWriter, value: TrafficCounters) {
                TrafficCounter.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.counters)
                writer.writeBytes(value.unknownFields)
            }

            // Unknown fields are written first because the reverse writer builds output from the
            // end, which leaves them after the counters, as in the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: TrafficCounters) {
                writer.writeBytes(value.unknownFields)
                TrafficCounter.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.counters)
            }

            override fun decode(reader: ProtoReader): TrafficCounters {
                val counters = mutableListOf<TrafficCounter>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each tag-1 occurrence appends one decoded element in wire order; with no
                        // tag 1 the list stays empty.
                        1 -> counters.add(TrafficCounter.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return TrafficCounters(
                    counters = counters,
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into the list: TrafficCounter.ADAPTER redacts each element, and
            // unknown fields are dropped.
            override fun redact(value: TrafficCounters): TrafficCounters = value.copy(
                counters = value.counters.redactElements(TrafficCounter.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }

        // Fixes the Java serialization stream version for Message instances.
        private const val serialVersionUID: Long = 0L
    }
}
