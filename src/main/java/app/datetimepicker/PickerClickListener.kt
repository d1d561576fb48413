/*
 * Routes the picker fragment's button clicks by kind: kinds 0 to 3 switch the view animator to the
 * date, time, reminder or duration page, and any other kind finishes the picker. The pages are
 * children 0 (date), 1 (time), 2 (duration) and 3 (reminder). Each page switch seeds that page's
 * picker from the fragment's current range, then changes the displayed child, then calls
 * updateView. Nothing happens when the page is already showing. Finishing posts a
 * PickerResultEvent with the fragment's range and dismisses the dialog two parent fragments up.
 */
package app.datetimepicker

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.use
import app.dialogs.DurationPickerDialog
import app.dialogs.ShowcasePrefs
import app.util.toPixels
import com.prilera.R
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import java.time.Duration
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class PickerClickListener(
  val fragment: DateTimePickerFragment,
  val kind: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      KIND_CLICK_ON_PICK_DATE_TIME_BUTTON -> fragment.run {
        // The guard skips a redundant updateView when the date page is already showing.
        if (binding.viewAnimator.displayedChild != 0) {
          binding.viewAnimator.displayedChild = 0
          updateView()
        }
      }
      KIND_CLICK_ON_PICK_TIME_BUTTON -> fragment.run {
        if (binding.viewAnimator.displayedChild != 1) {
          // The time picker is seeded before it becomes visible; with no selected date-time, both
          // values are null.
          binding.timePicker.setSelected(Pair(range.first?.time, range.first?.flexibleTime))
          binding.viewAnimator.displayedChild = 1
          updateView()

          // Show the flexible times showcase only once.
          showcase.run {
            val timePicker: View = binding.timePicker
            val context = requireContext()
            if (!ShowcasePrefs.isShowcaseShown(context, "sc_flexible_times")) {
              // The preference is marked before the prompt is built, so a later click on this page
              // skips the prompt even if it was dismissed early.
              ShowcasePrefs.markShowcaseShown(context, "sc_flexible_times")
              MaterialTapTargetPrompt.Builder(fragment)
                .setTarget(timePicker.findViewById<View>(R.id.flexible_time_target))
                .setCaptureTouchEventOnFocal(true)
                .setCaptureTouchEventOutsidePrompt(true)
                .setPrimaryText(getString(R.string.flexible_times_title))
                .setPrimaryTextSize(toPixels(25f))
                .setPrimaryTextTypeface(ResourcesCompat.getFont(context, R.font.semibold))
                .setSecondaryText(getString(R.string.flexible_times_message))
                .setSecondaryTextSize(toPixels(14f))
                .setSecondaryTextTypeface(ResourcesCompat.getFont(context, R.font.semibold))
                .setBackgroundColour(context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary)).use { it.getColor(0, 0) })
                .show()
            }
          }
        }
      }
      KIND_CLICK_ON_PICK_REMINDER_BUTTON -> fragment.run {
        if (binding.viewAnimator.displayedChild != 3) {
          binding.reminderPicker.setSelected(range.first?.reminder)
          binding.viewAnimator.displayedChild = 3
          updateView()
        }
      }
      KIND_CLICK_ON_PICK_DURATION_BUTTON -> fragment.run {
        // When the argument is missing or false, the duration page is not opened and a
        // DurationPickerDialog is shown over the host activity instead.
        if (requireArguments().getBoolean("is-duration-enabled", false)) {
          if (binding.viewAnimator.displayedChild != 2) {
            binding.durationPicker.setSelected(range.second)
            binding.viewAnimator.displayedChild = 2
            updateView()
          }
        } else {
          // The fragment's context must be an AppCompatActivity; any other host throws
          // ClassCastException here.
          val activity = context as AppCompatActivity
          DurationPickerDialog.show(activity)
        }
      }
      else -> {
        // A view tagged remove_btn clears the selection: the date-time becomes null and the
        // duration zero before the result is posted.
        if (view.tag == R.id.remove_btn) {
          fragment.range = Pair(null, Duration.ZERO)
        }

        // If events is null, nothing is posted but the dialog is still dismissed.
        fragment.events?.post(PickerResultEvent(fragment.requireArguments().getInt("event-id"), fragment.range.first, fragment.range.second))
        (fragment.requireParentFragment().requireParentFragment() as DateTimePickerDialogFragment).dismiss()
      }
    }
  }

  companion object {
    /**
     * These values match the branches in onClick; any other value takes the finishing branch.
     */
    const val KIND_CLICK_ON_PICK_DATE_TIME_BUTTON = 0
    const val KIND_CLICK_ON_PICK_TIME_BUTTON = 1
    const val KIND_CLICK_ON_PICK_REMINDER_BUTTON = 2
    const val KIND_CLICK_ON_PICK_DURATION_BUTTON = 3
  }
}
