/*
 * Hosts a repeat editor below a clickable header. setRepeat picks an editor view from the repeat
 * type and rule frequency, swaps it into the content frame and reads the rule's interval into
 * `interval`, which is kept within 1..101. The companion updateInterval applies a change to that
 * interval, rewrites the INTERVAL field of the stored rule, keeps the new repeat and passes it to
 * the change listener. setRepeat must run before updateInterval, because that reads the lateinit
 * `repeat`.
 */
package com.prilera.ui.picker.repeatpickerview

import ai.toPeriod
import aj.Frequency
import aj.RecurrenceRule
import aj.RuleField
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.prilera.model.XRepeat
import com.prilera.model.type.RepeatType
import io.dralatia.prilera.R
import java.time.LocalDateTime
import of.RepeatAfterCompletionView
import of.RepeatPeriodView
import of.RepeatWeeklyView
import r2.RepeatPickerBinding
import z2.EditorUtils

class RepeatPickerViewCustom(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {
    private val inflater: LayoutInflater = LayoutInflater.from(getContext())
    private val binding: RepeatPickerBinding
    private val createdTime = LocalDateTime.now()

    /**
     * Repeat count taken from the rule; setRepeat and updateInterval both reset any value outside
     * 1..101 to 1.
     */
    internal var interval = 1
    internal var onRepeatChangedListener: ((XRepeat) -> Unit)? = null
    /**
     * Reading this before the first setRepeat throws UninitializedPropertyAccessException.
     */
    internal lateinit var repeat: XRepeat

    init {
        // The layout is inflated without attaching and then added by hand, so it becomes this
        // FrameLayout's only direct child.
        val view = inflater.inflate(R.layout.repeat_picker_view_custom, this, false)
        addView(view)
        // If the layout lacks either view, construction fails with a NullPointerException that
        // names the missing resource.
        val content = ViewBindings.findChildViewById<FrameLayout>(view, R.id.repeat_content)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.repeat_content)))
        val header = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.repeat_header)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.repeat_header)))
        // The cast needs the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException. The root is passed to the binding twice.
        val root = view as LinearLayout
        binding = RepeatPickerBinding(root, content, header, root)
    }

    fun setOnHeaderClickListener(listener: OnClickListener) {
        binding.header.setOnClickListener(listener)
    }

    fun setOnRepeatChangedListener(listener: ((XRepeat) -> Unit)?) {
        onRepeatChangedListener = listener
    }

    fun setRepeat(repeat: XRepeat) {
        this.repeat = repeat

        // Clears the previous editor so the content frame holds only the one built below. If the
        // branch below throws, the frame stays empty.
        binding.content.removeAllViews()
        val view = when (repeat.type) {
            RepeatType.PERIODICALLY -> {
                val rule = RecurrenceRule(EditorUtils.decodeRule(this.repeat.rule))
                // A parsed interval of 3 is kept, while 0 or 150 become 1.
                interval = if (rule.interval in 1..101) rule.interval else 1

                when (rule.frequency) {
                    // Daily, monthly and yearly share RepeatPeriodView and differ only in the
                    // number passed, 2, 1 or 0. Weekly gets its own view.
                    Frequency.DAILY -> RepeatPeriodView(
                        this,
                        getContext(),
                        2
                    )
                    Frequency.WEEKLY -> RepeatWeeklyView(
                        this,
                        getContext()
                    )
                    Frequency.MONTHLY -> RepeatPeriodView(
                        this,
                        getContext(),
                        1
                    )
                    Frequency.YEARLY -> RepeatPeriodView(
                        this,
                        getContext(),
                        0
                    )
                    else -> {
                        // Frequencies other than the four above are rejected. The content frame
                        // has already been cleared at this point.
                        throw IllegalArgumentException("Rule frequency not supported -> ${rule.frequency}")
                    }
                }
            }
            RepeatType.AFTER_COMPLETION -> {
                // The frequency name starts at index 7 and runs up to the first ';'
                val period = this.repeat.rule.substring(7, this.repeat.rule.indexOf(";")).toPeriod()
                // Takes everything after the first "INTERVAL=" up to the end of the rule, so
                // "…;INTERVAL=3" yields "3". Any text after the number makes parseInt throw
                // NumberFormatException.
                val repeatNumberString = this.repeat.rule.substring(this.repeat.rule.indexOf("INTERVAL=") + "INTERVAL=".length)
                val repeatNumber = Integer.parseInt(repeatNumberString)
                interval = if (repeatNumber in 1..101) repeatNumber else 1

                RepeatAfterCompletionView(
                    this,
                    getContext(),
                )
            }
        }
        binding.content.addView(view)
    }

    companion object {
        /**
         * newInterval is a change added to the current value, not a new value. From 3, passing -1
         * gives 2. From 1, passing -1 gives 0, which resets to 1. From 101, passing +1 gives 102,
         * which also resets to 1.
         */
        fun updateInterval(view: RepeatPickerViewCustom, newInterval: Int) {
            view.interval += newInterval
            if (view.interval !in 1..101) {
                view.interval = 1
            }

            // Decodes the stored rule again, so all fields other than INTERVAL carry over
            // unchanged.
            val rule = RecurrenceRule(EditorUtils.decodeRule(view.repeat.rule))
            when (view.interval) {
                in 2..Int.MAX_VALUE -> {
                    rule.fields[RuleField.INTERVAL] = view.interval
                }
                1 -> {
                    // An interval of 1 is written by removing the field, not by storing 1.
                    rule.fields.remove(RuleField.INTERVAL)
                }
                else -> {
                    throw IllegalArgumentException("Interval must be a positive integer value")
                }
            }

            // Stores the copied repeat, so the next call builds on this updated rule.
            view.repeat = view.repeat.copy(rule = rule.toString())
            // With no listener set, the change is kept but nobody is notified.
            view.onRepeatChangedListener?.invoke(view.repeat)
        }
    }
}
