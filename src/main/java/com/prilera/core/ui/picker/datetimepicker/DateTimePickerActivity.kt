/*
 * Runs the date and time picker as an activity with a translucent theme, starting a coroutine in
 * onCreate. Between onStart and onStop it is registered on the injected EventBus and handles two
 * event types, each only for id 3001. A PickerEvent closes the activity. A PickerResultEvent
 * carries the picked date-time. The alarm in the launching intent's "alarm" extra chooses whether
 * it is checked against the task or the list. It is applied only when it falls before that
 * deadline and differs from the current do date.
 */
package com.prilera.core.ui.picker.datetimepicker

import androidx.appcompat.app.AppCompatActivity
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.prilera.R
import com.prilera.model.XAlarm
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.AlarmType
import app.coroutine.AppCoroutine
import app.datetime.DateFormats
import app.datetime.IconRenderer
import app.datetimepicker.applyChanges
import app.datetimepicker.PickerResultEvent
import injection.HasDispatchingInjector
import kotlinx.coroutines.launch
import app.list.ListContentViewModel
import logging.Logger
import app.picker.PickerEvent
import app.settings.SettingsHelper
import app.viewmodel.TagQueryViewModel
import app.wrapper.TaggedWrapper

class DateTimePickerActivity : AppCompatActivity(), HasDispatchingInjector {

    companion object

    /**
     * Both view models are lazy, so viewModelFactory is read on first access and must be assigned
     * by then.
     */
    val tagViewModel: TagQueryViewModel by viewModels { viewModelFactory }
    val listViewModel: ListContentViewModel by viewModels { viewModelFactory }

    public override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so that it takes effect when the window is
        // created.
        setTheme(SettingsHelper.translucentThemeResId)
        super.onCreate(bundle)
        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { AppCoroutine(12, this@DateTimePickerActivity).run() }
    }

    @Subscribe
    fun onEvent(event: PickerEvent) {
        // Events with any other id are ignored.
        when (event.id) {
            3001 -> {
                finish()
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events posted while the
        // activity is stopped never reach it.
        events.register(this)
    }

    public override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    @Subscribe
    fun onEvent(event: PickerResultEvent) {
        when (event.id) {
            3001 -> {
                val dateTime = event.dateTime
                // The typed lookup may throw; fall back to the untyped one
                val alarm: XAlarm? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getParcelableExtra("alarm", XAlarm::class.java)
                    } catch (e: NullPointerException) {
                        val logger = Logger.tree
                        logger.prepare()
                        logger.e(e, "Error extracting parcelable")
                        intent.getParcelableExtra("alarm")
                    }
                } else {
                    intent.getParcelableExtra("alarm")
                }
                // Only TASK and LIST have branches, and each uses its own lateinit field.
                when (alarm!!.type) {
                    AlarmType.TASK -> {
                        val deadline = task.deadline
                        // The picked day must be strictly before the deadline day: with a deadline
                        // on the 10th, the 10th is rejected and the 9th passes. A null date-time
                        // or a missing deadline skips the check.
                        if (dateTime != null && deadline != null && dateTime.date >= deadline.date) {
                            IconRenderer.showToast(
                                this,
                                getString(
                                    R.string.do_date_must_be_before_deadline,
                                    DateFormats
                                        .formatMediumDate(deadline.date)
                                )
                            )
                            // The toast is shown and nothing is applied; the activity stays open.
                            return
                        }
                        // Equality is checked first, so re-picking the current value launches
                        // nothing.
                        if (task.doDate != dateTime) {
                            lifecycleScope.launch { applyChanges(1, dateTime) }
                        }
                    }
                    AlarmType.LIST -> {
                        val deadline = list.deadline
                        if (dateTime != null && deadline != null && dateTime.date >= deadline.date) {
                            IconRenderer.showToast(
                                this,
                                getString(
                                    R.string.do_date_must_be_before_deadline,
                                    DateFormats
                                        .formatMediumDate(deadline.date)
                                )
                            )
                            return
                        }
                        if (list.doDate != dateTime) {
                            // The list branch passes 0 where the task branch passes 1.
                            lifecycleScope.launch { applyChanges(0, dateTime) }
                        }
                    }
                }
            }
        }
    }

    /**
     * These fields are lateinit and must be assigned before use; events is read first in onStart.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    override lateinit var dispatchingInjector: TaggedWrapper
    lateinit var events: EventBus
    override fun injector(): TaggedWrapper {
        return dispatchingInjector
    }

    /**
     * Read only for TASK alarms, and list only for LIST alarms.
     */
    lateinit var task: XTask

    lateinit var list: XList
}
