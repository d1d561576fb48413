/*
 * Binds a list row from a ListViewState and forwards checkbox changes to the adapter together with
 * this holder.
 */
package com.prilera.core.component.content

import com.prilera.core.ui.component.likebutton.CircularCheckBox
import app.ui.binding.CardItemBinding as ListRowBinding
import app.agenda.items.XListItem
import app.selection.AdapterItemHolder
import app.settings.SettingsHelper

class ListViewHolder(
    val adapter: ContentAdapter,
    val binding: ListRowBinding,
) : AdapterItemHolder(adapter, binding.root, binding.container) {
    val checkListener = object : CircularCheckBox.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CircularCheckBox, isChecked: Boolean) {
            adapter.onListChecked(this@ListViewHolder, isChecked)
        }
    }

    fun bindList(listItem: XListItem) {
        // The listener is detached while the new state is applied, so a checked change made by the
        // binding does not reach onListChecked as if the user had toggled it.
        binding.checkbox.setOnCheckedChangeListener(null)

        val viewState = ListViewState(
            adapter.context, listItem.list,
            SettingsHelper.afternoonTime, SettingsHelper.eveningTime, SettingsHelper.nightTime,
            adapter.view.isForToday, adapter.view.isShowCheckbox,
            adapter.view.isShowParent, adapter.view.isShowDate, adapter.view.isShowTimeOnly,
            adapter.view.isSelected(listItem), adapter.view.hasSelected,
        )
        binding.state = viewState
        binding.executePendingBindings()

        // executePendingBindings has already applied the state synchronously, so the listener
        // reattached here only sees later user toggles.
        binding.checkbox.setOnCheckedChangeListener(checkListener)
    }
}
