/*
 * MasqueradeMode is a proto3 enum of three known modes numbered 0 to 2, with Unrecognized wrapping
 * any other number so that it survives a decode and re-encode unchanged. The ADAPTER forwards wire
 * numbers to fromValue and uses MASQUERADE_MODE_NONE as the proto3 default.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmStatic

sealed class MasqueradeMode(override val value: Int) : WireEnum {
  data object MASQUERADE_MODE_NONE : MasqueradeMode(0)

  data object MASQUERADE_MODE_SIMPLE : MasqueradeMode(1)

  data object MASQUERADE_MODE_NETD : MasqueradeMode(2)

  /**
   * A [MasqueradeMode] whose [value] matches none of the known modes.
   */
  data class Unrecognized internal constructor(
    override val value: Int,
  ) : MasqueradeMode(value)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<MasqueradeMode> = object : EnumAdapter<MasqueradeMode>(
      MasqueradeMode::class,
      Syntax.PROTO_3,
      MASQUERADE_MODE_NONE
    ) {
      override fun fromValue(`value`: Int): MasqueradeMode = MasqueradeMode.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): MasqueradeMode = when (value) {
      0 -> MASQUERADE_MODE_NONE
      1 -> MASQUERADE_MODE_SIMPLE
      2 -> MASQUERADE_MODE_NETD
      else -> Unrecognized(value)
    }
  }
}
