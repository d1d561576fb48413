/*
 * Returns, through OnActionCallback, either the activity's viewModelStore or its default creation
 * extras, chosen by kind.
 */
package app.datetimepicker

import app.util.OnActionCallback
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity

class ViewModelStoreSupplier(
    private val activity: DateTimePickerActivity,
    private val kind: Int,
) : OnActionCallback {
    override fun invoke(): Any =
        when (kind) {
            // Kinds 0 and 2 give the store, and every other kind gives the extras.
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
