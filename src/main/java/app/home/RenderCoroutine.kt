/*
 * A two-argument suspend lambda that, for kind 0, flattens selection results into a dashboard list
 * of group rows, their dimension rows and separator headers. It applies the collapse states passed
 * as first. invoke makes a fresh copy with the scope through create and runs the body at once,
 * returning the list. Running any kind other than 0 throws IllegalArgumentException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.home

import com.prilera.model.XCollapsedState
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import app.agenda.items.GroupItem
import app.agenda.items.HeaderItem
import app.agenda.items.XListItem
import app.agenda.items.SelectionResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * kind picks the body: 0 builds the dashboard list. The category menu (1) and the other kinds are in
 * RenderCoroutineLibrary, out of the build.
 */
class RenderCoroutine(
    val kind: Int,
    completion: Continuation<Any?>?,
    val first: Any?,
    val second: Any?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Set from create's value; kind 0 reads its coroutineContext only for the log line, and the
     * cast fails if it is not a CoroutineScope.
     */
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Kinds 0 and 1 are kept, and every other kind is copied as 2.
        val rc = when (kind) {
            0 -> RenderCoroutine(0, completion as Continuation<Any?>, first, second)
            1 -> RenderCoroutine(1, completion as Continuation<Any?>, first, second)
            else -> RenderCoroutine(2, completion as Continuation<Any?>, first, second)
        }
        rc.scope = value
        return rc as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as RenderCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val startTime = System.currentTimeMillis()
                Timber.d("Dashboard render started at " + (scope as CoroutineScope).coroutineContext)

                // A missing id means expanded; with duplicate itemIds the last state wins.
                val groupCollapsedStates = (first as List<XCollapsedState>).associate {
                    it.itemId to it.isCollapsed
                }
                val groupMap = mutableMapOf<String, GroupItem>()
                val list = mutableListOf<Any>()
                // Held back after an expanded group is added, and added only when the next new
                // group or a group-less row arrives; one still pending at the end of the input is
                // dropped.
                var separator: HeaderItem? = null

                // Components are positional, in the order group, dimension, heading, task and
                // event. Example: G1 expanded with D1, G1 with D2, then no group with D3 gives G1,
                // D1, D2, separator, D3.
                for ((group, dimension, heading, task, event) in second as List<SelectionResult>) {
                    require(heading == null) { "Heading should be null" }
                    require(task == null) { "Task should be null" }
                    require(event == null) { "Event should be null" }

                    var insertListItem = false
                    var listItem: GroupItem? = null

                    if (group != null) {
                        listItem = groupMap[group.id]
                        if (listItem == null) {
                            listItem = GroupItem(group, isCollapsed = groupCollapsedStates[group.id] ?: false)
                            groupMap[group.id] = listItem

                            if (separator != null) {
                                list += separator
                                separator = null
                            }

                            list += listItem
                            if (!listItem.isCollapsed) {
                                separator = HeaderItem("${group.id}-separator".hashCode())
                            }
                        }
                    } else if (separator != null) {
                        list += separator
                        separator = null
                    } else {
                        insertListItem = true
                    }

                    if (dimension != null) {
                        val item = XListItem(dimension)
                        if (insertListItem) {
                            list += item
                        } else {
                            // Children get the row even when the group is collapsed; only the
                            // visible list skips it.
                            listItem?.children?.add(item)
                            if (listItem == null || !listItem.isCollapsed) {
                                list += item
                            }
                        }
                    }
                }

                Timber.d("Dashboard render finished -> " + (System.currentTimeMillis() - startTime))
                return list
            }
            else -> throw IllegalArgumentException("No kind $kind")
        }
    }
}
