/*
 * Starts one of the settings screen's long-running loads and passes every emitted value to a
 * ViewItemsWidgetUpdateContinuation with the same action. Action 0 follows the current user, and
 * any other number follows this widget's stored row.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import app.dao.WidgetQuery
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.collectLatest

internal class ViewItemsWidgetLoadContinuation(private val fragment: ViewItemsWidgetSettingsFragment, private val action: Int) {
    suspend fun doWork(){
        when(action){
            0->{
                val flow=fragment.analytics.user
                // collectLatest cancels the handling of an older value when a newer one arrives.
                flow.collectLatest { ViewItemsWidgetUpdateContinuation(fragment, it, 0).doWork() }
            }

            else->{
                val appWindowId=fragment.requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                // A missing ID argument reads as 0 and stops the load with an exception.
                appWindowId.takeIf { it !=0 }?: throw IllegalArgumentException("Invalid widget ID -> $appWindowId")
                val database=fragment.viewModel.repository.widgetDao.database
                val flow=createFlow(database, false, arrayOf("widget"), WidgetQuery(appWindowId, 1)).filterNotNull()
                flow.collectLatest { ViewItemsWidgetUpdateContinuation(fragment, it, 1).doWork() }
            }
        }
    }
}
