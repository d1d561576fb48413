/*
 * Keeps a ViewPager2 page, circle indicator, label and previous/next buttons in step with the
 * picker's repeat value. Construction inflates the layout, looks up the views, wires the buttons
 * to RepeatPeriodListener (0 previous, 1 next), sets the adapter and then calls updateState once.
 * updateState derives the button states from picker.interval, the label from repeatText, and the
 * visible page from the current rule. updateRule is the way back: it stores a changed rule in the
 * picker and notifies its listener; ready turns true once a page selection is reported.
 */
package app.ui.repeat

import com.prilera.R
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.datetime.repeatText
import app.dispatch2.RepeatPagerViews
import app.picker2.PickerAdapter
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.RepeatType
import me.relex.circleindicator.CircleIndicator3
import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule
import androidx.viewbinding.ViewBindings
import util.toRuleString

class RepeatPagerView(val picker: RepeatPickerViewCustom, context: Context) : FrameLayout(context) {
  var ready = false

  init {
    // Inflated unattached and then added, so this FrameLayout becomes the layout's only parent.
    val view = picker.inflater.inflate(R.layout.view_repeat_pager, this, false)
    addView(view)
    bind(view)
  }

  private lateinit var views: RepeatPagerViews
  private lateinit var pagerAdapter: PickerAdapter

  private fun bind(view: View) {
    // fails the same way a generated view binding does when the layout lacks a view
    fun missing(id: Int): Nothing =
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    val indicator = ViewBindings.findChildViewById<CircleIndicator3>(view, R.id.indicator) ?: missing(R.id.indicator)
    val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager) ?: missing(R.id.pager)
    // Looked up only so a layout without the header fails here like the others.
    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.pagerHeader) ?: missing(R.id.pagerHeader)
    val label = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.label) ?: missing(R.id.label)
    val previousButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.previousButton) ?: missing(R.id.previousButton)
    val nextButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.nextButton) ?: missing(R.id.nextButton)
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    view as LinearLayout
    views = RepeatPagerViews(pager, label, previousButton, nextButton)
    pagerAdapter = PickerAdapter(this)

    previousButton.setOnClickListener(RepeatPeriodListener(picker, this, 0))
    nextButton.setOnClickListener(RepeatPeriodListener(picker, this, 1))

    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        ready = true
      }
    })

    pager.adapter = pagerAdapter
    indicator.setViewPager(pager)

    updateState()
  }

  fun updateState() {
    val (pager, label, previousButton, nextButton) = views

    // The buttons switch off at the ends of 1..101: interval 1 disables previous and interval 101
    // disables next.
    previousButton.isEnabled = picker.interval > 1
    nextButton.isEnabled = picker.interval < 101

    label.text = repeatText(context, picker.repeat)

    val rule = RecurrenceRule(picker.repeat.rule.toRuleString())

    // A rule containing BYDAY, e.g. FREQ=WEEKLY;BYDAY=MO, shows page 1; a rule without it, such as
    // one with only BYMONTH, shows page 0.
    val month = if (rule.hasPart(Part.BYDAY)) 1 else 0
    // false jumps without the smooth-scroll animation.
    pager.setCurrentItem(month, false)
  }

  companion object {
    @JvmStatic
    fun updateRule(repeatPagerView: RepeatPagerView, rule: RecurrenceRule) {
      val r = rule.toString()
      val repeat = repeatPagerView.picker.repeat
      // An unchanged string skips both the store and the callback, so re-applying the same rule
      // fires nothing and leaves the repeat type as it was.
      if (r != repeat.rule) {
        val newRepeat = repeatPagerView.picker.repeat.copy(
          type = RepeatType.PERIODICALLY,
          rule = r
        )
        repeatPagerView.picker.repeat = newRepeat
        repeatPagerView.picker.onRepeatChangedListener?.invoke(newRepeat)
      }
    }
  }
}
