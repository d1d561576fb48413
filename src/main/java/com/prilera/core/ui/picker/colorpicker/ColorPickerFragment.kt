/*
 * Shows color pages in a pager with an indicator and logs analytics when the view is created and
 * when the fragment is destroyed. Arguments supply the event id and selected color, and the
 * current page survives recreation through the saved state bundle.
 */
package com.prilera.core.ui.picker.colorpicker

import app.analytics.AuthAnalytics
import tracking.logEvent
import app.ui.binding.ColorPickerFragmentBinding
import app.colorpicker.ColorPagerAdapter
import app.di3.ContentFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import javax.inject.Inject

class ColorPickerFragment : Fragment(), ContentFragment {

    @Inject
    lateinit var analytics: AuthAnalytics

    /**
     * Held only between onCreateView and onDestroyView and null outside that span.
     */
    private var binding: ColorPickerFragmentBinding? = null

    /**
     * Read from arguments in onCreateView, so both keep their defaults until the view is first
     * created.
     */
    var eventId: Int = 0
        private set
    var selectedColor: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        analytics.logEvent("color_picker_enter")

        eventId = requireArguments().getInt("event-id")
        selectedColor = requireArguments().getString("selected")

        binding = ColorPickerFragmentBinding.inflate(inflater, group, false)

        val adapter = ColorPagerAdapter(this)
        binding!!.viewPager.adapter = adapter

        // The adapter is set first so this page can be applied; a page from a restored bundle wins
        // over the adapter's initial position.
        binding!!.viewPager.currentItem = if (bundle != null) bundle.getInt(STATE_SELECTED_PAGE,
                adapter.initialPosition) else adapter.initialPosition

        val indicator = binding!!.indicator
        indicator.setViewPager(binding!!.viewPager)
        return binding!!.root
    }

    override fun onDestroy() {
        analytics.logEvent("color_picker_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Skipped once the view is destroyed, since binding is then null.
        binding?.let { outState.putInt(STATE_SELECTED_PAGE, it.viewPager.currentItem) }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val STATE_SELECTED_PAGE = "selected-page"
    }
}
