/*
 * Maps the daemon's numeric neighbour entry states to singleton objects and back, with a Wire
 * adapter that decodes through fromValue so unknown numbers survive as Unrecognized instead of
 * failing.
 */
package be.prilalio.vpnhotspot.root.daemon

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Neighbour entry state; values outside the known range are kept as [Unrecognized].
 */
sealed class NeighbourState(override val value: Int) : WireEnum {
    data object NEIGHBOUR_STATE_UNSET : NeighbourState(0)
    data object NEIGHBOUR_STATE_INCOMPLETE : NeighbourState(1)
    data object NEIGHBOUR_STATE_VALID : NeighbourState(2)
    data object NEIGHBOUR_STATE_FAILED : NeighbourState(3)
    /**
     * Holds any number fromValue does not know: fromValue(7) gives Unrecognized(7), whose value 7
     * is written back unchanged on encode.
     */
    data class Unrecognized internal constructor(override val value: Int) : NeighbourState(value)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<NeighbourState> = object : EnumAdapter<NeighbourState>(
            NeighbourState::class,
            Syntax.PROTO_3,
            NEIGHBOUR_STATE_UNSET
        ) {
            // Delegates to the companion's fromValue, so a decoded out-of-range number becomes
            // Unrecognized rather than an error.
            override fun fromValue(value: Int): NeighbourState = NeighbourState.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): NeighbourState = when (value) {
            0 -> NEIGHBOUR_STATE_UNSET
            1 -> NEIGHBOUR_STATE_INCOMPLETE
            2 -> NEIGHBOUR_STATE_VALID
            3 -> NEIGHBOUR_STATE_FAILED
            else -> Unrecognized(value)
        }
    }
}
