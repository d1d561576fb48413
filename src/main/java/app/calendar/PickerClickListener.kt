/*
 * Handles taps on a DateTimeCalendarView's controls, chosen by kind. Kind 0 shows child 0, kind 1
 * shows the time picker at child 1, kind 2 shows the reminder picker at child 3, and kind 3 shows
 * the duration picker at child 2; any other kind clears the selection. A page is switched only
 * when it is not already displayed. For kinds 1 to 3 the picker is first seeded from the current
 * selection, and each switch is followed by updateView.
 */
package app.calendar

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import app.dialogs.DurationPickerDialog
import app.dialogs.ShowcasePrefs
import app.util.DateRange
import java.time.Duration
import com.prilera.R

class PickerClickListener(
    val view: DateTimeCalendarView,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val binding = view.binding
                // Checking the displayed child first means a repeated tap on the open page neither
                // reseeds the picker nor calls updateView again.
                if (binding.viewAnimator.displayedChild != 3) {
                    val picker = binding.reminderPicker
                    picker.setSelected(view.selected.time?.reminder)
                    binding.viewAnimator.displayedChild = 3
                    view.updateView()
                }
            }

            1 -> {
                val binding = view.binding
                val animator = binding.viewAnimator
                val picker = binding.timePicker
                if (animator.displayedChild != 1) {
                    // The Pair holds the concrete time first and the flexible time second, the
                    // same order that PickerCallback kind 0 reads.
                    picker.setSelected(
                        Pair(
                            view.selected.time?.time,
                            view.selected.time?.flexibleTime
                        )
                    )
                    binding.viewAnimator.displayedChild = 1
                    view.updateView()
                    // The flexible times intro is shown only once
                    if (!ShowcasePrefs.isShowcaseShown(view.context, "sc_flexible_times")) {
                        // The flag is stored before the target is shown, so the intro is not
                        // offered again even if it is dismissed.
                        ShowcasePrefs.markShowcaseShown(view.context, "sc_flexible_times")
                        // This cast requires the view's context to be an Activity.
                        val ctx = view.context as Activity
                        val targetView = picker.findViewById<View>(R.id.flexible_time_target)
                        val title = view.context.getString(R.string.flexible_times_title)
                        val message = view.context.getString(R.string.flexible_times_message)
                        val f = TapTarget.forView(targetView, title, message)
                        // The theme's colorPrimary is read for the outer circle, with 0 as the
                        // fallback, and the typed array is recycled right after the read.
                        val array = view.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                        val color = array.getInt(0, 0)
                        array.recycle()
                        f.outerCircleColorInt(color)
                        f.targetCircleColor(android.R.color.black)
                        f.drawShadow(true)
                        f.textTypeface(ResourcesCompat.getFont(view.context, R.font.semibold))
                        f.titleTextSize(25)
                        f.descriptionTextColor(R.color.target_dim)
                        f.descriptionTextSize(14)
                        f.cancelable(true)
                        TapTargetView.showFor(ctx, f, null)
                    }
                }
            }

            0 -> {
                val binding = view.binding
                if (binding.viewAnimator.displayedChild != 0) {
                    binding.viewAnimator.displayedChild = 0
                    view.updateView()
                }
            }

            3 -> {
                val binding = view.binding
                if (view.durationAllowed) {
                    if (binding.viewAnimator.displayedChild != 2) {
                        // The duration page is seeded from the Duration half of the selected
                        // DateRange.
                        binding.durationPicker.setSelected(view.selected.value)
                        binding.viewAnimator.displayedChild = 2
                        view.updateView()
                    }
                } else {
                    // With duration disabled the tap opens DurationPickerDialog instead of the page; this
                    // cast needs the context to be an AppCompatActivity.
                    DurationPickerDialog.show(view.context as AppCompatActivity)
                }
            }

            else -> {
                // Clearing sets no date and a zero duration, and the listener gets null and
                // Duration.ZERO before the view is reset to the current month and first page.
                val duration = Duration.ZERO
                view.selected = DateRange(null, duration)
                // Clearing duration also drops the fallback reminder that PickerCallback kind 0
                // would otherwise use.
                view.duration = null
                view.onDateTimeSelectedListener?.invoke(view, view.selected)
                view.setSelection(null)
            }
        }
    }
}
