package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.EventSubscriber
import app.events.OnboardingDismissedEvent
import app.events.OnboardingStartEvent
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.ui.binding.SingleTextBinding
import app.ui.listeners.ClickDispatcher
import B1.A_2
import com.prilera.R
import d0.c_2
import i.b_2
import i.y_2
import N9.d_2
import N9.j

class OnboardingDialog : y_2(), EventSubscriber {
    lateinit var events: d_2
    lateinit var binding: SingleTextBinding
    override fun k(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        // binding is assigned here and read in onCreateView, so k must run before onCreateView.
        binding = c_2.b(inflater, R.layout.onboarding_dialog, null, false) as SingleTextBinding
        val builder = A_2(requireActivity())
        (builder.c as b_2).k = binding.root
        return builder.a()
    }

    /**
     * Cancelling sets the same flag as dismissing, so onboarding counts as shown however it
     * closes.
     */
    override fun onCancel(dialog: DialogInterface) {
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        // Android follows a cancel with onDismiss, so one close can post OnboardingDismissedEvent
        // twice.
        events.d(OnboardingDismissedEvent())
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.text.setOnClickListener(ClickDispatcher(this, 2))
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        super.onDismiss(dialog)
        
        events.d(OnboardingDismissedEvent())
    }

    /**
     * Subscribing in onStart and unsubscribing in onStop keeps events delivered only while the
     * dialog is started.
     */
    override fun onStart() {
        super.onStart()
        events.i(this)
    }

    override fun onStop() {
        super.onStop()
        events.l(this)
    }

    @j
    @Suppress("UNUSED_PARAMETER")
    fun onOnboardingStartEvent(e: OnboardingStartEvent) {
        // The flag is written before j is called, so it is saved even if the dialog closes without
        // onCancel.
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        j(false, false)
    }
}
