/*
 * Supplies the rows of a home-screen collection widget. onDataSetChanged loads the widget's
 * settings from WidgetRepository. It then runs one blocking database query chosen by the widget
 * type and stored data, and passes the result through the preferences renderer into the items
 * list. The framework reads getCount, getItemId and getViewAt against that list, and getViewAt
 * builds one themed RemoteViews row per item, with fill-in intents for taps. The widget field and
 * items are shared state that only onDataSetChanged fills. onCreate must run before
 * getLoadingView, and onDataSetChanged must run before getViewAt has any rows to build.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import androidx.room.util.performBlocking
import app.agenda.items.EventItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import app.core.CollapsedStateKeys
import lists.CollectionUtils
import app.datetime.ColorUtils
import app.datetime.DateFormats
import app.datetime.IconRenderer
import app.datetime.dateRangeText
import app.datetime.dateTimeText
import app.home.TaskRenderer
import app.json.JsonCodec
import app.settings.SettingsHelper
import app.sync.WidgetRepository
import logging.Logger
import app.util.random.RandomIds
import util.hasRepeat
import util.isDueToday
import util.isInTimeRange
import util.isPaused
import util.isWaiting
import com.prilera.R
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XWidget
import com.prilera.model.type.SortByType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import java.time.LocalDate
import java.time.LocalTime

/**
 * One instance serves a single appWidgetId, and that id is copied into every fill-in intent built
 * in getViewAt.
 */
class WidgetRemoteViewsFactory(
    private val context: Context,
    private val appWidgetId: Int,
    private val json: JsonCodec,
    private val service: WidgetRepository
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Assigned in onDataSetChanged, and getViewAt reads its theme, type and data. Because items is
     * cleared before the early return in onDataSetChanged, a refresh that finds no widget leaves
     * zero rows, so the position check in getViewAt rejects every position.
     */
    private lateinit var widget: XWidget
    /**
     * Flattened rows in display order; every position the framework passes in indexes into this
     * list.
     */
    private val items = ArrayList<ListItem>()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the row's own id, which is what lets hasStableIds return true; a position at or past
     * items.size yields -1.
     */
    override fun getItemId(position: Int): Long {
        return if (position < items.size) {
            items[position].id
        } else {
            -1
        }
    }

    /**
     * Built once in onCreate; reading it through getLoadingView before onCreate has run would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: RemoteViews

    override fun getLoadingView(): RemoteViews {
        return loadingView
    }

    /**
     * Dispatches on the item's runtime class, with one branch per row kind, and each branch picks
     * a dark or light layout from widget.theme. Returns null for a position at or beyond
     * items.size, or for an item of any other class.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        if (position < items.size) {
            val item = items[position]
            if (item is HeadingItem) {
                val layoutID = if (widget.theme == ThemeType.DARK) R.layout.item_widget_heading_dark
                else R.layout.item_widget_heading_light
                val rv = RemoteViews(context.packageName, layoutID)

                val heading = item.heading
                val tasks = item.children
                val isCollapsed = item.isCollapsed
                // A heading with children shows its name in the name view, and one without
                // children shows it in name_no_count; exactly one of the two is visible.
                if (tasks.isNotEmpty()) {
                    rv.setTextViewText(R.id.name, heading.name)
                    rv.setViewVisibility(R.id.name, View.VISIBLE)
                    rv.setViewVisibility(R.id.name_no_count, View.GONE)
                } else {
                    rv.setTextViewText(R.id.name_no_count, heading.name)
                    rv.setViewVisibility(R.id.name_no_count, View.VISIBLE)
                    rv.setViewVisibility(R.id.name, View.GONE)
                }

                // Stacked Task Icons
                rv.removeAllViews(R.id.stacked_task_layout)
                // Collapsed headings show a preview strip: up to six child icons, an ellipsis icon
                // if more remain, and the total count. For example, 9 children give six icons, one
                // ellipsis and the text 9, while 4 children give four icons and no ellipsis.
                // Expanded or empty headings hide both the strip and the count.
                if (isCollapsed && tasks.isNotEmpty()) {
                    val stackedTasks = tasks.take(6)
                    // The three time settings are read once here and reused for every child icon
                    // in the loop below.
                    val afternoonTimeRange = SettingsHelper.afternoonTime
                    val eveningTimeRange = SettingsHelper.eveningTime
                    val nightTimeRange = SettingsHelper.nightTime

                    stackedTasks.forEach {
                        val isWaiting = it is TaskItem && it.task.isWaiting()
                        val isPaused = it is TaskItem && it.task.isPaused()
                        val isWaitingOrIsPaused = isWaiting || isPaused

                        // Only TaskItem children can pass this test, and only XListItem children
                        // can pass the next one; any other child kind gets false from both.
                        val isNotWeekendOrIsHoliday =
                            it is TaskItem && it.task.isInTimeRange(
                                afternoonTimeRange,
                                eveningTimeRange,
                                nightTimeRange
                            )
                        val isNotWeekendOrWorkHours =
                            it is XListItem && CollectionUtils.isInTimeRange(
                                it.list,
                                afternoonTimeRange,
                                eveningTimeRange,
                                nightTimeRange
                            )
                        val isNotWeekendOrIsHolidayOrIsNotWeekendOrWorkHours =
                            isNotWeekendOrIsHoliday || isNotWeekendOrWorkHours

                        // Color priority: waiting or paused comes first with the accent color,
                        // then a true time-range test gives the primary color. Otherwise the
                        // child's own color string is parsed, and Color.parseColor throws
                        // IllegalArgumentException if that string is not a valid color.
                        val color = when {
                            isWaitingOrIsPaused -> ColorUtils.getAccentColor()
                            isNotWeekendOrIsHolidayOrIsNotWeekendOrWorkHours -> ColorUtils.getPrimaryColor()
                            else -> Color.parseColor(it.color)
                        }

                        // Each icon is its own small RemoteViews inflated from item_icon and
                        // nested into the heading row with addView; removeAllViews above ensures
                        // only these icons fill the container.
                        val logo = RemoteViews(context.packageName, R.layout.item_icon)
                        logo.setImageViewBitmap(
                            R.id.logo_image,
                            IconRenderer.createIconBitmap(
                                context, it.icon, color,
                                context.resources.getDimensionPixelSize(R.dimen.icon_size_small), 0.25f
                            )
                        )

                        if (it is TaskItem) {
                            // Waiting or paused tasks get a status badge and are dimmed. An alpha
                            // of 140 out of 255 gives the icon about 55% opacity, and 178 gives
                            // the badge about 70%.
                            if (isWaitingOrIsPaused) {
                                val statusBitmap = IconRenderer.tintedDrawableBitmap(
                                    if (isWaiting) R.drawable.ic_widget_status_waiting_20dp else R.drawable.ic_widget_status_paused_20dp,
                                    ColorUtils.getAccentColor(),
                                    context
                                )
                                logo.setImageViewBitmap(R.id.status_icon, statusBitmap)
                                logo.setInt(R.id.logo_image, "setImageAlpha", 140)
                                logo.setInt(R.id.status_icon, "setImageAlpha", 178)
                                logo.setViewVisibility(R.id.status_icon, View.VISIBLE)
                            } else {
                                logo.setViewVisibility(R.id.status_icon, View.GONE)
                            }
                        } else {
                            logo.setViewVisibility(R.id.status_icon, View.GONE)
                        }

                        rv.addView(R.id.stacked_task_layout, logo)
                    }

                    // The ellipsis is drawn in light grey whatever the theme, and appears only
                    // when children beyond the first six are left out of the strip.
                    if (tasks.size > 6) {
                        val logo = RemoteViews(context.packageName, R.layout.item_icon)
                        logo.setImageViewBitmap(
                            R.id.logo_image,
                            IconRenderer.createIconBitmap(
                                context, XIcon.ELLIPSIS.uid, Color.LTGRAY, context.resources.getDimensionPixelSize(
                                R.dimen.icon_size_small
                            ), 0.25f)
                        )
                        rv.addView(R.id.stacked_task_layout, logo)
                    }

                    rv.setTextViewText(R.id.task_count, tasks.size.toString())
                    rv.setViewVisibility(R.id.task_count, View.VISIBLE)
                    rv.setViewVisibility(R.id.stacked_task_layout, View.VISIBLE)
                } else {
                    rv.setViewVisibility(R.id.task_count, View.GONE)
                    rv.setViewVisibility(R.id.stacked_task_layout, View.GONE)
                }

                // A tap on the heading carries the widget id, the heading id and the collapsed
                // state the heading was drawn with.
                val intent = Intent()
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.putExtra("heading-id", heading.id)
                intent.putExtra("heading-is-collapsed", isCollapsed)
                intent.action = "com.prilera.intent.EXPAND_COLLAPSE"
                // Encoding the intent into its own data URI puts the extras into the data, so
                // fill-in intents that differ only in extras also differ in data.
                intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

                rv.setOnClickFillInIntent(R.id.widget_task_heading_view, intent)
                return rv
            } else if (item is TaskItem) {
                val layoutID =
                    if (widget.theme == ThemeType.DARK) R.layout.item_widget_task_dark else R.layout.item_widget_task_light
                val rv = RemoteViews(context.packageName, layoutID)

                val task = item.task
                // Same time-range test used in the heading strip. When it is true, the task is
                // drawn in the primary color unless it is waiting or paused, which takes
                // precedence.
                val isWeekendOrIsHoliday =
                    task.isInTimeRange(
                        SettingsHelper.afternoonTime,
                        SettingsHelper.eveningTime,
                        SettingsHelper.nightTime
                    )
                val color = when {
                    task.isWaiting() || task.isPaused() -> ColorUtils.getAccentColor()
                    isWeekendOrIsHoliday -> ColorUtils.getPrimaryColor()
                    else -> Color.parseColor(task.color)
                }

                // The drawable follows the task state, with waiting checked before paused; the
                // tint is the color chosen above.
                val logo = IconRenderer.tintedDrawableBitmap(
                    when {
                        task.isWaiting() -> R.drawable.ic_task_waiting_24dp
                        task.isPaused() -> R.drawable.ic_task_paused_24dp
                        else -> R.drawable.ic_task_24dp
                    },
                    color,
                    context
                )

                rv.setImageViewBitmap(R.id.task_icon, logo)
                // Dims the icon to 140 out of 255, about 55%, for waiting or paused tasks, in line
                // with the 0.55 NormalAlphaPercent used for their text.
                rv.setInt(
                    R.id.task_icon,
                    "setImageAlpha",
                    if (task.isWaiting() || task.isPaused()) 140 else 255
                )
                rv.setViewVisibility(R.id.task_icon, View.VISIBLE)
                // Hides generic_task_icon so that only the tinted task_icon shows in a task row.
                rv.setViewVisibility(R.id.generic_task_icon, View.GONE)
                rv.setViewVisibility(R.id.repeat, if (task.hasRepeat()) View.VISIBLE else View.GONE)
                rv.setTextViewText(R.id.name, task.name)

                // Waiting or paused names keep the theme's grey, but with the alpha reduced
                // through NormalAlphaPercent.
                if (task.isWaiting() || task.isPaused()) {
                    val disabledTextColor = ColorUtils.withAlpha(
                        ContextCompat.getColor(
                            context,
                            if (widget.theme == ThemeType.DARK) R.color.grey_300 else R.color.grey_900
                        ), NormalAlphaPercent
                    )
                    rv.setTextColor(R.id.name, disabledTextColor)
                } else {
                    rv.setTextColor(
                        R.id.name,
                        ContextCompat.getColor(
                            context,
                            if (widget.theme == ThemeType.DARK) R.color.grey_300 else R.color.grey_900
                        )
                    )
                }

                if (task.doDate != null) {
                    // True only for a VIEW widget whose stored data decodes to the string TODAY.
                    // ViewType.valueOf throws IllegalArgumentException for any other name, and the
                    // !! throws if data is null. The value is passed to dateTimeText twice, and
                    // the first time it is narrowed to tasks that are due today.
                    val labelViewType =
                        widget.type == WidgetType.VIEW &&
                                ViewType.valueOf(json.decode<String>(widget.data!!)) == ViewType.TODAY

                    val date = dateTimeText(
                        context,
                        task.doDate,
                        labelViewType && task.isDueToday(),
                        labelViewType
                    )
                    rv.setTextViewText(R.id.date_time, date)

                    if (task.isWaiting() || task.isPaused()) {
                        val disabledTextColor = ColorUtils.withAlpha(
                            ContextCompat.getColor(
                                context,
                                if (widget.theme == ThemeType.DARK) R.color.green_300 else R.color.green_600
                            ), NormalAlphaPercent
                        )
                        rv.setTextColor(R.id.date_time, disabledTextColor)
                    } else {
                        rv.setTextColor(
                            R.id.date_time,
                            ContextCompat.getColor(
                                context,
                                if (widget.theme == ThemeType.DARK) R.color.green_300 else R.color.green_600
                            )
                        )
                    }

                    // A null or blank result from dateTimeText hides the date view, even though
                    // doDate is set.
                    rv.setViewVisibility(R.id.date_time, if (!date.isNullOrBlank()) View.VISIBLE else View.GONE)
                } else {
                    rv.setViewVisibility(R.id.date_time, View.GONE)
                }

                // List-name color is the accent when the task is waiting or paused. Otherwise it
                // is the primary color when the time-range test holds or the task has no list
                // color, and the parsed list color in all other cases.
                if (task.listId != null) {
                    val textColor = if (task.isWaiting() || task.isPaused()) {
                        ColorUtils.getAccentColor()
                    } else {
                        if (isWeekendOrIsHoliday || task.listColor == null) {
                            ColorUtils.getPrimaryColor()
                        } else {
                            Color.parseColor(task.listColor!!)
                        }
                    }

                    // Decodes widget.data as an XList for every row. In a LIST widget the label is
                    // hidden for tasks of that widget's own list, and shown for a task whose
                    // listId differs.
                    if (widget.type == WidgetType.LIST &&
                        json.decode<XList>(widget.data!!).id == task.listId
                    ) {
                        rv.setViewVisibility(R.id.list_name, View.GONE)
                    } else {
                        // For waiting or paused tasks, the faded green set here replaces the
                        // textColor computed above.
                        if (task.isWaiting() || task.isPaused()) {
                            val disabledTextColor = ColorUtils.withAlpha(
                                ContextCompat.getColor(
                                    context,
                                    if (widget.theme == ThemeType.DARK) R.color.green_300 else R.color.green_600
                                ), NormalAlphaPercent
                            )
                            rv.setTextColor(R.id.list_name, disabledTextColor)
                        } else {
                            rv.setTextColor(R.id.list_name, textColor)
                        }
                        rv.setTextViewText(R.id.list_name, task.listName)
                        rv.setViewVisibility(R.id.list_name, View.VISIBLE)
                    }
                } else {
                    rv.setViewVisibility(R.id.list_name, View.GONE)
                }

                // A tap on the row shows the task. The random id appended to the SHOW action gives
                // each intent built here a distinct action string.
                val fillInIntent = Intent()
                fillInIntent.putExtra("theme", widget.theme.name)
                fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                fillInIntent.putExtra("task", task)
                fillInIntent.action = "com.prilera.intent.SHOW:${RandomIds.instance.nextId()}"
                fillInIntent.data = Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME))

                rv.setOnClickFillInIntent(R.id.widget_task_layout, fillInIntent)

                // A tap on the icon sends RESUME for a paused task and COMPLETE otherwise; waiting
                // tasks get no icon action at all.
                if (!task.isWaiting()) {
                    val completeIntent = Intent()
                    completeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    completeIntent.putExtra("task", task)
                    completeIntent.action =
                        if (task.isPaused())
                            "com.prilera.intent.RESUME"
                        else
                            "com.prilera.intent.COMPLETE"
                    completeIntent.data = Uri.parse(completeIntent.toUri(Intent.URI_INTENT_SCHEME))
                    rv.setOnClickFillInIntent(R.id.task_icon, completeIntent)
                }
                return rv
            } else if (item is XListItem) {
                val layoutID =
                    if (widget.theme == ThemeType.DARK) R.layout.item_widget_list_dark else R.layout.item_widget_list_light
                val rv = RemoteViews(context.packageName, layoutID)

                val list = item.list
                // Lists use the primary color when CollectionUtils.isInTimeRange holds and their
                // own color otherwise; this branch has no waiting or paused handling.
                val color = when {
                    CollectionUtils.isInTimeRange(
                        list,
                        SettingsHelper.afternoonTime,
                        SettingsHelper.eveningTime,
                        SettingsHelper.nightTime
                    ) -> ColorUtils.getPrimaryColor()
                    else -> Color.parseColor(list.color)
                }

                val logo = IconRenderer.tintedDrawableBitmap(
                    R.drawable.ic_list_24dp,
                    color,
                    context
                )

                rv.setImageViewBitmap(R.id.task_icon, logo)
                rv.setViewVisibility(R.id.task_icon, View.VISIBLE)
                rv.setViewVisibility(R.id.generic_task_icon, View.GONE)
                rv.setTextViewText(R.id.name, list.name)

                if (list.doDate != null) {
                    // Same TODAY-view check as for tasks, with the due-today flag taken from
                    // CollectionUtils.isDueToday.
                    val labelViewType =
                        widget.type == WidgetType.VIEW &&
                                ViewType.valueOf(json.decode<String>(widget.data!!)) == ViewType.TODAY

                    val date = dateTimeText(
                        context,
                        list.doDate,
                        labelViewType && CollectionUtils.isDueToday(list),
                        labelViewType
                    )
                    rv.setTextViewText(R.id.date_time, date)
                    rv.setViewVisibility(R.id.date_time, if (!date.isNullOrBlank()) View.VISIBLE else View.GONE)
                } else {
                    rv.setViewVisibility(R.id.date_time, View.GONE)
                }

                // The group label is shown only when the list has a groupId.
                if (list.groupId != null) {
                    rv.setTextViewText(R.id.group_name, list.groupName)
                    rv.setViewVisibility(R.id.group_name, View.VISIBLE)
                } else {
                    rv.setViewVisibility(R.id.group_name, View.GONE)
                }

                val fillInIntent = Intent()
                fillInIntent.putExtra("theme", widget.theme.name)
                fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                fillInIntent.putExtra("list", list)
                fillInIntent.action = "com.prilera.intent.SHOW:${RandomIds.instance.nextId()}"
                fillInIntent.data = Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME))

                rv.setOnClickFillInIntent(R.id.widget_task_layout, fillInIntent)

                // A tap on a list's icon always sends COMPLETE, with the list as an extra.
                val completeIntent = Intent()
                completeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                completeIntent.putExtra("list", list)
                completeIntent.action = "com.prilera.intent.COMPLETE"
                completeIntent.data = Uri.parse(completeIntent.toUri(Intent.URI_INTENT_SCHEME))

                rv.setOnClickFillInIntent(R.id.task_icon, completeIntent)
                return rv
            } else if (item is EventItem) {
                val layoutID =
                    if (widget.theme == ThemeType.DARK) R.layout.item_widget_event_dark else R.layout.item_widget_event_light
                val rv = RemoteViews(context.packageName, layoutID)

                val event = item.event
                // Events are tinted with their calendar color string, which Color.parseColor must
                // accept or it throws.
                val logo = IconRenderer.tintedDrawableBitmap(
                    R.drawable.ic_event_24dp,
                    Color.parseColor(event.calendarColor),
                    context
                )

                rv.setImageViewBitmap(R.id.generic_task_icon, logo)
                rv.setViewVisibility(R.id.repeat, if (event.isRecurring) View.VISIBLE else View.GONE)
                rv.setTextViewText(R.id.title, event.title)

                // All-day events hide the time range, so isAllDay is always false by the time it
                // reaches dateRangeText. The last argument holds only for a TODAY view widget
                // showing an event that starts on the current date.
                if (!event.isAllDay) {
                    val labelViewType =
                        widget.type == WidgetType.VIEW &&
                                ViewType.valueOf(json.decode<String>(widget.data!!)) == ViewType.TODAY

                    rv.setTextViewText(
                        R.id.date_range, dateRangeText(
                            context,
                            event.startDate,
                            event.endDate,
                            event.isAllDay,
                            labelViewType && LocalDate.now().equals(event.startDate.toLocalDate())
                        )
                    )
                    rv.setViewVisibility(R.id.date_range, View.VISIBLE)
                } else {
                    rv.setViewVisibility(R.id.date_range, View.GONE)
                }

                rv.setTextViewText(R.id.calendar_name, event.calendarName)

                // Events get only a row tap that shows them; unlike tasks and lists, they have no
                // icon action.
                val fillInIntent = Intent()
                fillInIntent.putExtra("theme", widget.theme.name)
                fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                fillInIntent.putExtra("event", event)
                fillInIntent.action = "com.prilera.intent.SHOW:${RandomIds.instance.nextId()}"
                fillInIntent.data = Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME))

                rv.setOnClickFillInIntent(R.id.widget_event_layout, fillInIntent)
                return rv
            } else if (item is YearMonthItem) {
                // Month sections are plain headers with no click intent.
                val layoutID =
                    if (widget.theme == ThemeType.DARK) R.layout.item_widget_section_dark else R.layout.item_widget_section_light
                val rv = RemoteViews(context.packageName, layoutID)
                val ym = item.yearMonth
                rv.setTextViewText(R.id.section, ym.format(DateFormats.monthYearFormat))
                return rv
            }
        }
        return null
    }

    /**
     * getViewAt builds five row kinds: heading, task, list, event and month section. Each branch
     * picks its dark or light layout from the same widget.theme, so within one data set each kind
     * uses one layout.
     */
    override fun getViewTypeCount(): Int {
        return 5
    }

    /**
     * Valid because getItemId returns each item's own id rather than its position.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Creates only the placeholder row that getLoadingView returns; no data is loaded here.
     */
    override fun onCreate() {
        loadingView = RemoteViews(context.packageName, R.layout.loading_item_widget)
    }

    /**
     * RemoteViewsService calls this off the main thread, which is why the blocking queries below
     * are acceptable. Clearing items first means a missing widget record ends the refresh with an
     * empty list.
     */
    override fun onDataSetChanged() {
        items.clear()

        val renderer = service.preferences
        val widget = service.getWidget(appWidgetId) ?: return
        this@WidgetRemoteViewsFactory.widget = widget

        val codec = json
        val dao = service.syncDao
        // The branch is picked by widget.type, and for VIEW also by data decoded as a ViewType.
        // Each branch times only its query for the PERF log, fetches the collapsed states under
        // its own key, and renders the result into rows. Any other type or view type throws
        // IllegalArgumentException.
        val rendered = when (widget.type) {
            WidgetType.VIEW -> {
                val viewType = codec.decode<ViewType>(widget.data!!)
                when (viewType) {
                    ViewType.INBOX -> {
                        Logger.d("PERF: Inbox query started")
                        val startMillis = System.currentTimeMillis()
                        // performBlocking runs the query synchronously on this thread, read-only
                        // and outside a transaction, and returns its result directly.
                        val result = performBlocking(dao.db, true, false) { connection ->
                            dao.queryInbox(connection)
                        }
                        Logger.d("PERF: Inbox query finished -> ${System.currentTimeMillis() - startMillis}")
                        val collapsedStates =
                            dao.getCollapsedStates(CollapsedStateKeys.viewKey(ViewType.INBOX, null))
                        renderer.renderInbox(result, collapsedStates, emptyList(), ViewAsType.LIST)
                    }

                    ViewType.TODAY -> {
                        Logger.d("PERF: Today query started")
                        val startMillis = System.currentTimeMillis()
                        // The window runs from midnight to LocalTime.MAX, 23:59:59.999999999, of
                        // the current date.
                        val today = LocalDate.now()
                        val startOfDay = LocalDate.now().atStartOfDay()
                        val endOfDay = LocalDate.now().atTime(LocalTime.MAX)
                        val result = performBlocking(dao.db, true, false) { connection ->
                            dao.queryToday(connection, today, startOfDay, endOfDay)
                        }
                        Logger.d("PERF: Today query finished -> ${System.currentTimeMillis() - startMillis}")
                        renderer.renderToday(
                            result,
                            dao.getCollapsedStates(CollapsedStateKeys.viewKey(ViewType.TODAY, null)),
                            emptyList(),
                            SortByType.DEFAULT
                        )
                    }

                    ViewType.UPCOMING -> {
                        // Upcoming covers the next three months
                        val until = LocalDate.now().plusMonths(3)
                        Logger.d("PERF: Upcoming query started")
                        val startMillis = System.currentTimeMillis()
                        val from = LocalDate.now()
                        val result = performBlocking(dao.db, true, false) { connection ->
                            dao.queryUpcoming(connection, from, until)
                        }
                        Logger.d("PERF: Upcoming query finished -> ${System.currentTimeMillis() - startMillis}")
                        // until is passed both to the query and to the renderer, so both use the
                        // same end of the three-month window.
                        renderer.renderUpcoming(
                            result,
                            dao.getCollapsedStates(CollapsedStateKeys.viewKey(ViewType.UPCOMING, null)),
                            emptyList(),
                            ViewAsType.LIST,
                            until
                        )
                    }

                    else -> throw IllegalArgumentException("Invalid widget view type -> $viewType")
                }
            }

            WidgetType.LIST -> {
                // A LIST widget stores the whole XList as JSON, and only its id is used, for both
                // the query and the collapsed-state key.
                val list = codec.decode<XList>(widget.data!!)
                Logger.d("PERF: Tasks query started")
                val startMillis = System.currentTimeMillis()
                val listId = list.id
                val result = performBlocking(dao.db, true, false) { connection ->
                    dao.queryTasks(connection, listId)
                }
                Logger.d("PERF: Tasks query finished -> ${System.currentTimeMillis() - startMillis}")
                // Collapsed states are stored under the key TASKS:<id>, or under INBOX when the
                // stored list has no id.
                val id = list.id
                renderer.renderTasks(
                    result,
                    dao.getCollapsedStates(if (id != null) "TASKS:$id" else "INBOX"),
                    emptyList(),
                    SortByType.DEFAULT,
                    ViewAsType.LIST
                )
            }

            else -> throw IllegalArgumentException("Invalid widget type -> ${widget.type}")
        }
        // Rows are published only here. If any step above throws, items stays empty because it was
        // cleared at the start.
        items.addAll(rendered)
    }

    /**
     * Drops the rows when the factory is destroyed; widget keeps its last value.
     */
    override fun onDestroy() {
        items.clear()
    }

    companion object {
        /**
         * Fraction of full opacity for the faded text of waiting or paused tasks, passed to
         * ColorUtils.withAlpha. For comparison, 0.55 × 255 ≈ 140, the alpha that getViewAt sets on
         * their icons.
         */
        private const val NormalAlphaPercent = 0.55f
    }
}
