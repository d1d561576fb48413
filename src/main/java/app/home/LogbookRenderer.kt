/*
 * A two-argument suspend lambda whose kind picks the body: 0 delegates to TaskRenderer.renderAs
 * with a ViewAsType, 2 to renderToday with a SortByType, and 1 builds a logbook list grouped by
 * the day each item was logged. invoke makes a fresh copy through create and runs its body at
 * once, and that body returns its list directly. For kind 1 the value passed to create becomes
 * fifth and must be a CoroutineScope; for the other kinds fifth keeps the enum given at
 * construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.home

import com.prilera.model.XCollapsedState
import com.prilera.model.XHeading
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import app.datetime.DateFormats
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import types.HeadingType
import app.agenda.items.AgendaItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.SelectionResult
import app.agenda.items.TaskItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class LogbookRenderer : SuspendLambda, Function2<Any?, Any?, Any?> {
    val kind: Int
    val first: TaskRenderer
    val second: List<*>
    val third: List<*>
    val fourth: List<*>
    /**
     * Holds the CoroutineScope for kind 1, a ViewAsType for kind 0 and a SortByType for kind 2.
     */
    var fifth: Any? = null

    /**
     * Always gives kind 1 and leaves fifth null until create assigns the scope.
     */
    constructor(
        first: TaskRenderer,
        second: List<*>,
        third: List<*>,
        fourth: List<*>,
        completion: Continuation<Any?>? = null
    ) : super(2, completion) {
        this.kind = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Used for kinds 0 and 2, where fifth is fixed when the object is built rather than by create.
     */
    constructor(
        first: TaskRenderer,
        second: List<*>,
        third: List<*>,
        fourth: List<*>,
        fifth: Enum<*>,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Copies the captured lists into a new instance bound to completion. Kinds 0 and 2 keep fifth
     * and ignore value, kind 1 stores value in fifth, and any kind other than 0 or 1 is built as
     * kind 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val newLogbookRenderer = when (kind) {
            0 -> LogbookRenderer(
                first,
                second,
                third,
                fourth,
                fifth as ViewAsType,
                completion as Continuation<Any?>,
                0
            )
            1 -> LogbookRenderer(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>
            ).also { it.fifth = value }
            else -> LogbookRenderer(
                first,
                second,
                third,
                fourth,
                fifth as SortByType,
                completion as Continuation<Any?>,
                2
            )
        }
        return newLogbookRenderer as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 must be a Continuation; the incoming result is ignored by every body.
        return (create(p1, p2 as Continuation<*>) as LogbookRenderer).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when(kind) {
            0 -> return first.renderAs(second as List<SelectionResult>, third as List<XCollapsedState>, fourth as List<String>, fifth as ViewAsType)
            1 -> {
                val scope = fifth as CoroutineScope
                val startTime = System.currentTimeMillis()
                Timber.d("Logbook render started at ${scope.coroutineContext}")

                val list = mutableListOf<AgendaItem>()
                // The tag filter runs first, so only results that pass it are grouped.
                TaskRenderer.filterByTags(second as List<SelectionResult>, third as List<String>).forEach { selectionResult ->
                    require(selectionResult.group == null) { "Group should be null" }
                    require(selectionResult.heading == null) { "Heading should be null" }
                    require(selectionResult.event == null) { "Event should be null" }

                    // A result holding both a list and a task adds both rows, the list first.
                    selectionResult.list?.let { list += XListItem(it, isSelectable = true, isSwipeable = false, isDraggable = false, isDroppable = false) }
                    selectionResult.task?.let { list += TaskItem(it, isSelectable = true, isSwipeable = false, isDraggable = false, isDroppable = false) }
                }

                // A missing id means expanded; with duplicate itemIds the last state wins.
                val headingCollapsedState = fourth.associate { (it as XCollapsedState).itemId to it.isCollapsed }
                val items = mutableListOf<Any>()
                val headingMap = mutableMapOf<String, HeadingItem>()

                // Rows keep input order, and a heading is inserted where the first item of its day
                // appears. Days A, B, A give heading A, item 1, heading B, item 2, item 3, so the
                // groups come out contiguous only if the input is sorted by day.
                for (item in list) {
                    // Every item must have loggedOn set; a null throws NullPointerException.
                    val time = item.loggedOn!!
                    val date = time.toLocalDate()
                    val headingId = date.format(DateFormats.isoDateFormat)
                    // Computed for every item, but only the first item of a day supplies the
                    // heading name.
                    val relativeDateLabel = DateFormats.getRelativeDateLabel(first.context.resources, date)

                    var headingItem = headingMap[headingId]
                    if (headingItem == null) {
                        val heading = XHeading(headingId, name = relativeDateLabel, type = HeadingType.DATE)
                        val collapsed = headingCollapsedState[heading.id] ?: false
                        headingItem = HeadingItem(heading, isCollapsed = collapsed)
                        headingMap[heading.id] = headingItem
                        items += headingItem
                    }

                    // Children always get the item, so a collapsed heading still holds its rows
                    // while the visible list skips them.
                    headingItem.children.add(item)
                    if (!headingItem.isCollapsed) {
                        items += item
                    }
                }

                Timber.d("Logbook render finished -> " + (System.currentTimeMillis() - startTime))
                return items
            }
            else -> return first.renderToday(second as List<SelectionResult>, third as List<XCollapsedState>, fourth as List<String>, fifth as SortByType)
        }
    }
}
