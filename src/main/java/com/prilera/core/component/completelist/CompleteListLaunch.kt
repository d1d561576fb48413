package com.prilera.core.component.completelist

import android.content.Context
import android.content.Intent
import com.prilera.model.XList

/**
 * Asks whether to complete [list] with its pending tasks. The list goes under "list" and the id of
 * the widget it was started from under "appWidgetId".
 */
fun CompleteListActivity.Companion.startCompleteList(context: Context, list: XList, appWidgetId: Int?) {
    val intent = Intent(context, CompleteListActivity::class.java)
    // A context that is not an Activity, such as a job service, can only start an activity with
    // this flag.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.putExtra("list", list)
    intent.putExtra("appWidgetId", appWidgetId)
    context.startActivity(intent)
}
