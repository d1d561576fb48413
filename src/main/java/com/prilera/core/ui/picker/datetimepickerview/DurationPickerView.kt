/*
 * Shows a duration as an hour-and-minute wheel and keeps the current value in duration, rendering
 * it through a data-bound DurationStyle. Wheel changes only rewrite duration. A tap on the title
 * is what hands the held value to onDurationSelectedListener. setSelected both stores a value and
 * moves the wheel to it.
 */
package com.prilera.core.ui.picker.datetimepickerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.prilera.R
import app.ui.binding.DatePickerBinding
import app.calendar.DurationStyle
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

class DurationPickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var onDurationSelectedListener: ((Duration) -> Unit)? = null

    private val binding: DatePickerBinding =
        DatePickerBinding.inflate(LayoutInflater.from(context), this, true)

    var duration: Duration = Duration.ZERO

    fun updatePicker() {
        binding.durationStyle = DurationStyle(context, duration)
        binding.executePendingBindings()
    }

    fun setSelected(duration: Duration) {
        this.duration = duration
        updatePicker()

        val hours = duration.toHours()
        // minusHours removes the whole hours so minutes stays within 0–59; for example, 90 minutes
        // gives hours 1 and minutes 30.
        val minutes = duration.minusHours(hours).toMinutes()

        // Precondition: the duration must be non-negative and under 24 hours, since LocalTime.of
        // throws for an hour outside 0–23.
        val time = LocalTime.of(hours.toInt(), minutes.toInt())
        // Today's date only carries the time of day, because the wheel listener reads back just
        // the hour and minute.
        val date = Date.from(LocalDate.now().atTime(time).atZone(ZoneId.systemDefault()).toInstant())
        binding.mPicker.setDefaultDate(date)
    }

    private val pickerValueListener = SingleDateAndTimePicker.OnDateChangedListener { _, newDate ->
        val decodedDate = newDate.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

        val hours = decodedDate.hour.toLong()
        val minutes = decodedDate.minute.toLong()

        // The date part is dropped, so a wheel showing 13:45 becomes a duration of 13 hours 45
        // minutes. Only the field changes here; the bound style is left as it was.
        duration = Duration.ZERO
            .plusHours(hours)
            .plusMinutes(minutes)
    }

    private val titleClickListener = View.OnClickListener {
        onDurationSelectedListener?.invoke(duration)
    }

    init {
        binding.mPicker.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_slab))
        binding.mPicker.setIsAmPm(false)
        binding.mPicker.addOnDateChangedListener(pickerValueListener)
        binding.mTitle.setOnClickListener(titleClickListener)

        updatePicker()
    }
}
