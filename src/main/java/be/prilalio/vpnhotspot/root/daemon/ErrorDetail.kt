/*
 * Holds a proto3 message with two string fields, key and value_, and converts it to and from the
 * protobuf binary format through the companion ADAPTER. Encoding skips any field equal to the
 * empty string, so a default field costs no bytes and decodes back to "". Tags the decoder does
 * not recognise are kept in unknownFields and written back out, so re-encoding keeps them. equals,
 * hashCode and copy all take both strings and unknownFields into account, and the hash is computed
 * once and cached in the Message base.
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
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

class ErrorDetail(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val key: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        declaredName = "value",
        schemaIndex = 1,
    )
    val value_: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ErrorDetail, Nothing>(ADAPTER, unknownFields) {
    /**
     * Deprecated. Shouldn't be used in Kotlin.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws AssertionError and is hidden from Kotlin callers; use copy to derive a changed
     * instance instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ErrorDetail) return false
        // Two messages with the same key and value_ but different retained unknown bytes compare
        // unequal.
        if (unknownFields != other.unknownFields) return false
        if (key != other.key) return false
        if (value_ != other.value_) return false
        return true
    }

    override fun hashCode(): Int {
        // A cached value of 0 means "not yet computed", so the hash is built on first use and
        // reused after that; all fields are immutable vals, so the cache stays valid.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + key.hashCode()
            result = result * 37 + value_.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String = buildList {
        this += "key=${sanitize(key)}"
        this += "value_=${sanitize(value_)}"
    }.joinToString(prefix = "ErrorDetail{", separator = ", ", postfix = "}")

    fun copy(
        key: String = this.key,
        value_: String = this.value_,
        unknownFields: ByteString = this.unknownFields,
    ): ErrorDetail = ErrorDetail(key, value_, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ErrorDetail> = object : ProtoAdapter<ErrorDetail>(
            FieldEncoding.LENGTH_DELIMITED, 
            ErrorDetail::class, 
            "type.googleapis.com/vpnhotspot.daemon.ErrorDetail", 
            PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Must match exactly what encode writes. For example, key "a" with an empty value_
            // needs one tag byte, one length byte and one data byte, giving 3 plus
            // unknownFields.size.
            override fun encodedSize(value: ErrorDetail): Int {
                var size = value.unknownFields.size
                if (value.key != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
                if (value.value_ != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.value_)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ErrorDetail) {
                if (value.key != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key)
                if (value.value_ != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value_)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end. Fields are therefore written in
            // the opposite order (unknown bytes, then tag 2, then tag 1) so the output matches the
            // forward encoder byte for byte.
            override fun encode(writer: ReverseProtoWriter, value: ErrorDetail) {
                writer.writeBytes(value.unknownFields)
                if (value.value_ != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value_)
                if (value.key != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key)
            }

            override fun decode(reader: ProtoReader): ErrorDetail {
                var key: String = ""
                var value_: String = ""
                // forEachTag reads until the end of this message and returns the bytes gathered by
                // readUnknownField. If a tag repeats, the later string overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> key = ProtoAdapter.STRING.decode(reader)
                        2 -> value_ = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ErrorDetail(
                    key = key,
                    value_ = value_,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields is cleared; both string fields are returned unchanged.
            override fun redact(value: ErrorDetail): ErrorDetail = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
