/*
 * Popup window that holds a list of repeat choices and, on a second page, a custom repeat editor,
 * both inside one ViewSwitcher. The list starts as the preset repeats and is shown through a
 * PickerAdapter. select records the chosen repeat, swaps it into the list in place of the matching
 * preset, refreshes the adapter, and can report the repeat through onRepeatSelected. Row clicks
 * and the editor's change listener both end in select.
 */
package app.ui.repeat

import org.dmfs.rfc5545.recur.RecurrenceRule
import org.dmfs.rfc5545.recur.Freq
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ViewSwitcher
import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.XRepeat
import com.prilera.model.type.RepeatType
import app.picker.adapter.BindingFunction
import app.picker2.PickerAdapter
import app.agenda.items.Period
import ui.ViewHolder
import units.dp
import androidx.viewbinding.ViewBindings.findChildViewById
import util.toRuleString

internal class RepeatPickerPopup(internal val context: Context) : PopupWindow(context, null, 0) {

  private val inflater = LayoutInflater.from(context)
  internal val views    : ViewHolder
  /**
   * This is a copy of presets that select edits in place, so customised repeats replace entries
   * here while the companion list is never changed.
   */
  internal val repeats  : ArrayList<XRepeat?>
  internal val adapter  : PickerAdapter
  internal var repeat   : XRepeat? = null
  internal var onRepeatSelected: BindingFunction? = null
  internal var inlineMode = false

  /**
   * A null repeat, or a periodic repeat whose frequency matches no entry, leaves the list as it
   * is, but the adapter is still refreshed and the callback still runs when notify is true. For
   * example, a weekly rule with INTERVAL=2 replaces the weekly preset at index 2, and a later
   * weekly rule replaces it again because the frequency still matches.
   */
  fun select(repeat: XRepeat?, notify: Boolean, byUser: Boolean) {
    this.repeat = repeat
    // Put the chosen repeat in place of the first entry of the same kind
    for ((i, xr) in repeats.withIndex()) {
      if (repeat != null &&
          repeat.type == xr?.type) {
        when (repeat.type) {
          RepeatType.PERIODICALLY -> {
            val oldRule = RecurrenceRule(xr!!.rule.toRuleString())
            val newRule = RecurrenceRule(repeat.rule.toRuleString())
            if (oldRule.freq == newRule.freq) {
              repeats[i] = repeat
              break
            }
          }
          RepeatType.AFTER_COMPLETION -> {
            repeats[i] = repeat
            break
          }
        }
      }
    }
    adapter.refresh()
    if (notify) {
      onRepeatSelected?.invoke(repeat, byUser)
    }
  }

  companion object {
    /**
     * Index 0 is null. The rest are one periodic rule per frequency from daily to yearly, plus one
     * after-completion repeat built from Period.DAY with interval 1.
     */
    val presets: List<XRepeat?> =
      listOf(
        null,
        XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.DAILY).toString()),
        XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.WEEKLY).toString()),
        XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.MONTHLY).toString()),
        XRepeat(RepeatType.PERIODICALLY, RecurrenceRule(Freq.YEARLY).toString()),
        XRepeat(RepeatType.AFTER_COMPLETION, "PERIOD=" + Period.DAY + ";INTERVAL=1")
      )
  }

  init {
    val view = inflater.inflate(R.layout.popup_repeat_picker, null, false)
    val custom = findChildViewById<RepeatPickerViewCustom>(view, R.id.repeatPickerViewCustom)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.repeatPickerViewCustom))
    val list = findChildViewById<RecyclerView>(view, R.id.repeatPickerList)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.repeatPickerList))
    val switcher = view as ViewSwitcher
    views   = ViewHolder(switcher, custom, list, switcher)
    repeats = ArrayList()
    adapter = PickerAdapter(this)
    switcher.clipToOutline = true

    repeats.addAll(presets)
    // Item animations are off, so rows redrawn by adapter.refresh in select change without
    // animating.
    list.itemAnimator = null
    list.adapter      = adapter

    // Going back to the list uses the mirror of the slides that RepeatClickListener uses to open
    // the editor.
    custom.setOnHeaderClickListener {
      val pages = views.secondary as ViewSwitcher
      pages.setInAnimation(context, R.anim.slide_in_left)
      pages.setOutAnimation(context, R.anim.slide_out_right)
      pages.showPrevious()
    }
    custom.onRepeatChangedListener = { repeat ->
      select(repeat, notify = true, byUser = true)
    }

    width           = 290f.dp.toInt()
    height          = ViewGroup.LayoutParams.WRAP_CONTENT
    contentView     = switcher
    elevation       = context.resources.getDimension(R.dimen.popupElevation)
    isOutsideTouchable = true
    animationStyle  = R.style.PopupAnimation
    isFocusable     = true
    inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
  }
}
