/*
 * Binds an event agenda item to a page row. It builds an EventItemStyle from the event and the
 * adapter's view flags (today mode, time-only display, selection) and then flushes the binding at
 * once.
 */
package com.prilera.core.component.content

import app.ui.binding.PageBinding
import app.agenda.items.EventItem
import app.selection.AdapterItemHolder

class EventViewHolder(val adapter: ContentAdapter, val binding: PageBinding) :
    AdapterItemHolder(adapter, binding.root, binding.rootLayout) {

    fun bindEvent(eventItem: EventItem) {
        val viewState = EventItemStyle(
            adapter.context, eventItem.event,
            adapter.view.isForToday, adapter.view.isShowTimeOnly,
            adapter.view.isSelected(eventItem), adapter.view.hasSelected
        )
        binding.state = viewState
        binding.executePendingBindings()
    }
}
