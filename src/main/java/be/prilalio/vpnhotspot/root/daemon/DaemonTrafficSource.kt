/*
 * Enumerates the sources a daemon traffic record can come from, as a Wire proto3 enum whose
 * adapter maps wire numbers to these values through fromValue. Any number without a named case
 * becomes Unrecognized rather than failing.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

import kotlin.jvm.JvmStatic

public sealed class DaemonTrafficSource(
  override val `value`: Int,
) : WireEnum {
  public data object DAEMON_TRAFFIC_SOURCE_UNSPECIFIED : DaemonTrafficSource(0)

  public data object DAEMON_TRAFFIC_SOURCE_DNS : DaemonTrafficSource(1)

  public data object DAEMON_TRAFFIC_SOURCE_NAT66_TCP : DaemonTrafficSource(2)

  public data object DAEMON_TRAFFIC_SOURCE_NAT66_UDP : DaemonTrafficSource(3)

  public data object DAEMON_TRAFFIC_SOURCE_NAT66_ICMPV6 : DaemonTrafficSource(4)

  /**
   * Keeps an unknown wire number, so decoding a newer value such as 9 yields Unrecognized(9) and
   * can write 9 back unchanged.
   */
  @ConsistentCopyVisibility
  public data class Unrecognized internal constructor(
    override val `value`: Int,
  ) : DaemonTrafficSource(value)

  public companion object {
    /**
     * DAEMON_TRAFFIC_SOURCE_UNSPECIFIED is given as the adapter's default, the proto3 zero value.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<DaemonTrafficSource> = object :
        EnumAdapter<DaemonTrafficSource>(DaemonTrafficSource::class, Syntax.PROTO_3, DAEMON_TRAFFIC_SOURCE_UNSPECIFIED) {
      override fun fromValue(`value`: Int): DaemonTrafficSource = DaemonTrafficSource.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): DaemonTrafficSource = when (value) {
      0 -> DAEMON_TRAFFIC_SOURCE_UNSPECIFIED
      1 -> DAEMON_TRAFFIC_SOURCE_DNS
      2 -> DAEMON_TRAFFIC_SOURCE_NAT66_TCP
      3 -> DAEMON_TRAFFIC_SOURCE_NAT66_UDP
      4 -> DAEMON_TRAFFIC_SOURCE_NAT66_ICMPV6
      else -> Unrecognized(value)
    }
  }
}
