package app.common

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SuccessEvent
import app.ui.binding.EditorDialogBinding
import com.prilera.R
import utils.ToastUtils

/**
 * Shows the events of a report sent from a dialog of [owner]: progress while it runs, a thank-you
 * and the dialog closed on success, and on failure the message with the editor and its send
 * button enabled again. [kind] names the report: 2 feedback, 3 bug report.
 */
class ResultCollector(
    private val binding: EditorDialogBinding,
    private val owner: AppCompatDialogFragment,
    private val dialog: AlertDialog,
    private val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (value) {
            is LoadingEvent -> binding.includedBinding.progressBar.visibility = View.VISIBLE
            is SuccessEvent -> {
                ToastUtils.show(owner.context, R.string.thank_you)
                dialog.dismiss()
            }
            is ErrorEvent -> {
                binding.includedBinding.progressBar.visibility = View.INVISIBLE
                binding.editor.isEnabled = true
                binding.closeButton.isEnabled = true
                ToastUtils.show(owner.context, value.message)
            }
        }
    }
}
