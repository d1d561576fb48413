package task

import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.StatusType

/** Whether the task is still to be done (pending or paused), not completed or canceled. */
fun XTask.isOpen(): Boolean = status == StatusType.PENDING || status == StatusType.PAUSED

/** Whether the list is still open (pending), not completed or canceled. */
fun XList.isOpen(): Boolean = status == StatusType.PENDING

/** Whether time can be tracked on the task: it has a duration. */
fun XTask.isTrackable(): Boolean = !duration.isZero

/**
 * Whether the task's time is being logged: Start (the actions sheet) sets it PAUSED, with no
 * logged-on time, and Stop ends it.
 */
fun XTask.isLogged(): Boolean = status == StatusType.PAUSED
