/*
 * Ipv6Prefix is an immutable proto3 message with a byte-string address at tag 1 and an unsigned
 * prefix length at tag 2, plus any unrecognized wire bytes. The companion ADAPTER does all
 * serialization: sizing and both encode paths skip fields left at their defaults, decode rebuilds
 * an instance while keeping unknown tags, and redact strips those unknown bytes. equals and
 * hashCode include unknownFields.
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

class Ipv6Prefix(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  val address: ByteString = ByteString.EMPTY,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "prefixLength",
    schemaIndex = 1,
  )
  val prefix_length: Int = 0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Ipv6Prefix, Nothing>(ADAPTER, unknownFields) {
  /**
   * Hidden from Kotlin callers and always throws AssertionError; derive changed instances with
   * copy instead.
   */
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Ipv6Prefix) return false
    if (unknownFields != other.unknownFields) return false
    if (address != other.address) return false
    if (prefix_length != other.prefix_length) return false
    return true
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed. For
   * example, part hashes 1, 2 and 64 give (1*37+2)*37+64 = 1507.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + address.hashCode()
      result = result * 37 + prefix_length.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Both fields print even at their defaults, and unknownFields never appear.
   */
  override fun toString(): String = buildList {
    add("address=$address")
    add("prefix_length=$prefix_length")
  }.joinToString(prefix = "Ipv6Prefix{", separator = ", ", postfix = "}")

  fun copy(address: ByteString = this.address, prefix_length: Int = this.prefix_length,
           unknownFields: ByteString = this.unknownFields): Ipv6Prefix =
    Ipv6Prefix(address, prefix_length, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Ipv6Prefix> = object : ProtoAdapter<Ipv6Prefix>(
      FieldEncoding.LENGTH_DELIMITED,
      Ipv6Prefix::class,
      "type.googleapis.com/vpnhotspot.daemon.Ipv6Prefix",
      Syntax.PROTO_3,
      null,
      "daemon.proto"
    ) {
      // Must match encode byte for byte. A 16-byte address costs 1 tag byte, 1 length byte and 16
      // data bytes = 18, and prefix_length 64 adds a tag byte and a 1-byte varint, giving 20 plus
      // unknownFields.
      override fun encodedSize(value: Ipv6Prefix): Int {
        var size = value.unknownFields.size
        if (value.address != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.address)
        if (value.prefix_length != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.prefix_length)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Ipv6Prefix) {
        if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
        if (value.prefix_length != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.prefix_length)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills output from the end, so this order yields the same bytes as the
      // forward encode: field 1, field 2, then unknownFields.
      override fun encode(writer: ReverseProtoWriter, value: Ipv6Prefix) {
        writer.writeBytes(value.unknownFields)
        if (value.prefix_length != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.prefix_length)
        if (value.address != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address)
      }

      // Absent fields keep their defaults, and a repeated tag 1 or 2 overwrites the earlier value,
      // so the last one wins.
      override fun decode(reader: ProtoReader): Ipv6Prefix {
        var address: ByteString = ByteString.EMPTY
        var prefixLength = 0
        val token = reader.beginMessage()
        while (true) when (val tag = reader.nextTag()) {
          -1 -> break
          1 -> address = ProtoAdapter.BYTES.decode(reader)
          2 -> prefixLength = ProtoAdapter.UINT32.decode(reader)
          else -> reader.readUnknownField(tag)
        }
        return Ipv6Prefix(
          address = address,
          prefix_length = prefixLength,
          unknownFields = reader.endMessageAndGetUnknownFields(token),
        )
      }

      // No field is marked redacted, so only the unknown bytes are dropped.
      override fun redact(value: Ipv6Prefix): Ipv6Prefix = value.copy(unknownFields = ByteString.EMPTY)
    }

    private const val serialVersionUID: Long = 0L
  }
}
