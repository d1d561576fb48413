/*
 * Binds the content screens' menu and applies a SortMenuState to it. The constructor finds each
 * option row, the sort group and the filter chips once under the ScrollView root. Callers set
 * state and then call executePendingBindings, which copies every visibility, title, icon and font
 * from the state onto those views. Setting state alone applies nothing, so the two calls must come
 * in that order, and a state set later needs another call.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import app.datetime.SortMenuState
import com.google.android.flexbox.FlexboxLayout
import com.prilera.R

/**
 * The views of layout/content_menu.xml, the content screens' menu, and the [SortMenuState] shown
 * in them. [executePendingBindings] applies the state to the views.
 */
class ContentMenuBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    /**
     * Each view is looked up as its property initialises, so all are resolved when the binding is
     * built. Their declared types are non-null, so a layout lacking one of these ids fails at
     * construction instead of later.
     */
    val container: LinearLayout = rootView.findViewById(R.id.content_menu_container)
    val firstOption: AppCompatTextView = rootView.findViewById(R.id.action_view_as)
    val secondOption: AppCompatTextView = rootView.findViewById(R.id.action_sort_by_options)
    val thirdOption: AppCompatTextView = rootView.findViewById(R.id.action_sort_by_default)
    val fourthOption: AppCompatTextView = rootView.findViewById(R.id.action_sort_by_date)
    val fifthOption: AppCompatTextView = rootView.findViewById(R.id.action_sort_by_parent)
    val sixthOption: AppCompatTextView = rootView.findViewById(R.id.action_sort_by_name)
    val seventhOption: AppCompatTextView = rootView.findViewById(R.id.action_filter_by_options)
    val eighthOption: AppCompatTextView = rootView.findViewById(R.id.action_view_logged_items)
    val ninthOption: AppCompatTextView = rootView.findViewById(R.id.action_item_add_to_today)
    val tenthOption: AppCompatTextView = rootView.findViewById(R.id.action_item_complete)
    val eleventhOption: AppCompatTextView = rootView.findViewById(R.id.action_item_cancel)
    val twelfthOption: AppCompatTextView = rootView.findViewById(R.id.action_item_email_tasks)
    val thirteenthOption: AppCompatTextView = rootView.findViewById(R.id.action_item_edit)
    val fourteenthOption: AppCompatTextView = rootView.findViewById(R.id.action_item_delete)

    /** The sort rows; shown while the sort section is open. */
    val actionSortByOptions: LinearLayout = rootView.findViewById(R.id.content_menu_sort_by_group)

    /** The tag chips to filter by; shown while the filter section is open. */
    val actionFilterByTags: FlexboxLayout = rootView.findViewById(R.id.content_menu_filter_by_tags)
    /**
     * actionFilterByOptions is not a separate view: it returns the tag chip layout, typed only as
     * View.
     */
    val actionFilterByOptions: View get() = actionFilterByTags

    var state: SortMenuState? = null

    override fun getRoot(): ScrollView = rootView

    fun executePendingBindings() {
        // With no state set the call returns at once, and the views keep what they already show.
        val state = state ?: return
        val context = rootView.context
        firstOption.visibility = state.viewVisibility
        firstOption.text = state.viewTitle
        // The relative variants put the first drawable at the start edge and the third at the end,
        // so icons follow the layout direction; the sort row below carries icons on both sides.
        firstOption.setCompoundDrawablesRelativeWithIntrinsicBounds(state.viewIcon, null, null, null)
        secondOption.visibility = state.sectionVisibility
        secondOption.text = state.sortByTitle
        secondOption.setCompoundDrawablesRelativeWithIntrinsicBounds(state.sortByIcon, null, state.viewRepresentationIcon, null)
        actionSortByOptions.visibility = state.groupVisibility
        thirdOption.visibility = state.defaultVisibility
        // The check values are font resource ids: each sort row's typeface is loaded from the one
        // its state names, resolved through the root view's context.
        thirdOption.typeface = ResourcesCompat.getFont(context, state.defaultCheckIcon)
        fourthOption.visibility = state.dueDateVisibility
        fourthOption.typeface = ResourcesCompat.getFont(context, state.dueDateCheckIcon)
        fourthOption.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, state.dueDateIcon, null)
        fifthOption.visibility = state.parentVisibility
        fifthOption.typeface = ResourcesCompat.getFont(context, state.representationCheckIcon)
        fifthOption.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, state.representationIcon, null)
        sixthOption.visibility = state.nameVisibility
        sixthOption.typeface = ResourcesCompat.getFont(context, state.nameCheckIcon)
        sixthOption.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, state.nameIcon, null)
        seventhOption.visibility = state.hideCompletedVisibility
        seventhOption.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, state.hideCompletedIcon, null)
        // The filter chips follow hideCompletedOptionsVisibility rather than a visibility of their
        // own.
        actionFilterByTags.visibility = state.hideCompletedOptionsVisibility
        eighthOption.visibility = state.extrasVisibility
        eighthOption.text = state.listSectionTitle
        eighthOption.setCompoundDrawablesRelativeWithIntrinsicBounds(state.listSectionIcon, null, null, null)
        // The actions on the list itself show in a list's screen; those that change its status
        // only while it is open. Inbox and lists can take tasks by e-mail.
        ninthOption.visibility = state.emptyVisibility
        // These three rows share one flag, so they show and hide together; the edit and delete
        // rows likewise share globalSectionVisibility.
        tenthOption.visibility = state.emptyVisibility
        eleventhOption.visibility = state.emptyVisibility
        twelfthOption.visibility = state.tabsVisibility
        thirteenthOption.visibility = state.globalSectionVisibility
        fourteenthOption.visibility = state.globalSectionVisibility
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentMenuBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContentMenuBinding {
            val view = inflater.inflate(R.layout.content_menu, parent, false)
            if (attachToParent) {
                parent!!.addView(view)
            }
            return ContentMenuBinding(view as ScrollView)
        }
    }
}
