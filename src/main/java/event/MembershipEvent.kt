package event

import com.prilera.model.type.MembershipType

/**
 * Posted on the event bus when the user's membership changes to [membership].
 */
data class MembershipEvent(val membership: MembershipType)
