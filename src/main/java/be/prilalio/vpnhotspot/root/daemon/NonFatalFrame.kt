/*
 * Carries a non-fatal daemon error report, optionally paired with the id of the call it concerns,
 * and serialises it as a proto3 message. The companion ADAPTER computes size, encodes through
 * either a forward or a reverse writer, decodes tag by tag, and redacts. equals, hashCode and
 * toString cover the same two fields, and equals and hashCode also cover any unknown fields kept
 * from decoding. A null field is left out of the encoding, and unknown tags read on decode are
 * kept and written back after the known fields.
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
 * Non-fatal error report, optionally tagged with the id of the call it relates to.
 */
class NonFatalFrame(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        jsonName = "callId",
        schemaIndex = 0,
    )
    val call_id: Long? = null,
    @field:WireField(
        tag = 2,
        adapter = "be.prilalio.vpnhotspot.root.daemon.DaemonErrorReport#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val report: DaemonErrorReport? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NonFatalFrame, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws, so a changed frame has to be derived with copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NonFatalFrame) return false
        if (unknownFields != other.unknownFields) return false
        if (call_id != other.call_id) return false
        if (report != other.report) return false
        return true
    }

    override fun hashCode(): Int {
        // Reuses the hash cached in the inherited hashCode field; zero means not yet computed, so
        // a frame whose hash works out to zero is recomputed on every call.
        var result = hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        // Each step multiplies by 37 before adding the next field, so the result is u*37*37 + c*37
        // + r for the hashes of the unknown fields, call_id and report, with 0 for a null field.
        result = result * 37 + (call_id?.hashCode() ?: 0)
        result = result * 37 + (report?.hashCode() ?: 0)
        hashCode = result
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        call_id?.let { result += """call_id=$it""" }
        report?.let { result += """report=$it""" }
        return result.joinToString(prefix = "NonFatalFrame{", separator = ", ", postfix = "}")
    }

    fun copy(
        call_id: Long? = this.call_id,
        report: DaemonErrorReport? = this.report,
        unknownFields: ByteString = this.unknownFields,
    ) = NonFatalFrame(call_id, report, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<NonFatalFrame> = object : ProtoAdapter<NonFatalFrame>(
            FieldEncoding.LENGTH_DELIMITED, 
            NonFatalFrame::class, 
            "type.googleapis.com/vpnhotspot.daemon.NonFatalFrame", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            override fun encodedSize(value: NonFatalFrame): Int {
                var size = value.unknownFields.size
                // A null field adds nothing to the size, matching encode, which writes nothing for
                // it.
                size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                size += DaemonErrorReport.ADAPTER.encodedSizeWithTag(2, value.report)
                return size
            }

            override fun encode(writer: ProtoWriter, value: NonFatalFrame) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                DaemonErrorReport.ADAPTER.encodeWithTag(writer, 2, value.report)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds output from the end, so fields go in last-to-first to give
            // the same byte order as the forward encode: tag 1, tag 2, then the unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: NonFatalFrame) {
                writer.writeBytes(value.unknownFields)
                DaemonErrorReport.ADAPTER.encodeWithTag(writer, 2, value.report)
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            override fun decode(reader: ProtoReader): NonFatalFrame {
                var call_id: Long? = null
                var report: DaemonErrorReport? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // The call id is unsigned 64-bit on the wire but held in a signed Long, so
                        // values above Long.MAX_VALUE read back as negative; if a tag repeats, the
                        // last value read wins.
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> report = DaemonErrorReport.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return NonFatalFrame(
                    call_id = call_id,
                    report = report,
                    unknownFields = unknownFields
                )
            }

            // Keeps call_id, redacts the nested report and drops all unknown fields.
            override fun redact(value: NonFatalFrame): NonFatalFrame = value.copy(
                report = value.report?.let(DaemonErrorReport.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
