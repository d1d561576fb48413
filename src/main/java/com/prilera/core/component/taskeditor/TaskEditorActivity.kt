/*
 * Turns the launching intent into a TaskEditorFragment for the fragment host. A share intent
 * (ACTION_SEND) yields a fresh, unnamed task whose notes hold the shared text. Any other action
 * rebuilds the editor's inputs from named extras: origin, task, list, heading, date, flexible time
 * and two flags. When the activity is destroyed, it passes null to currentState.setTask after the
 * superclass teardown.
 */
package com.prilera.core.component.taskeditor

import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import host.FragmentHostActivity
import com.prilera.R
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import graphics.colorToHex
import timber.log.Timber
import java.time.LocalDate

class TaskEditorActivity : FragmentHostActivity() {
    public override fun createFragment(intent: Intent): Fragment {
        return when (intent.action) {
            Intent.ACTION_SEND -> {
                // HTML shares are read from EXTRA_HTML_TEXT and everything else from EXTRA_TEXT;
                // either extra may be absent, which leaves the task's notes null.
                val content = if ("text/html" == intent.type) {
                    intent.getStringExtra(Intent.EXTRA_HTML_TEXT)
                } else {
                    intent.getStringExtra(Intent.EXTRA_TEXT)
                }

                // Every shared task starts with the blue color resource, stored on the task as a
                // hex string through colorToHex.
                val color = ContextCompat.getColor(this, R.color.blue)
                val task = XTask(
                    color = colorToHex(color),
                    name = "",
                    notes = content,
                )

                TaskEditorFragment.newInstance(
                    origin = null,
                    task = task,
                    list = null,
                    heading = null,
                    forDate = null,
                    flexibleTime = null,
                    showKeyboard = true,
                    isNew = true
                )
            }
            else -> {
                val origin = intent.getStringExtra("origin")

                // Above TIRAMISU the class-typed getter is used; if it throws a
                // NullPointerException, the error is logged and the untyped getter is tried
                // instead. The same pattern repeats below for list, heading and date.
                val task = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getParcelableExtra("task", XTask::class.java)
                    } catch (e: NullPointerException) {
                        Timber.e(e, "Error extracting parcelable")
                        intent.getParcelableExtra<XTask>("task")
                    }
                } else {
                    intent.getParcelableExtra<XTask>("task")
                }

                val list = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getParcelableExtra("list", XList::class.java)
                    } catch (e: NullPointerException) {
                        Timber.e(e, "Error extracting parcelable")
                        intent.getParcelableExtra<XList>("list")
                    }
                } else {
                    intent.getParcelableExtra<XList>("list")
                }

                val heading = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getParcelableExtra("heading", XHeading::class.java)
                    } catch (e: NullPointerException) {
                        Timber.e(e, "Error extracting parcelable")
                        intent.getParcelableExtra<XHeading>("heading")
                    }
                } else {
                    intent.getParcelableExtra<XHeading>("heading")
                }

                var date = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getSerializableExtra("date", LocalDate::class.java)
                    } catch (e: NullPointerException) {
                        Timber.e(e, "Error extracting serializable")
                        // The cast is to a nullable LocalDate, so an absent extra gives null,
                        // while a value of another type would throw ClassCastException.
                        intent.getSerializableExtra("date") as LocalDate?
                    }
                } else {
                    intent.getSerializableExtra("date") as LocalDate?
                }

                // An explicit date wins; otherwise for-today is checked before for-tomorrow, so if
                // both flags are true the date is today, and with neither set forDate stays null.
                if (date == null) {
                    date = if (intent.getBooleanExtra("for-today", false)) {
                        LocalDate.now()
                    } else if (intent.getBooleanExtra("for-tomorrow", false)) {
                        // Tomorrow is computed from the device's current date at the moment the
                        // fragment is created.
                        LocalDate.now().plusDays(1)
                    } else {
                        null
                    }
                }

                // An absent extra gives null, but a name that matches no FlexibleTimeType constant
                // makes valueOf throw IllegalArgumentException.
                val flexibleTime =
                    intent.getStringExtra("flexible-time")?.let { FlexibleTimeType.valueOf(it) }
                // Both flags default to true, so a launch with no extras opens the editor as a new
                // task with the keyboard shown.
                val showKeyboard = intent.getBooleanExtra("show-keyboard", true)
                val isNew = intent.getBooleanExtra("is-new", true)

                TaskEditorFragment.newInstance(
                    origin = origin,
                    task = task,
                    list = list,
                    heading = heading,
                    forDate = date,
                    flexibleTime = flexibleTime,
                    showKeyboard = showKeyboard,
                    isNew = isNew
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and passes null to currentState.setTask, so currentState no
        // longer holds a task once the editor is gone.
        currentState.setTask(null)
    }

    companion object
}
