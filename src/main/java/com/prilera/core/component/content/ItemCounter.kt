/*
 * Acts as a suspend step that takes a collector and an incoming value. It loads the displayable
 * list through repository.loadItems using the fixed projects, headings, sort order and view mode,
 * and counts tasks, lists and events by status. It then publishes those counts to
 * repository.countsFlow and emits the loaded list. Because counts are set before the emit, anyone
 * reading countsFlow when the list arrives sees numbers for that list. Heading and year-month
 * groups add their children only in the cases checked below.
 */
package com.prilera.core.component.content

import com.prilera.model.XList
import com.prilera.model.XHeading
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import app.agenda.items.XListItem as ListItem
import app.agenda.items.HeadingItem as XHeadingItem
import app.agenda.items.EventItem
import app.agenda.items.YearMonthItem
import app.agenda.items.ItemCounts
import app.agenda.items.TaskItem
import app.agenda.items.AgendaItem
import kotlinx.coroutines.flow.FlowCollector
import lists.isCanceled
import lists.isCompleted
import util.isCanceled
import util.isCompleted

/**
 * Loads the items, publishes their counts and emits them.
 */
class ItemCounter(
    private val repository: ContentViewModel,
    private val projects: List<*>,
    private val headings: List<*>,
    private val sortBy: SortByType,
    private val viewAs: ViewAsType
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * items must be a List, and loadItems must return one; either cast throws otherwise.
     */
    override suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        items: Any?
    ) {
        val loadedItems = repository.loadItems(
            projects,
            items as List<*>,
            headings,
            sortBy,
            viewAs
        ) as List<*>

        var itemCount = 0
        var eventCount = 0
        var taskCount = 0
        var projectCount = 0
        var completedTaskCount = 0
        var completedProjectCount = 0
        var canceledTaskCount = 0
        var canceledProjectCount = 0

        // Every loaded entry falls into exactly one branch, and any unexpected type throws, so the
        // counts cover the whole list.
        loadedItems.forEach {
            when (it) {
                is TaskItem -> it.task.let { t ->
                    when {
                        // Completed is tested before canceled, so a task that is both counts once,
                        // as completed. The same order holds for lists and for group children
                        // below.
                        t.isCompleted() -> ++completedTaskCount
                        t.isCanceled() -> ++canceledTaskCount
                        else -> ++taskCount
                    }
                }
                is ListItem -> it.list.let { l ->
                    when {
                        l.isCompleted() -> ++completedProjectCount
                        l.isCanceled() -> ++canceledProjectCount
                        else -> ++projectCount
                    }
                }
                is EventItem -> ++eventCount
                is XHeadingItem -> {
                    // A heading adds its children only when collapsed or in BOARD view. An
                    // expanded heading in any other view adds nothing here.
                    if (it.isCollapsed || viewAs == ViewAsType.BOARD) {
                        it.children.forEach { child ->
                            when (child) {
                                is TaskItem -> child.task.let { t ->
                                    when {
                                        t.isCompleted() -> ++completedTaskCount
                                        t.isCanceled() -> ++canceledTaskCount
                                        else -> ++taskCount
                                    }
                                }
                                is ListItem -> child.list.let { l ->
                                    when {
                                        l.isCompleted() -> ++completedProjectCount
                                        l.isCanceled() -> ++canceledProjectCount
                                        else -> ++projectCount
                                    }
                                }
                                is EventItem -> ++eventCount
                                else -> throw IllegalArgumentException("Invalid type -> $child")
                            }
                        }
                    }
                }
                is YearMonthItem -> {
                    // Year-month groups add their children only when collapsed, regardless of view
                    // mode.
                    if (it.collapsed) {
                        it.children.forEach { child ->
                            when (child) {
                                is TaskItem -> child.task.let { t ->
                                    when {
                                        t.isCompleted() -> ++completedTaskCount
                                        t.isCanceled() -> ++canceledTaskCount
                                        else -> ++taskCount
                                    }
                                }
                                is ListItem -> child.list.let { l ->
                                    when {
                                        l.isCompleted() -> ++completedProjectCount
                                        l.isCanceled() -> ++canceledProjectCount
                                        else -> ++projectCount
                                    }
                                }
                                is EventItem -> ++eventCount
                                else -> throw IllegalArgumentException("Invalid type -> $child")
                            }
                        }
                    }
                }
                else -> throw IllegalArgumentException("Invalid type -> $it")
            }
        }

        // itemCount is the number of top-level entries, groups included, not the sum of the other
        // counts. One collapsed heading with three open tasks plus two events gives itemCount 3,
        // taskCount 3 and eventCount 2.
        itemCount = loadedItems.size

        repository.countsFlow.value =
            ItemCounts(
                itemCount = itemCount,     // total items on the list
                eventCount = eventCount,   // total number of shown events on the list
                taskCount = taskCount,     // total number of shown tasks on the list
                projectCount = projectCount, // total number of shown projects on the list
                completedTaskCount = completedTaskCount, // completed tasks on the list
                completedProjectCount = completedProjectCount, // completed projects on the list
                canceledTaskCount = canceledTaskCount, // canceled tasks on the list
                canceledProjectCount = canceledProjectCount // canceled projects on the list
            )

        // Emits the same list that was just counted.
        collector.emit(loadedItems)
    }
}
