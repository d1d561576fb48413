/*
 * Receives switch toggles and dispatches on kind. Two kinds forward to static handlers on settings
 * fragments. One kind stores the icon style and pushes it into the picker's view model. All
 * remaining kinds rewrite the repeat rule of a repeat picker: they parse its current rule, set or
 * clear the weekday part, store the result back with type PERIODICALLY, and then notify the
 * picker's listener.
 */
package com.prilera.core.component.settings

import org.dmfs.rfc5545.Weekday
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum

import android.widget.CompoundButton

import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.IconStyleType
import com.prilera.model.type.RepeatType

import app.icon.IconPickerView
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import util.toRuleString

/**
 * target must match kind: 0 SettingsAccountFragment, 1 SettingsThemeAndUiFragment, 3
 * IconPickerView, anything else RepeatPickerViewCustom. A mismatch throws ClassCastException.
 */
class RepeatSwitchListener(val target: Any, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * buttonView is passed on only to the two fragment handlers; the other branches use isChecked
     * alone.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                SettingsAccountFragment.onClearLogbookToggled(
                    target as SettingsAccountFragment,
                    buttonView,
                    isChecked
                )
            }
            1 -> {
                SettingsThemeAndUiFragment.onAutomaticThemeToggled(
                    target as SettingsThemeAndUiFragment,
                    buttonView,
                    isChecked
                )
            }
            3 -> {
                val style = target as IconPickerView
                // Checked maps to SOLID and unchecked to LIGHT, and the enum name is what gets
                // stored under pref_icon_style.
                val iconStyle = if (isChecked) IconStyleType.SOLID else IconStyleType.LIGHT
                PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                    .putString("pref_icon_style", iconStyle.name).apply()
                // The view model value is assigned only when it differs from the new style.
                if (style.vm.iconStyle.value != iconStyle) {
                    style.vm.iconStyle.value = iconStyle
                }
            }
            else -> {
                val view = target as RepeatPickerViewCustom
                // The current rule is turned into text and parsed again, so the edits below work
                // on a new RecurrenceRule rather than on view.repeat directly.
                val recurrence = RecurrenceRule(view.repeat.rule.toRuleString())
                when (isChecked) {
                    true -> {
                        // A position of 0 in WeekdayNum carries no ordinal and means every such
                        // weekday. For example, a weekly rule gains BYDAY=MO,TU,WE,TH,FR and then
                        // repeats on weekdays only.
                        recurrence.setByDayPart(
                            listOf(
                                WeekdayNum(0, Weekday.MO),
                                WeekdayNum(0, Weekday.TU),
                                WeekdayNum(0, Weekday.WE),
                                WeekdayNum(0, Weekday.TH),
                                WeekdayNum(0, Weekday.FR)
                            )
                        )
                    }
                    else -> {
                        // Passing null removes the BYDAY part and leaves the rule's other parts as
                        // they were.
                        recurrence.setByDayPart(null)
                    }
                }
                // type becomes PERIODICALLY whatever it was before, and the rule text comes from
                // the edited RecurrenceRule.
                view.repeat = view.repeat.copy(
                    type = RepeatType.PERIODICALLY,
                    rule = recurrence.toString()
                )
                // The listener runs after view.repeat is replaced, so it receives the new value.
                // When no listener is set, nothing is notified.
                view.onRepeatChangedListener?.invoke(view.repeat)
            }
        }
    }
}
