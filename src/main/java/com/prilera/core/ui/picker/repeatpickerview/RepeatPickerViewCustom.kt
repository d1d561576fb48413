/*
 * Shows an editor for an XRepeat rule. setRepeat stores the repeat, reads its interval and swaps
 * the child of the primary container for a view chosen by repeat type and frequency. The
 * changeInterval extension moves the interval within 1..101, rewrites the rule and notifies the
 * listener. setRepeat has to run before changeInterval, because repeat is lateinit.
 */
package com.prilera.core.ui.picker.repeatpickerview

import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import bindings.ViewBindingHolder
import com.prilera.R
import com.prilera.model.XRepeat
import com.prilera.model.type.RepeatType
import java.time.LocalDateTime
import app.agenda.items.Period
import app.ui.repeat.RepeatModeView
import app.ui.repeat.RepeatPagerView
import app.ui.repeat.RepeatPeriodView
import androidx.viewbinding.ViewBindings
import util.toRuleString

/**
 * A custom view for selecting repeat period.
 */
class RepeatPickerViewCustom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    private val binding: ViewBindingHolder

    /**
     * Captured once at construction.
     */
    val timestamp: LocalDateTime
    /**
     * Renaming the JVM setter avoids a signature clash with the explicit setRepeat(XRepeat)
     * method.
     */
    @set:JvmName("storeRepeat") lateinit var repeat: XRepeat
    /**
     * JvmField generates no property setter, so setOnRepeatChangedListener does not clash with
     * one.
     */
    @JvmField var onRepeatChangedListener: ((XRepeat) -> Unit)? = null
    /**
     * Kept within 1..101, and starts at 1.
     */
    var interval: Int

    init {
        val view = inflater.inflate(R.layout.repeat_picker_view_custom, this, false)
        addView(view)
        val primary = ViewBindings.findChildViewById<View>(view, R.id.primary) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.primary))
        val secondary = ViewBindings.findChildViewById<View>(view, R.id.secondary) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.secondary))
        binding = ViewBindingHolder(6, primary, secondary)
        timestamp = LocalDateTime.now()
        interval = 1
    }

    fun setOnHeaderClickListener(onClick: View.OnClickListener?) {
        (binding.secondary as AppCompatTextView).setOnClickListener(onClick)
    }

    fun setOnRepeatChangedListener(onRepeatChangedListener: ((XRepeat) -> Unit)?) {
        this.onRepeatChangedListener = onRepeatChangedListener
    }

    /**
     * Each call discards the previous child view of the primary container and adds a new one.
     */
    fun setRepeat(repeat: XRepeat) {
        this.repeat = repeat
        (binding.primary as FrameLayout).removeAllViews()
        val view = when (repeat.type) {
            RepeatType.PERIODICALLY -> {
                val rule = RecurrenceRule(repeat.rule.toRuleString())
                // An out-of-range interval falls back to 1; for example, 0 or 150 gives 1, while 3
                // stays 3.
                interval = if (rule.interval in 1..101) rule.interval else 1
                when (rule.freq) {
                    Freq.DAILY -> RepeatModeView(this, context, 2)
                    Freq.WEEKLY -> RepeatPagerView(this, context)
                    Freq.MONTHLY -> RepeatModeView(this, context, 1)
                    Freq.YEARLY -> RepeatModeView(this, context, 0)
                    else -> throw IllegalArgumentException("Rule frequency not supported -> ${rule.freq}")
                }
            }
            RepeatType.AFTER_COMPLETION -> {
                val rule = repeat.rule
                // Expects the period name to run from index 7 to the first ';' and "INTERVAL=" to
                // come last; for a rule ending "INTERVAL=12", the interval is 12. Any text after
                // the number makes toInt throw NumberFormatException.
                val period = Period.valueOf(rule.substring(7, rule.indexOf(";")))
                val interval = rule.substring(
                    rule.indexOf("INTERVAL=") + 9
                ).toInt()
                // The local interval shadows the property, hence the explicit this.
                this.interval = if (interval in 1..101) interval else 1
                RepeatPeriodView(this, context)
            }
        }

        (binding.primary as FrameLayout).addView(view)
    }

    companion object {
        /**
         * count may be negative, and a result outside 1..101 resets to 1 rather than clamping: 101
         * plus 1 gives 1, and 1 minus 1 gives 1.
         */
        @JvmStatic fun RepeatPickerViewCustom.changeInterval(count: Int) {
            interval = (interval + count).let {
                if (it !in 1..101) 1 else it
            }
            val rule = RecurrenceRule(repeat.rule.toRuleString())
            val value = interval
            // An interval of 1 is written by dropping the INTERVAL part rather than storing 1;
            // a value below 1 throws IllegalArgumentException.
            rule.interval = value
            // The copy keeps every other field, and the listener, if set, receives the new value.
            repeat = repeat.copy(rule = rule.toString())
            onRepeatChangedListener?.invoke(repeat)
        }
    }
}
