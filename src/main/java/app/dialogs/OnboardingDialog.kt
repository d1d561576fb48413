/*
 * Shows a one-text onboarding dialog and, however it closes, records in preferences that
 * onboarding was shown and posts an OnboardingDismissedEvent on the event bus. The dialog listens
 * on that bus only between onStart and onStop. An OnboardingStartEvent received in that window
 * saves the same flag and dismisses the dialog, which in turn goes through onDismiss.
 */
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R
import androidx.databinding.DataBindingUtil
import androidx.appcompat.app.AppCompatDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OnboardingDialog : AppCompatDialogFragment(), EventSubscriber {
    /**
     * Must be assigned before onStart, because register and the posts in onCancel and onDismiss
     * read it; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var events: EventBus
    lateinit var binding: SingleTextBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        // binding is assigned here and read in onCreateView, so onCreateDialog must run before
        // onCreateView.
        binding = DataBindingUtil.inflate<SingleTextBinding>(inflater, R.layout.onboarding_dialog, null, false)
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setView(binding.root)
        return builder.create()
    }

    /**
     * Writes the same flag as onDismiss with apply, which updates the in-memory preferences at
     * once and saves them to disk in the background.
     */
    override fun onCancel(dialog: DialogInterface) {
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        events.post(OnboardingDismissedEvent())
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.text.setOnClickListener(ClickDispatcher(this, 2))
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        super.onDismiss(dialog)
        
        events.post(OnboardingDismissedEvent())
    }

    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onOnboardingStartEvent(e: OnboardingStartEvent) {
        // The flag is written before dismiss is called, so it is saved even if the dialog closes without
        // onCancel.
        PreferencesHelper.getPreferences(SettingsHelper.context)
            .edit().putBoolean("pref_onboarding_shown-6", true).apply()
        
        // dismiss leads to onDismiss, which writes the flag again and posts
        // OnboardingDismissedEvent.
        dismiss()
    }
}
