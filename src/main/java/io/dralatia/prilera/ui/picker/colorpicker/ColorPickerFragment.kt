/*
 * Shows a paged color picker: colors load from a resource array and are split into pages of nine.
 * Each page is a ColorSwatchFragment that gets the full array, its page index, the caller's event
 * id and the preselected color. The opening page is the one holding the preselected color, unless
 * a page index saved in onSaveInstanceState overrides it.
 */
package io.dralatia.prilera.ui.picker.colorpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.main.core.databinding.ColorPickerBinding
import app.main.core.ui.picker.color.ColorSwatchFragment
import app.main.core.util.ColorUtils
import io.dralatia.prilera.R
import w.n.b.u

class ColorPickerFragment : Fragment() {
  private lateinit var binding: ColorPickerBinding

  private var eventId = 0

  private var selectedColor = 0

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    eventId = requireArguments().getInt("event-id")
    selectedColor = requireArguments().getInt("selected")

    binding = DataBindingUtil.inflate(inflater, R.layout.color_picker_fragment, container, false)

    val adapter = ColorPagerAdapter()
    binding.colors.adapter = adapter

    // A saved page index wins over the computed initialPage, so a recreated fragment reopens the
    // page the user had scrolled to.
    binding.colors.currentItem = savedInstanceState?.getInt("selected-page", adapter.initialPage)
        ?: adapter.initialPage
    binding.pageIndicator.setViewPager(binding.colors)

    return binding.root
  }

  /**
   * Stores the visible page under the key that onCreateView reads back on recreation.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("selected-page", binding.colors.currentItem)
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private inner class ColorPagerAdapter
    : u(childFragmentManager, 1) {

    private val colors = ColorUtils.loadColors(resources, R.array.color_picker_colors)

    var initialPage: Int = 0

    // Each page holds nine colors
    override fun c(): Int = colors.size / 9

    override fun l(position: Int): Fragment {
      val fragment = ColorSwatchFragment()
      fragment.arguments = Bundle()
      fragment.requireArguments().putInt("event-id", eventId)
      fragment.requireArguments().putInt("param-page-index", position)
      fragment.requireArguments().putIntArray("param-colors", colors)
      fragment.requireArguments().putInt("selected", selectedColor)
      return fragment
    }

    // This runs after initialPage's initializer, so its value is kept. A selected color of 0
    // leaves page 0; otherwise the first match wins, so a match at index 20 gives page 20 / 9 = 2.
    init {
      val selected = selectedColor
      if (selected != 0) {
        for (i in colors.indices) {
          if (colors[i] == selected) {
            initialPage = i / 9
            break
          }
        }
      }
    }
  }
}
