/*
 * Hosts the reminder picker dialog for one task instance in a dimmed activity and saves the picked
 * or cleared reminder through TaskViewModel. onCreate applies a theme from preferences, sends
 * signed-out users to WelcomeActivity, restores the XInstance and shows
 * ReminderPickerDialogFragment with event id 3005. The dialog answers through event bus events: a
 * pick or a clear calls updateReminder, which finishes on success or shows an error, and a close
 * event finishes after a short delay. These events arrive only between onStart and onStop.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.core.shared.ui.picker.reminder.ReminderClearEvent
import app.core.shared.ui.picker.reminder.ReminderCloseClickListener
import app.core.shared.ui.picker.reminder.ReminderCloseEvent
import app.core.shared.ui.picker.reminder.ReminderPickedEvent
import app.core.shared.ui.picker.reminder.ReminderPickerDialogFragment
import app.core.shared.databinding.ReminderPickerActivityBinding
import app.core.shared.common.User
import app.core.shared.util.AppContextHolder
import app.core.shared.util.ErrorDialogs
import app.core.shared.viewmodel.TaskViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XReminder
import io.dralatia.prilera.ui.WelcomeActivity
import androidx.databinding.DataBindingUtil
import javax.inject.Inject

class ReminderPickerActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }

    @Inject
    lateinit var currentUser: User

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var taskViewModel: TaskViewModel

    private lateinit var binding: ReminderPickerActivityBinding
    private lateinit var instance: XInstance

    /**
     * The observer is bound to this activity's lifecycle, and a null reminder is passed through
     * as-is to clear the reminder.
     */
    fun updateReminder(reminder: XReminder?) {
        taskViewModel.updateReminder(instance, reminder).observe(this, Observer {
            // status 1 means the update is done, status 2 that it failed
            when (it.status.ordinal) {
                1 -> {
                    Toast.makeText(this, getString(R.string.task_updated), Toast.LENGTH_LONG).show()
                    finish()
                }

                2 -> {
                    // The !! assumes the failed state always carries an error.
                    ErrorDialogs.showError(this, it.error!!)
                }
            }
        })
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so every exit, including the ones from onCreate, uses the scale
        // and fade animation.
        overridePendingTransition(R.anim.scale_in_fade_in, R.anim.scale_out_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views are inflated with it; a
        // missing preference gives the light translucent theme, and an unknown value gives the
        // plain light theme.
        val themeStr = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
            .getString("pref_theme_translucent|", "Theme_Prilera_Light_Translucent")

        setTheme(
            when (themeStr) {
                "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
                "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                else -> R.style.Theme_Prilera_Light
            }
        )

        super.onCreate(savedInstanceState)

        // Returns before instance and binding are set, so nothing below runs for a signed-out
        // user.
        if (!currentUser.isSignedIn) {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
            return
        }

        // A fresh launch reads the intent extra, and a recreated activity reads the copy saved in
        // onSaveInstanceState; either !! throws if the parcel is missing.
        instance = if (savedInstanceState == null) {
            intent.getParcelableExtra<XInstance>("instance")!!
        } else {
            savedInstanceState.getParcelable<XInstance>("instance")!!
        }

        binding = DataBindingUtil.setContentView(this, R.layout.reminder_picker_activity)
        // A tap on the root view around the dialog goes to ReminderCloseClickListener.
        binding.root.setOnClickListener(ReminderCloseClickListener(this))

        // The last three flags all take the negation of isFromGoogle, so each is false for
        // instances from Google.
        ReminderPickerDialogFragment.newInstance(
            3005,
            instance.task.id,
            instance.reminder,
            !instance.isFromGoogle,
            !instance.isFromGoogle,
            !instance.isFromGoogle
        ).show(supportFragmentManager, "ReminderPickerDialogFragment")

        with(window) {
            val layoutParams = attributes
            // With 0.6 the content behind the window is dimmed to 60%.
            layoutParams.dimAmount = 0.6f
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            attributes = layoutParams
            setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)
        }

        ErrorDialogs.configureRootView(this, binding.root, false)
    }

    @Subscribe
    fun onReminderPickerEvent(e: ReminderPickedEvent) {
        updateReminder(e.reminder)
    }

    @Subscribe
    fun onReminderPickerEvent(e: ReminderCloseEvent) {
        eventBus.removeStickyEvent(e)
        // The delay lets the dialog's slide animation finish first; with a duration of 300 ms the
        // activity would finish after 400 ms.
        binding.root.postDelayed({
            finish()
        }, 100 + resources.getInteger(R.integer.slide_animation_duration).toLong())
    }

    @Subscribe
    fun onReminderPickerEvent(e: ReminderClearEvent) {
        updateReminder(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so onCreate can restore the same instance after recreation.
        outState.putParcelable("instance", instance)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        eventBus.unregister(this)
    }
}
