package app.widget2

import androidx.sqlite.SQLiteConnection
import app.agenda.items.ListItem
import app.agenda.items.SelectionResult
import app.dao.AppDaoImpl
import app.dao.DatabaseQueries
import app.dao.DbQuery
import app.home.TaskRenderer
import com.prilera.database.Database_Impl
import com.prilera.model.XCollapsedState
import com.prilera.model.type.ViewAsType
import java.time.LocalDate
import java.time.LocalDateTime

// The reads the widget's remote views make, each on a connection of the caller's blocking read,
// named after the view they fill.

internal val AppDaoImpl.db: Database_Impl
    get() = __db

/** The inbox: headings and tasks without a list. */
@Suppress("UNCHECKED_CAST")
internal fun AppDaoImpl.queryInbox(connection: SQLiteConnection): List<SelectionResult> =
    DatabaseQueries(13).invoke(connection) as List<SelectionResult>

/** Today's items of [date], with the items logged between [from] and [to]. */
internal fun AppDaoImpl.queryToday(
    connection: SQLiteConnection,
    date: LocalDate,
    from: LocalDateTime,
    to: LocalDateTime,
): List<SelectionResult> = AppDaoImpl.readTodayItems(date, from, to, connection)

/** The items from [from] up to [until]. */
internal fun AppDaoImpl.queryUpcoming(connection: SQLiteConnection, from: LocalDate, until: LocalDate): List<SelectionResult> =
    AppDaoImpl.readUpcomingItems(from, until, connection)

/** The headings and visible tasks of the list [listId]. */
@Suppress("UNCHECKED_CAST")
internal fun AppDaoImpl.queryTasks(connection: SQLiteConnection, listId: String?): List<SelectionResult> =
    DbQuery(listId, 22).invoke(connection) as List<SelectionResult>

/** The collapsed states stored for the view [viewId], read on the calling thread. */
@Suppress("UNCHECKED_CAST")
internal fun AppDaoImpl.getCollapsedStates(viewId: String): List<XCollapsedState> =
    loadAllBlocking(viewId) as List<XCollapsedState>

/** The inbox is rendered as a plain list in the chosen view mode. */
internal fun TaskRenderer.renderInbox(
    result: List<SelectionResult>,
    collapsedStates: List<XCollapsedState>,
    tags: List<String>,
    viewAs: ViewAsType,
): ArrayList<ListItem> = renderAs(result, collapsedStates, tags, viewAs)
