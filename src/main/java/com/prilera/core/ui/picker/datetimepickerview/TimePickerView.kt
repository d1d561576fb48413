/*
 * Lets the user choose either an exact time of day on a wheel or one of four flexible day periods,
 * and keeps the choice in selectedTime as a pair of time and flexible type. Every change
 * re-renders the FlexibleTimeStyle binding through updateView. Wheel moves and period taps notify
 * onTimeSelectedListener at once, while option0 re-sends the current value. setSelected restores a
 * value without notifying and moves the wheel only when a time is given. The wheel's 12- or
 * 24-hour mode is read once from the stored time-format preference during construction.
 */
package com.prilera.core.ui.picker.datetimepickerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.settings.SettingsHelper
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.prilera.R
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.TimeFormatType
import databinding.CoreTimePickerBinding
import app.settings.preferences
import app.calendar.FlexibleTimeStyle
import app.util.DateRange
import com.prilera.model.XDateTime
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

class TimePickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var onTimeSelectedListener: ((Pair<LocalTime?, FlexibleTimeType?>) -> Unit)? = null

    private val binding: CoreTimePickerBinding =
        CoreTimePickerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The choice starts at the current time with no flexible type, so tapping option0 before any
     * change reports that moment.
     */
    private var selectedTime: Pair<LocalTime?, FlexibleTimeType?> = Pair(LocalTime.now(), null)

    private fun updateView() {
        // The time is put on today's date only to build an XDateTime. A null time gives a null
        // start, which leaves the rendering to the flexible type.
        binding.timeStyle = FlexibleTimeStyle(context, DateRange(selectedTime.first?.let { XDateTime(LocalDate.now(), it) }, selectedTime.second))
        binding.executePendingBindings()
    }

    private val timeClickListener = View.OnClickListener {
        onTimeSelectedListener?.invoke(selectedTime)
    }

    private fun selectFlexibleType(type: FlexibleTimeType) {
        // The exact time is cleared, so a period choice replaces any picked time instead of
        // joining it.
        selectedTime = Pair(null, type)
        updateView()

        onTimeSelectedListener?.invoke(selectedTime)
    }

    private val pickerValueListener = SingleDateAndTimePicker.OnDateChangedListener { _, newDate ->
        val decodedDate = newDate.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

        // Only the time of day is kept, and any flexible type chosen earlier is dropped.
        selectedTime = Pair(decodedDate.toLocalTime(), null)
        updateView()

        onTimeSelectedListener?.invoke(selectedTime)
    }

    init {
        binding.picker.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_slab))

        // Falls back to the 12-hour format when the stored preference is missing or invalid
        val useAmPm = try {
            val timeFormat = SettingsHelper.context
                .preferences()
                .getString("pref_time_format", TimeFormatType.T12H.name)!!
            TimeFormatType.valueOf(timeFormat)
        } catch (ex: Exception) {
            TimeFormatType.T12H
        }

        // 24-hour mode is used only when the stored setting names a format other than T12H.
        binding.picker.setIsAmPm(useAmPm == TimeFormatType.T12H)
        binding.picker.addOnDateChangedListener(pickerValueListener)

        binding.option0.setOnClickListener(timeClickListener)
        binding.option1.setOnClickListener { selectFlexibleType(FlexibleTimeType.MORNING) }
        binding.option2.setOnClickListener { selectFlexibleType(FlexibleTimeType.AFTERNOON) }
        binding.option3.setOnClickListener { selectFlexibleType(FlexibleTimeType.EVENING) }
        binding.option4.setOnClickListener { selectFlexibleType(FlexibleTimeType.NIGHT) }

        updateView()
    }

    fun setSelected(time: Pair<LocalTime?, FlexibleTimeType?>) {
        selectedTime = time
        updateView()

        // A flexible-only value leaves the wheel at its previous position.
        time.first?.let {
            val date = Date.from(LocalDate.now().atTime(it).atZone(ZoneId.systemDefault()).toInstant())
            binding.picker.setDefaultDate(date)
        }
    }
}
