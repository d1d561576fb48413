package app.jobs

import app.ui.binding.TextListener
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.model.XGroup
import kotlinx.coroutines.CoroutineScope

/**
 * A job launched from a click; [kind] picks the body. Kind 19 shows [second] (a text) in the
 * [receiver] listener's text view; kind 21 saves the new group [second] through the group
 * picker [first].
 */
class ActionJob(
    private val kind: Int,
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    /** The form whose arguments come before the kind. */
    constructor(receiver: Any?, first: Any?, second: Any?, third: Any?, kind: Int) :
        this(kind, receiver, first, second)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            19 -> (receiver as TextListener).textView.text = second as String
            else -> (first as GroupPickerFragment).viewModel.saveGroup(second as XGroup)
        }
    }
}
