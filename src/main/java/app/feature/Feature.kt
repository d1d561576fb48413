package app.feature

import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XMembershipLimits
import com.prilera.model.type.MembershipType

/**
 * A gated feature. Each entry reads its flag from a membership's limits: a user has it when the
 * limits of their membership grant it, and a membership type includes it when that type's limits do.
 */
enum class Feature(private val granted: (XMembershipLimits) -> Boolean) {
    ATTACHMENTS({ it.attachments }),
    DEADLINES({ it.deadlines }),
    INTEGRATIONS({ it.integrations }),
    NAG_ME({ it.nagMe }),
    PINNED_TASKS({ it.pinnedTasks }),
    READ_ALOUD_NOTIFICATIONS({ it.readAloud }),
    RECURRING_TASKS({ it.repeats }),
    STATS({ it.stats }),
    SUBTASKS({ it.subtasks }),
    TAGS({ it.tags }),
    UPCOMING_TASKS_WIDGET({ it.upcomingTasksWidget });

    /** Whether the user's membership grants this feature. */
    fun isEnabled(user: CurrentUser): Boolean = granted(user.membership.limits)

    fun isEnabledFor(user: CurrentUser): Boolean = isEnabled(user)

    fun isAllowedFor(user: CurrentUser): Boolean = isEnabled(user)

    fun isAllowed(user: CurrentUser): Boolean = isEnabled(user)

    fun isAvailable(user: CurrentUser): Boolean = isEnabled(user)

    /** Whether a membership of the given type includes this feature. */
    fun isAvailableIn(type: MembershipType): Boolean = granted(type.limits())

    fun isIncludedIn(type: MembershipType): Boolean = isAvailableIn(type)
}
