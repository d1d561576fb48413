package com.prilera.core.component.content

import android.widget.CompoundButton
import app.ui.binding.ItemRowBinding
import app.agenda.items.TaskItem
import app.selection.AdapterItemHolder
import app.settings.SettingsHelper

class TaskViewHolder(
    val adapter: ContentAdapter,
    val binding: ItemRowBinding,
) : AdapterItemHolder(adapter, binding.root, binding.progress) {
    val checkListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        adapter.host.onTaskChecked(this, isChecked)
    }

    fun bindTask(taskItem: TaskItem) {
        // Detach the listener first so the checkbox state applied by binding is not reported to
        // the host as a user check.
        binding.checkbox.setOnCheckedChangeListener(null)

        val viewState = TaskViewState(
            adapter.context, taskItem.task,
            SettingsHelper.getAfternoonTime(), SettingsHelper.getEveningTime(), SettingsHelper.getNightTime(),
            adapter.host.isForToday(), adapter.host.isShowCheckbox(),
            adapter.host.isShowParent(), adapter.host.isShowDate(), adapter.host.isShowTimeOnly(),
            adapter.host.isSelected(taskItem), adapter.host.hasSelected,
        )
        binding.state = viewState
        binding.executePendingBindings()

        // Reattached only after executePendingBindings has applied the state, so only user taps
        // reach onTaskChecked.
        binding.checkbox.setOnCheckedChangeListener(checkListener)
    }
}
