package app.tasks

import com.prilera.model.XTask
import task.isTrackable

/**
 * Rules that AppDaoImpl.ensureDoDate reads when a task is completed or cancelled: the task may be
 * stamped with the moment it was done, so the logbook places it on that day.
 */
object TaskSchedulingRules {

    /** A repeating task keeps its do date, since its next occurrence is planned from it. */
    @JvmStatic
    fun shouldAssignDoDate(task: XTask): Boolean = task.repeat == null

    /**
     * The time is stamped too only for a task whose time is tracked (it has a duration): a task
     * planned for a day keeps its date-only do date when it is done.
     */
    @JvmStatic
    fun shouldAssignTime(task: XTask): Boolean = task.isTrackable()
}
