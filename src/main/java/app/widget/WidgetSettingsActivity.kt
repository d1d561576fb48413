/*
 * Hosts a widget's configuration screen, themed from an optional extra. onCreate reads the widget
 * id and theme before super.onCreate and marks the result cancelled. It then stops early for a
 * logged-out session, sending the user to the welcome screen, or for a missing id. Otherwise it
 * shows the title row layout and adds the subclass's settings fragment once. Subclasses supply
 * that fragment and the update broadcast.
 */
package app.widget

import app.binding.BindingAdapters
import injection.HasDispatchingInjector
import app.session.SessionState
import app.settings.SettingsHelper
import app.ui.binding.TitleRowBinding
import com.prilera.welcome.presentation.ui.WelcomeActivity
import app.wrapper.TaggedWrapper
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.listeners.ClickDispatcher
import com.prilera.R
import com.prilera.model.type.ThemeType
import javax.inject.Inject

abstract class WidgetSettingsActivity : AppCompatActivity(), HasDispatchingInjector {
    companion object {
        const val EXTRA_THEME = "theme"
    }

    @Inject
    final override lateinit var dispatchingInjector: TaggedWrapper

    @Inject
    lateinit var currentState: SessionState

    var widgetId: Int = 0

    private val binding by lazy {
        TitleRowBinding.inflate(layoutInflater)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // With no extras bundle the id becomes 0. A bundle lacking the key gives
        // INVALID_APPWIDGET_ID, which the check below rejects.
        widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: 0
        // The theme is set before super.onCreate so that views inflate with it. A theme name not
        // found in ThemeType makes valueOf throw.
        setTheme(SettingsHelper.getThemeResIdForType(intent.getStringExtra(EXTRA_THEME)?.let { ThemeType.valueOf(it) }))

        super.onCreate(savedInstanceState)

        // Cancelled stays the result unless Done replaces it, so any exit before Done, including
        // the early returns below, reports cancellation.
        setResult(RESULT_CANCELED)

        if (!currentState.isLoggedIn) {
            WelcomeActivity.start(this)
            finish()
            return
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setContentView(binding.contentLayout)

        binding.rootLayout.clipToOutline = true

        binding.titleView.setOnClickListener { finish() }

        // Done keeps the widget: the result the launcher waits for, and the widget redrawn.
        findViewById<View>(R.id.widget_done).setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_WIDGET_DONE))

        with(supportFragmentManager) {
            // The tag check stops a second fragment from being added when the activity is
            // recreated and the fragment manager has already restored the first one.
            if (findFragmentByTag("WidgetSettingsFragment") == null) {
                val fragment = createSettingsFragment(widgetId)

                beginTransaction().apply {
                    add(R.id.contentLayout, fragment, "WidgetSettingsFragment")
                    show(fragment)
                    commit()
                }
            }
        }

        BindingAdapters.setupEdgeToEdge(this)
    }

    /** The settings of the widget [appWidgetId], shown in contentLayout. */
    abstract fun createSettingsFragment(appWidgetId: Int): Fragment

    /** The broadcast Done sends so that the widget [appWidgetId] is drawn with its settings. */
    abstract fun createUpdateIntent(appWidgetId: Int): Intent

    /** Called once Done has handed the widget to the launcher. */
    open fun onSettingsSaved() {}

    final override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activityclose_translate_and_fade_out)
    }
}
