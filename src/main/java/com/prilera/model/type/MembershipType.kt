package com.prilera.model.type

import androidx.annotation.Keep
import com.prilera.model.XMembershipLimits

@Keep
enum class MembershipType {
    FREE {
        // All limits take their default values
        override fun limits() = XMembershipLimits()
    },
    BASIC {
        // Arguments are positional: twelve booleans, then four numbers, in the constructor's
        // parameter order. Keep that order when editing any tier.
        override fun limits() = XMembershipLimits(
            false, false, false, false,
            false, false, false, true,
            true, false, true, false,
            5,
            20,
            50,
            2000)
    },
    PRO {
        override fun limits() = XMembershipLimits(
            true, false, true, true,
            false, false, false, true,
            true, true, true, false,
            10,
            30,
            100,
            3000)
    },
    PLUS {
        // These match BASIC's arguments but are written out separately, so changing one tier
        // does not change the other.
        override fun limits() = XMembershipLimits(
            false, false, false, false,
            false, false, false, true,
            true, false, true, false,
            5,
            20,
            50,
            2000)
    },
    PREMIUM {
        override fun limits() = XMembershipLimits(
            true, true, true, true,
            true, true, true, true,
            true, true, true, true,
            20,
            100,
            200,
            10000)
    };

    /**
     * Each call builds a new XMembershipLimits, and nothing is cached between calls.
     */
    abstract fun limits(): XMembershipLimits
}
