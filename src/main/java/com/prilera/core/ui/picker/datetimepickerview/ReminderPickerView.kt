/*
 * Lets the user pick a reminder offset from a fixed list of durations, or no reminder through the
 * header, and shows the choice through a data-bound ReminderStyle. All changes pass through
 * updateSelection. It ignores a repeated value, marks every adapter row changed, scrolls to the
 * chosen option, re-renders, and notifies onReminderSelectedListener only when asked. setSelected
 * is the silent path, while a header tap selects null and notifies.
 */
package com.prilera.core.ui.picker.datetimepickerview

import app.picker.adapter.PickerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ListSectionBinding
import calendar.ListItemModel as ReminderStyle
import java.time.Duration

class ReminderPickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var onReminderSelectedListener: ((Duration?) -> Unit)? = null

    val inflater = LayoutInflater.from(context)
    private val binding = ListSectionBinding.inflate(inflater, this, true)
    private val adapter = PickerAdapter(this)

    var selectedDuration: Duration? = null

    private val autoClickListener = View.OnClickListener {
        updateSelection(null, true)
    }

    init {
        binding.itemsList.adapter = adapter
        binding.headerView.setOnClickListener(autoClickListener)

        updateView()
    }

    fun updateSelection(value: Duration?, triggerEvent: Boolean) {
        if (selectedDuration != value) {
            selectedDuration = value
            // Every row is marked changed because both the previously and the newly selected rows
            // may need redrawing.
            adapter.notifyItemRangeChanged(0, adapter.items.size)

            // indexOf returns -1 for a duration that is not in reminderOptions, for example two
            // minutes.
            val position = reminderOptions.indexOf(value)
            // For null the scroll is skipped, and the list stays where it was.
            if (value != null) binding.itemsList.layoutManager!!.scrollToPosition(position)

            updateView()

            if (triggerEvent)
                onReminderSelectedListener?.invoke(value)
        }
    }

    private fun updateView() {
        binding.itemModel = ReminderStyle(selectedDuration)
        binding.executePendingBindings()
    }

    fun setSelected(duration: Duration?) {
        updateSelection(duration, false)
    }

    companion object {
        /**
         * Options run from shortest to longest, and an option's index here is the list position
         * that updateSelection scrolls to.
         */
        val reminderOptions = arrayListOf(
            Duration.ZERO,
            Duration.ofMinutes(5),
            Duration.ofMinutes(10),
            Duration.ofMinutes(30),
            Duration.ofHours(1),
            Duration.ofHours(3),
            Duration.ofDays(1),
            Duration.ofDays(3),
            Duration.ofDays(7),
            Duration.ofDays(14)
        )
    }
}
