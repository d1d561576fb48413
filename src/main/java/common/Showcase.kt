package common

import android.app.Activity
import android.view.View
import app.dialogs.ShowcasePrefs
import app.dialogs.SheetStatePair
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.prilera.R
import com.prilera.model.type.ViewType
import databinding.FragmentDashboardBinding

/**
 * The first time a view is opened from the dashboard, its button is showcased with a short
 * description; [onDone] runs once the showcase is closed, or at once when it was shown before.
 * Each view type is showcased once, and TASKS never.
 */
fun SheetStatePair.showViewOnboarding(
    activity: Activity,
    binding: FragmentDashboardBinding,
    view: ViewType,
    onDone: () -> Unit,
) {
    val key = "navigation:sc_view_onboarding:$view"
    if (view == ViewType.TASKS || ShowcasePrefs.isShowcaseShown(activity, key)) {
        onDone()
        return
    }
    // Marked before it appears, so it shows at most once even if it is never dismissed.
    ShowcasePrefs.markShowcaseShown(activity, key)
    val (target, title, description) = when (view) {
        ViewType.DASHBOARD, ViewType.INBOX -> Triple(binding.dashboardInbox, R.string.inbox, R.string.inbox_description)
        ViewType.TODAY -> Triple(binding.dashboardToday, R.string.today, R.string.today_description)
        ViewType.UPCOMING -> Triple(binding.dashboardUpcoming, R.string.upcoming, R.string.upcoming_description)
        ViewType.LOGBOOK -> Triple(binding.dashboardLogbook, R.string.logbook, R.string.logbook_description)
        ViewType.TASKS -> throw IllegalArgumentException("Invalid showcase -> $view")
    }
    show(activity, target, activity.getString(title), activity.getString(description), onDone)
}

/**
 * Showcases the add button once, the first time the panel is collapsed.
 */
fun SheetStatePair.showFabOnboarding(activity: Activity, binding: FragmentDashboardBinding) {
    val key = "navigation:sc_fab_onboarding"
    val fab = binding.fab?.fab ?: return
    if (ShowcasePrefs.isShowcaseShown(activity, key)) {
        return
    }
    ShowcasePrefs.markShowcaseShown(activity, key)
    show(activity, fab, activity.getString(R.string.sc_fab_title), activity.getString(R.string.sc_fab_description)) {}
}

private fun show(activity: Activity, target: View, title: String, description: String, onDone: () -> Unit) {
    TapTargetView.showFor(
        activity,
        TapTarget.forView(target, title, description).drawShadow(true).cancelable(true),
        object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                onDone()
            }

            override fun onTargetCancel(view: TapTargetView) {
                super.onTargetCancel(view)
                onDone()
            }
        },
    )
}
