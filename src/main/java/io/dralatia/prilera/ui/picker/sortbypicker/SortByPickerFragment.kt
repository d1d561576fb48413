/*
 * Shows four sort options and marks the one named by the "selected" argument. A tap stores the
 * chosen SortType and posts a SortByPickedEvent to the injected events object, tagged with the
 * "event-id" argument.
 */
package io.dralatia.prilera.ui.picker.sortbypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.memo.core.data.DateTimeUtils
import app.memo.core.databinding.SortByPickerFragmentBinding
import app.memo.core.events.EventsAware
import app.memo.core.ui.picker.sortby.SortByPickedEvent
import io.dralatia.prilera.R
import io.dralatia.prilera.model.SortType
import javax.inject.Inject

class SortByPickerFragment : Fragment(), EventsAware {
    @Inject
    lateinit var events: h0.c.a.c

    lateinit var binding: SortByPickerFragmentBinding
    /**
     * Starts as CUSTOM, then is overwritten from the arguments in onCreateView and again on each
     * tap.
     */
    var sortType: SortType = SortType.CUSTOM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireArguments().getInt("event-id")
        // A missing "selected" argument falls back to the key for CUSTOM.
        val selected = requireArguments().getString("selected",
                DateTimeUtils.SortTypeConverter.sortToString(SortType.CUSTOM))
        sortType = DateTimeUtils.SortTypeConverter.fromKey(selected)
        binding = DataBindingUtil.inflate(inflater, R.layout.sort_by_picker_fragment, container, false)
        // Only the view for the incoming sort type is marked. The listener below changes sortType
        // but not these marks.
        when(sortType) {
            SortType.DATE -> binding.date.isSelected = true
            SortType.ALPHABETICALLY_ASC -> binding.az.isSelected = true
            SortType.ALPHABETICALLY_DESC -> binding.za.isSelected = true
            SortType.CUSTOM -> binding.custom.isSelected = true
        }
        // One listener serves all four views and maps the clicked view's id to a SortType. An id
        // outside the four throws IllegalArgumentException.
        val listener = View.OnClickListener { view ->
            val sortType = when(view.id) {
                R.id.date -> SortType.DATE
                R.id.az -> SortType.ALPHABETICALLY_ASC
                R.id.za -> SortType.ALPHABETICALLY_DESC
                R.id.custom -> SortType.CUSTOM
                else -> throw IllegalArgumentException("Invalid ID -> ${view.id}")
            }
            this.sortType = sortType
            // The "event-id" argument is read again on each tap and sent along with the choice.
            events.e(SortByPickedEvent(requireArguments().getInt("event-id"), sortType))
        }
        binding.date.setOnClickListener(listener)
        binding.az.setOnClickListener(listener)
        binding.za.setOnClickListener(listener)
        binding.custom.setOnClickListener(listener)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
