/*
 * Binds a task row the same way list rows are bound. It builds a TaskViewState from the time
 * boundaries in SettingsHelper and the adapter's view flags, and it reports checkbox toggles to
 * onTaskChecked with this holder.
 */
package com.prilera.core.component.content

import com.prilera.core.ui.component.likebutton.CircularCheckBox
import app.ui.binding.ItemRowBinding
import app.agenda.items.TaskItem
import app.selection.AdapterItemHolder
import app.settings.SettingsHelper

class TaskViewHolder(
    val adapter: ContentAdapter,
    val binding: ItemRowBinding,
) : AdapterItemHolder(adapter, binding.root, binding.progress) {
    val checkListener = object : CircularCheckBox.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CircularCheckBox, isChecked: Boolean) {
            adapter.onTaskChecked(this@TaskViewHolder, isChecked)
        }
    }

    fun bindTask(taskItem: TaskItem) {
        // Clearing the listener first keeps a checked change made while applying the state from
        // reaching onTaskChecked. The listener is attached again once the binding has been
        // flushed.
        binding.checkbox.setOnCheckedChangeListener(null)

        val viewState = TaskViewState(
            adapter.context, taskItem.task,
            SettingsHelper.afternoonTime, SettingsHelper.eveningTime, SettingsHelper.nightTime,
            adapter.view.isForToday, adapter.view.isShowCheckbox,
            adapter.view.isShowParent, adapter.view.isShowDate, adapter.view.isShowTimeOnly,
            adapter.view.isSelected(taskItem), adapter.view.hasSelected,
        )
        binding.state = viewState
        binding.executePendingBindings()

        binding.checkbox.setOnCheckedChangeListener(checkListener)
    }
}
