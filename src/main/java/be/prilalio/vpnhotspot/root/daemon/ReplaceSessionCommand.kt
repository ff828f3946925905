/*
 * Defines a proto3 message that pairs a session id with an optional SessionConfig, along with a
 * byte string holding any fields this class does not know. Callers build instances with the
 * constructor or with copy. ADAPTER converts instances to bytes and back, and it writes a field
 * only when the field differs from its default (0 for the id, null for the config). Unknown bytes
 * are always written back out, so they survive a decode/encode round trip. equals, hashCode and
 * toString all work from the same three values, and hashCode stores its result in the base
 * Message.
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
import okio.ByteString

/**
 * Replaces the configuration of the session identified by `session_id` with `config`.
 */
class ReplaceSessionCommand(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "sessionId",
        schemaIndex = 0,
    )
    val session_id: Long = 0,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.SessionConfig#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val config: SessionConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReplaceSessionCommand, Nothing>(ADAPTER, unknownFields) {
    /**
     * Calling this always throws, so a changed instance must be made with copy.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError(
        "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin",
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ReplaceSessionCommand) return false
        // Unknown bytes take part in equality, so two commands with the same id and config are
        // unequal if only one of them carried extra unrecognised fields.
        if (unknownFields != other.unknownFields) return false
        if (session_id != other.session_id) return false
        if (config != other.config) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        // A stored value of 0 means "not yet computed", so a message whose real hash is 0 is
        // recomputed on every call, which still gives the right result.
        if (result != 0) return result
        result = unknownFields.hashCode()
        // Worked example: if unknownFields hashes to h, session_id is 5 and config is null, the
        // result is (h*37+5)*37+0.
        result = result * 37 + session_id.hashCode()
        result = result * 37 + (config?.hashCode() ?: 0)
        super.hashCode = result
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // session_id is printed even when it is 0, while config appears only when it is non-null.
        result += "session_id=$session_id"
        if (config != null) result += "config=$config"
        return result.joinToString(prefix = "ReplaceSessionCommand{", separator = ", ", postfix = "}")
    }

    fun copy(
        session_id: Long = this.session_id,
        config: SessionConfig? = this.config,
        unknownFields: ByteString = this.unknownFields,
    ): ReplaceSessionCommand = ReplaceSessionCommand(session_id, config, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ReplaceSessionCommand> = object : ProtoAdapter<ReplaceSessionCommand>(
            FieldEncoding.LENGTH_DELIMITED,
            ReplaceSessionCommand::class,
            "type.googleapis.com/vpnhotspot.daemon.ReplaceSessionCommand",
            Syntax.PROTO_3,
            null,
            "daemon.proto",
        ) {
            override fun encodedSize(`value`: ReplaceSessionCommand): Int {
                var size = value.unknownFields.size
                // This count must match what encode writes, so it skips the same defaults. For
                // example, session_id 1 costs one key byte plus one varint byte, which is 2 bytes
                // in total.
                if (value.session_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.session_id)
                if (value.config != null) size += SessionConfig.ADAPTER.encodedSizeWithTag(2, value.config)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: ReplaceSessionCommand) {
                // The forward writer emits the fields in tag order and then appends the unknown
                // bytes unchanged.
                if (value.session_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.session_id)
                if (value.config != null) SessionConfig.ADAPTER.encodeWithTag(writer, 2, value.config)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so these steps run in the opposite
            // order to produce the same layout as the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: ReplaceSessionCommand) {
                writer.writeBytes(value.unknownFields)
                if (value.config != null) SessionConfig.ADAPTER.encodeWithTag(writer, 2, value.config)
                if (value.session_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.session_id)
            }

            override fun decode(reader: ProtoReader): ReplaceSessionCommand {
                // A field missing from the input keeps its proto3 default. If tag 1 or tag 2
                // appears more than once, the later value replaces the earlier one, and configs
                // are not merged.
                var session_id = 0L
                var config: SessionConfig? = null
                // forEachTag returns the raw bytes that readUnknownField gathered for every tag
                // other than 1 and 2.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> session_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> config = SessionConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ReplaceSessionCommand(
                    session_id = session_id,
                    config = config,
                    unknownFields = unknownFields,
                )
            }

            // The session id is kept as it is, the config is passed through SessionConfig's
            // redact, and unknown bytes are dropped, since nothing is known about their content.
            override fun redact(`value`: ReplaceSessionCommand): ReplaceSessionCommand = value.copy(
                config = value.config?.let(SessionConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY,
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
