/*
 * Lazily produces objects for the content list fragment, chosen by an action code. Codes 0 and 2
 * to 5 build an adapter, a view binding, the parent MainFragment or the popup window. Codes 1 and
 * 6 to 10 return the fragment's factory, and codes 11 and up switch the current view and return
 * Unit.
 */
package com.prilera.core.component.content

import android.animation.LayoutTransition
import com.prilera.core.component.main.MainFragment
import com.prilera.model.type.ViewType
import databinding.UserMenuBinding
import integration.ActionDispatcher

/** Lazily supplies the fragment's collaborators or switches its view, selected by [action]. */
class ContentSupplier(
    private val fragment: ContentListFragment,
    private val action: Int
) : () -> Any {

    /**
     * The result type is Any, so callers cast it to what they expect; a code that yields the wrong
     * type fails at the caller's cast, not here.
     */
    override fun invoke(): Any = when (action) {
        0 -> HeadingAdapter(fragment.requireContext(), fragment, null, null)
        1 -> fragment.factory
        2 -> ContentAdapter(fragment.requireContext(), fragment)
        3 -> UserMenuBinding.inflate(fragment.layoutInflater)
        4 -> fragment.requireParentFragment() as MainFragment
        5 -> ContentPopupWindow(fragment).apply {
            // CHANGING makes the container also animate layout changes other than adding or
            // removing children, such as a child resizing.
            binding.container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            callback = ActionDispatcher(9, this, fragment)
        }
        6 -> fragment.factory
        7 -> fragment.factory
        8 -> fragment.factory
        9 -> fragment.factory
        10 -> fragment.factory
        11 -> {
            fragment.currentState.setCurrentView(ViewType.TODAY, null)
            // Code 11 selects TODAY and code 13 selects INBOX. Code 12, codes 14 to 20 and any
            // other value select LOGBOOK, which is where the delete dialog's suppliers 19 and 20
            // lead.
            Unit
        }
        12 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        13 -> {
            fragment.currentState.setCurrentView(ViewType.INBOX, null)
            Unit
        }
        14 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        15 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        16 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        17 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        18 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        19 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        20 -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
        else -> {
            fragment.currentState.setCurrentView(ViewType.LOGBOOK, null)
            Unit
        }
    }
}
