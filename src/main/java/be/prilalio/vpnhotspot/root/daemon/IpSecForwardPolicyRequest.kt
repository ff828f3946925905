/*
 * Holds a five-field request record and converts it to and from protobuf wire bytes through the
 * ADAPTER in its companion object. Encoding goes through encodedSize and one of the two encode
 * methods. Both skip any field still at its default of 0 or the empty string, then write the bytes
 * of unrecognised tags kept from an earlier decode. decode works the other way: it starts every
 * field at its default, so a field absent from the input comes back as 0 or empty. Instances never
 * change after construction. copy makes altered versions, and the cached hashCode relies on that
 * immutability.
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
import com.squareup.wire.internal.sanitize

import kotlin.DeprecationLevel

import okio.ByteString

/**
 * The constructor defaults match the proto3 defaults, so IpSecForwardPolicyRequest() equals the
 * result of decoding zero bytes. unknownFields carries tags this schema does not know, so that
 * encoding the message again keeps them.
 */
class IpSecForwardPolicyRequest(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val uid: Int = 0,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "sourceAddress",
        schemaIndex = 1,
    )
    val source_address: String = "",
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "destinationAddress",
        schemaIndex = 2,
    )
    val destination_address: String = "",
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "markValue",
        schemaIndex = 3,
    )
    val mark_value: Int = 0,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "xfrmInterfaceId",
        schemaIndex = 4,
    )
    val xfrm_interface_id: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<IpSecForwardPolicyRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * Hidden from Kotlin callers, and it throws if reached. New values are made with the
     * constructor or copy instead.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IpSecForwardPolicyRequest) return false
        // Preserved unknown bytes take part in equality. Two messages with the same five fields
        // but different unknown bytes are not equal.
        if (unknownFields != other.unknownFields) return false
        if (uid != other.uid) return false
        if (source_address != other.source_address) return false
        if (destination_address != other.destination_address) return false
        if (mark_value != other.mark_value) return false
        if (xfrm_interface_id != other.xfrm_interface_id) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed. A
     * message whose hash really is 0 is recomputed on every call. The caching is sound only
     * because every field is a val.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + uid.hashCode()
            result = result * 37 + source_address.hashCode()
            result = result * 37 + destination_address.hashCode()
            result = result * 37 + mark_value.hashCode()
            result = result * 37 + xfrm_interface_id.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "uid=$uid"
        // String fields pass through sanitize before joining, while the numbers are printed as
        // they are.
        result += "source_address=${sanitize(source_address)}"
        result += "destination_address=${sanitize(destination_address)}"
        result += "mark_value=$mark_value"
        result += "xfrm_interface_id=$xfrm_interface_id"
        return result.joinToString(prefix = "IpSecForwardPolicyRequest{", separator = ", ", postfix = "}")
    }

    /**
     * Leaving out unknownFields keeps the existing preserved bytes, while redact passes
     * ByteString.EMPTY to drop them.
     */
    fun copy(
        uid: Int = this.uid,
        source_address: String = this.source_address,
        destination_address: String = this.destination_address,
        mark_value: Int = this.mark_value,
        xfrm_interface_id: Int = this.xfrm_interface_id,
        unknownFields: ByteString = this.unknownFields,
    ): IpSecForwardPolicyRequest = IpSecForwardPolicyRequest(uid, source_address, destination_address, mark_value,
        xfrm_interface_id, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<IpSecForwardPolicyRequest> = object : ProtoAdapter<IpSecForwardPolicyRequest>(
            FieldEncoding.LENGTH_DELIMITED, 
            IpSecForwardPolicyRequest::class, 
            "type.googleapis.com/vpnhotspot.daemon.IpSecForwardPolicyRequest", 
            Syntax.PROTO_3, 
            null, 
            "daemon.proto"
        ) {
            // Must agree byte for byte with what encode writes. Example: uid 0 and mark_value 7,
            // with everything else at its default and no unknown fields, gives 2: one key byte for
            // tag 4 plus one varint byte for 7. A negative INT32 takes ten varint bytes.
            override fun encodedSize(value: IpSecForwardPolicyRequest): Int {
                var size = value.unknownFields.size
                if (value.uid != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.uid)
                if (value.source_address != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.source_address)
                if (value.destination_address != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.destination_address)
                if (value.mark_value != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.mark_value)
                if (value.xfrm_interface_id != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.xfrm_interface_id)
                return size
            }

            override fun encode(writer: ProtoWriter, value: IpSecForwardPolicyRequest) {
                if (value.uid != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.uid)
                if (value.source_address != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source_address)
                if (value.destination_address != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.destination_address)
                if (value.mark_value != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.mark_value)
                if (value.xfrm_interface_id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.xfrm_interface_id)
                // Unknown bytes go after the known fields, so the output is tags 1 to 5 in order
                // followed by the preserved bytes.
                writer.writeBytes(value.unknownFields)
            }

            // This writer fills its buffer from the end backwards. The steps therefore run in the
            // reverse order of the forward encode, and the final bytes come out identical to it.
            override fun encode(writer: ReverseProtoWriter, value: IpSecForwardPolicyRequest) {
                writer.writeBytes(value.unknownFields)
                if (value.xfrm_interface_id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.xfrm_interface_id)
                if (value.mark_value != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.mark_value)
                if (value.destination_address != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.destination_address)
                if (value.source_address != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source_address)
                if (value.uid != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.uid)
            }

            override fun decode(reader: ProtoReader): IpSecForwardPolicyRequest {
                var uid = 0
                var source_address = ""
                var destination_address = ""
                var mark_value = 0
                var xfrm_interface_id = 0
                // forEachTag reads until the message ends and returns the bytes that
                // readUnknownField collected for unrecognised tags. If a known tag repeats, the
                // later value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> uid = ProtoAdapter.INT32.decode(reader)
                        2 -> source_address = ProtoAdapter.STRING.decode(reader)
                        3 -> destination_address = ProtoAdapter.STRING.decode(reader)
                        4 -> mark_value = ProtoAdapter.INT32.decode(reader)
                        5 -> xfrm_interface_id = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return IpSecForwardPolicyRequest(
                    uid = uid,
                    source_address = source_address,
                    destination_address = destination_address,
                    mark_value = mark_value,
                    xfrm_interface_id = xfrm_interface_id,
                    unknownFields = unknownFields
                )
            }

            // Removes only the preserved unknown bytes. uid, both address strings and the two
            // numbers are kept unchanged.
            override fun redact(value: IpSecForwardPolicyRequest): IpSecForwardPolicyRequest = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
