/*
 * Routes clicks for several screens through one View.OnClickListener, picking the behaviour by the
 * integer type code and casting first and second to the objects that branch needs. Codes 0 to 7
 * each have their own branch and every other code falls to the last one. The casts run only at
 * click time, so a code paired with the wrong objects throws ClassCastException on the first tap,
 * not at construction. Branches that index a list check the holder's position first, and branches
 * that take a StateHandle set its state either before or after running the wrapped callback.
 */
package app.dialogs

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prilera.core.component.settings.openPlayStoreSubscriptions
import app.controller.StateHandle
import app.home.SuspendTaskLambda
import app.selection.AdapterItemHolder
import app.selection.BaseListAdapter
import app.selection.ClickableItemHolder
import androidx.navigation.fragment.NavHostFragment
import app.widget.ActionSource
import app.widget2.ViewItemEntry
import app.widget2.ViewItemViewHolder
import app.widget2.ViewPickerAdapter
import com.prilera.R
import com.prilera.billing.XEntitlement
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.settings.SettingsMenuFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import menu.PreferenceItem
import com.prilera.model.XAttachment
import app.agenda.items.AgendaItem as XChildItem
import app.agenda.items.CollapsibleItem as XParentItem
import utils.ToastUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ClickHandler(val type: Int, val first: Any, val second: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val self = first as EditorDialogFragment
                @Suppress("UNCHECKED_CAST")
                val note = second as Ref.ObjectRef<String>
                // Marks the dialog busy, shows the progress bar and greys out both buttons before
                // the coroutine starts, so neither button can be pressed while the work runs;
                // lifecycleScope cancels that work if the dialog is destroyed.
                self.isLoading = true
                self.binding.loading.progress.visibility = View.VISIBLE
                self.binding.loading.progress.show()
                self.binding.cancel.isEnabled = false
                self.binding.cancel.setTextColor(ContextCompat.getColor(self.requireContext(), R.color.red_disabled))
                self.binding.submit.isEnabled = false
                self.binding.submit.setTextColor(ContextCompat.getColor(self.requireContext(), R.color.red_disabled))
                // The holder itself is handed over, not its current text, so the coroutine reads
                // whatever element holds when it runs.
                self.lifecycleScope.launch(block = SuspendTaskLambda(9, null, self, note))
            }
            1 -> {
                val self = first as ViewItemViewHolder
                val adapter = second as ViewPickerAdapter
                val pos = self.position
                // NO_POSITION means the holder has no item, so the click is ignored instead
                // of indexing the list.
                if (pos != RecyclerView.NO_POSITION) {
                    // The holder's position indexes the adapter's items directly, so the list must
                    // not have changed since the holder was bound.
                    val item = adapter.items[pos] as XChildItem
                    val fragment = adapter.fragment as ViewPickerFragment
                    val events = fragment.events
                    // requireArguments throws if the picker has no arguments, and getInt yields 0
                    // when "event-id" is absent; the entry is posted before navigateUp closes the
                    // picker.
                    events.post(ViewItemEntry(fragment.requireArguments().getInt("event-id"), item))
                    NavHostFragment.findNavController(fragment).navigateUp()
                }
            }
            2 -> {
                val self = first as SettingsMenuFragment
                val item = second as PreferenceItem
                // Navigation errors, such as a destination missing from the graph, become a toast
                // with the exception message instead of a crash.
                try {
                    val nc = NavHostFragment.findNavController(self)
                    nc.navigate(item.destinationId, null as android.os.Bundle?)
                } catch (ex: Exception) {
                    ToastUtils.showToast(self.context, ex.message)
                }
            }
            3 -> {
                val self = first as SettingsSubscriptionFragment
                val entitlement = second as XEntitlement
                // The pending flag is cleared before the store's subscription screen opens.
                self.purchasePending = false
                val context = self.requireContext()
                val sku = entitlement.sku
                openPlayStoreSubscriptions(context, entitlement)
            }
            4 -> {
                val self = first as BaseListAdapter
                val holder = second as AdapterItemHolder
                // Item clicks are acted on only while swipeEnabled is true; otherwise the tap does
                // nothing.
                if (self.swipeEnabled) {
                    val pos = holder.position
                    if (pos != RecyclerView.NO_POSITION) {
                        val item = self.items[pos] as XChildItem
                        self.listener.click(item)
                    }
                }
            }
            5 -> {
                val self = first as BaseListAdapter
                val holder = second as ClickableItemHolder
                if (self.swipeEnabled) {
                    val pos = holder.position
                    if (pos != RecyclerView.NO_POSITION) {
                        val item = self.items[pos] as XParentItem
                        self.listener.click(item)
                    }
                }
            }
            6 -> {
                val self = first as StateHandle
                val builder = second as ActionSource
                // The state moves to 3 first; a null cancel callback leaves that state change as
                // the only effect.
                self.setState(3)
                val with = builder.cancel
                if (with != null) {
                    with.invoke()
                }
            }
            7 -> {
                // The clicked view goes along as well.
                TaskEditorFragment.onAttachmentClick(first as TaskEditorFragment, second as XAttachment, v)
            }
            else -> {
                // The wrapped listener runs before setState(1), so if it throws, the state is not
                // changed.
                val self = first as StateHandle
                val click = second as View.OnClickListener
                click.onClick(v)
                self.setState(1)
            }
        }
    }
}
