/*
 * Wraps one optional SessionConfig as a proto3 message and supplies the companion ADAPTER that
 * sizes, writes, reads and redacts it. Encoding goes through ADAPTER: field 1 is emitted from the
 * nested SessionConfig adapter and any unrecognised bytes kept from decoding are appended
 * unchanged. Decoding walks the tags, fills config, and collects every other field into
 * unknownFields, which equals and hashCode then also take into account. Instances are immutable,
 * and copy is the way to derive a changed one.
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
import okio.ByteString

public class StartSessionCommand(
  @field:WireField(
    tag = 1,
    adapter = "be.prilalio.vpnhotspot.root.daemon.SessionConfig#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val config: SessionConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<StartSessionCommand, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError and is hidden from Kotlin callers, so the copy method is the only
   * way to derive a modified instance.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is StartSessionCommand) return false
    if (unknownFields != other.unknownFields) return false
    if (config != other.config) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in super.hashCode with 0 meaning "not yet computed", so a message whose
    // hash really works out to 0 is recomputed on every call rather than cached.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (config?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (config != null) result += """config=$config"""
    return result.joinToString(prefix = "StartSessionCommand{", separator = ", ", postfix = "}")
  }

  public fun copy(config: SessionConfig? = this.config, unknownFields: ByteString =
      this.unknownFields): StartSessionCommand = StartSessionCommand(config, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<StartSessionCommand> = object :
        ProtoAdapter<StartSessionCommand>(
      FieldEncoding.LENGTH_DELIMITED, 
      StartSessionCommand::class, 
      "type.googleapis.com/vpnhotspot.daemon.StartSessionCommand", 
      PROTO_3, 
      null, 
      "daemon.proto"
    ) {
      // Must agree byte for byte with what encode writes: the tagged config field plus the raw
      // length of the retained unknown fields.
      public override fun encodedSize(`value`: StartSessionCommand): Int = 
          SessionConfig.ADAPTER.encodedSizeWithTag(1, value.config) + value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: StartSessionCommand) {
        SessionConfig.ADAPTER.encodeWithTag(writer, 1, value.config)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so the steps run in the opposite order
      // to the forward encode: unknown bytes first so they still land after field 1 in the output.
      public override fun encode(writer: ReverseProtoWriter, `value`: StartSessionCommand) {
        writer.writeBytes(value.unknownFields)
        SessionConfig.ADAPTER.encodeWithTag(writer, 1, value.config)
      }

      public override fun decode(reader: ProtoReader): StartSessionCommand {
        var config: SessionConfig? = null
        // A repeated tag 1 simply overwrites config, so the last occurrence wins; any other tag is
        // preserved in unknownFields instead of being dropped.
        val unknownFields = reader.forEachTag { tag -> when (tag) {
          1 -> config = SessionConfig.ADAPTER.decode(reader)
          else -> reader.readUnknownField(tag)
        } }
        return StartSessionCommand(
          config = config,
          unknownFields = unknownFields
        )
      }

      // Redaction recurses into config through its own adapter and discards unknown fields, since
      // their contents cannot be inspected.
      public override fun redact(`value`: StartSessionCommand): StartSessionCommand =
          value.copy(
        config = value.config?.let(SessionConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
