package app.ui.listeners

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.dialogs.InfoDialog

/**
 * DialogInterface.OnClickListener that dispatches a dialog button click to [dialog]
 * according to [action].
 *
 * @param dialog The dialog fragment the click is delegated to
 * @param action 0 rebuilds the content of a [RangeQuery]; any other value dismisses an [InfoDialog]
 */
class DialogClickHandler(
    val dialog: DialogFragment,
    val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Which button was pressed is ignored; only action decides the outcome.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (action == 0) {
            (dialog as RangeQuery).run {
                // Action 0 replaces the dialog content with a freshly built view and reattaches
                // the provider. The provider is skipped when it is null.
                val customView = buildView(false)
                this.dialog?.setContentView(customView)
                provider?.let { attachProvider(it) }
            }
        } else {
            (dialog as InfoDialog).dismiss()
        }
    }
}
