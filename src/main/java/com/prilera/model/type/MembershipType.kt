/*
 * Maps each membership tier to its own XMembershipLimits through an abstract limits() that every
 * constant overrides. Each call constructs a fresh limits object, passing twelve positional
 * booleans and then named caps.
 */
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
        // Twelve booleans in the constructor's parameter order, then the group, list, heading and
        // task caps by name; maxTags keeps its default.
        override fun limits() = XMembershipLimits(
            false, false, false, false,
            false, false, false, true,
            true, false, true, false,
            maxGroups = 5,
            maxLists = 20,
            maxHeadings = 50,
            maxTasks = 2000)
    },
    PRO {
        override fun limits() = XMembershipLimits(
            true, false, true, true,
            false, false, false, true,
            true, true, true, false,
            maxGroups = 10,
            maxLists = 30,
            maxHeadings = 100,
            maxTasks = 3000)
    },
    /**
     * PLUS passes exactly the same arguments as BASIC, so both tiers yield equal limits.
     */
    PLUS {
        override fun limits() = XMembershipLimits(
            false, false, false, false,
            false, false, false, true,
            true, false, true, false,
            maxGroups = 5,
            maxLists = 20,
            maxHeadings = 50,
            maxTasks = 2000)
    },
    /**
     * PREMIUM sets all twelve booleans true and has the largest group, list, heading and task caps
     * of the five tiers.
     */
    PREMIUM {
        override fun limits() = XMembershipLimits(
            true, true, true, true,
            true, true, true, true,
            true, true, true, true,
            maxGroups = 20,
            maxLists = 100,
            maxHeadings = 200,
            maxTasks = 10000)
    };

    /**
     * Abstract, so a new constant without its own limits() body will not compile.
     */
    abstract fun limits(): XMembershipLimits
}
