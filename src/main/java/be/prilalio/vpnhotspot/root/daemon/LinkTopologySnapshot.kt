/*
 * LinkTopologySnapshot is an immutable proto3 message carrying a repeated list of BridgeInterface
 * entries under tag 1, plus unrecognized wire bytes. Its companion ADAPTER handles the list
 * framing and unknown bytes and hands each element to BridgeInterface.ADAPTER for sizing,
 * encoding, decoding and redaction. equals and hashCode cover the whole list and unknownFields.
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
import okio.ByteString

class LinkTopologySnapshot(
  bridges: List<BridgeInterface> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<LinkTopologySnapshot, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "be.prilalio.vpnhotspot.root.daemon.BridgeInterface#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 0,
  )
  /**
   * The property holds what immutableCopyOf returns rather than the constructor argument itself,
   * so decode can pass in its own mutable list.
   */
  val bridges: List<BridgeInterface> = immutableCopyOf("bridges", bridges)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is LinkTopologySnapshot) return false
    if (unknownFields != other.unknownFields) return false
    if (bridges != other.bridges) return false
    return true
  }

  /**
   * A 0 in the inherited hashCode field means not yet computed, and the list hash folds in every
   * element's hash.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + bridges.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String = buildList {
    // An empty list is left out, so a default snapshot prints as LinkTopologySnapshot{}.
    if (bridges.isNotEmpty()) add("bridges=$bridges")
  }.joinToString(prefix = "LinkTopologySnapshot{", separator = ", ", postfix = "}")

  fun copy(bridges: List<BridgeInterface> = this.bridges,
           unknownFields: ByteString = this.unknownFields): LinkTopologySnapshot =
    LinkTopologySnapshot(bridges, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LinkTopologySnapshot> = object : ProtoAdapter<LinkTopologySnapshot>(
      FieldEncoding.LENGTH_DELIMITED,
      LinkTopologySnapshot::class,
      "type.googleapis.com/vpnhotspot.daemon.LinkTopologySnapshot",
      Syntax.PROTO_3,
      null,
      "daemon.proto"
    ) {
      // Each element carries its own tag and length prefix, so an empty list adds nothing. Two
      // 5-byte elements cost (1+1+5)*2 = 14 bytes.
      override fun encodedSize(value: LinkTopologySnapshot): Int {
        var size = value.unknownFields.size
        size += BridgeInterface.ADAPTER.asRepeated().encodedSizeWithTag(1, value.bridges)
        return size
      }

      override fun encode(writer: ProtoWriter, value: LinkTopologySnapshot) {
        BridgeInterface.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.bridges)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so unknownFields are written first here to land
      // last in the output, matching the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: LinkTopologySnapshot) {
        writer.writeBytes(value.unknownFields)
        BridgeInterface.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.bridges)
      }

      override fun decode(reader: ProtoReader): LinkTopologySnapshot {
        val bridges = mutableListOf<BridgeInterface>()
        val token = reader.beginMessage()
        // Every tag 1 appends one more element, so wire order becomes list order; other tags are
        // kept as unknown bytes.
        while (true) when (val tag = reader.nextTag()) {
          -1 -> break
          1 -> bridges.add(BridgeInterface.ADAPTER.decode(reader))
          else -> reader.readUnknownField(tag)
        }
        return LinkTopologySnapshot(
          bridges = bridges,
          unknownFields = reader.endMessageAndGetUnknownFields(token),
        )
      }

      // Each element is redacted through its own adapter, and the snapshot's unknown bytes are
      // dropped.
      override fun redact(value: LinkTopologySnapshot): LinkTopologySnapshot = value.copy(
        bridges = value.bridges.redactElements(BridgeInterface.ADAPTER),
        unknownFields = ByteString.EMPTY,
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
