/*
 * Picks one of two suspend actions by case id, and each one updates a view-items widget's settings
 * through the fragment's view model. Case 21 replaces the widget's theme. Case 22 points the
 * widget at a view or a list, but for the upcoming view it first checks the user's access and
 * shows a membership dialog instead when access is denied. The fragment is passed as receiver in
 * case 21 and as capture in case 22, so each runner must be built with the matching argument
 * order.
 */
package app.coroutine

import app.dialogs.LambdaDispatcher
import dialog.DialogBuilder as MembershipDialogBuilder
import androidx.appcompat.app.AppCompatActivity
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import app.agenda.items.ListItem as XItem
import com.prilera.model.XList
import app.agenda.items.XListItem
import app.agenda.items.ViewItem as XViewItem
import com.prilera.model.type.MembershipType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import app.dialogs.AlertParams as MembershipDialogState
import kotlinx.serialization.KSerializer
import app.feature.Feature

/**
 * Runs one of several suspend blocks, selected by [caseId], on the objects it was created with.
 */
class SuspendTaskRunner(
  private val caseId: Int,
  private val receiver: Any?,
  private val capture: Any?
) {

  /**
   * This form sets receiver to null and keeps only capture.
   */
  constructor(capture: Any?, caseId: Int) : this(caseId, null, capture)

  @Suppress("UNCHECKED_CAST")
  suspend operator fun invoke(input: Any?): Any? {
    return when(this.caseId) {
      21 -> {
        val fragment = this.receiver as ViewItemsWidgetSettingsFragment
        val vm = fragment.viewModel
        // copy keeps every other widget field and replaces only theme; the !! throws if the
        // fragment has no widget.
        vm.updateWidget(fragment.widget!!.copy(theme = this.capture as ThemeType))
        Unit
      }
      22 -> {
        val fragment = this.capture as ViewItemsWidgetSettingsFragment
        when(val type = this.receiver as XItem) {
          is XViewItem -> {
            if (type.viewType == ViewType.UPCOMING) {
              val type2 = Feature.UPCOMING_TASKS_WIDGET
              // Only the upcoming view type is gated; other view types go straight to the update
              // below.
              if (!type2.isAllowed(fragment.currentUser!!)) {
                val checkedActivity = fragment.requireActivity() as AppCompatActivity
                val fancyAlertDialogBuilder = MembershipDialogBuilder(checkedActivity, 5).apply {
                  with(state as MembershipDialogState) {
                    // Each flag records whether that membership tier includes the feature.
                    isPremium = type2.isIncludedIn(MembershipType.PREMIUM)
                    isPro = type2.isIncludedIn(MembershipType.PRO)
                    isBasic = type2.isIncludedIn(MembershipType.BASIC)
                    iconRes = 2131231375
                  }
                  setTitle(2132029993)
                  setMessage(2132029745)
                  setNeutralButton(2132029703) { LambdaDispatcher(26)(it) }
                  setPositiveButton(2132029519) { LambdaDispatcher(28)(it) }
                }
                val fragmentManager = checkedActivity.supportFragmentManager
                MembershipDialogBuilder.show(fancyAlertDialogBuilder, fragmentManager)
                // Returning here skips the update, so the widget keeps its current type and data.
                return Unit
              }
            }
            // The view type is JSON-encoded into data and paired with WidgetType.VIEW.
            fragment.viewModel.updateWidget(fragment.widget!!.copy(
              type = WidgetType.VIEW,
              data = fragment.json.encodeToString(type.viewType)
            ))
          }
          is XListItem -> fragment.viewModel
            .updateWidget(
              fragment.widget!!.copy(type = WidgetType.LIST,
              data = fragment.json.encode(XList.Companion.serializer() as KSerializer<XList>,
              type.list))
            )
          else -> {
            // Any item that is neither a view item nor a list item is rejected.
            throw IllegalArgumentException("Invalid widget type -> ${type}")
          }
        }
        Unit
      }
      else -> throw IllegalArgumentException("No case $caseId")
    }
  }
}
