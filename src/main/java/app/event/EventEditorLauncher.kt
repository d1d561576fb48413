/*
 * Starts the event editor screen, passing the event and the theme's enum name (null when there is
 * no theme) as extras.
 */
package app.event

import android.content.Context
import android.content.Intent
import com.prilera.core.component.eventeditor.EventEditorActivity
import com.prilera.model.XEvent
import com.prilera.model.type.ThemeType

object EventEditorLauncher {
    @JvmStatic
    fun startEventEditor(context: Context, event: XEvent, theme: ThemeType?) {
        val intent = Intent(context, EventEditorActivity::class.java)
        // Needed when the context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("event", event)
        intent.putExtra("theme", theme?.name)
        context.startActivity(intent)
    }
}
