/*
 * Reacts to taps in a star-rating dialog, choosing its behaviour by the st value fixed at
 * construction rather than by the tapped view alone. With st 0, a star tap records a rating from
 * one to five in fragment.pageIndex, fills that many stars and enables the submit button, and five
 * stars send the user straight to the store. With st 1, the form is locked and a coroutine is
 * launched with the fragment and binding. Any other st copies typed feedback to the clipboard,
 * opens the store page and closes the dialog.
 */
package app.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.datetime.IconRenderer
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.agenda.items.DateTimeFormats
import app.coroutine.SaveDateFormatCoroutine
import app.ui.binding.RateDialogBinding
import app.util.launchWithActivity
import app.links.UrlOpener
import com.prilera.R
import java.time.LocalDate

/**
 * Handles clicks in the various views of the RateUs dialog.
 */
class OnboardingClickListener(val binding: RateDialogBinding, val fragment: RateUsDialog, val st: Int) : View.OnClickListener {
    /**
     * Shortcut for the star-tap behaviour, with st set to 0.
     */
    constructor(fragment: RateUsDialog, binding: RateDialogBinding) : this(binding, fragment, 0)

    override fun onClick(view: View) {
        when (st) {
            // Any st outside 0 and 1, including negative values, lands here; the store page opens
            // and the dialog closes whether or not feedback was typed.
            !in 0..1 -> {
                val feedbackText = binding.feedbackInput.text
                // Null, empty or whitespace-only feedback skips both the clipboard copy and the
                // thank-you toast.
                if (feedbackText != null && !feedbackText.isBlank()) {
                    val clip = ClipData.newPlainText("", feedbackText.toString())
                    val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    clipboard.setPrimaryClip(clip)
                    IconRenderer.toastResource(fragment.requireContext(), R.string.thank_you)
                }
                UrlOpener.openStorePage(fragment.requireContext())
                fragment.dismiss()
            }
            1 -> {
                // Progress is shown, and every star, the feedback field, text1 and expr are
                // disabled before the coroutine is launched, so the form cannot be changed or
                // submitted again from these views.
                binding.run {
                    expr2.progress.visibility = View.VISIBLE
                    star1.isEnabled = false
                    star2.isEnabled = false
                    star3.isEnabled = false
                    star4.isEnabled = false
                    star5.isEnabled = false
                    feedbackInput.isEnabled = false
                    text1.isEnabled = false
                    expr.isEnabled = false
                }
                fragment.launchWithActivity { SaveDateFormatCoroutine(1, null, fragment, binding)() }
            }
            0 -> {
                val b = binding
                val submitButton = b.expr
                val one = b.star1
                val two = b.star2
                val three = b.star3
                val four = b.star4
                val five = b.star5
                // A view that is none of the five stars leaves the rating and the stars unchanged
                // and only reaches the focus request below.
                when (view.id) {
                    R.id.rate_star1 -> {
                        // The star number becomes pageIndex, and stars up to it are drawn full and
                        // the rest empty; tapping star 3, for example, gives pageIndex 3 with
                        // stars one to three full and four and five empty.
                        fragment.pageIndex = 1
                        one.setImageResource(R.drawable.star_full)
                        two.setImageResource(R.drawable.star_empty)
                        three.setImageResource(R.drawable.star_empty)
                        four.setImageResource(R.drawable.star_empty)
                        five.setImageResource(R.drawable.star_empty)
                        // make sure the submit button is enabled
                        submitButton.setEnabled(true)
                    }
                    R.id.rate_star2 -> {
                        fragment.pageIndex = 2
                        one.setImageResource(R.drawable.star_full)
                        two.setImageResource(R.drawable.star_full)
                        three.setImageResource(R.drawable.star_empty)
                        four.setImageResource(R.drawable.star_empty)
                        five.setImageResource(R.drawable.star_empty)
                        // make sure the submit button is enabled
                        submitButton.setEnabled(true)
                    }
                    R.id.rate_star3 -> {
                        fragment.pageIndex = 3
                        one.setImageResource(R.drawable.star_full)
                        two.setImageResource(R.drawable.star_full)
                        three.setImageResource(R.drawable.star_full)
                        four.setImageResource(R.drawable.star_empty)
                        five.setImageResource(R.drawable.star_empty)
                        // make sure the submit button is enabled
                        submitButton.setEnabled(true)
                    }
                    R.id.rate_star4 -> {
                        fragment.pageIndex = 4
                        one.setImageResource(R.drawable.star_full)
                        two.setImageResource(R.drawable.star_full)
                        three.setImageResource(R.drawable.star_full)
                        four.setImageResource(R.drawable.star_full)
                        five.setImageResource(R.drawable.star_empty)
                        // make sure the submit button is enabled
                        submitButton.setEnabled(true)
                    }
                    R.id.rate_star5 -> {
                        fragment.pageIndex = 5
                        one.setImageResource(R.drawable.star_full)
                        two.setImageResource(R.drawable.star_full)
                        three.setImageResource(R.drawable.star_full)
                        four.setImageResource(R.drawable.star_full)
                        five.setImageResource(R.drawable.star_full)
                        // make sure the submit button is enabled
                        submitButton.setEnabled(true)
                        // Five stars skip the feedback step: the store page opens, a date is
                        // stored and the dialog is dismissed, and the focus request below still
                        // runs afterwards.
                        UrlOpener.openStorePage(fragment.requireContext())
                        // The stored value is the date six months after today, formatted by
                        // DateTimeFormats.formatDate; plusMonths clamps a day past the end of the
                        // target month to that month's last day.
                        PreferencesHelper.getPreferences(SettingsHelper.context).edit().putString("pref_rate_us_last_date_checked", DateTimeFormats.formatDate(LocalDate.now().plusMonths(6))).apply()
                        fragment.dismiss()
                    }
                }
                // The note under the stars scrolls into view, so the user sees where to type it.
                b.feedbackInput.requestFocus()
            }
        }
    }
}
