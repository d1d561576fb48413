package com.prilera.core.component.taskeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.prilera.model.XTask
import com.prilera.model.type.ThemeType

/**
 * Opens the task editor: with [task] it edits that task, without one it creates a new task.
 * [theme], when given, goes along by name under "theme". A context that is not an activity (a
 * widget job) starts it in a new task.
 */
fun TaskEditorActivity.Companion.launch(context: Context, task: XTask? = null, theme: ThemeType? = null) {
    val intent = Intent(context, TaskEditorActivity::class.java)
    if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    if (task != null) {
        intent.putExtra("task", task)
    }
    if (theme != null) {
        intent.putExtra("theme", theme.name)
    }
    context.startActivity(intent)
}

/**
 * Opens the task editor on [task], or on a new task placed in [list] under [heading], on [date]
 * at [flexibleTime]; each one given goes along as its extra.
 */
fun TaskEditorActivity.Companion.start(
    context: Context,
    task: XTask? = null,
    list: com.prilera.model.XList? = null,
    heading: com.prilera.model.XHeading? = null,
    date: java.time.LocalDate? = null,
    flexibleTime: com.prilera.model.type.FlexibleTimeType? = null,
    theme: ThemeType? = null,
) {
    val intent = Intent(context, TaskEditorActivity::class.java)
    if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    task?.let { intent.putExtra("task", it) }
    list?.let { intent.putExtra("list", it) }
    heading?.let { intent.putExtra("heading", it) }
    date?.let { intent.putExtra("date", it) }
    flexibleTime?.let { intent.putExtra("flexible-time", it.name) }
    theme?.let { intent.putExtra("theme", it.name) }
    context.startActivity(intent)
}
