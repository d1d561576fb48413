/*
 * Acts as the main entry activity. It sends signed-out users to the welcome screen and otherwise
 * shows the main fragment container. Each launch intent is saved in pendingIntent, both in
 * onCreate and in onNewIntent, and onResume consumes it. That step handles at most one extra per
 * resume, checking alarm, then task, then list, then route. Each handled extra is removed, so
 * resuming again with the same intent does not repeat the action. On pause a sync is enqueued, and
 * on pause and destroy a refresh broadcast goes to every home-screen widget of the items provider.
 */
package com.prilera.component.main

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.main.jobs.ProcessAlarmListJob
import app.main.jobs.ProcessAlarmTaskJob
import theme.getAppThemeStyle
import app.settings.listeners.SettingsFragment
import app.state.CurrentState
import app.ui.dialogs.Dialogs
import logging.DebugLog
import device.DeviceUtils
import app.viewmodel.ListViewModel
import app.viewmodel.TaskViewModel
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.component.search.SearchActivity
import com.prilera.component.welcome.WelcomeActivity
import com.prilera.model.XAlarm
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.AlarmType
import com.prilera.model.type.ViewType
import com.prilera.worker.SyncWorker
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.dralatia.prilera.R
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), HasAndroidInjector {
    /**
     * currentState is read in onCreate, so these fields must be injected before super.onCreate
     * runs.
     */
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = dispatchingInjector

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val mainViewModel: TaskViewModel by viewModels {
        factory
    }
    private val stateViewModel: ListViewModel by viewModels {
        factory
    }

    @Inject
    lateinit var currentState: CurrentState

    /**
     * Holds the latest intent until onResume processes it; extras are removed from it as each one
     * is handled.
     */
    private var pendingIntent: Intent? = null

    override fun finish() {
        super.finish()
        // Two zero resource ids turn off the closing transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        if (DeviceUtils.isTablet(this)) {
            val fragment = supportFragmentManager.fragments.find { it is SettingsFragment }
            // If no SettingsFragment is found, the expression is null, which is not equal to
            // false, so back falls through to the default behaviour.
            val isSettingsOpen = fragment?.childFragmentManager?.isStateSaved == false
            if (isSettingsOpen) {
                // On tablets, this pops the top back-stack entry, such as the "ModalFragment"
                // settings entry added in onResume, instead of running the default back handling.
                supportFragmentManager.popBackStackImmediate()
            } else super.onBackPressed()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards use it.
        setTheme(getAppThemeStyle())
        super.onCreate(savedInstanceState)

        if (!currentState.isSignedIn()) {
            WelcomeActivity.start(this)
            // Calling finish inside onCreate skips onStart and onResume, so no intent processing
            // or layout happens for signed-out users.
            finish()
            return
        }

        pendingIntent = intent

        window.setWindowAnimations(0)
        // The layout is inflated with no parent; the cast throws ClassCastException unless its
        // root is a FragmentContainerView.
        val view = layoutInflater.inflate(R.layout.main_activity, null, false)
        Objects.requireNonNull(view, "rootView")
        setContentView(view as FragmentContainerView)
        DeviceUtils.setupDevice(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))
        val intent = Intent(this, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        // Widgets receive the REFRESH action together with their ids, so they can update once the
        // activity is gone.
        sendBroadcast(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pendingIntent = intent
    }

    override fun onPause() {
        super.onPause()
        // This runs every time the activity leaves the foreground, and it is followed by the same
        // widget refresh as onDestroy.
        SyncWorker.enqueue(this)

        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(this, ViewItemsWidgetProvider::class.java))
        val intent = Intent(this, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        sendBroadcast(intent)
    }

    override fun onResume() {
        super.onResume()

        pendingIntent?.let {
            try {
                // Only the first matching extra is handled per resume. For example, an intent
                // carrying both "alarm" and "task" processes the alarm now and the task on the
                // next resume.
                if (it.hasExtra("alarm")) {
                    // A missing or wrongly typed value makes !! throw, and the catch below logs
                    // it.
                    val alarm = it.getParcelableExtra<XAlarm>("alarm")!!
                    when (alarm.type) {
                        // Jobs run in lifecycleScope, so they are cancelled when the activity is
                        // destroyed; alarm types other than TASK and LIST are ignored but still
                        // removed.
                        AlarmType.TASK -> lifecycleScope.launch(block = ProcessAlarmTaskJob(this, alarm))
                        AlarmType.LIST -> lifecycleScope.launch(block = ProcessAlarmListJob(this, alarm))
                        else -> {}
                    }
                    it.removeExtra("alarm")

                } else if (it.hasExtra("task")) {
                    val task = it.getParcelableExtra<XTask>("task")!!
                    currentState.setTask(task)
                    it.removeExtra("task")

                } else if (it.hasExtra("list")) {
                    val list = it.getParcelableExtra<XList>("list")!!
                    currentState.setView(ViewType.TASKS, list)
                    it.removeExtra("list")

                } else if (it.hasExtra("route")) {
                    // A null or unknown route matches no branch, and the extra is still removed
                    // afterwards.
                    val route = it.getStringExtra("route")
                    when (route) {
                        "inbox" -> currentState.setView(ViewType.INBOX, null)
                        "today" -> currentState.setView(ViewType.TODAY, null)
                        "logbook" -> currentState.setView(ViewType.LOGBOOK, null)
                        "upcoming" -> currentState.setView(ViewType.UPCOMING, null)

                        // no navigation needed
                        "dashboard" -> {}

                        "join-prilera" -> Dialogs.JoinCommunityDialog()
                            .show(supportFragmentManager, "join_our_communities_dialog")
                        "send-feedback" -> Dialogs.FeedbackDialog()
                            .show(supportFragmentManager, "feedback_dialog")
                        "report-bug" -> Dialogs.ReportBugDialog()
                            .show(supportFragmentManager, "report_a_bug_dialog")

                        "search" -> startActivity(
                            Intent(
                                this,
                                SearchActivity::class.java
                            )
                        )

                        "account", "support", "subscription", "settings-theme-and-ui", "settings-productivity",
                        "settings-date-and-time", "settings-notifications", "settings-integrations",
                        "about" -> {
                            // The route name goes to SettingsFragment as "navigate-to". The
                            // fragment replaces whatever is in main_modal and is added to the back
                            // stack, so back closes it.
                            val args = Bundle()
                            args.putString("navigate-to", route)
                            supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_up_fade_in,
                                    R.anim.slide_down_fade_out,
                                    R.anim.slide_up_fade_in,
                                    R.anim.slide_down_fade_out
                                )
                                .replace(
                                    R.id.main_modal,
                                    SettingsFragment().apply { arguments = args },
                                    "ModalFragment"
                                )
                                .addToBackStack("ModalFragment")
                                .commit()
                        }
                        "settings" -> {
                            val args = Bundle()
                            // Passing null here opens settings without a target section.
                            args.putString("navigate-to", null)
                            supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_up_fade_in,
                                    R.anim.slide_down_fade_out,
                                    R.anim.slide_up_fade_in,
                                    R.anim.slide_down_fade_out
                                )
                                .replace(
                                    R.id.main_modal,
                                    SettingsFragment().apply { arguments = args },
                                    "ModalFragment"
                                )
                                .addToBackStack("ModalFragment")
                                .commit()
                        }
                    }
                    it.removeExtra("route")
                }
            } catch (ex: Exception) {
                // Removal happens only after successful handling, so an extra whose handling
                // throws stays on the intent and is tried again on the next resume.
                DebugLog.logError(ex, "Error processing intent")
            }
        }
    }

    companion object {
        fun start(context: Context, flags: Int? = null) {
            val intent = Intent(context, MainActivity::class.java)
            // Flags are added only when given; with null, the intent carries no extra flags.
            if (flags != null) {
                intent.addFlags(flags)
            }
            context.startActivity(intent)
        }
    }
}
