/*
 * Hosts the floating task editor in its own activity and builds its fragment from the launching
 * intent. start packs the optional task, list, heading, date, flexible time, keyboard flag and
 * theme into extras under string keys. For ordinary launches, createFragment reads those same keys
 * back and passes them to FloatingTaskEditorFragment.newInstance. A share intent (ACTION_SEND)
 * instead produces a new task whose notes hold the shared text.
 */
package com.prilera.component.taskeditor

import app.activity.BaseActivity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.ThemeType
import app.converters.Converters
import extensions.asString
import io.dralatia.prilera.R
import java.time.LocalDate

class FloatingTaskEditorActivity : BaseActivity() {
    companion object {
        fun start(
            context: Context,
            task: XTask? = null,
            list: XList? = null,
            heading: XHeading? = null,
            date: LocalDate? = null,
            flexibleTime: FlexibleTimeType? = null,
            showKeyboard: Boolean = true,
            theme: ThemeType? = null
        ) {
            val intent = Intent(context, FloatingTaskEditorActivity::class.java)
            // start accepts any Context, and starting an activity from a non-activity context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("task", task)
            intent.putExtra("list", list)
            intent.putExtra("heading", heading)
            intent.putExtra("date", date)
            // The flexible time is stored as a string and parsed back with
            // FlexibleTimeType.valueOf in createFragment, so both sides must agree on the text
            // form.
            intent.putExtra("flexible-time", flexibleTime?.asString())
            intent.putExtra("show-keyboard", showKeyboard)
            intent.putExtra("theme", theme?.name)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared currentState holder is cleared when the activity is destroyed.
        currentState.set(null)
    }

    override fun createFragment(intent: Intent): Fragment {
        if (intent.action == Intent.ACTION_SEND) {
            // HTML shares are read from EXTRA_HTML_TEXT and everything else from EXTRA_TEXT.
            // Either extra may be missing, which leaves the notes null.
            val text: String? = if ("text/html" == intent.type) {
                intent.getStringExtra(Intent.EXTRA_HTML_TEXT)
            } else {
                intent.getStringExtra(Intent.EXTRA_TEXT)
            }
            // The shared text becomes the notes of a new task with an empty name and the inbox
            // colour. The list, heading, date and flexible time are left null, and the keyboard is
            // shown.
            return FloatingTaskEditorFragment.newInstance(
                XTask(
                    color = Converters.colorHex(ContextCompat.getColor(this, R.color.inbox)),
                    name = "",
                    notes = text,
                ),
                null,
                null,
                null,
                null,
                listShowKeyboard = true
            )
        } else {
            return FloatingTaskEditorFragment.newInstance(
                task = intent.getParcelableExtra("task"),
                list = intent.getParcelableExtra("list"),
                heading = intent.getParcelableExtra("heading"),
                date = (
                        intent.getSerializableExtra("date") as LocalDate?
                            ?: if (
                                intent.getBooleanExtra(
                                    "for-today",
                                    false
                                )
                            ) LocalDate.now()
                            else if (intent.getBooleanExtra(
                                    "for-tomorrow",
                                    false
                                )
                            ) LocalDate.now().plusDays(1)
                            else null
                        ),
                flexibleTime = intent.getStringExtra("flexible-time")
                    ?.let { FlexibleTimeType.valueOf(it) },
                listShowKeyboard = intent.getBooleanExtra("show-keyboard", true)
            )
        }
    }
}
