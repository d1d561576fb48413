/*
 * Routes a view click to one of many targets. The constructor fixes a target object and an integer
 * action code, and onClick switches on that code, casts the target to the type the code expects,
 * and calls into it. The cast is unchecked, so a code paired with a target of another type fails
 * with ClassCastException only when the view is clicked. Any code that is not matched, including
 * 29, treats the target as a TextInputClickHandler. The dispatcher keeps no state beyond this
 * pair, so one instance can be reused for every click on its view.
 */
package app.ui.listeners

import android.appwidget.AppWidgetManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ViewSwitcher
import androidx.appcompat.widget.SwitchCompat
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.agenda.items.DateTimeFormats
import animation.Interpolators
import app.datetime.IconRenderer
import app.dialogs.ListInfoDialog
import app.dialogs.OnboardingDialog
import app.dialogs.RateUsDialog
import app.events.OnboardingStartEvent
import grouppicker.GroupPickerView
import app.headings.HeadingPicker
import app.icon.IconPickerView
import app.picker.adapter.PickerDialog
import app.settings.PreferencesHelper
import app.provider.SearchFragment
import app.rows.SwitchRow
import app.search.SearchView
import app.sections.SectionHolder
import app.settings.SettingsHelper
import app.tagpicker.TagSearchView
import app.textinput.ClearTextDelegate
import app.textinput.TextInputClickHandler
import app.ui.anchor.AnchoredPopup
import app.ui.repeat.RepeatPickerPopup
import app.upcoming.UpcomingCalendarView
import app.widget.WidgetSettingsActivity
import com.prilera.core.component.content.ContentPopupWindow
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.settings.SettingsAnimatorListener
import com.prilera.core.component.settings.SettingsFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.prilera.core.ui.picker.datetimepickerview.DurationPickerView
import com.prilera.core.ui.picker.datetimepickerview.ReminderPickerView
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import java.time.Duration
import java.time.LocalDate
import com.prilera.R

/**
 * View.OnClickListener that dispatches a click to [target] according to [action].
 *
 * Usage: pass the target object and an action code.
 */
class ClickDispatcher(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    /**
     * Codes run from 0 to 29 with no gaps. The target passed to the constructor must be of the
     * type that each code's branch casts it to.
     */
    companion object {
        const val ACTION_RANGE_ISSUED = 0
        const val ACTION_COPY_TO_CLIPBOARD = 1
        const val ACTION_ONBOARDING_CLOSED = 2
        const val ACTION_RATE_US_NO = 3
        const val ACTION_PICKER_CONFIRM = 4
        const val ACTION_POPUP_DISMISS = 5
        const val ACTION_SECTION_HEADER_TOGGLE = 6
        const val ACTION_PANEL_TOGGLE = 7
        const val ACTION_WIDGET_DONE = 8
        const val ACTION_DATE_PICKER = 9
        const val ACTION_POPUP_ITEM_CLICK = 10
        const val ACTION_SETTINGS_BACK = 11
        const val ACTION_SWITCH_TOGGLED = 12
        const val ACTION_SUBSCRIPTION_CLOSED = 13
        const val ACTION_GROUP_CONFIRMED = 14
        const val ACTION_HEADING_CONFIRMED = 15
        const val ACTION_DURATION_CLEAR = 16
        const val ACTION_REMINDER_CLEAR = 17
        const val ACTION_GROUP_SELECT_CREATE = 18
        const val ACTION_COVER_SEARCH = 19
        const val ACTION_ICON_CATEGORY_SHOW = 20
        const val ACTION_HEADING_ACTION = 21
        const val ACTION_PICKER_ITEM_SELECT = 22
        const val ACTION_CHIP_SELECTED = 23
        const val ACTION_REPEAT_BACK = 24
        const val ACTION_VIEW_SELECTED = 25
        const val ACTION_EMPTY_STATE = 26
        const val ACTION_MONTH_LABEL_CLICKED = 27
        const val ACTION_CLEAR_TEXT = 28
        const val ACTION_TEXT_INPUT_CLICK = 29
    }

    override fun onClick(view: View) {
        when (action) {
            ACTION_RANGE_ISSUED -> (target as RangeQuery).refresh()
            ACTION_COPY_TO_CLIPBOARD -> {
                val dialog = target as ListInfoDialog
                // The clipboard service and the toast both use the dialog's context. The copied
                // text is the dialog's newTaskEmail, stored under the clip label "New Task".
                val cm = dialog.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("New Task", dialog.newTaskEmail))
                IconRenderer.toastResource(dialog.requireContext(), R.string.copied_to_clipboard)
            }

            // Closing the dialog does not act on it directly. It only posts a new
            // OnboardingStartEvent on the dialog's events object.
            ACTION_ONBOARDING_CLOSED -> (target as OnboardingDialog).events.post(OnboardingStartEvent())
            ACTION_RATE_US_NO -> {
                val dialog = target as RateUsDialog
                // Declining stores today's date, formatted by DateTimeFormats, as the last check
                // date and sets the canceled count to 0. apply() commits the edit without
                // blocking, and the dialog is dismissed afterwards.
                PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                    .putString("pref_rate_us_last_date_checked", DateTimeFormats.formatDate(LocalDate.now()))
                    .putInt("pref_rate_us_canceled", 0)
                    .apply()
                dialog.dismiss()
            }

            ACTION_PICKER_CONFIRM -> {
                val dialog = target as PickerDialog
                // The listener receives the selected item's value and false. If a listener is set,
                // selectedItem must not be null, or !! throws. The dialog is dismissed whether or
                // not a listener exists.
                dialog.onSelected?.let { listener ->
                    listener(dialog.selectedItem!!.value, false)
                }
                dialog.dismiss()
            }

            ACTION_POPUP_DISMISS -> (target as AnchoredPopup).dismiss()
            ACTION_SECTION_HEADER_TOGGLE -> {
                val holder = target as SectionHolder
                // When the header has a button, the click is forwarded to that button's own
                // listener. The popup is dismissed in either case.
                holder.header.button?.callOnClick()
                holder.popup.dismiss()
            }

            ACTION_PANEL_TOGGLE -> {
                val panel = target as SlidingUpPanelLayout
                // Clicks are ignored while the panel is disabled or does not take touches, so its
                // state stays as it was.
                if (!panel.isEnabled || !panel.isTouchEnabled) return
                // Expanded or anchored panels collapse. Otherwise the panel goes to ANCHORED when
                // the anchor point is below 1f and to EXPANDED when it is not. For example, 0.5f
                // gives ANCHORED and 1f gives EXPANDED.
                val next = when (panel.panelState) {
                    PanelState.EXPANDED -> PanelState.COLLAPSED
                    PanelState.ANCHORED -> PanelState.COLLAPSED
                    else -> if (panel.anchorPoint < 1f) PanelState.ANCHORED else PanelState.EXPANDED
                }
                panel.setPanelState(next)
            }

            ACTION_WIDGET_DONE -> {
                val widgetSettings = target as WidgetSettingsActivity
                // The same widget id is used for the update broadcast and for the result, where it
                // appears both as a single id and as a one-element id array.
                val ids = intArrayOf(widgetSettings.widgetId)
                widgetSettings.sendBroadcast(widgetSettings.createUpdateIntent(widgetSettings.widgetId))
                val resultIntent = Intent().apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetSettings.widgetId)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }
                // RESULT_OK together with EXTRA_APPWIDGET_ID is what the app widget host reads to
                // decide whether the widget configuration succeeded.
                widgetSettings.setResult(android.app.Activity.RESULT_OK, resultIntent)
                widgetSettings.finish()
                // finish() does not end this method, so the step below still runs.
                widgetSettings.onSettingsSaved()
            }

            ACTION_DATE_PICKER -> {
                (target as com.google.android.material.datepicker.MaterialDatePicker<*>).selection
                throw NullPointerException()
            }
            ACTION_POPUP_ITEM_CLICK -> {
                val popup = target as ContentPopupWindow
                // The callback receives the clicked view's id, so one callback can tell all items
                // of the popup apart. Nothing happens when no callback is set.
                popup.callback?.invoke(view.id)
            }

            ACTION_SETTINGS_BACK -> {
                val fragment = target as SettingsFragment
                // Requires a non-null binding. The content fades to alpha 0 over 400 ms, and
                // SettingsAnimatorListener handles what follows the fade.
                fragment.binding!!.content.animate()
                    .setListener(SettingsAnimatorListener(fragment, 0))
                    .setInterpolator(Interpolators.standard)
                    .setDuration(400L)
                    .alpha(0f)
                    .start()
            }

            ACTION_SWITCH_TOGGLED -> {
                val holder = target as SwitchRow
                // The switch is flipped in code, and setChecked also notifies any change listener
                // attached to the switch, just as a tap on it would.
                val switchView = holder.switchView as SwitchCompat
                switchView.setChecked(!switchView.isChecked())
            }

            ACTION_SUBSCRIPTION_CLOSED -> (target as GetSubscribedActivity).finish()
            ACTION_GROUP_CONFIRMED -> (target as GroupEditorFragment).confirm()
            // The clicked view itself is handed to onSaveClicked.
            ACTION_HEADING_CONFIRMED -> (target as HeadingEditorFragment).onSaveClicked(view)
            ACTION_DURATION_CLEAR -> {
                val picker = target as DurationPickerView
                // The order matters. The value is reset first, the picker is redrawn from it, and
                // only then is the listener, if set, told about Duration.ZERO, so the view and the
                // reported value agree.
                picker.duration = Duration.ZERO
                picker.updatePicker()
                picker.onDurationSelectedListener?.invoke(picker.duration)
            }

            // Clearing passes a null selection together with the flag true to updateSelection.
            ACTION_REMINDER_CLEAR -> (target as ReminderPickerView).updateSelection(null, true)
            ACTION_GROUP_SELECT_CREATE -> (target as GroupPickerFragment).selectOrCreateGroup()
            ACTION_COVER_SEARCH -> (target as GroupPickerView).submitQuery()
            // The category popup is opened through a function on IconPickerView's companion, which
            // takes the view as its argument.
            ACTION_ICON_CATEGORY_SHOW -> IconPickerView.showCategoryPopup(target as IconPickerView)
            ACTION_HEADING_ACTION -> {
                val headingPicker = target as HeadingPicker
                // The action callback, if set, runs before the picker is dismissed. The dismiss
                // happens even when there is no callback.
                headingPicker.onAction?.invoke()
                headingPicker.dismiss()
            }

            ACTION_PICKER_ITEM_SELECT -> (target as ListHeadingPickerFragment).selectItem()
            ACTION_CHIP_SELECTED -> (target as SearchView).openSelected()
            ACTION_REPEAT_BACK -> {
                val popup = target as RepeatPickerPopup
                val ctx = popup.context
                (popup.views.secondary as ViewSwitcher).apply {
                    setInAnimation(ctx, R.anim.slide_in_left)
                    setOutAnimation(ctx, R.anim.slide_out_right)
                    showPrevious()
                }
            }

            ACTION_VIEW_SELECTED -> (target as SearchFragment).postResetEvent()
            ACTION_EMPTY_STATE -> (target as TagSearchView).submitQuery()
            ACTION_MONTH_LABEL_CLICKED -> {
                (target as UpcomingCalendarView).let { it.onMonthClickListener?.invoke(it.getDate()) }
            }

            ACTION_CLEAR_TEXT -> {
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                // When the delegate has no EditText, nothing is cleared and onTextCleared is not
                // called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.onTextCleared()
                }
            }
            // ACTION_TEXT_INPUT_CLICK and any other action code
            else -> (target as TextInputClickHandler).handleClick()
        }
    }
}
