/*
 * Applies a picked date-time to a batch of lists through the dashboard fragment's view model: mode
 * 0 updates their dates, every other mode their times, with the list cast to ArrayList<XList>
 * without element checks.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dashboard

import com.prilera.model.XList

class DateTasksLoader(
    private val mode: Int,
    private val entryObj: com.prilera.core.component.dashboard.DashboardFragment,
    private val listParam: kotlin.collections.ArrayList<*>,
    private val argument: app.datetimepicker.PickerResultEvent,
) {
    suspend operator fun invoke() {
        when (mode) {
            0 -> entryObj.vm.updateListDates(listParam as ArrayList<XList>, argument.dateTime)
            else -> entryObj.vm.updateListTimes(listParam as ArrayList<XList>, argument.dateTime)
        }
    }
}
