/*
 * Turns the current view, sort, grouping, tab and hidden-item settings into ready-to-bind values
 * for a sort and view menu. Drawables and strings are resolved from the context once in init, and
 * each section's visibility is computed as View.VISIBLE or View.GONE. All properties are read-only
 * and fixed at construction, so a settings change needs a new instance. A sort row shows only when
 * the sort section is on and supportedSorts holds either direction of its key. Its check icon
 * marks whichever row holds currentSortBy.
 */
package app.datetime

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.prilera.R
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import task.isOpen

/**
 * Construction needs a live Context and does its drawable and string lookups on the calling
 * thread.
 */
class SortMenuState(
    context: Context,
    viewIcon: Int,
    viewTitle: Int,
    viewRepresentationIcon: Int,
    viewRepresentationTitle: Int,
    showViewRepresentation: Boolean,
    currentViewAs: ViewAsType,
    showSortSection: Boolean,
    currentSortBy: SortByType,
    currentGroup: Boolean,
    supportedSorts: Array<SortByType>,
    showGroup: Boolean,
    currentShowListDetails: Boolean,
    showExtras: Boolean,
    currentShowHidden: Boolean,
    list: XList?,
    showTabs: Boolean,
    currentTab: Boolean,
) {
    val viewIcon: Drawable?
    val viewTitle: String
    val viewVisibility: Int
    val viewRepresentationIcon: Drawable?
    val sortByIcon: Drawable?
    val sortByTitle: String
    val sectionVisibility: Int
    val groupVisibility: Int
    val defaultVisibility: Int
    val defaultCheckIcon: Int
    val dueDateVisibility: Int
    val dueDateIcon: Drawable?
    val dueDateCheckIcon: Int
    val representationIcon: Drawable?
    val representationCheckIcon: Int
    val parentVisibility: Int
    val nameVisibility: Int
    val nameIcon: Drawable?
    val nameCheckIcon: Int
    val hideCompletedIcon: Drawable?
    val hideCompletedVisibility: Int
    val hideCompletedOptionsVisibility: Int
    val listSectionIcon: Drawable?
    val listSectionTitle: String
    val extrasVisibility: Int
    val tabsVisibility: Int
    val emptyVisibility: Int
    val globalSectionVisibility: Int

    init {
        val viewDrawable = when (currentViewAs) {
            ViewAsType.LIST -> viewRepresentationTitle
            ViewAsType.BOARD -> viewTitle
        }
        this.viewIcon = ContextCompat.getDrawable(context, viewDrawable)

        val viewString = when (currentViewAs) {
            ViewAsType.LIST -> viewRepresentationIcon
            ViewAsType.BOARD -> viewIcon
        }
        this.viewTitle = context.getString(viewString)

        // Depends only on showViewRepresentation, not on which view type is current.
        this.viewVisibility = if (showViewRepresentation) View.VISIBLE else View.GONE

        // The toggle icon follows currentGroup, which also gates groupVisibility below.
        val viewRepresentationDrawable = if (currentGroup) {
            R.drawable.ic_icon_toggle_on
        } else {
            R.drawable.ic_icon_toggle_off
        }
        this.viewRepresentationIcon = ContextCompat.getDrawable(context, viewRepresentationDrawable)

        // This when is exhaustive over SortByType, so a new constant must be mapped before it
        // compiles. The ascending and descending variants of a key share one title but get
        // different icons.
        val sortByDrawable = when (currentSortBy) {
            SortByType.DEFAULT -> R.drawable.ic_icon_tag
            SortByType.DATE_ASC, SortByType.PARENT_ASC, SortByType.NAME_ASC -> R.drawable.ic_icon_sort_amount_asc
            SortByType.DATE_DESC, SortByType.PARENT_DESC, SortByType.NAME_DESC -> R.drawable.ic_icon_sort_amount_desc
        }
        this.sortByIcon = ContextCompat.getDrawable(context, sortByDrawable)

        val sortByString = when (currentSortBy) {
            SortByType.DEFAULT -> R.string.label_manual
            SortByType.DATE_ASC, SortByType.DATE_DESC -> R.string.label_due_date
            SortByType.PARENT_ASC, SortByType.PARENT_DESC -> R.string.label_parent_task
            SortByType.NAME_ASC, SortByType.NAME_DESC -> R.string.label_task_name
        }
        this.sortByTitle = context.getString(sortByString)

        this.sectionVisibility =
            if (showSortSection) View.VISIBLE else View.GONE

        // The group row needs both the sort section shown and grouping active.
        this.groupVisibility =
            if (showSortSection && currentGroup) View.VISIBLE else View.GONE

        // The manual row appears only when DEFAULT is among the supported sorts.
        this.defaultVisibility =
            if (showSortSection && supportedSorts.contains(SortByType.DEFAULT)) View.VISIBLE else View.GONE

        // Resource ids for the selected (2131296262) and unselected (2131296260) entry
        this.defaultCheckIcon = when (currentSortBy) {
            SortByType.DEFAULT -> 2131296262
            else -> 2131296260
        }

        // Either direction enables the row. supportedSorts [DEFAULT, DATE_DESC] shows this row and
        // the manual row, while parent and name stay hidden.
        this.dueDateVisibility =
            if (showSortSection && supportedSorts.any { it in arrayOf(SortByType.DATE_ASC, SortByType.DATE_DESC) }) View.VISIBLE else View.GONE

        // Every sort other than DATE_DESC, including sorts on other keys, gets the ascending icon.
        val dueDateDrawable =
            if (currentSortBy == SortByType.DATE_DESC) R.drawable.ic_icon_sort_amount_desc else R.drawable.ic_icon_sort_amount_asc
        this.dueDateIcon = ContextCompat.getDrawable(context, dueDateDrawable)

        // Both due-date directions mark this row as selected.
        this.dueDateCheckIcon = when (currentSortBy) {
            SortByType.DATE_ASC, SortByType.DATE_DESC -> 2131296262
            else -> 2131296260
        }

        // The parent row's icon and check state are stored in the representationIcon and
        // representationCheckIcon fields.
        this.parentVisibility =
            if (showSortSection && supportedSorts.any { it in arrayOf(SortByType.PARENT_ASC, SortByType.PARENT_DESC) }) View.VISIBLE else View.GONE

        val representationIconDrawable =
            if (currentSortBy == SortByType.PARENT_DESC) R.drawable.ic_icon_sort_amount_desc else R.drawable.ic_icon_sort_amount_asc
        this.representationIcon =
            ContextCompat.getDrawable(context, representationIconDrawable)

        this.representationCheckIcon = when (currentSortBy) {
            SortByType.PARENT_ASC, SortByType.PARENT_DESC -> 2131296262
            else -> 2131296260
        }

        // Same pattern as the due-date row: the row is shown if either name direction is
        // supported.
        this.nameVisibility =
            if (showSortSection && supportedSorts.any { it in arrayOf(SortByType.NAME_ASC, SortByType.NAME_DESC) }) View.VISIBLE else View.GONE

        val nameIconDrawable =
            if (currentSortBy == SortByType.NAME_DESC) R.drawable.ic_icon_sort_amount_desc else R.drawable.ic_icon_sort_amount_asc
        this.nameIcon = ContextCompat.getDrawable(context, nameIconDrawable)

        // NAME_ASC and NAME_DESC both mark the name row; any other sort leaves it unselected.
        this.nameCheckIcon = when (currentSortBy) {
            SortByType.NAME_ASC, SortByType.NAME_DESC -> 2131296262
            else -> 2131296260
        }

        // The icon follows currentShowListDetails, while the row itself shows on showGroup alone.
        // The options below need both flags.
        val hideCompletedDrawable =
            if (currentShowListDetails) R.drawable.ic_icon_toggle_on else R.drawable.ic_icon_toggle_off
        this.hideCompletedIcon = ContextCompat.getDrawable(context, hideCompletedDrawable)

        this.hideCompletedVisibility =
            if (showGroup) View.VISIBLE else View.GONE

        this.hideCompletedOptionsVisibility =
            if (showGroup && currentShowListDetails) View.VISIBLE else View.GONE

        // The icon and title below both follow currentShowHidden, so the square and its label
        // switch together.
        val listSectionDrawable =
            if (currentShowHidden) R.drawable.ic_icon_check_square_solid else R.drawable.ic_icon_square
        this.listSectionIcon = ContextCompat.getDrawable(context, listSectionDrawable)

        val listSectionTitleString =
            if (currentShowHidden) R.string.label_showing_hidden else R.string.label_show_hidden
        this.listSectionTitle = context.getString(listSectionTitleString)

        this.extrasVisibility =
            if (showExtras) View.VISIBLE else View.GONE

        // Shown when tabs are offered or a tab is currently active.
        this.tabsVisibility =
            if (showTabs || currentTab) View.VISIBLE else View.GONE

        // list is read only when currentTab is true, and then it must be non-null or !! throws.
        // With currentTab false and list null, the result is GONE without touching list.
        this.emptyVisibility =
            if (currentTab) if (list!!.isOpen()) View.VISIBLE else View.GONE else View.GONE

        // The global section's visibility follows currentTab alone.
        this.globalSectionVisibility =
            if (currentTab) View.VISIBLE else View.GONE
    }
}
