/*
 * Handles clicks on one row of the repeat picker list, and the constructor's parameter order
 * chooses what a click does. A row click selects the row's repeat through
 * RepeatPickerPopup.select. An action-button click opens that repeat in the custom editor page of
 * the popup's ViewSwitcher, or, when inlineMode is off, shows a dialog built from the
 * recurring-tasks feature's membership levels.
 */
package app.ui.repeat

import android.view.View
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prilera.R
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.MembershipType
import app.dialogs.LambdaDispatcher
import dialog.DialogBuilder
import app.feature.Feature

internal class RepeatClickListener : View.OnClickListener {

  // 0: the row itself was clicked, 1: the row's action button was clicked
  private val kind: Int
  private val holder: RepeatItemHolder
  private val picker : RepeatPickerPopup

  /**
   * Holder first gives kind 0, the row click; popup first, as in the next constructor, gives kind
   * 1.
   */
  constructor(holder: RepeatItemHolder, popup: RepeatPickerPopup) {
    kind        = 0
    this.holder = holder
    picker      = popup
  }

  constructor(popup: RepeatPickerPopup, holder: RepeatItemHolder) {
    kind         = 1
    picker       = popup
    this.holder = holder
  }

  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        // Nothing is selected while holder.bindingAdapterPosition returns NO_POSITION.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
          // notify and byUser are both true, so the popup's onRepeatSelected callback runs after
          // the list refreshes.
          picker.select(picker.repeats[holder.bindingAdapterPosition], notify = true, byUser = true)
        }
      }
      else -> {
        // A holder no longer bound to an adapter position ignores the click.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val repeat   = picker.repeats[holder.bindingAdapterPosition]!!
        val ctx      = picker.context
        val views    = picker.views
        if (picker.inlineMode) {
          // Open the custom repeat editor on the second page of the switcher
          val view   = views.primary as RepeatPickerViewCustom
          val switch = views.secondary as ViewSwitcher
          // The repeat is handed to the editor before the switch, so the page shown already holds
          // the clicked row's rule. These slide animations are the reverse of the ones the
          // editor's header click uses to go back.
          view.repeat = repeat
          switch.setInAnimation(ctx, R.anim.slide_in_right)
          switch.setOutAnimation(ctx, R.anim.slide_out_left)
          switch.showNext()
        } else {
          // Custom repeats are not available: show the membership dialog instead
          val activity = ctx as AppCompatActivity
          val builder  = DialogBuilder(activity, 5)
          val feature  = Feature.RECURRING_TASKS
          // Each flag records whether the feature is part of that membership type. The builder is
          // fully configured before DialogBuilder.show displays it with the activity's fragment
          // manager.
          val premium  = feature.isIncludedIn(MembershipType.PREMIUM)
          val config   = builder.params
          config.premium = premium
          config.pro     = feature.isIncludedIn(MembershipType.PRO)
          config.basic   = feature.isIncludedIn(MembershipType.BASIC)
          config.icon    = R.drawable.ic_repeat
          builder.setTitle(R.string.custom_repeat)
          builder.setMessage(R.string.custom_repeat_info)
          builder.setPositiveButton(R.string.learn_more) { LambdaDispatcher(28)(it) }
          builder.setNegativeButton(R.string.later) { LambdaDispatcher(29)(it) }
          val fragmentManager = activity.supportFragmentManager
          DialogBuilder.show(builder, fragmentManager)
        }
      }
    }
  }
}
