/*
 * Holds one daemon session's settings as an immutable protobuf message and turns it to and from
 * the wire format through the companion ADAPTER. The constructor stores an unmodifiable copy of
 * each list. encodedSize, both encode overloads and decode all use the same tag numbers and the
 * same default checks, so a value written by one and read by another comes back equal. Tags this
 * build does not know, and enum numbers it cannot map, are kept in unknownFields and written out
 * again. equals, hashCode, toString, copy and redact all read the same thirteen fields plus
 * unknownFields.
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
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * The annotated properties are proto3 fields whose defaults (empty string, false,
 * MASQUERADE_MODE_NONE) are not written on encode, so a default value and a missing field read
 * back the same. primary_network, fallback_network and ipv6_nat have no OMIT_IDENTITY label and
 * are nullable instead, so null means absent and a 0 network id is still written. The two network
 * ids are UINT64 values kept in a Long, so ids above Long.MAX_VALUE show up negative in Kotlin.
 * The list parameters are plain constructor arguments that become properties in the class body.
 */
class SessionConfig(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val downstream: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "ipForward",
        schemaIndex = 1,
    )
    val ip_forward: Boolean = false,
    @field:WireField(
        tag = 3,
        adapter = "be.prilalio.vpnhotspot.root.daemon.MasqueradeMode#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val masquerade: MasqueradeMode = MasqueradeMode.MASQUERADE_MODE_NONE,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "ipv6Block",
        schemaIndex = 3,
    )
    val ipv6_block: Boolean = false,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        jsonName = "primaryNetwork",
        schemaIndex = 4,
    )
    val primary_network: Long? = null,
    primary_routes: List<Ipv6Prefix> = emptyList(),
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        jsonName = "fallbackNetwork",
        schemaIndex = 6,
    )
    val fallback_network: Long? = null,
    primary_upstream_interfaces: List<String> = emptyList(),
    fallback_upstream_interfaces: List<String> = emptyList(),
    clients: List<ClientConfig> = emptyList(),
    @field:WireField(
        tag = 11,
        adapter = "be.prilalio.vpnhotspot.root.daemon.Ipv6NatConfig#ADAPTER",
        jsonName = "ipv6Nat",
        schemaIndex = 10,
    )
    val ipv6_nat: Ipv6NatConfig? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "useSyntheticRootPriorities",
        schemaIndex = 11,
    )
    val use_synthetic_root_priorities: Boolean = false,
    fallback_dns_servers: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<SessionConfig, Nothing>(ADAPTER, unknownFields) {
    // Tag 6 is declared here rather than in the constructor because the property first stores an
    // unmodifiable copy of the argument, so later changes to the caller's list do not reach this
    // message. The same pattern is used for tags 8, 9, 10 and 13.
    @field:WireField(
        tag = 6,
        adapter = "be.prilalio.vpnhotspot.root.daemon.Ipv6Prefix#ADAPTER",
        label = WireField.Label.REPEATED,
        jsonName = "primaryRoutes",
        schemaIndex = 5,
    )
    val primary_routes: List<Ipv6Prefix> = immutableCopyOf("primary_routes", primary_routes)

    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        jsonName = "primaryUpstreamInterfaces",
        schemaIndex = 7,
    )
    // Upstream interface names are kept in the order given, and duplicates are allowed, because
    // decode appends one entry for each occurrence of tag 8.
    val primary_upstream_interfaces: List<String> =
        immutableCopyOf("primary_upstream_interfaces", primary_upstream_interfaces)

    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        jsonName = "fallbackUpstreamInterfaces",
        schemaIndex = 8,
    )
    val fallback_upstream_interfaces: List<String> =
        immutableCopyOf("fallback_upstream_interfaces", fallback_upstream_interfaces)

    @field:WireField(
        tag = 10,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ClientConfig#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 9,
    )
    // Each entry is a nested message decoded on its own, so an empty ClientConfig still counts as
    // one element.
    val clients: List<ClientConfig> = immutableCopyOf("clients", clients)

    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        jsonName = "fallbackDnsServers",
        schemaIndex = 12,
    )
    // An empty list writes nothing on encode and is left out of toString.
    val fallback_dns_servers: List<String> = immutableCopyOf("fallback_dns_servers", fallback_dns_servers)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // The message can only be built through the constructor or copy. Calling this from Java throws
    // right away, and it is hidden from Kotlin.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Each of the thirteen fields and unknownFields must match, so two messages that differ only
    // in fields this build does not know are still unequal. Lists compare element by element and
    // in order.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SessionConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (downstream != other.downstream) return false
        if (ip_forward != other.ip_forward) return false
        if (masquerade != other.masquerade) return false
        if (ipv6_block != other.ipv6_block) return false
        if (primary_network != other.primary_network) return false
        if (primary_routes != other.primary_routes) return false
        if (fallback_network != other.fallback_network) return false
        if (primary_upstream_interfaces != other.primary_upstream_interfaces) return false
        if (fallback_upstream_interfaces != other.fallback_upstream_interfaces) return false
        if (clients != other.clients) return false
        if (ipv6_nat != other.ipv6_nat) return false
        if (use_synthetic_root_priorities != other.use_synthetic_root_priorities) return false
        if (fallback_dns_servers != other.fallback_dns_servers) return false
        return true
    }

    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose real hash comes out as 0 is therefore recomputed on every call, but it stays
    // correct.
    override fun hashCode(): Int {
        val result = hashCode
        if (result != 0) return result
        // Each step multiplies by 37 and then adds the next field's hash. For example, with
        // unknown hash 0, downstream hash 5 and ip_forward hash 1231 (true), the running value is
        // 0*37+5=5, then 5*37+1231=1416, and so on, wrapping on Int overflow. Changing the order
        // of these steps changes every hash.
        var hash = unknownFields.hashCode() * 37
        hash += downstream.hashCode()
        hash *= 37
        hash += ip_forward.hashCode()
        hash *= 37
        hash += masquerade.hashCode()
        hash *= 37
        hash += ipv6_block.hashCode()
        hash *= 37
        hash += primary_network.hashCode()
        hash *= 37
        hash += primary_routes.hashCode()
        hash *= 37
        hash += fallback_network.hashCode()
        hash *= 37
        hash += primary_upstream_interfaces.hashCode()
        hash *= 37
        hash += fallback_upstream_interfaces.hashCode()
        hash *= 37
        hash += clients.hashCode()
        hash *= 37
        hash += ipv6_nat.hashCode()
        hash *= 37
        hash += use_synthetic_root_priorities.hashCode()
        hash *= 37
        hash += fallback_dns_servers.hashCode()
        // Writing the cache here is safe because every field is read-only, so the hash can never
        // go stale.
        this.hashCode = hash
        return hash
    }

    // Scalar fields are always shown, even at their defaults. Nullable and list fields appear only
    // when set or non-empty, and unknownFields is never shown.
    override fun toString(): String {
        val result = mutableListOf<String>()
        // Strings and string lists go through sanitize so that separators inside a value cannot be
        // confused with the field layout.
        result += "downstream=${sanitize(downstream)}"
        result += "ip_forward=$ip_forward"
        result += "masquerade=$masquerade"
        result += "ipv6_block=$ipv6_block"
        if (primary_network != null) result += "primary_network=$primary_network"
        if (primary_routes.isNotEmpty()) result += "primary_routes=$primary_routes"
        if (fallback_network != null) result += "fallback_network=$fallback_network"
        if (primary_upstream_interfaces.isNotEmpty()) {
            result += "primary_upstream_interfaces=${sanitize(primary_upstream_interfaces)}"
        }
        if (fallback_upstream_interfaces.isNotEmpty()) {
            result += "fallback_upstream_interfaces=${sanitize(fallback_upstream_interfaces)}"
        }
        if (clients.isNotEmpty()) result += "clients=$clients"
        if (ipv6_nat != null) result += "ipv6_nat=$ipv6_nat"
        result += "use_synthetic_root_priorities=$use_synthetic_root_priorities"
        if (fallback_dns_servers.isNotEmpty()) result += "fallback_dns_servers=${sanitize(fallback_dns_servers)}"
        return result.joinToString(prefix = "SessionConfig{", separator = ", ", postfix = "}")
    }

    // Each argument defaults to the current value. Passing a list sends it through the constructor
    // again, so the result also gets its own unmodifiable copy.
    fun copy(
        downstream: String = this.downstream,
        ip_forward: Boolean = this.ip_forward,
        masquerade: MasqueradeMode = this.masquerade,
        ipv6_block: Boolean = this.ipv6_block,
        primary_network: Long? = this.primary_network,
        primary_routes: List<Ipv6Prefix> = this.primary_routes,
        fallback_network: Long? = this.fallback_network,
        primary_upstream_interfaces: List<String> = this.primary_upstream_interfaces,
        fallback_upstream_interfaces: List<String> = this.fallback_upstream_interfaces,
        clients: List<ClientConfig> = this.clients,
        ipv6_nat: Ipv6NatConfig? = this.ipv6_nat,
        use_synthetic_root_priorities: Boolean = this.use_synthetic_root_priorities,
        fallback_dns_servers: List<String> = this.fallback_dns_servers,
        unknownFields: ByteString = this.unknownFields,
    ): SessionConfig = SessionConfig(downstream, ip_forward, masquerade, ipv6_block, primary_network, primary_routes,
        fallback_network, primary_upstream_interfaces, fallback_upstream_interfaces, clients, ipv6_nat,
        use_synthetic_root_priorities, fallback_dns_servers, unknownFields)

    companion object {
        // The adapter is declared as length-delimited, bound to this class and to proto3 syntax.
        // The type URL is the name this message carries when it is packed inside an Any.
        @JvmField
        val ADAPTER: ProtoAdapter<SessionConfig> = object : ProtoAdapter<SessionConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            SessionConfig::class,
            "type.googleapis.com/vpnhotspot.daemon.SessionConfig",
            Syntax.PROTO_3,
            null,
            "daemon.proto",
        ) {
            // This must add up exactly what encode(ProtoWriter) writes, under the same conditions.
            // A parent message uses this size as this message's length prefix, so any mismatch
            // would corrupt the bytes that follow it.
            override fun encodedSize(value: SessionConfig): Int {
                var size = value.unknownFields.size
                // Default scalars are skipped so that they cost 0 bytes, which matches the checks
                // in both encode methods.
                if (value.downstream != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.downstream)
                if (value.ip_forward) size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.ip_forward)
                if (value.masquerade != MasqueradeMode.MASQUERADE_MODE_NONE) {
                    size += MasqueradeMode.ADAPTER.encodedSizeWithTag(3, value.masquerade)
                }
                if (value.ipv6_block) size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.ipv6_block)
                // Nullable and list fields have no check here, because the adapter itself gives 0
                // for null and asRepeated gives 0 for an empty list.
                size += ProtoAdapter.UINT64.encodedSizeWithTag(5, value.primary_network)
                size += Ipv6Prefix.ADAPTER.asRepeated().encodedSizeWithTag(6, value.primary_routes)
                size += ProtoAdapter.UINT64.encodedSizeWithTag(7, value.fallback_network)
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.primary_upstream_interfaces)
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.fallback_upstream_interfaces)
                size += ClientConfig.ADAPTER.asRepeated().encodedSizeWithTag(10, value.clients)
                size += Ipv6NatConfig.ADAPTER.encodedSizeWithTag(11, value.ipv6_nat)
                if (value.use_synthetic_root_priorities) {
                    size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.use_synthetic_root_priorities)
                }
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.fallback_dns_servers)
                return size
            }

            // Fields are written in ascending tag order and unknownFields last, so decoding and
            // encoding again keeps the bytes of unrecognized fields.
            override fun encode(writer: ProtoWriter, value: SessionConfig) {
                if (value.downstream != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.downstream)
                if (value.ip_forward) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.ip_forward)
                if (value.masquerade != MasqueradeMode.MASQUERADE_MODE_NONE) {
                    MasqueradeMode.ADAPTER.encodeWithTag(writer, 3, value.masquerade)
                }
                if (value.ipv6_block) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.ipv6_block)
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.primary_network)
                Ipv6Prefix.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.primary_routes)
                ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.fallback_network)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.primary_upstream_interfaces)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.fallback_upstream_interfaces)
                ClientConfig.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.clients)
                Ipv6NatConfig.ADAPTER.encodeWithTag(writer, 11, value.ipv6_nat)
                if (value.use_synthetic_root_priorities) {
                    ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.use_synthetic_root_priorities)
                }
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.fallback_dns_servers)
                // The raw unknown bytes already include their own tags, so they are appended as
                // they are.
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from back to front. For that reason every step
            // here runs in the opposite order to the ProtoWriter version, starting with
            // unknownFields and tag 13 and ending with tag 1, which produces the same final byte
            // order.
            override fun encode(writer: ReverseProtoWriter, value: SessionConfig) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.fallback_dns_servers)
                if (value.use_synthetic_root_priorities) {
                    ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.use_synthetic_root_priorities)
                }
                Ipv6NatConfig.ADAPTER.encodeWithTag(writer, 11, value.ipv6_nat)
                ClientConfig.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.clients)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.fallback_upstream_interfaces)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.primary_upstream_interfaces)
                ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.fallback_network)
                Ipv6Prefix.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.primary_routes)
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.primary_network)
                if (value.ipv6_block) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.ipv6_block)
                if (value.masquerade != MasqueradeMode.MASQUERADE_MODE_NONE) {
                    MasqueradeMode.ADAPTER.encodeWithTag(writer, 3, value.masquerade)
                }
                if (value.ip_forward) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.ip_forward)
                if (value.downstream != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.downstream)
            }

            // Each local starts at the same default the constructor uses, so a tag missing from
            // the input leaves the default in place.
            override fun decode(reader: ProtoReader): SessionConfig {
                var downstream = ""
                var ip_forward = false
                var masquerade: MasqueradeMode = MasqueradeMode.MASQUERADE_MODE_NONE
                var ipv6_block = false
                var primary_network: Long? = null
                val primary_routes = mutableListOf<Ipv6Prefix>()
                var fallback_network: Long? = null
                val primary_upstream_interfaces = mutableListOf<String>()
                val fallback_upstream_interfaces = mutableListOf<String>()
                val clients = mutableListOf<ClientConfig>()
                var ipv6_nat: Ipv6NatConfig? = null
                var use_synthetic_root_priorities = false
                val fallback_dns_servers = mutableListOf<String>()
                // forEachTag reads one field per call until the message ends and returns the bytes
                // gathered for unknown tags. A scalar or nested-message tag that appears more than
                // once keeps only its last value, while repeated tags append. Any tag outside 1–13
                // goes to readUnknownField, so newer senders can add fields without breaking this
                // reader.
                val unknownFields = reader.forEachTag { tag -> when (tag) {
                    1 -> downstream = ProtoAdapter.STRING.decode(reader)
                    2 -> ip_forward = ProtoAdapter.BOOL.decode(reader)
                    // If the enum number has no MasqueradeMode constant, masquerade stays at
                    // MASQUERADE_MODE_NONE. The raw number is saved as a VARINT unknown field
                    // under tag 3, so encode sends it on unchanged.
                    3 -> try {
                        masquerade = MasqueradeMode.ADAPTER.decode(reader)
                    } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                        // Keep unrecognized enum values as unknown fields
                        reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                    }
                    4 -> ipv6_block = ProtoAdapter.BOOL.decode(reader)
                    // A uint64 on the wire comes back as a Long without a range check, so the top
                    // bit becomes the sign.
                    5 -> primary_network = ProtoAdapter.UINT64.decode(reader)
                    6 -> primary_routes.add(Ipv6Prefix.ADAPTER.decode(reader))
                    7 -> fallback_network = ProtoAdapter.UINT64.decode(reader)
                    8 -> primary_upstream_interfaces.add(ProtoAdapter.STRING.decode(reader))
                    9 -> fallback_upstream_interfaces.add(ProtoAdapter.STRING.decode(reader))
                    10 -> clients.add(ClientConfig.ADAPTER.decode(reader))
                    11 -> ipv6_nat = Ipv6NatConfig.ADAPTER.decode(reader)
                    12 -> use_synthetic_root_priorities = ProtoAdapter.BOOL.decode(reader)
                    13 -> fallback_dns_servers.add(ProtoAdapter.STRING.decode(reader))
                    else -> reader.readUnknownField(tag)
                } }
                // The mutable lists are handed to the constructor, which stores unmodifiable
                // copies, so the builders never leak out of decode.
                return SessionConfig(
                    downstream = downstream,
                    ip_forward = ip_forward,
                    masquerade = masquerade,
                    ipv6_block = ipv6_block,
                    primary_network = primary_network,
                    primary_routes = primary_routes,
                    fallback_network = fallback_network,
                    primary_upstream_interfaces = primary_upstream_interfaces,
                    fallback_upstream_interfaces = fallback_upstream_interfaces,
                    clients = clients,
                    ipv6_nat = ipv6_nat,
                    use_synthetic_root_priorities = use_synthetic_root_priorities,
                    fallback_dns_servers = fallback_dns_servers,
                    unknownFields = unknownFields,
                )
            }

            // Nested messages and lists are redacted through their own adapters, and unknownFields
            // are dropped because they cannot be inspected. No field in this class is marked
            // redacted, so downstream, the flags, the network ids and the string lists are kept as
            // they are.
            override fun redact(value: SessionConfig): SessionConfig = value.copy(
                primary_routes = value.primary_routes.redactElements(Ipv6Prefix.ADAPTER),
                clients = value.clients.redactElements(ClientConfig.ADAPTER),
                ipv6_nat = value.ipv6_nat?.let { Ipv6NatConfig.ADAPTER.redact(it) },
                unknownFields = ByteString.EMPTY,
            )
        }

        // Message is serializable, and this pins the stream version so that a serialized form
        // stays readable by the same class.
        private const val serialVersionUID: Long = 0L
    }
}
