/*
 * Returns the activity's viewModelFactory through OnActionCallback, and every kind gives the same
 * factory.
 */
package app.datetimepicker

import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import app.util.OnActionCallback

class ViewModelFactoryProvider(
    private val activity: DateTimePickerActivity,
    private val kind: Int,
) : OnActionCallback {
    override fun invoke(): Any =
        when (kind) {
            0 -> activity.viewModelFactory
            else -> activity.viewModelFactory
        }
}
