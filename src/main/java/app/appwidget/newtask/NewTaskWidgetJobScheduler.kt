/*
 * Hands the widget IDs and the theme's enum name, in a persistable bundle, to the update job
 * service along with the fixed number 103.
 */
package app.appwidget.newtask

import android.content.Context
import android.os.PersistableBundle
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService
import app.home.JobScheduleHelper
import com.prilera.model.type.ThemeType

internal object NewTaskWidgetJobScheduler {
    fun scheduleUpdate(context: Context, appWidgets: IntArray, theme: ThemeType) {
        val bundle = PersistableBundle()
        bundle.putIntArray("appWidgetIds", appWidgets)
        // The theme is stored by name because a PersistableBundle holds only simple types such as
        // strings and arrays.
        bundle.putString("theme", theme.name)
        JobScheduleHelper.scheduleJob(
            context,
            103,
            bundle,
            NewTaskWidgetUpdateJobService::class.java)
    }
}
