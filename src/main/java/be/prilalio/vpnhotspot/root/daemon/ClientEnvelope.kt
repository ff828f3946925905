/*
 * Defines the proto3 message a client sends to the root daemon: a call identifier plus at most one
 * command out of a seven-member oneof. The class holds immutable fields and enforces the oneof
 * rule in its constructor. Equality, hashing and the text form are built from those fields and,
 * for equality and hashing, from any unknown bytes kept from decoding. The companion ADAPTER does
 * the wire work: encodedSize and both encode methods write the fields by tag, decode reads them
 * back and rebuilds the message through the constructor, and redact passes each present command
 * through its own adapter.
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
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * call_id is a protobuf UINT64 held in a signed Long, so ids above Long.MAX_VALUE read as negative
 * numbers. Because of OMIT_IDENTITY, a value of 0 is never written to the wire. The cancel member
 * is the only command with no explicit jsonName. unknownFields keeps the raw bytes of any tag
 * outside 1..8 so they survive a decode and re-encode.
 */
class ClientEnvelope(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        jsonName = "callId",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val call_id: Long = 0L,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.CancelCommand#ADAPTER",
        oneofName = "command",
        schemaIndex = 1,
    )
    val cancel: CancelCommand? = null,
    @field:WireField(
        tag = 3,
        adapter = "be.prilalio.vpnhotspot.root.daemon.StartSessionCommand#ADAPTER",
        jsonName = "startSession",
        oneofName = "command",
        schemaIndex = 2,
    )
    val start_session: StartSessionCommand? = null,
    @field:WireField(
        tag = 4,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ReplaceSessionCommand#ADAPTER",
        jsonName = "replaceSession",
        oneofName = "command",
        schemaIndex = 3,
    )
    val replace_session: ReplaceSessionCommand? = null,
    @field:WireField(
        tag = 5,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ReadTrafficCountersCommand#ADAPTER",
        jsonName = "readTrafficCounters",
        oneofName = "command",
        schemaIndex = 4,
    )
    val read_traffic_counters: ReadTrafficCountersCommand? = null,
    @field:WireField(
        tag = 6,
        adapter = "be.prilalio.vpnhotspot.root.daemon.StartNeighbourMonitorCommand#ADAPTER",
        jsonName = "startNeighbourMonitor",
        oneofName = "command",
        schemaIndex = 5,
    )
    val start_neighbour_monitor: StartNeighbourMonitorCommand? = null,
    @field:WireField(
        tag = 7,
        adapter = "be.prilalio.vpnhotspot.root.daemon.CleanRoutingCommand#ADAPTER",
        jsonName = "cleanRouting",
        oneofName = "command",
        schemaIndex = 6,
    )
    val clean_routing: CleanRoutingCommand? = null,
    @field:WireField(
        tag = 8,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ReplaceStaticAddressesCommand#ADAPTER",
        jsonName = "replaceStaticAddresses",
        oneofName = "command",
        schemaIndex = 7,
    )
    val replace_static_addresses: ReplaceStaticAddressesCommand? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ClientEnvelope, Nothing>(ADAPTER, unknownFields) {
    init {
        // An envelope with no command passes this check (the count is 0). Setting two commands,
        // for example both cancel and start_session, throws IllegalArgumentException. The check
        // also runs for decoded and copied messages, since both build through this constructor.
        require(countNonNull(
            cancel,
            start_session,
            replace_session,
            read_traffic_counters,
            start_neighbour_monitor,
            clean_routing,
            replace_static_addresses,
        ) <= 1) {
            "At most one of cancel, start_session, replace_session, read_traffic_counters, " +
                "start_neighbour_monitor, clean_routing, replace_static_addresses may be non-null"
        }
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // This always throws AssertionError. It is hidden from Kotlin callers, so changed messages are
    // made with copy instead.
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // unknownFields is compared as well, so two envelopes with the same known fields but different
    // retained unknown bytes are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ClientEnvelope) return false
        if (unknownFields != other.unknownFields) return false
        if (call_id != other.call_id) return false
        if (cancel != other.cancel) return false
        if (start_session != other.start_session) return false
        if (replace_session != other.replace_session) return false
        if (read_traffic_counters != other.read_traffic_counters) return false
        if (start_neighbour_monitor != other.start_neighbour_monitor) return false
        if (clean_routing != other.clean_routing) return false
        if (replace_static_addresses != other.replace_static_addresses) return false
        return true
    }

    // The result is cached in the inherited hashCode field, where 0 means "not yet computed". A
    // message whose hash really comes out as 0 is therefore recomputed on every call. The fields
    // are folded in declaration order with multiplier 37, matching the set of fields that equals
    // compares.
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + call_id.hashCode()
            result = result * 37 + (cancel?.hashCode() ?: 0)
            result = result * 37 + (start_session?.hashCode() ?: 0)
            result = result * 37 + (replace_session?.hashCode() ?: 0)
            result = result * 37 + (read_traffic_counters?.hashCode() ?: 0)
            result = result * 37 + (start_neighbour_monitor?.hashCode() ?: 0)
            result = result * 37 + (clean_routing?.hashCode() ?: 0)
            result = result * 37 + (replace_static_addresses?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    // call_id is always printed, even when it is 0. Null commands are left out and unknown bytes
    // are never shown. For example, ClientEnvelope(call_id = 5) prints as
    // ClientEnvelope{call_id=5}.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """call_id=$call_id"""
        if (cancel != null) result += """cancel=$cancel"""
        if (start_session != null) result += """start_session=$start_session"""
        if (replace_session != null) result += """replace_session=$replace_session"""
        if (read_traffic_counters != null) result += """read_traffic_counters=$read_traffic_counters"""
        if (start_neighbour_monitor != null) result += """start_neighbour_monitor=$start_neighbour_monitor"""
        if (clean_routing != null) result += """clean_routing=$clean_routing"""
        if (replace_static_addresses != null) result += """replace_static_addresses=$replace_static_addresses"""
        return result.joinToString(prefix = "ClientEnvelope{", separator = ", ", postfix = "}")
    }

    // The new instance goes through the constructor, so the oneof check runs again. Calling
    // copy(start_session = x) on an envelope that already has cancel set throws, unless cancel =
    // null is passed too.
    fun copy(
        call_id: Long = this.call_id,
        cancel: CancelCommand? = this.cancel,
        start_session: StartSessionCommand? = this.start_session,
        replace_session: ReplaceSessionCommand? = this.replace_session,
        read_traffic_counters: ReadTrafficCountersCommand? = this.read_traffic_counters,
        start_neighbour_monitor: StartNeighbourMonitorCommand? = this.start_neighbour_monitor,
        clean_routing: CleanRoutingCommand? = this.clean_routing,
        replace_static_addresses: ReplaceStaticAddressesCommand? = this.replace_static_addresses,
        unknownFields: ByteString = this.unknownFields,
    ): ClientEnvelope = ClientEnvelope(call_id, cancel, start_session, replace_session, read_traffic_counters,
        start_neighbour_monitor, clean_routing, replace_static_addresses, unknownFields)

    companion object {
        // LENGTH_DELIMITED because the message is embedded as bytes when nested. The type URL and
        // PROTO_3 syntax identify the message for Any packing and JSON handling.
        @JvmField
        val ADAPTER: ProtoAdapter<ClientEnvelope> = object : ProtoAdapter<ClientEnvelope>(
            FieldEncoding.LENGTH_DELIMITED, 
            ClientEnvelope::class, 
            "type.googleapis.com/vpnhotspot.daemon.ClientEnvelope", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // This must agree byte for byte with encode, so call_id gets the same zero test. For
            // the commands, encodedSizeWithTag adds 0 when the value is null. Unknown bytes are
            // counted at their stored length.
            override fun encodedSize(value: ClientEnvelope): Int {
                var size = value.unknownFields.size
                // For example, call_id = 1 costs 2 bytes: one key byte for tag 1 with varint wire
                // type, plus one varint byte for the value.
                if (value.call_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                size += CancelCommand.ADAPTER.encodedSizeWithTag(2, value.cancel)
                size += StartSessionCommand.ADAPTER.encodedSizeWithTag(3, value.start_session)
                size += ReplaceSessionCommand.ADAPTER.encodedSizeWithTag(4, value.replace_session)
                size += ReadTrafficCountersCommand.ADAPTER.encodedSizeWithTag(5, value.read_traffic_counters)
                size += StartNeighbourMonitorCommand.ADAPTER.encodedSizeWithTag(6, value.start_neighbour_monitor)
                size += CleanRoutingCommand.ADAPTER.encodedSizeWithTag(7, value.clean_routing)
                size += ReplaceStaticAddressesCommand.ADAPTER.encodedSizeWithTag(8, value.replace_static_addresses)
                return size
            }

            // Fields are written in ascending tag order, and the retained unknown bytes are
            // appended after all known fields. A null command writes nothing.
            override fun encode(writer: ProtoWriter, value: ClientEnvelope) {
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                CancelCommand.ADAPTER.encodeWithTag(writer, 2, value.cancel)
                StartSessionCommand.ADAPTER.encodeWithTag(writer, 3, value.start_session)
                ReplaceSessionCommand.ADAPTER.encodeWithTag(writer, 4, value.replace_session)
                ReadTrafficCountersCommand.ADAPTER.encodeWithTag(writer, 5, value.read_traffic_counters)
                StartNeighbourMonitorCommand.ADAPTER.encodeWithTag(writer, 6, value.start_neighbour_monitor)
                CleanRoutingCommand.ADAPTER.encodeWithTag(writer, 7, value.clean_routing)
                ReplaceStaticAddressesCommand.ADAPTER.encodeWithTag(writer, 8, value.replace_static_addresses)
                writer.writeBytes(value.unknownFields)
            }

            // A ReverseProtoWriter fills its buffer from the end backwards, so the steps run in
            // the opposite order from the forward encode. The unknown bytes go first and call_id
            // goes last, which gives the same final layout: call_id at the front and unknown bytes
            // at the end.
            override fun encode(writer: ReverseProtoWriter, value: ClientEnvelope) {
                writer.writeBytes(value.unknownFields)
                ReplaceStaticAddressesCommand.ADAPTER.encodeWithTag(writer, 8, value.replace_static_addresses)
                CleanRoutingCommand.ADAPTER.encodeWithTag(writer, 7, value.clean_routing)
                StartNeighbourMonitorCommand.ADAPTER.encodeWithTag(writer, 6, value.start_neighbour_monitor)
                ReadTrafficCountersCommand.ADAPTER.encodeWithTag(writer, 5, value.read_traffic_counters)
                ReplaceSessionCommand.ADAPTER.encodeWithTag(writer, 4, value.replace_session)
                StartSessionCommand.ADAPTER.encodeWithTag(writer, 3, value.start_session)
                CancelCommand.ADAPTER.encodeWithTag(writer, 2, value.cancel)
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            // These starting values match the constructor defaults, so a field missing from the
            // input decodes as 0 or null, just as if it had never been set.
            override fun decode(reader: ProtoReader): ClientEnvelope {
                var call_id: Long = 0L
                var cancel: CancelCommand? = null
                var start_session: StartSessionCommand? = null
                var replace_session: ReplaceSessionCommand? = null
                var read_traffic_counters: ReadTrafficCountersCommand? = null
                var start_neighbour_monitor: StartNeighbourMonitorCommand? = null
                var clean_routing: CleanRoutingCommand? = null
                var replace_static_addresses: ReplaceStaticAddressesCommand? = null
                // forEachTag calls the block once per field key in the input and returns the bytes
                // gathered by readUnknownField for tags this message does not define.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If a tag appears more than once, the later value overwrites the earlier
                        // one. Nested commands are not merged.
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> cancel = CancelCommand.ADAPTER.decode(reader)
                        3 -> start_session = StartSessionCommand.ADAPTER.decode(reader)
                        4 -> replace_session = ReplaceSessionCommand.ADAPTER.decode(reader)
                        5 -> read_traffic_counters = ReadTrafficCountersCommand.ADAPTER.decode(reader)
                        6 -> start_neighbour_monitor = StartNeighbourMonitorCommand.ADAPTER.decode(reader)
                        7 -> clean_routing = CleanRoutingCommand.ADAPTER.decode(reader)
                        8 -> replace_static_addresses = ReplaceStaticAddressesCommand.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The constructor's oneof check applies here. Input that carries two different
                // command tags, such as 2 and 7, makes decode throw IllegalArgumentException
                // instead of picking one.
                return ClientEnvelope(
                    call_id = call_id,
                    cancel = cancel,
                    start_session = start_session,
                    replace_session = replace_session,
                    read_traffic_counters = read_traffic_counters,
                    start_neighbour_monitor = start_neighbour_monitor,
                    clean_routing = clean_routing,
                    replace_static_addresses = replace_static_addresses,
                    unknownFields = unknownFields
                )
            }

            // call_id is kept as it is. Each present command is replaced by its adapter's redacted
            // form, and the unknown bytes are dropped. At most one command is set, so the copy
            // still passes the oneof check.
            override fun redact(value: ClientEnvelope): ClientEnvelope = value.copy(
                cancel = value.cancel?.let(CancelCommand.ADAPTER::redact),
                start_session = value.start_session?.let(StartSessionCommand.ADAPTER::redact),
                replace_session = value.replace_session?.let(ReplaceSessionCommand.ADAPTER::redact),
                read_traffic_counters = value.read_traffic_counters?.let(ReadTrafficCountersCommand.ADAPTER::redact),
                start_neighbour_monitor = value.start_neighbour_monitor
                    ?.let(StartNeighbourMonitorCommand.ADAPTER::redact),
                clean_routing = value.clean_routing?.let(CleanRoutingCommand.ADAPTER::redact),
                replace_static_addresses = value.replace_static_addresses
                    ?.let(ReplaceStaticAddressesCommand.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // The serialization version is pinned to 0 so the serialized form of the message keeps one
        // fixed identifier.
        private const val serialVersionUID: Long = 0L
    }
}
