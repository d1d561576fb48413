/*
 * Shows an interval counter with previous/next buttons and a unit spinner for rules of the form
 * PERIOD=X;INTERVAL=n. Construction inflates the layout, builds a RepeatPeriodBinding, attaches
 * RepeatStepClickListener to the buttons (0 steps down, 1 steps up) and RepeatSpinnerListener to
 * the spinner, then selects the unit parsed from the picker's rule. RepeatStepClickListener calls
 * updateDisplay after each step, so the button states, the number and the plural unit names follow
 * picker.interval.
 */
package app.ui.repeat

import com.prilera.R
import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.agenda.items.Period
import app.dispatch.RepeatPeriodBinding
import com.prilera.core.ui.component.fonttextview.FontTextView
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import androidx.viewbinding.ViewBindings

class RepeatPeriodView(private val picker: RepeatPickerViewCustom, context: Context) : FrameLayout(context) {

  /**
   * Holds the day, week and month labels, refilled by updateDisplay.
   */
  private val unitAdapter = ArrayAdapter<String>(context, R.layout.item_spinner)
  lateinit var binding: RepeatPeriodBinding
    private set

  init {
    val view = picker.inflater.inflate(R.layout.view_repeat_period, this, false)
    addView(view)
    bind(view)
  }

  private fun bind(view: View) {
    // fails the same way a generated view binding does when the layout lacks a view
    fun missing(id: Int): Nothing =
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    ViewBindings.findChildViewById<FontTextView>(view, R.id.textView) ?: missing(R.id.textView)
    val previousButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.previousButton) ?: missing(R.id.previousButton)
    val nextButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.nextButton) ?: missing(R.id.nextButton)
    view as ConstraintLayout
    val label = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.intervalLabel) ?: missing(R.id.intervalLabel)
    val spinner = ViewBindings.findChildViewById<AppCompatSpinner>(view, R.id.spinner) ?: missing(R.id.spinner)
    binding = RepeatPeriodBinding(previousButton, nextButton, label, spinner)

    previousButton.setOnClickListener(RepeatStepClickListener(picker, this, 0))
    nextButton.setOnClickListener(RepeatStepClickListener(picker, this, 1))

    unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    spinner.adapter = unitAdapter

    val rule = picker.repeat.rule
    // Skips the seven characters of PERIOD= and reads up to the first semicolon; e.g.
    // PERIOD=X;INTERVAL=3 yields X, which must name a Period constant or valueOf throws.
    val period = Period.valueOf(rule.substring(7, rule.indexOf(";")))
    // Reads everything after the nine characters of INTERVAL=, so the interval must come last in
    // the rule; INTERVAL=3 gives 3.
    val interval = rule.substring(rule.indexOf("INTERVAL=") + 9).toInt()
    // Spinner positions are taken to equal Period ordinals, so the day, week and month order below
    // must match Period's declaration order, as the spinner listener also indexes Period.values()
    // by position.
    spinner.setSelection(period.ordinal)
    spinner.onItemSelectedListener = RepeatSpinnerListener(picker, 0)
    updateDisplay()
  }

  fun updateDisplay() {
    val (previousButton, nextButton, label, _) = binding

    // Same 1..101 limits that RepeatStepClickListener clamps to.
    previousButton.isEnabled = picker.interval > 1
    nextButton.isEnabled = picker.interval < 101

    label.text = picker.interval.toString()

    // Rebuilt on every call so each unit's plural form follows the current interval; the empty
    // format argument leaves whitespace that trim removes.
    unitAdapter.clear()
    val day = context.resources.getQuantityString(R.plurals.days, picker.interval, "")
    unitAdapter.add(day.trim())
    val week = context.resources.getQuantityString(R.plurals.weeks, picker.interval, "")
    unitAdapter.add(week.trim())
    val month = context.resources.getQuantityString(R.plurals.months, picker.interval, "")
    unitAdapter.add(month.trim())
    unitAdapter.notifyDataSetChanged()
  }
}
