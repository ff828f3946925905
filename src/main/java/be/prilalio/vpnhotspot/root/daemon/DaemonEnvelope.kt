/*
 * One frame from the daemon, as a Wire message whose five fields (reply, event, error, non_fatal
 * and complete, tags 1 to 5) form the oneof "frame". The constructor's require allows at most one
 * of them to be set. Decode and copy both go through the constructor, so the rule also holds for
 * decoded input and for copies. encodeWithTag and encodedSizeWithTag skip null values, so an
 * envelope's bytes are just its set frame plus any unknown fields.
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
 * Wraps one frame from the daemon: at most one of the frame fields is set.
 */
class DaemonEnvelope(
    @field:WireField(
        tag = 1,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ReplyFrame#ADAPTER",
        oneofName = "frame",
        schemaIndex = 0,
    )
    val reply: ReplyFrame? = null,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.EventFrame#ADAPTER",
        oneofName = "frame",
        schemaIndex = 1,
    )
    val event: EventFrame? = null,
    @field:WireField(
        tag = 3,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ErrorFrame#ADAPTER",
        oneofName = "frame",
        schemaIndex = 2,
    )
    val error: ErrorFrame? = null,
    @field:WireField(
        tag = 4,
        adapter = "be.prilalio.vpnhotspot.root.daemon.NonFatalFrame#ADAPTER",
        jsonName = "nonFatal",
        oneofName = "frame",
        schemaIndex = 3,
    )
    val non_fatal: NonFatalFrame? = null,
    @field:WireField(
        tag = 5,
        adapter = "be.prilalio.vpnhotspot.root.daemon.CompleteFrame#ADAPTER",
        oneofName = "frame",
        schemaIndex = 4,
    )
    val complete: CompleteFrame? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<DaemonEnvelope, Nothing>(ADAPTER, unknownFields) {
    init {
        // Zero set fields is allowed: an empty payload decodes to an envelope with none. Two set
        // fields throw IllegalArgumentException with the message below.
        require(countNonNull(reply, event, error, non_fatal, complete) <= 1) {
            "At most one of reply, event, error, non_fatal, complete may be non-null"
        }
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws AssertionError; hidden from Kotlin, where copy replaces builders.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Unknown fields count, so two envelopes with the same frame but different unknown bytes are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DaemonEnvelope) return false
        if (unknownFields != other.unknownFields) return false
        if (reply != other.reply) return false
        if (event != other.event) return false
        if (error != other.error) return false
        if (non_fatal != other.non_fatal) return false
        if (complete != other.complete) return false
        return true
    }

    override fun hashCode(): Int {
        // super.hashCode caches the result, with 0 meaning not yet computed, so an envelope whose
        // hash really is 0 is rehashed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 before adding the next field, so the same frame under a
            // different tag gives a different hash.
            result = result * 37 + (reply?.hashCode() ?: 0)
            result = result * 37 + (event?.hashCode() ?: 0)
            result = result * 37 + (error?.hashCode() ?: 0)
            result = result * 37 + (non_fatal?.hashCode() ?: 0)
            result = result * 37 + (complete?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Only set fields are listed: an envelope with just a reply prints as
        // DaemonEnvelope{reply=...}, an empty one as DaemonEnvelope{}. Unknown fields are never
        // printed.
        if (reply != null) result += """reply=$reply"""
        if (event != null) result += """event=$event"""
        if (error != null) result += """error=$error"""
        if (non_fatal != null) result += """non_fatal=$non_fatal"""
        if (complete != null) result += """complete=$complete"""
        return result.joinToString(prefix = "DaemonEnvelope{", separator = ", ", postfix = "}")
    }

    /**
     * Goes through the constructor, so copying a reply envelope with an event set throws unless
     * reply is also set to null.
     */
    fun copy(
        reply: ReplyFrame? = this.reply,
        event: EventFrame? = this.event,
        error: ErrorFrame? = this.error,
        non_fatal: NonFatalFrame? = this.non_fatal,
        complete: CompleteFrame? = this.complete,
        unknownFields: ByteString = this.unknownFields,
    ): DaemonEnvelope = DaemonEnvelope(reply, event, error, non_fatal, complete, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<DaemonEnvelope> = object : ProtoAdapter<DaemonEnvelope>(
            FieldEncoding.LENGTH_DELIMITED,
            DaemonEnvelope::class,
            "type.googleapis.com/vpnhotspot.daemon.DaemonEnvelope",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            override fun encodedSize(value: DaemonEnvelope): Int {
                var size = value.unknownFields.size
                // Each absent field adds 0, so for a single set frame the size is that frame's
                // tagged size plus the unknown bytes.
                size += ReplyFrame.ADAPTER.encodedSizeWithTag(1, value.reply)
                size += EventFrame.ADAPTER.encodedSizeWithTag(2, value.event)
                size += ErrorFrame.ADAPTER.encodedSizeWithTag(3, value.error)
                size += NonFatalFrame.ADAPTER.encodedSizeWithTag(4, value.non_fatal)
                size += CompleteFrame.ADAPTER.encodedSizeWithTag(5, value.complete)
                return size
            }

            override fun encode(writer: ProtoWriter, value: DaemonEnvelope) {
                ReplyFrame.ADAPTER.encodeWithTag(writer, 1, value.reply)
                EventFrame.ADAPTER.encodeWithTag(writer, 2, value.event)
                ErrorFrame.ADAPTER.encodeWithTag(writer, 3, value.error)
                NonFatalFrame.ADAPTER.encodeWithTag(writer, 4, value.non_fatal)
                CompleteFrame.ADAPTER.encodeWithTag(writer, 5, value.complete)
                writer.writeBytes(value.unknownFields)
            }

            // A ReverseProtoWriter fills its buffer from the end, so fields are written in reverse
            // order to come out in tag order with unknown fields last, the same bytes the forward
            // encode gives.
            override fun encode(writer: ReverseProtoWriter, value: DaemonEnvelope) {
                writer.writeBytes(value.unknownFields)
                CompleteFrame.ADAPTER.encodeWithTag(writer, 5, value.complete)
                NonFatalFrame.ADAPTER.encodeWithTag(writer, 4, value.non_fatal)
                ErrorFrame.ADAPTER.encodeWithTag(writer, 3, value.error)
                EventFrame.ADAPTER.encodeWithTag(writer, 2, value.event)
                ReplyFrame.ADAPTER.encodeWithTag(writer, 1, value.reply)
            }

            override fun decode(reader: ProtoReader): DaemonEnvelope {
                var reply: ReplyFrame? = null
                var event: EventFrame? = null
                var error: ErrorFrame? = null
                var non_fatal: NonFatalFrame? = null
                var complete: CompleteFrame? = null
                // forEachTag returns the bytes of every tag not handled here, and these become
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // A repeated tag overwrites the earlier value. If two different frame tags
                        // appear, the constructor below rejects the envelope with
                        // IllegalArgumentException rather than picking one.
                        1 -> reply = ReplyFrame.ADAPTER.decode(reader)
                        2 -> event = EventFrame.ADAPTER.decode(reader)
                        3 -> error = ErrorFrame.ADAPTER.decode(reader)
                        4 -> non_fatal = NonFatalFrame.ADAPTER.decode(reader)
                        5 -> complete = CompleteFrame.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DaemonEnvelope(
                    reply = reply,
                    event = event,
                    error = error,
                    non_fatal = non_fatal,
                    complete = complete,
                    unknownFields = unknownFields
                )
            }

            // Redacts whichever frame is set through that frame's own adapter, and drops the
            // unknown bytes.
            override fun redact(value: DaemonEnvelope): DaemonEnvelope = value.copy(
                reply = value.reply?.let(ReplyFrame.ADAPTER::redact),
                event = value.event?.let(EventFrame.ADAPTER::redact),
                error = value.error?.let(ErrorFrame.ADAPTER::redact),
                non_fatal = value.non_fatal?.let(NonFatalFrame.ADAPTER::redact),
                complete = value.complete?.let(CompleteFrame.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
