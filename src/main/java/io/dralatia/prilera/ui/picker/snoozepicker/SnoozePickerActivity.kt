/*
 * Shows a snooze picker dialog for one task instance over a dimmed window and snoozes that
 * instance once a date is picked. onCreate applies a theme from preferences before calling super,
 * sends signed-out users to the welcome screen, then takes the instance from saved state or the
 * intent and shows the dialog fragment. Between onStart and onStop the activity is handed to the
 * injected events object, and its two annotated handlers take a snooze request or a closed event.
 * A request runs the view model's snooze and finishes on success, while a close event finishes
 * after a delay.
 */
package io.dralatia.prilera.ui.picker.snoozepicker

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.memo.core.data.User
import app.memo.core.databinding.SnoozePickerActivityBinding
import app.memo.core.ui.picker.snooze.SnoozePickerCancelListener
import app.memo.core.ui.picker.snooze.SnoozePickerClosedEvent
import app.memo.core.ui.picker.snooze.SnoozePickerDialogFragment
import app.memo.core.ui.picker.snooze.SnoozeRequestEvent
import app.memo.core.util.AppContextHolder
import app.memo.core.util.DateFormats
import app.memo.core.util.ErrorDialogs
import app.memo.core.viewmodel.TaskViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.ui.WelcomeActivity
import java.time.format.FormatStyle
import javax.inject.Inject

class SnoozePickerActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var user: User
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var events: h0.c.a.c
    @Inject
    lateinit var taskVM: TaskViewModel

    lateinit var binding: SnoozePickerActivityBinding
    lateinit var instance: XInstance

    override fun androidInjector(): AndroidInjector<Any> = dispatchingInjector

    /**
     * Every exit path, including the early returns in onCreate, passes through here, so each one
     * gets the scale and fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in_fade_in, R.anim.scale_out_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Values not listed fall back to the light theme, while a missing key yields the light
        // translucent default.
        val theme = when (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                .getString("pref_theme_translucent|", "Theme_Prilera_Light_Translucent")) {
            "Theme_Prilera_Light" -> R.style.Theme_Prilera_Light
            "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
            "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
            "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
            else -> R.style.Theme_Prilera_Light
        }
        // The theme has to be set before super.onCreate and setContentView, or the window is built
        // with the manifest theme.
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // This is checked before the extras are read, and finish plus return stop onCreate while
        // binding and instance are still unset.
        if (!user.isSignedIn()) {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
            return
        }

        // Without an "instance" extra the activity closes. On recreation the saved copy is used
        // instead of the intent's.
        if (intent != null && intent.hasExtra("instance")) {
            instance = if (savedInstanceState == null) {
                intent.getParcelableExtra<XInstance>("instance")!!
            } else {
                savedInstanceState.getParcelable<XInstance>("instance")!!
            }
        } else {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.snooze_picker_activity)
        // A tap on the root, outside the dialog, goes to the cancel listener.
        binding.root.setOnClickListener(SnoozePickerCancelListener(this))
        val fragment = SnoozePickerDialogFragment.newInstance(3006, instance)
        fragment.show(supportFragmentManager, "SnoozePickerDialogFragment")
        // dimAmount has an effect only with FLAG_DIM_BEHIND. The attributes are assigned back so
        // the window picks up the new value.
        val lp = window.attributes
        lp.dimAmount = 0.6F
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.attributes = lp
        window.setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)
        ErrorDialogs.showSnackbar(this, binding.root, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets onCreate restore the same instance after recreation.
        outState.putParcelable("instance", instance)
        super.onSaveInstanceState(outState)
    }

    @h0.c.a.l
    fun onSnoozePickerEvent(event: SnoozeRequestEvent) {
        // The LiveData is observed with this activity as owner. Any status ordinal other than 1 or
        // 2 is ignored.
        taskVM.snooze(instance, event.dateTime).observe(this, Observer { resource ->
            // status ordinal 1 is a success, 2 an error
            when (resource.status.ordinal) {
                2 -> ErrorDialogs.showError(this, resource.error!!)
                1 -> {
                    Toast.makeText(this, getString(R.string.snoozed_until_x,
                            DateFormats.format(event.dateTime,
                                    FormatStyle.MEDIUM, true)), Toast.LENGTH_LONG).show()
                    // The activity finishes only on success, so it stays open behind an error
                    // dialog.
                    finish()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the activity is registered only while started.
        events.j(this)
    }

    override fun onStop() {
        super.onStop()
        events.m(this)
    }

    @h0.c.a.l
    fun onSnoozePickerEvent(event: SnoozePickerClosedEvent) {
        events.k(event)
        // This waits the slide animation duration plus 100 ms before finishing, so a 300 ms
        // duration gives a 400 ms wait.
        binding.root.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, 100L + resources.getInteger(R.integer.slide_animation_duration))
    }
}
