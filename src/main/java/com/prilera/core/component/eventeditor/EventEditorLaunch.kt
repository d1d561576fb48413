package com.prilera.core.component.eventeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.prilera.model.XEvent
import com.prilera.model.type.ThemeType

/**
 * Opens the event editor on [event], which it reads under "event". [theme], when given, goes
 * along by name under "theme". A context that is not an activity starts it in a new task.
 */
fun EventEditorActivity.Companion.startEventEditor(context: Context, event: XEvent, theme: ThemeType?) {
    val intent = Intent(context, EventEditorActivity::class.java)
    if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    intent.putExtra("event", event)
    if (theme != null) {
        intent.putExtra("theme", theme.name)
    }
    context.startActivity(intent)
}
