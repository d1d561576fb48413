/*
 * Builds a focusable popup menu for the content fragment from an inflated ContentMenuBinding. The
 * init block inflates the layout with the fragment's inflater and clips the root to its outline.
 * It fixes the width at 270 dp converted to pixels and takes the elevation and animation style
 * from resources. Fourteen option views share one ClickDispatcher that holds this popup. The
 * binding is kept for access to the views, and callback starts as null and can be reassigned.
 */
package com.prilera.core.component.content

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.binding.ContentMenuBinding
import integration.ActionDispatcher
import app.ui.listeners.ClickDispatcher
import app.binding.BindingAdapters
import com.prilera.R

/**
 * requireContext throws if the fragment is not attached, so this popup can only be built while the
 * fragment has a context.
 */
class ContentPopupWindow(fragment: ContentFragment) : PopupWindow(fragment.requireContext(), null, 0)
{
    val binding: ContentMenuBinding
    var callback: ActionDispatcher? = null

    init {
        val inflated = ContentMenuBinding.inflate(fragment.getLayoutInflater())
        val rootView: View = inflated.root
        // Child drawing is clipped to the root view's outline.
        rootView.setClipToOutline(true)
        // The converted pixel value is truncated by toInt before it becomes the width.
        this.setWidth(BindingAdapters.dpToPx(270f).toInt())
        this.setContentView(rootView)
        val elevation = fragment.requireContext().getResources().getDimension(R.dimen.popup_elevation)
        this.setElevation(elevation)
        // The height follows the inflated content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // With outside touches enabled and the window set as focusable below, a tap outside the
        // popup dismisses it.
        this.setOutsideTouchable(true)
        this.setAnimationStyle(R.style.ContentPopupAnimation)
        this.setFocusable(true)
        // The popup does not interact with the soft keyboard.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
        // A single dispatcher instance, built from this popup and the value 10, is attached to
        // every option below.
        val clickDispatcher = ClickDispatcher(this, 10)
        var view: View = inflated.firstOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.secondOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.thirdOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.fourthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.fifthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.sixthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.seventhOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.eighthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.ninthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.tenthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.eleventhOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.twelfthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.thirteenthOption
        view.setOnClickListener(clickDispatcher)
        view = inflated.fourteenthOption
        view.setOnClickListener(clickDispatcher)
        // binding is a val, so it must be assigned exactly once in init; here it is set last,
        // after every listener is attached.
        this.binding = inflated
    }

}
