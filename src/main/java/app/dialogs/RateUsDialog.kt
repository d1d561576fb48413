/*
 * Shows a five-star rating dialog with a bouncing image and counts how often it is cancelled. All
 * five stars share one click listener built from this fragment and the binding, while two other
 * views get listeners tagged 1 and 2. Cancelling logs an analytics event, bumps a counter in
 * shared preferences and shows a toast once the count reaches three.
 */
package app.dialogs

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import app.analytics.AuthAnalytics
import tracking.logEvent
import animation.Interpolators
import app.ui.binding.RateDialogBinding
import app.datetime.IconRenderer
import app.di3.EventSubscriber
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.ui.listeners.ClickDispatcher
import app.viewmodel.SimpleViewModel
import app.di3.ViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R
import javax.inject.Inject

class RateUsDialog : AppCompatDialogFragment(), EventSubscriber {
    @Inject lateinit var analytics: AuthAnalytics

    @Inject lateinit var viewModelFactory: ViewModelFactory

    val viewModel: SimpleViewModel by viewModels { viewModelFactory }

    /**
     * Starts at 0 for each new fragment instance and is not written to savedInstanceState here.
     */
    var pageIndex = 0

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = RateDialogBinding.inflate(LayoutInflater.from(context))
        binding.expr2.progress.visibility = View.INVISIBLE
        // Starts selected but disabled, so taps on it do nothing until it is enabled again.
        binding.expr.isSelected = true
        binding.expr.isEnabled = false

        val starClicker = OnboardingClickListener(this, binding)

        binding.star1.setOnClickListener(starClicker)
        binding.star2.setOnClickListener(starClicker)
        binding.star3.setOnClickListener(starClicker)
        binding.star4.setOnClickListener(starClicker)
        binding.star5.setOnClickListener(starClicker)

        binding.text1.setOnClickListener(ClickDispatcher(this, 3))

        binding.expr.setOnClickListener(OnboardingClickListener(binding, this, 1))

        binding.exp.setOnClickListener(OnboardingClickListener(binding, this, 2))

        // bounce the image up and down
        val top = binding.text2
        // The image is placed at -amp first so the first frame matches the animator's start value.
        // Each leg takes 1500 ms, and REVERSE with INFINITE swings it back and forth; for example,
        // an amp of 15 px moves it between -15 and 15.
        val amp = IconRenderer.dpToPx(5f)
        binding.text2.translationY = -amp.toFloat()
        ObjectAnimator.ofFloat(top, "translationY", -amp.toFloat(), amp.toFloat())
            .also {
                it.interpolator = Interpolators.standard
                it.duration = 1500
                it.repeatMode = ValueAnimator.REVERSE
                it.repeatCount = ValueAnimator.INFINITE
                top.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    // Cancelling on detach stops the endless animator once the view leaves the
                    // window instead of leaving it running.
                    override fun onViewDetachedFromWindow(v: View) {
                        it.cancel()
                    }
                })
            }
            .start()

        return MaterialAlertDialogBuilder(requireActivity()).setView(binding.getRoot()).create()
    }

    /**
     * Runs when the dialog is cancelled, for example by back or an outside tap, but not on a plain
     * dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        analytics.logEvent("rate_us_canceled")
        val v =
            PreferencesHelper.getPreferences(SettingsHelper.context)
                .getInt("pref_rate_us_canceled", 0) + 1
        // apply() updates the in-memory preferences at once, so the re-read below already sees v.
        // With a stored 2, v becomes 3 and the toast shows, and it shows again on every later
        // cancel.
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit()
            .putInt("pref_rate_us_canceled", v)
            .apply()
        // thank the user once the dialog has been canceled three times
        if (PreferencesHelper.getPreferences(SettingsHelper.context)
                .getInt("pref_rate_us_canceled", 0) >= 3) {
            IconRenderer.toastResource(requireContext(), R.string.rate_us_appreciate_feedback_dot)
        }
    }
}
