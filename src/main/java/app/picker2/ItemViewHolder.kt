/*
 * Holder for a picker row; selectIndex maps the index through ViewFinder.fromIndex and passes the
 * result to the adapter source's model, when it is set.
 */
package app.picker2

import app.spring.SpringViewHolder
import app.ui.binding.WeekdayPickerBinding
import app.view.ViewFinder

internal class ItemViewHolder(
    val adapter: PickerAdapter,
    val binding: WeekdayPickerBinding,
) : SpringViewHolder(binding.root) {

    fun selectIndex(index: Int) {
        adapter.source
            .model
            ?.invoke(ViewFinder.fromIndex(index))
    }
}
