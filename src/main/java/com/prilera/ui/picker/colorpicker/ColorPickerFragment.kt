/*
 * Shows a paged color picker that takes colors from a string array resource and splits them into
 * pages of nine. Each page is a ColorPageFragment given the event id, the preselected color and
 * its own slice of colors. The pager opens on the page holding the preselected color unless a
 * saved page index is restored, saves its current page when state is saved, and drives an
 * indicator.
 */
package com.prilera.ui.picker.colorpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import io.dralatia.prilera.R
import databinding.ColorPickerFragmentBinding

class ColorPickerFragment : Fragment() {

    companion object

    private var eventId = 0
    private var selectedColor: String? = null

    private lateinit var binding: ColorPickerFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requireArguments throws if the fragment has no arguments; a missing event id reads as 0.
        eventId = requireArguments().getInt("event-id")
        selectedColor = requireArguments().getString("selected")
        binding = DataBindingUtil.inflate(inflater, R.layout.color_picker_fragment, container, false)

        val adapter = ColorPagerAdapter()
        binding.pager.adapter = adapter
        // A restored page index wins over the page computed from the selected color.
        binding.pager.currentItem = savedInstanceState?.getInt("selected-page", adapter.selectedPage) ?: adapter.selectedPage
        binding.indicator.setViewPager(binding.pager)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("selected-page", binding.pager.currentItem)
        super.onSaveInstanceState(outState)
    }

    inner class ColorPagerAdapter : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        val colors = resources.getStringArray(R.array.color_picker_colors)
        var selectedPage = 0

        init {
            selectedColor?.let { selected ->
                for ((index, color) in colors.withIndex()) {
                    if (color == selected) {
                        // There are nine colors per page, so a match at index 20 selects page 2.
                        selectedPage = index / 9
                        break
                    }
                }
            }
        }

        override fun getItem(position: Int): Fragment {
            // Page 1, for example, gets colors 9 through 17.
            return ColorPageFragment.newInstance(
                bundleOf(
                    "event-id" to eventId,
                    "selected" to selectedColor,
                    "colors" to colors.copyOfRange(9 * position, 9 * position + 9)
                )
            )
        }

        override fun getCount(): Int {
            // Integer division drops any trailing colors that do not fill a page of nine.
            return colors.size / 9
        }

    }

}
