package app.coroutines

import app.icon.IconPickerView
import com.prilera.model.XIcon
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the picked icon [second] as the selected one of the icon picker [first], so its cell is
 * shown activated. [kind] and [receiver] are kept for the launcher's form.
 */
class IconPickedJob(
    private val kind: Int,
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (first as IconPickerView).setSelected((second as XIcon).uid)
    }
}
