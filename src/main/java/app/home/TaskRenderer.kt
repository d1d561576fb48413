/*
 * Turns query rows (SelectionResult) into the flat ListItem lists shown for today, upcoming and
 * task views, with heading rows placed between the items. Each render method first narrows the
 * rows with filterByTags. It then wraps each list, task or event into an AgendaItem and orders the
 * items. Finally it groups them under HeadingItem or YearMonthItem rows, each created the first
 * time its key is seen. Collapsed state is looked up by heading id: a collapsed heading still
 * collects its items in children, but they are left out of the returned list.
 */
package app.home

import android.content.Context
import app.agenda.items.AgendaItem
import app.agenda.items.EventItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.BaseItem
import app.agenda.items.SelectionResult
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import java.time.YearMonth
import app.datetime.DateFormats
import types.HeadingType
import lists.CollectionUtils
import task.isOpen as isSelectable
import app.settings.SettingsHelper
import util.isInTimeRange
import util.isPending
import util.isPeriodicDoDateTask
import util.nextRecurrence
import app.util.isInAfternoon
import app.util.isInEvening
import app.util.isInMorning
import app.util.isInNight
import app.util.isPast
import com.prilera.R
import com.prilera.model.XCollapsedState
import com.prilera.model.XHeading
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import timber.log.Timber

/**
 * Holds only the Context, used for string resources and relative date labels; every other value is
 * local to each render call.
 */
class TaskRenderer(val context: Context) {

    /**
     * Builds the today list. Rows must carry no group or heading, and each list, task and
     * not-yet-ended event becomes one item, which is then sorted by sortBy and grouped under
     * headings chosen by the same sortBy.
     */
    fun renderToday(
        result: List<SelectionResult>,
        collapsedStates: List<XCollapsedState>,
        tags: List<String>,
        sortBy: SortByType,
    ): ArrayList<ListItem> {
        val start = System.currentTimeMillis()
        // Start and end times are logged for timing only and do not affect the output.
        Timber.d("Today render started at ${Thread.currentThread()}")

        // The day-part boundaries are read once, so filtering, sorting and heading assignment all
        // use the same values within one call.
        val afternoonTime = SettingsHelper.afternoonTime
        val eveningTime = SettingsHelper.eveningTime
        val nightTime = SettingsHelper.nightTime

        val sortSelectedItems = mutableListOf<AgendaItem>()
        // Name sorts leave items without a manual position, so lists lose swiping and tasks lose
        // dragging there.
        val swipeable = sortBy != SortByType.NAME_ASC && sortBy != SortByType.NAME_DESC

        // Destructuring follows SelectionResult's component order: group, list, heading, task,
        // event. A row may fill more than one of list, task and event, and each non-null one adds
        // its own item.
        filterByTags(result, tags).forEach { (group, list, heading, task, event) ->
            require(group == null) { "Group should be null" }
            require(heading == null) { "Heading should be null" }

            if (list != null) {
                // outside is true when the list falls outside the configured day-part range as
                // judged by CollectionUtils.isInTimeRange.
                val outside = !CollectionUtils.isInTimeRange(list, afternoonTime, eveningTime, nightTime)
                sortSelectedItems.add(
                    XListItem(
                        list = list,
                        isSelectable = list.isSelectable(),
                        isSwipeable = swipeable,
                        outside = outside,
                    )
                )
            }

            if (task != null) {
                val outside = !task.isInTimeRange(afternoonTime, eveningTime, nightTime)
                // Swiping depends on whether the task is pending, while dragging follows the sort
                // mode.
                sortSelectedItems.add(TaskItem(task, isSwipeable = task.isPending(), isDraggable = swipeable, outside = outside))
            }

            // An event is kept while the current time is at or before its end, so one ending
            // exactly now still shows.
            if (event != null && LocalDateTime.now() <= event.endDate) {
                sortSelectedItems.add(EventItem(event))
            }
        }

        // The default and ascending date sorts share TaskPositionComparator; DATE_DESC uses its
        // exact reverse.
        val comparator: Comparator<AgendaItem> = when (sortBy) {
            SortByType.DEFAULT, SortByType.DATE_ASC -> TaskPositionComparator(afternoonTime, eveningTime, nightTime)
            SortByType.DATE_DESC -> TaskPositionComparator(afternoonTime, eveningTime, nightTime).reversed()
            SortByType.PARENT_ASC -> parentAscComparator
            SortByType.PARENT_DESC -> parentDescComparator
            SortByType.NAME_ASC -> nameAscComparator
            SortByType.NAME_DESC -> nameDescComparator
        }
        sortSelectedItems.sortWith(comparator)

        // Maps each stored item id to its collapsed flag; ids absent from this map are treated as
        // expanded.
        val ctm = collapsedStates.associate { it.itemId to it.isCollapsed }
        val sortedItems = ArrayList<ListItem>()
        // One heading per heading id, so later items with the same key join the heading made by
        // the first one, and headings appear in the order their first item occurs in the sorted
        // list.
        val map = mutableMapOf<String, HeadingItem>()
        sortSelectedItems.forEach { item ->
            val headingId: String
            val headingName: String
            val headingType: HeadingType
            val selectableHeading: Boolean
            when (sortBy) {
                SortByType.DEFAULT -> {
                    // Events carry their own date, every other item is placed by its sort date
                    val date = if (item !is EventItem) item.sortDate!! else item.dateTime

                    // The checks run in order and the first match wins, so a date accepted by
                    // isPast is always Overdue even if it also falls in a day part; a date
                    // matching none goes under Anytime.
                    when {
                        isPast(date, afternoonTime, eveningTime, nightTime) -> {
                            headingName = context.getString(R.string.overdue)
                            headingType = HeadingType.OVERDUE
                            headingId = "OVERDUE"
                            selectableHeading = false
                        }

                        // Each day-part check receives only the boundaries it needs; where the
                        // edges fall is decided inside those helpers.
                        isInMorning(date, afternoonTime) -> {
                            headingName = context.getString(R.string.morning)
                            headingType = HeadingType.FLEXIBLE_TIME
                            headingId = "MORNING"
                            selectableHeading = true
                        }

                        isInAfternoon(date, afternoonTime, eveningTime) -> {
                            headingName = context.getString(R.string.afternoon)
                            headingType = HeadingType.FLEXIBLE_TIME
                            headingId = "AFTERNOON"
                            selectableHeading = true
                        }

                        isInEvening(date, eveningTime, nightTime) -> {
                            headingName = context.getString(R.string.evening)
                            headingType = HeadingType.FLEXIBLE_TIME
                            headingId = "EVENING"
                            selectableHeading = true
                        }

                        isInNight(date, nightTime) -> {
                            headingName = context.getString(R.string.night)
                            headingType = HeadingType.FLEXIBLE_TIME
                            headingId = "NIGHT"
                            selectableHeading = true
                        }

                        else -> {
                            headingName = context.getString(R.string.anytime)
                            // Anytime uses HeadingType.TODAY instead of FLEXIBLE_TIME, and Overdue
                            // is the only heading of the default sort that cannot be selected.
                            headingType = HeadingType.TODAY
                            headingId = "ANYTIME"
                            selectableHeading = true
                        }
                    }
                }

                SortByType.DATE_ASC, SortByType.DATE_DESC -> {
                    // The key is the calendar day only, formatted with isoDateFormat, so items at
                    // different times on one day share a heading; sortDate must be non-null.
                    val date = item.sortDate!!.date
                    headingId = date.format(DateFormats.isoDateFormat)
                    headingName = DateFormats.getRelativeDateLabel(context.resources, date)
                    headingType = HeadingType.DATE
                    selectableHeading = true
                }

                SortByType.PARENT_ASC, SortByType.PARENT_DESC -> {
                    // Tasks group by their list, lists by their group and events by their
                    // calendar; tasks and lists without a parent share the single no-heading key.
                    when (item) {
                        is TaskItem -> {
                            val listId = item.listId
                            if (listId != null) {
                                headingId = listId
                                headingType = HeadingType.LIST
                            } else {
                                headingId = "no-heading"
                                headingType = HeadingType.CUSTOM
                            }
                        }

                        is XListItem -> {
                            val groupId = item.groupId
                            if (groupId != null) {
                                headingId = groupId
                                headingType = HeadingType.GROUP
                            } else {
                                headingId = "no-heading"
                                headingType = HeadingType.CUSTOM
                            }
                        }

                        is EventItem -> {
                            headingId = item.calendarId
                            headingType = HeadingType.GOOGLE_CALENDAR
                        }

                        else -> throw IllegalArgumentException("Invalid item type -> $item")
                    }

                    // The heading name comes from whichever item opens the heading; a missing
                    // parent name shows the bracketed no-parent string.
                    headingName =
                        item.parentName ?: "[${context.getString(R.string.no_parent)}]"
                    // Calendar headings cannot be selected, while list, group and no-heading ones
                    // can; the flag is taken from the item that creates the heading.
                    selectableHeading = item !is EventItem
                }

                SortByType.NAME_ASC, SortByType.NAME_DESC -> {
                    // The key is the first character of name, title-cased in the default locale,
                    // so "apple" and "Apple" share heading "A"; name must be non-empty or first()
                    // throws.
                    val first = item.name.first().titlecase(Locale.getDefault())
                    headingId = first
                    headingName = first
                    headingType = HeadingType.NAME
                    selectableHeading = false
                }
            }

            // The collapsed flag is fixed when the heading is created; later items only read it.
            var currentHeading = map[headingId]
            if (currentHeading == null) {
                val newHeading = XHeading(headingId, name = headingName, type = headingType)
                currentHeading = HeadingItem(
                    heading = newHeading, isSwipeable = false,
                    isDraggable = false, isSelectable = selectableHeading,
                    isCollapsed = ctm[headingId] ?: false,
                )
                map[headingId] = currentHeading
                sortedItems.add(currentHeading)
            }

            currentHeading.children.add(item)
            // A collapsed heading keeps its items in children, but they are not emitted to the
            // flat list.
            if (!currentHeading.isCollapsed) {
                sortedItems.add(item)
            }
        }

        val end = System.currentTimeMillis()
        Timber.d("Today render finished -> ${end - start}")
        return sortedItems
    }

    /**
     * Lays tasks out under their own headings in the order the rows arrive, without sorting. Rows
     * must carry no group, list or event, and a row with a heading but no task still produces that
     * heading.
     */
    fun renderAs(
        result: List<SelectionResult>,
        collapsedStates: List<XCollapsedState>,
        tags: List<String>,
        viewAs: ViewAsType,
    ): ArrayList<ListItem> {
        val start = System.currentTimeMillis()
        Timber.d("RenderAs render started at ${Thread.currentThread()}")

        val ctm = collapsedStates.associate { it.itemId to it.isCollapsed }

        val headingMap = mutableMapOf<String, HeadingItem>()
        val agendaItems = ArrayList<ListItem>()
        filterByTags(result, tags).forEach { (group, list, heading, task, event) ->
            require(group == null) { "Group should be null" }
            require(list == null) { "List should be null" }
            require(event == null) { "Event should be null" }

            val outHeading: XHeading?
            val selectable: Boolean
            val swipeable: Boolean
            val draggable: Boolean

            // BOARD needs every task in a column, so a headingless task goes to a synthetic
            // no-heading column that cannot be dragged, selected or swiped; in LIST a headingless
            // task is emitted at top level instead.
            if (viewAs == ViewAsType.BOARD) {
                outHeading = heading ?: XHeading(
                    id = "no-heading",
                    name = "[${context.getString(R.string.no_heading)}]",
                    type = HeadingType.CUSTOM,
                )

                // These flags apply to the heading item only and are fixed by the row that first
                // creates it.
                draggable = heading != null
                selectable = heading != null
                swipeable = heading != null
            } else {
                outHeading = heading
                selectable = true
                swipeable = true
                draggable = true
            }

            var outHeadingItem: HeadingItem? = null
            if (outHeading != null) {
                // Headings are deduplicated by id, keeping the order of first appearance.
                outHeadingItem = headingMap[outHeading.id]
                if (outHeadingItem == null) {
                    outHeadingItem = HeadingItem(
                        heading = outHeading,
                        isSelectable = selectable,
                        isSwipeable = swipeable,
                        isDraggable = draggable,
                        isCollapsed = ctm[outHeading.id] ?: false,
                    )
                    headingMap[outHeading.id] = outHeadingItem
                    agendaItems.add(outHeadingItem)
                }
            }

            if (task != null) {
                val outTaskItem = TaskItem(
                    task = task,
                    isSwipeable = task.isPending(),
                )

                // In LIST the task goes into its heading's children and, unless that heading is
                // collapsed, into the flat list; a task with no heading is always emitted. In
                // BOARD tasks live only inside heading children, so the returned list holds
                // headings alone.
                when (viewAs) {
                    ViewAsType.LIST -> {
                        outHeadingItem?.children?.add(outTaskItem)
                        if (outHeadingItem == null || !outHeadingItem.isCollapsed) {
                            agendaItems.add(outTaskItem)
                        }
                    }

                    ViewAsType.BOARD -> {
                        // outHeadingItem is non-null in BOARD because outHeading always has a
                        // fallback there.
                        outHeadingItem!!.children.add(outTaskItem)
                    }
                }
            }
        }

        val end = System.currentTimeMillis()
        Timber.d("RenderAs render finished -> ${end - start}")
        return agendaItems
    }

    /**
     * Builds one heading per day from tomorrow up to, but not including, upcomingDate. Each item
     * is placed under the day of its sortDate and the day of its displayDate, and repeating tasks
     * are expanded into WAITING copies.
     */
    fun renderUpcoming(
        result: List<SelectionResult>,
        collapsedStates: List<XCollapsedState>,
        tags: List<String>,
        viewAs: ViewAsType,
        upcomingDate: LocalDate,
    ): ArrayList<ListItem> {
        val start = System.currentTimeMillis()
        Timber.d("Upcoming render started at ${Thread.currentThread()}")

        val allItems = mutableListOf<AgendaItem>()
        filterByTags(result, tags).forEach { (group, list, heading, task, event) ->
            require(group == null) { "Group should be null" }
            require(heading == null) { "Heading should be null" }

            if (list != null) {
                val selectable = list.isSelectable()
                allItems.add(
                    XListItem(
                        list = list,
                        isSelectable = selectable,
                    )
                )
            }

            if (task != null) {
                val swipeable = task.isPending()
                allItems.add(
                    TaskItem(
                        task = task,
                        isSwipeable = swipeable,
                    )
                )

                // Add the following occurrences of a repeating task as waiting items
                if (task.isPeriodicDoDateTask()) {
                    // Starting from the task's next occurrence, each copy is marked WAITING and
                    // cannot be swiped, selected or dragged. The loop stops at the first
                    // occurrence that is null or dated on or after upcomingDate, and every
                    // generated occurrence must have a doDate.
                    var itr = task.nextRecurrence()
                    while (itr != null && itr.doDate!!.date < upcomingDate) {
                        val waiting = itr.copy(status = StatusType.WAITING)

                        val item = TaskItem(
                            task = waiting,
                            isSwipeable = false,
                            isSelectable = false,
                            isDraggable = false,
                            outside = false,
                        )

                        // An item equal to one already in allItems is not added again.
                        if (item !in allItems) {
                            allItems.add(item)
                        }

                        // Continuing from the WAITING copy walks the series forward one occurrence
                        // at a time.
                        itr = waiting.nextRecurrence()
                    }
                }
            }

            if (event != null) {
                allItems.add(
                    EventItem(event)
                )
            }
        }

        val afternoonTime = SettingsHelper.afternoonTime
        val eveningTime = SettingsHelper.eveningTime
        val nightTime = SettingsHelper.nightTime
        // Sorting before bucketing keeps each day's items in comparator order, because buckets are
        // filled in list order.
        allItems.sortWith(TaskPositionComparator(afternoonTime, eveningTime, nightTime))

        // An item is filed under the date of its sortDate and of its displayDate; when both fall
        // on the same day, the membership check keeps a single entry. Items with neither date
        // appear under no day.
        val map = mutableMapOf<LocalDate, MutableList<AgendaItem>>()
        allItems.forEach { item ->
            item.sortDate?.let {
                (map[it.date] ?: mutableListOf()).let { items ->
                    map[it.date] = items
                    if (item !in items) {
                        items.add(item)
                    }
                }
            }
            item.displayDate?.let {
                (map[it.date] ?: mutableListOf()).let { items ->
                    map[it.date] = items
                    if (item !in items) {
                        items.add(item)
                    }
                }
            }
        }

        val ctm = collapsedStates.associate { it.itemId to it.isCollapsed }

        val agenda = ArrayList<ListItem>()

        // Days start tomorrow, so nothing is placed under today. iterMonth starts as tomorrow's
        // month, so that first month gets no YearMonthItem; one is added only when the walk
        // crosses into a new month. For example, if tomorrow is the 31st, its day heading comes
        // first, followed by a month item before the 1st.
        var iterDate = LocalDate.now().plusDays(1)
        var iterMonth = YearMonth.from(iterDate)
        // upcomingDate is exclusive; if it is tomorrow or earlier, the agenda is empty.
        while (iterDate < upcomingDate) {
            // Add a month item header if needed
            if (viewAs == ViewAsType.LIST && YearMonth.from(iterDate) != iterMonth) {
                // New month
                iterMonth = YearMonth.from(iterDate)

                // Month collapse is keyed by YearMonth.toString(), the yyyy-MM form.
                val collapsed = ctm[iterMonth.toString()] == true
                val monthItem = YearMonthItem(
                    yearMonth = iterMonth,
                    collapsed = collapsed,
                )

                // The month item is emitted just before the first day of its month.
                agenda.add(monthItem)

                // A collapsed month consumes every remaining day up to its last day, stopping
                // before `upcomingDate`, without adding day headings. Those days' items go only
                // into the month's children, and `continue` skips the increment at the bottom
                // because `iterDate` has already moved past the month or the range.
                if (collapsed) {
                    val lastDate = iterDate.with(TemporalAdjusters.lastDayOfMonth())
                    while (iterDate <= lastDate && iterDate < upcomingDate) {
                        // Only the BaseItem entries of each day are copied into the month's
                        // children.
                        map[iterDate]?.let { monthItem.children.addAll(it.filterIsInstance<BaseItem>()) }
                        iterDate = iterDate.plusDays(1)
                    }
                    continue
                }
            }

            // Day heading ids use isoDateFormat and also key the day's collapsed flag; BOARD shows
            // only a bullet as the name.
            val heading = XHeading(
                id = iterDate.format(DateFormats.isoDateFormat),
                name = when (viewAs) {
                    ViewAsType.LIST -> iterDate.format(DateFormats.shortWeekdayDayFormat)
                    ViewAsType.BOARD -> "•"
                },
                type = HeadingType.DATE,
            )

            val headingItem = HeadingItem(
                heading = heading,
                isSwipeable = false,
                isDraggable = false,
                isSelectable = true,
                isCollapsed = ctm[heading.id] == true,
            )

            agenda.add(headingItem)

            // A day with no items still gets its heading.
            val items = map[iterDate]
            if (items != null) {
                headingItem.children.addAll(items)
                // In BOARD the day's items live only in children and no month items are made, so
                // the result is one heading per day.
                if (viewAs == ViewAsType.LIST && !headingItem.isCollapsed) {
                    agenda.addAll(items)
                }
            }

            iterDate = iterDate.plusDays(1)
        }

        val end = System.currentTimeMillis()
        Timber.d("Upcoming render finished -> ${end - start}")

        return agenda
    }

    /**
     * DEFAULT hands off to renderAs, and date and name sorts group sorted tasks under date or
     * initial-letter headings. The parent sorts, and any other value, throw
     * IllegalArgumentException.
     */
    fun renderTasks(
        result: List<SelectionResult>,
        collapsedStates: List<XCollapsedState>,
        tags: List<String>,
        sortBy: SortByType,
        viewAs: ViewAsType,
    ): ArrayList<ListItem> {
        val start = System.currentTimeMillis()
        Timber.d("Tasks render started at ${Thread.currentThread()}")

        val agenda = when (sortBy) {
            SortByType.DEFAULT -> renderAs(result, collapsedStates, tags, viewAs)
            SortByType.DATE_ASC, SortByType.DATE_DESC, SortByType.NAME_ASC, SortByType.NAME_DESC -> {
                val swipeable = sortBy != SortByType.NAME_ASC && sortBy != SortByType.NAME_DESC
                val sortSelectedItems = mutableListOf<AgendaItem>()
                // Only tasks produce items here; rows must have no group, list or event.
                filterByTags(result, tags).forEach { (group, list, heading, task, event) ->
                    require(group == null) { "Group should be null" }
                    require(list == null) { "List should be null" }
                    require(event == null) { "Event should be null" }

                    if (task != null) {
                        val item = TaskItem(
                            task = task,
                            isSwipeable = task.isPending(),
                            isDraggable = swipeable,
                        )

                        sortSelectedItems.add(item)
                    }
                }

                val afternoonTime = SettingsHelper.afternoonTime
                val eveningTime = SettingsHelper.eveningTime
                val nightTime = SettingsHelper.nightTime
                val comparator: Comparator<AgendaItem> = when (sortBy) {
                    SortByType.DATE_ASC -> TaskPositionComparator(afternoonTime, eveningTime, nightTime)
                    SortByType.DATE_DESC -> TaskPositionComparator(afternoonTime, eveningTime, nightTime).reversed()
                    SortByType.NAME_ASC -> nameAscComparator
                    SortByType.NAME_DESC -> nameDescComparator
                    else -> throw IllegalArgumentException("Invalid sort type -> $sortBy")
                }
                sortSelectedItems.sortWith(comparator)

                val ctm = collapsedStates.associate { it.itemId to it.isCollapsed }

                val agenda = ArrayList<ListItem>()
                val map = mutableMapOf<String, HeadingItem>()
                sortSelectedItems.forEach { item ->
                    val headingId: String
                    val headingName: String
                    val headingType: HeadingType
                    val selectableHeading: Boolean
                    when (sortBy) {
                        SortByType.DATE_ASC, SortByType.DATE_DESC -> {
                            // A missing sortDate is allowed here and puts the task under a
                            // bracketed no-date heading; its position still comes from the
                            // comparator.
                            val date = item.sortDate?.date
                            if (date != null) {
                                headingId = date.format(DateFormats.isoDateFormat)
                                headingName = DateFormats.getRelativeDateLabel(context.resources, date)
                                headingType = HeadingType.DATE
                            } else {
                                headingName = "[${context.getString(R.string.no_date)}]"
                                headingType = HeadingType.CUSTOM
                                headingId = "no-heading"
                            }
                            selectableHeading = true
                        }

                        SortByType.NAME_ASC, SortByType.NAME_DESC -> {
                            val first = item.name.first().titlecase(Locale.getDefault())
                            headingId = first
                            headingName = first
                            headingType = HeadingType.NAME
                            selectableHeading = false
                        }

                        else -> throw IllegalArgumentException("Invalid sort type -> $sortBy")
                    }

                    var currentHeading = map[headingId]
                    if (currentHeading == null) {
                        val newHeading = XHeading(headingId, name = headingName, type = headingType)
                        currentHeading = HeadingItem(
                            heading = newHeading, isSwipeable = false,
                            isDraggable = false, isSelectable = selectableHeading,
                            isCollapsed = ctm[headingId] ?: false,
                        )
                        map[headingId] = currentHeading
                        agenda.add(currentHeading)
                    }

                    currentHeading.children.add(item)
                    // In BOARD only headings are emitted, and the tasks stay in their heading's
                    // children.
                    if (viewAs == ViewAsType.LIST && !currentHeading.isCollapsed) {
                        agenda.add(item)
                    }
                }

                agenda
            }

            else -> throw IllegalArgumentException("Invalid sort type -> $sortBy")
        }

        val end = System.currentTimeMillis()
        Timber.d("Tasks render finished -> ${end - start}")

        return agenda
    }

    companion object {
        /**
         * With no tags, every row passes. Otherwise a row is kept when its task's tags or its
         * list's tags share at least one tag with the filter. A row with neither a tagged task nor
         * a tagged list, such as one holding only an event, is dropped, and the input order is
         * preserved.
         */
        fun filterByTags(
            result: List<SelectionResult>,
            tags: List<String>,
        ): MutableList<SelectionResult> {
            val filteredTags = tags.toSet()
            val filtered = mutableListOf<SelectionResult>()
            result.forEach {
                if (tags.isNotEmpty() &&
                    (it.task?.tags == null || it.task.tags.intersect(filteredTags).isEmpty()) &&
                    (it.list == null || it.list.tags == null || it.list.tags.intersect(filteredTags).isEmpty())
                ) {
                    return@forEach
                }

                filtered.add(it)
            }

            return filtered
        }

        /**
         * Items are ordered by parent name, then rank, then case-insensitive full name. Items
         * without a parent name or a rank (events) come first.
         */
        private val parentAscComparator = compareBy<AgendaItem> { it.parentName }.thenBy { it.rank }
            .thenBy { it.fullName.lowercase() }
        /**
         * reversed() flips every key, so items without a parent name move to the end, and ranks
         * and names run descending too.
         */
        private val parentDescComparator = parentAscComparator.reversed()
        private val nameAscComparator = compareBy<AgendaItem> { it.fullName.lowercase() }
        /**
         * Descending by lowercased full name.
         */
        private val nameDescComparator = nameAscComparator.reversed()

    }
}
