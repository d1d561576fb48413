/*
 * A translucent date-time picker that reacts to event-bus events tagged with its own id. A cancel
 * event closes the screen. A change event is checked against the deadline of the task or list that
 * the alarm extra's type selects. If accepted, the new do-date is saved, the alarm and sync
 * workers are enqueued, a confirmation is shown and the screen closes. Events reach the screen
 * only between onStart and onStop.
 */
package com.prilera.ui.picker.datetimepicker

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.picker2.PickerCancelEvent
import app.render.DateTimeFormats
import app.render.ErrorNotifier
import utils.getTranslucentThemeStyle
import app.ui.datetimepicker.CreateUiCoroutine
import app.ui.datetimepicker.DateTimeChangedEvent
import app.viewmodel.ListViewModel
import app.viewmodel.TaskViewModel
import com.prilera.model.XAlarm
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.AlarmType
import com.prilera.worker.AlarmWorker
import com.prilera.worker.SyncWorker
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.dralatia.prilera.R
import java.time.format.FormatStyle
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DateTimePickerActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var events: EventBus

    /**
     * The view model delegates resolve lazily, so the injected factory is first read when a view
     * model is used, not at construction.
     */
    private val taskViewModel by viewModels<TaskViewModel> { factory }
    private val listViewModel by viewModels<ListViewModel> { factory }

    lateinit var task: XTask
    lateinit var list: XList

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies before the window is created.
        setTheme(getTranslucentThemeStyle())
        super.onCreate(savedInstanceState)

        // Sets up the picker on the main dispatcher
        lifecycleScope.launch {
            withContext(Dispatchers.Main, CreateUiCoroutine(this@DateTimePickerActivity))
        }
    }

    @Subscribe
    fun onEvent(event: PickerCancelEvent) {
        // 3001 identifies the events meant for this picker
        if (event.id == 3001) {
            // Closes without saving anything.
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means a change or cancel posted while the
        // screen is stopped is not delivered to it.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    @Subscribe
    fun onEvent(event: DateTimeChangedEvent) {
        if (event.id == 3001) {
            val x = event.dateTime
            // The alarm extra's type chooses whether the task or the list is edited; if the extra
            // is absent, the !! throws a NullPointerException.
            val dateTimeType = intent.getParcelableExtra<XAlarm>("alarm")!!.type

            when(dateTimeType) {
                AlarmType.TASK -> {
                    val deadline = task.deadline
                    when {
                        // Only the date parts are compared, so a value on the deadline's own day
                        // is refused at any time of day. A null value skips this check.
                        x != null && deadline != null && x.date >= deadline.date -> {
                            ErrorNotifier.showError(
                                this,
                                getString(
                                    R.string.date_must_be_lower_than_x,
                                    DateTimeFormats.formatLocalized(deadline.date, FormatStyle.MEDIUM)
                                )
                            )
                        }
                        // An unchanged value falls to the empty branch and the picker stays open.
                        // A null value while a do-date is set counts as a change and clears it.
                        task.doDate != x -> {
                            // The save runs in lifecycleScope, so it is cancelled if the activity
                            // is destroyed first. The workers are enqueued only after saveTask
                            // returns.
                            lifecycleScope.launch {
                                taskViewModel.saveTask(
                                    task.copy(doDate = x)
                                )

                                AlarmWorker.enqueue(this@DateTimePickerActivity)
                                SyncWorker.enqueue(this@DateTimePickerActivity)

                                ErrorNotifier.showMessage(this@DateTimePickerActivity, R.string.task_scheduled)
                                // Closes only after the save, the enqueues and the message.
                                finish()
                            }
                        } else -> {}
                    }
                }
                // Mirrors the task branch, but saves through listViewModel.listService directly.
                AlarmType.LIST -> {
                    val deadline = list.deadline
                    when {
                        x != null && deadline != null && x.date >= deadline.date -> {
                            ErrorNotifier.showError(
                                this,
                                getString(
                                    R.string.date_must_be_lower_than_x,
                                    DateTimeFormats.formatLocalized(deadline.date, FormatStyle.MEDIUM)
                                )
                            )
                        }
                        list.doDate != x -> {
                            lifecycleScope.launch {
                                listViewModel.listService.saveList(
                                    list.copy(doDate = x)
                                )

                                AlarmWorker.enqueue(this@DateTimePickerActivity)
                                SyncWorker.enqueue(this@DateTimePickerActivity)

                                ErrorNotifier.showMessage(this@DateTimePickerActivity, R.string.list_scheduled)
                                finish()
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    companion object
}
