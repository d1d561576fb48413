/*
 * Shows one page of nine color swatches cut from a shared color array and turns a swatch click
 * into a ColorPickedEvent on the EventBus. newInstance packs the event id, page index, colors and
 * selected color into arguments. onCreateView reads them back to tint, wire and mark each swatch,
 * and a click reaches postColorSelected through ColorClickListener.
 */
package app.colorpicker

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.di3.ContentFragment
import androidx.viewbinding.ViewBindings
import com.prilera.R
import org.greenrobot.eventbus.EventBus

class ColorPageFragment : Fragment(), ContentFragment {
    lateinit var events: EventBus

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.color_page, container, false) as ConstraintLayout
        // Fails fast, naming the missing resource, when the layout lacks any of the nine swatch
        // ids.
        fun swatch(id: Int): AppCompatImageView =
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val swatch0 = swatch(R.id.swatch0)
        val swatch1 = swatch(R.id.swatch1)
        val swatch2 = swatch(R.id.swatch2)
        val swatch3 = swatch(R.id.swatch3)
        val swatch4 = swatch(R.id.swatch4)
        val swatch5 = swatch(R.id.swatch5)
        val swatch6 = swatch(R.id.swatch6)
        val swatch7 = swatch(R.id.swatch7)
        val swatch8 = swatch(R.id.swatch8)
        val swatches = arrayOf(swatch0, swatch1, swatch2, swatch3, swatch4, swatch5, swatch6, swatch7, swatch8)
        // Offset into the flat array: page 2 gives 18, so the swatches show colors[18] to
        // colors[26], and the array must reach at least offset plus 8.
        val i = requireArguments().getInt("param-page-index") * 9
        val colors = requireArguments().getStringArray("param-colors")!!
        val selectedColor = requireArguments().getString("selected", null)
        for (j in 0..8) {
            val color = colors[i + j]
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every entry on the page must be a valid color string.
            swatches[j].imageTintList = ColorStateList.valueOf(Color.parseColor(color))
            swatches[j].setOnClickListener(ColorClickListener(this, colors, i, j))
            // Exact string equality marks the selected swatch; with no selection stored, no swatch
            // is marked.
            swatches[j].isSelected = colors[i + j] == selectedColor
        }
        return view
    }

    fun postColorSelected(color: String) {
        // events must be assigned before the first click, since reading an unset lateinit property
        // throws.
        events.post(ColorPickedEvent(requireArguments().getInt("event-id"), color))
    }

    companion object {
        fun newInstance(eventId: Int, pageIndex: Int, colors: Array<String>, selected: String?): ColorPageFragment {
            val fragment = ColorPageFragment()
            fragment.arguments = Bundle()
            fragment.requireArguments().putInt("event-id", eventId)
            fragment.requireArguments().putInt("param-page-index", pageIndex)
            fragment.requireArguments().putStringArray("param-colors", colors)
            fragment.requireArguments().putString("selected", selected)
            return fragment
        }
    }
}
