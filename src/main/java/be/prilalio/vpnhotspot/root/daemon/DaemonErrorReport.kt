/*
 * Defines an immutable proto3 error report sent from the daemon. It holds eight scalar fields, a
 * repeated list of ErrorDetail entries, and any unrecognised bytes in unknownFields. The companion
 * ADAPTER is the only path to and from the wire: decode builds an instance from tagged fields, and
 * encodedSize and both encode overloads apply the same skip-if-default rules so that the computed
 * length matches the bytes written. equals and hashCode cover every field including unknownFields.
 * copy is the way to derive changed reports, because the builder is disabled.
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
 * OMIT_IDENTITY fields are left off the wire when they hold "" or 0, so a receiver cannot tell an
 * empty value from a missing one. errno has no such label and is nullable, which keeps absent and
 * zero distinct. The wire name of file_ is "file". line, column and pid are UINT32 values held in
 * a signed Int.
 */
class DaemonErrorReport(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val context: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val message: String = "",
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 2,
    )
    val errno: Int? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    val kind: String = "",
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        declaredName = "file",
        schemaIndex = 4,
    )
    val file_: String = "",
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val line: Int = 0,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    val column: Int = 0,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 7,
    )
    val pid: Int = 0,
    details: List<ErrorDetail> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<DaemonErrorReport, Nothing>(ADAPTER, unknownFields) {
    // Tag 9 is REPEATED: each element is written as its own tag-9 record, and decode appends them
    // in arrival order.
    @field:WireField(
        tag = 9,
        adapter = "be.prilalio.vpnhotspot.root.daemon.ErrorDetail#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 8,
    )
    // Declared outside the constructor's val list so the incoming list passes through
    // immutableCopyOf first; the "details" string names the field for that call.
    val details: List<ErrorDetail> = immutableCopyOf("details", details)

    // Hidden from Kotlin callers and always throws AssertionError; derive modified reports with
    // copy instead.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Also compares unknownFields, so two reports with identical known fields still differ if one
    // was decoded with extra tags.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DaemonErrorReport) return false
        if (unknownFields != other.unknownFields) return false
        if (context != other.context) return false
        if (message != other.message) return false
        if (errno != other.errno) return false
        if (kind != other.kind) return false
        if (file_ != other.file_) return false
        if (line != other.line) return false
        if (column != other.column) return false
        if (pid != other.pid) return false
        if (details != other.details) return false
        return true
    }

    // The result is cached in the inherited hashCode slot, where 0 means not yet computed; a
    // report whose mix comes out as 0 is recomputed on each call. Each step multiplies by 37 and
    // adds the next field, and a null errno contributes 0.
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + context.hashCode()
            result = result * 37 + message.hashCode()
            result = result * 37 + (errno?.hashCode() ?: 0)
            result = result * 37 + kind.hashCode()
            result = result * 37 + file_.hashCode()
            result = result * 37 + line.hashCode()
            result = result * 37 + column.hashCode()
            result = result * 37 + pid.hashCode()
            result = result * 37 + details.hashCode()
            super.hashCode = result
        }
        return result
    }

    // Every string passes through sanitize. errno is left out when null and details when empty, so
    // a default report prints only the seven always-present fields.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "context=${sanitize(context)}"
        result += "message=${sanitize(message)}"
        if (errno != null) result += "errno=$errno"
        result += "kind=${sanitize(kind)}"
        result += "file_=${sanitize(file_)}"
        result += "line=$line"
        result += "column=$column"
        result += "pid=$pid"
        if (details.isNotEmpty()) result += "details=$details"
        return result.joinToString(prefix = "DaemonErrorReport{", separator = ", ", postfix = "}")
    }

    // unknownFields carries over unless replaced, so a copied report still re-encodes tags this
    // class does not know.
    fun copy(
        context: String = this.context,
        message: String = this.message,
        errno: Int? = this.errno,
        kind: String = this.kind,
        file_: String = this.file_,
        line: Int = this.line,
        column: Int = this.column,
        pid: Int = this.pid,
        details: List<ErrorDetail> = this.details,
        unknownFields: ByteString = this.unknownFields,
    ): DaemonErrorReport = DaemonErrorReport(context, message, errno, kind, file_, line, column, pid, details,
        unknownFields)

    companion object {
        // Fixed value for Java serialization of Message instances.
        private const val serialVersionUID: Long = 0L

        // LENGTH_DELIMITED because a report travels as an embedded message. @JvmField exposes it
        // as a static field, so Java callers and string references of the form Class#ADAPTER can
        // reach it.
        @JvmField
        val ADAPTER: ProtoAdapter<DaemonErrorReport> = object : ProtoAdapter<DaemonErrorReport>(
            FieldEncoding.LENGTH_DELIMITED,
            DaemonErrorReport::class,
            "type.googleapis.com/vpnhotspot.daemon.DaemonErrorReport",
            Syntax.PROTO_3,
            null,
            "daemon.proto"
        ) {
            // Must skip exactly the values encode skips, or a length prefix computed from it will
            // not match the written bytes. For example, line = 5 adds 2 bytes (key 48 plus one
            // varint byte), while errno = -1 adds 11, because a negative INT32 is sign-extended to
            // a ten-byte varint.
            override fun encodedSize(value: DaemonErrorReport): Int {
                var size = value.unknownFields.size
                if (value.context != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.context)
                if (value.message != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.message)
                // There is no default check here: a null errno adds nothing, but 0 is counted and
                // sent, which preserves the difference between unset and zero.
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.errno)
                if (value.kind != "") size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.kind)
                if (value.file_ != "") size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.file_)
                if (value.line != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.line)
                if (value.column != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(7, value.column)
                if (value.pid != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(8, value.pid)
                // Each element contributes its own tag and length prefix; an empty list adds 0.
                size += ErrorDetail.ADAPTER.asRepeated().encodedSizeWithTag(9, value.details)
                return size
            }

            // Writes tags in ascending order, then appends the unknown bytes unchanged so they
            // survive a decode-then-encode round trip.
            override fun encode(writer: ProtoWriter, value: DaemonErrorReport) {
                if (value.context != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.context)
                if (value.message != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.errno)
                if (value.kind != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.kind)
                if (value.file_ != "") ProtoAdapter.STRING.encodeWithTag(writer, 5, value.file_)
                if (value.line != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.line)
                if (value.column != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.column)
                if (value.pid != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.pid)
                ErrorDetail.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.details)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so this overload emits
            // unknownFields first and then fields in descending tag order. The finished bytes
            // match the forward encoder's layout.
            override fun encode(writer: ReverseProtoWriter, value: DaemonErrorReport) {
                writer.writeBytes(value.unknownFields)
                ErrorDetail.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.details)
                if (value.pid != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.pid)
                if (value.column != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.column)
                if (value.line != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.line)
                if (value.file_ != "") ProtoAdapter.STRING.encodeWithTag(writer, 5, value.file_)
                if (value.kind != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.kind)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.errno)
                if (value.message != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message)
                if (value.context != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.context)
            }

            // Starts from the proto3 defaults, so any absent tag leaves its field at "" or 0, and
            // errno at null. When a scalar tag appears more than once, the last occurrence wins,
            // whereas tag 9 accumulates.
            override fun decode(reader: ProtoReader): DaemonErrorReport {
                var context = ""
                var message = ""
                var errno: Int? = null
                var kind = ""
                var file_ = ""
                var line = 0
                var column = 0
                var pid = 0
                val details = mutableListOf<ErrorDetail>()
                // forEachTag returns the bytes of every tag routed to readUnknownField, and these
                // become the report's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> context = ProtoAdapter.STRING.decode(reader)
                        2 -> message = ProtoAdapter.STRING.decode(reader)
                        3 -> errno = ProtoAdapter.INT32.decode(reader)
                        4 -> kind = ProtoAdapter.STRING.decode(reader)
                        5 -> file_ = ProtoAdapter.STRING.decode(reader)
                        // UINT32 values above Int.MAX_VALUE arrive as negative Ints; for example,
                        // 4294967295 becomes -1. The same applies to column and pid.
                        6 -> line = ProtoAdapter.UINT32.decode(reader)
                        7 -> column = ProtoAdapter.UINT32.decode(reader)
                        8 -> pid = ProtoAdapter.UINT32.decode(reader)
                        9 -> details.add(ErrorDetail.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DaemonErrorReport(
                    context = context,
                    message = message,
                    errno = errno,
                    kind = kind,
                    file_ = file_,
                    line = line,
                    column = column,
                    pid = pid,
                    details = details,
                    unknownFields = unknownFields
                )
            }

            // Drops unknownFields and redacts each detail through ErrorDetail's adapter. The
            // scalar fields come back unchanged because none of their annotations marks them as
            // redacted.
            override fun redact(value: DaemonErrorReport): DaemonErrorReport = value.copy(
                details = value.details.redactElements(ErrorDetail.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
