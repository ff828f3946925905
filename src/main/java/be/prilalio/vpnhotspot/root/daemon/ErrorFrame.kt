/*
 * Pairs an optional DaemonErrorReport with a call_id read and written as an unsigned 64-bit
 * varint, and converts the pair to and from protobuf binary through the companion ADAPTER. A
 * call_id of 0 and a null report are left off the wire, so an absent field decodes back to 0 or
 * null. Size, encoding, decoding and redaction of the nested report are all handed to
 * DaemonErrorReport.ADAPTER. Unrecognised tags are kept in unknownFields and written back out
 * after the known fields.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

class ErrorFrame(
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
        adapter = "be.prilalio.vpnhotspot.root.daemon.DaemonErrorReport#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val report: DaemonErrorReport? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ErrorFrame, Nothing>(ADAPTER, unknownFields) {
    /**
     * Deprecated. Shouldn't be used in Kotlin.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws AssertionError and is hidden from Kotlin callers; derive changed frames with
     * copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ErrorFrame) return false
        // Frames that differ only in retained unknown bytes are unequal. The report comparison
        // uses DaemonErrorReport's own equals.
        if (unknownFields != other.unknownFields) return false
        if (call_id != other.call_id) return false
        if (report != other.report) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + call_id.hashCode()
            // A null report contributes 0, so a frame without a report still gets a stable hash.
            result = result * 37 + (report?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String = buildList {
        this += "call_id=$call_id"
        // call_id is always printed, even when it is 0, while report appears only when present.
        if (report != null) this += "report=$report"
    }.joinToString(prefix = "ErrorFrame{", separator = ", ", postfix = "}")

    fun copy(
        call_id: Long = this.call_id,
        report: DaemonErrorReport? = this.report,
        unknownFields: ByteString = this.unknownFields,
    ): ErrorFrame = ErrorFrame(call_id, report, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ErrorFrame> = object : ProtoAdapter<ErrorFrame>(
            FieldEncoding.LENGTH_DELIMITED, 
            ErrorFrame::class, 
            "type.googleapis.com/vpnhotspot.daemon.ErrorFrame", 
            PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Must agree with encode. For example, call_id 300 needs one tag byte plus a two-byte
            // varint, giving 3. A report adds a tag byte, a length prefix and the report's own
            // encoded size.
            override fun encodedSize(value: ErrorFrame): Int {
                var size = value.unknownFields.size
                if (value.call_id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.call_id)
                if (value.report != null) size += DaemonErrorReport.ADAPTER.encodedSizeWithTag(2, value.report)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ErrorFrame) {
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
                if (value.report != null) DaemonErrorReport.ADAPTER.encodeWithTag(writer, 2, value.report)
                writer.writeBytes(value.unknownFields)
            }

            // Reverse order (unknown bytes, report, then call_id) because this writer prepends.
            // The resulting bytes equal those of the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: ErrorFrame) {
                writer.writeBytes(value.unknownFields)
                if (value.report != null) DaemonErrorReport.ADAPTER.encodeWithTag(writer, 2, value.report)
                if (value.call_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.call_id)
            }

            override fun decode(reader: ProtoReader): ErrorFrame {
                var call_id: Long = 0L
                var report: DaemonErrorReport? = null
                // If tag 2 appears more than once, the last decoded report replaces the earlier
                // ones rather than being combined with them.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // UINT64 values are stored in a signed Long. Values above Long.MAX_VALUE
                        // show up as negative numbers but keep the same 64 bits when re-encoded.
                        1 -> call_id = ProtoAdapter.UINT64.decode(reader)
                        2 -> report = DaemonErrorReport.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ErrorFrame(
                    call_id = call_id,
                    report = report,
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into the nested report through its own adapter and clears
            // unknownFields, while call_id is kept as is.
            override fun redact(value: ErrorFrame): ErrorFrame = value.copy(
                report = value.report?.let(DaemonErrorReport.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
