package app.listpicker

import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.model.XHeading
import com.prilera.model.XList
import kotlinx.coroutines.CoroutineScope
import picker.ListHeadingPicked

/**
 * Creates [list] through the picker's view model, then posts it (with [heading]) as the picked
 * list under the picker's "event-id".
 */
class CreateListJob(
    private val picker: ListHeadingPickerFragment,
    private val list: XList,
    private val heading: XHeading?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        picker.viewModel.createList(list)
        picker.events.post(ListHeadingPicked(picker.requireArguments().getInt("event-id"), list, heading))
    }
}
