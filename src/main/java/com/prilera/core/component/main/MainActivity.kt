/*
 * Hosts the main screen and acts on navigation requests carried as intent extras. onCreate sends
 * signed-out users to the welcome screen. Otherwise it records the launch intent, asks for
 * notification permission on Android 13 and later, and inflates a FragmentContainerView layout.
 * onNewIntent replaces the recorded intent, and each onResume handles at most one of the alarm,
 * task, list or route extras, in that order, then removes it so it is not replayed. Pausing queues
 * a sync and, like destroying, broadcasts a refresh to every home screen widget of
 * ViewItemsWidgetProvider.
 */
package com.prilera.core.component.main

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.search.SearchActivity
import com.prilera.core.component.settings.SettingsFragment
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.launch
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XAlarm
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.AlarmType
import com.prilera.model.type.ViewType
import com.prilera.welcome.presentation.ui.WelcomeActivity
import app.dialogs.AboutDialog
import app.dialogs.EditTextDialog
import app.dialogs.SocialLinksDialogFragment
import injection.HasDispatchingInjector
import app.wrapper.TaggedWrapper
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.list.ListContentViewModel
import logging.Logger
import app.session.SessionState
import app.settings.SettingsHelper
import app.binding.BindingAdapters
import app.viewmodel.TagQueryViewModel
import app.main.refreshListAlarm
import app.main.refreshTaskAlarm
import com.prilera.R

class MainActivity : AppCompatActivity(), HasDispatchingInjector {
    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shared session, read for the sign-in state and written to select tasks and views from intent
     * extras.
     */
    @Inject
    lateinit var currentState: SessionState

    /**
     * Both view models are created on first access from the injected factory, so they must not be
     * touched before injection has filled viewModelFactory.
     */
    val mainViewModel by viewModels<TagQueryViewModel> { viewModelFactory }

    val mainIntentViewModel by viewModels<ListContentViewModel> {
        viewModelFactory
    }

    // Intent whose extras are handled in onResume
    private var currentIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(SettingsHelper.getThemeResId())
        super.onCreate(savedInstanceState)

        // Signed-out users never get content: currentIntent stays null, so onResume handles no
        // extras.
        if (!currentState.isLoggedIn) {
            WelcomeActivity.start(this)
            finish()
            return
        }

        currentIntent = intent
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); the request
        // runs on every creation with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            ActivityCompat.requestPermissions(this, permissions, 0)
        }

        // 0 clears the window animations, matching the 0, 0 pending transition used in finish.
        window.setWindowAnimations(0)
        // Inflated with no parent; the layout's root must be a FragmentContainerView or the cast
        // below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.main_activity, null, false)
            ?: throw NullPointerException("rootView")
        setContentView(view as FragmentContainerView)
        BindingAdapters.setupEdgeToEdge(this)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition is suppressed.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Any exception while reading or acting on an extra is logged and dropped; that extra is
        // then not removed, so the next onResume meets it again.
        try {
            currentIntent?.let {
                if (it.hasExtra("alarm")) {
                    // On the SDK levels this branch accepts, the typed getParcelableExtra is tried
                    // first, and a NullPointerException falls back to the untyped overload. The !!
                    // and cast below throw if the extra is null or of another class, which lands
                    // in the outer catch.
                    val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        try {
                            it.getParcelableExtra("alarm", XAlarm::class.java)
                        } catch (e: NullPointerException) {
                            Logger.prepare()
                            Logger.e(e, "Error extracting parcelable")
                            it.getParcelableExtra<Parcelable>("alarm")
                        }
                    } else {
                        it.getParcelableExtra<Parcelable>("alarm")
                    }
                    val alarm = parcelableExtra!! as XAlarm

                    // TASK and LIST alarms each refresh in a coroutine tied to this activity's
                    // lifecycle; the extra is removed right away, before that coroutine finishes.
                    when (alarm.type) {
                        AlarmType.TASK -> lifecycleScope.launch { refreshTaskAlarm(this@MainActivity, alarm) }
                        AlarmType.LIST -> lifecycleScope.launch { refreshListAlarm(this@MainActivity, alarm) }
                    }

                    it.removeExtra("alarm")
                } else if (it.hasExtra("task")) {

                    // Same extraction as for the alarm, typed as XTask.
                    val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        try {
                            it.getParcelableExtra("task", XTask::class.java)
                        } catch (e: NullPointerException) {
                            Logger.prepare()
                            Logger.e(e, "Error extracting parcelable")
                            it.getParcelableExtra<Parcelable>("task")
                        }
                    } else {
                        it.getParcelableExtra<Parcelable>("task")
                    }
                    // The !! and cast throw if the extra is missing or not an XTask, and the outer
                    // catch logs it.
                    val task = parcelableExtra!! as XTask

                    currentState.setTask(task)
                    it.removeExtra("task")
                } else if (it.hasExtra("list")) {
                    val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        try {
                            it.getParcelableExtra("list", XList::class.java)
                        } catch (e: NullPointerException) {
                            Logger.prepare()
                            Logger.e(e, "Error extracting parcelable")
                            it.getParcelableExtra<Parcelable>("list")
                        }
                    } else {
                        it.getParcelableExtra<Parcelable>("list")
                    }
                    val list = parcelableExtra!! as XList

                    // A list extra opens the TASKS view on that list.
                    currentState.setCurrentView(ViewType.TASKS, list)
                    it.removeExtra("list")
                } else if (it.hasExtra("route")) {
                    // Unknown routes and a null route match no branch, but are still removed
                    // below.
                    when (val route = it.getStringExtra("route")) {
                        "support",
                        "account",
                        "subscription",
                        "about",
                        "settings-productivity",
                        "settings-date-and-time",
                        "settings-theme-and-ui",
                        "settings-notifications",
                        "settings-integrations" -> {
                            // The route itself goes to SettingsFragment as the navigate-to
                            // argument. The fragment replaces whatever is in modal_container under
                            // the ModalFragment tag and goes on the back stack, so Back closes it,
                            // and the same two animations are used when popping.
                            val bundle = Bundle()
                            bundle.putString("navigate-to", route)
                            val fragment = SettingsFragment()
                            fragment.arguments = bundle
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
                                .replace(R.id.modal_container, fragment, "ModalFragment")
                                .addToBackStack("ModalFragment")
                                .commit()
                        }
                        "settings" -> {
                            val bundle = Bundle()
                            // Plain settings differs from the routes above only in passing null as
                            // navigate-to.
                            bundle.putString("navigate-to", null)
                            val fragment = SettingsFragment()
                            fragment.arguments = bundle
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
                                .replace(R.id.modal_container, fragment, "ModalFragment")
                                .addToBackStack("ModalFragment")
                                .commit()
                        }
                        "search" -> {
                            // Search opens as a separate activity rather than in the modal
                            // container.
                            startActivity(Intent(this, SearchActivity::class.java))
                        }
                        "send-feedback" -> {
                            EditTextDialog().show(
                                supportFragmentManager,
                                "feedback_dialog"
                            )
                        }
                        "report-bug" -> {
                            AboutDialog().show(
                                supportFragmentManager,
                                "report_a_bug_dialog"
                            )
                        }
                        "join-prilera" -> {
                            SocialLinksDialogFragment().show(
                                supportFragmentManager,
                                "join_our_communities_dialog"
                            )
                        }
                        "dashboard" -> {
                            // Collapses the sliding panel of the fragment tagged MainFragment; if
                            // no such fragment is found, or it is not a MainFragment, nothing
                            // happens.
                            val mainFragment =
                                supportFragmentManager.findFragmentByTag("MainFragment") as? MainFragment
                            mainFragment?.let {
                                val binding = it.binding
                                binding.panel.setPanelState(PanelState.COLLAPSED)
                            }
                        }
                        "inbox" -> {
                            // View routes pass null as the list, unlike the list extra above.
                            currentState.setCurrentView(ViewType.INBOX, null)
                        }
                        "today" -> {
                            currentState.setCurrentView(ViewType.TODAY, null)
                        }
                        "upcoming" -> {
                            currentState.setCurrentView(ViewType.UPCOMING, null)
                        }
                        "logbook" -> {
                            currentState.setCurrentView(ViewType.LOGBOOK, null)
                        }
                        "add" -> {
                            TaskEditorActivity.launch(this)
                        }
                        "add-group" -> {
                            val groupIntent = Intent(this, GroupEditorActivity::class.java)
                            // The group extra is put explicitly as a null Parcelable, so the key
                            // is present with no group.
                            groupIntent.putExtra("group", null as Parcelable?)
                            startActivity(groupIntent)
                        }
                        "add-list" -> {
                            ListEditorActivity.launch(this)
                        }
                    }
                    // Removed whether or not a branch matched, so one route runs once per intent.
                    it.removeExtra("route")
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Error processing intent")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Collects the ids of every widget of ViewItemsWidgetProvider and sends them an explicit
        // REFRESH broadcast, the same steps as in onPause.
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                this,
                ViewItemsWidgetProvider::class.java
            )
        )
        val intent = Intent(this, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        this.sendBroadcast(intent)
    }

    override fun onPause() {
        super.onPause()
        // Each pause queues a sync through SyncWorker before the widgets are told to refresh.
        SyncWorker.enqueueSync(this)

        val appWidgetManager = AppWidgetManager.getInstance(this)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                this,
                ViewItemsWidgetProvider::class.java
            )
        )
        val intent = Intent(this, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        this.sendBroadcast(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent() still returns the original intent; only currentIntent is replaced.
        currentIntent = intent
    }

    companion object
}
