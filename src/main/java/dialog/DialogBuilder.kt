package dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dispatch2.TaggedHolder

/**
 * Builds the app's alert (icon, title, message, optional content view, a negative and a positive
 * action) in a [TaggedHolder] of kind 5 and shows it as an [OptionsDialog].
 */
class DialogBuilder(context: Context, kind: Int = 5) {
    val holder = TaggedHolder(context, kind)

    val params: AlertParams
        get() = holder.attrValues as AlertParams

    /** The same settings, under the names other callers read them by. */
    val config: AlertParams
        get() = params

    val state: AlertParams
        get() = params

    fun setTitle(titleId: Int) = holder.setTitleResource(titleId)

    fun setMessage(message: String?) {
        params.message = message
    }

    fun setMessage(messageId: Int) = holder.setMessageResource(messageId)

    fun setMessageRes(messageId: Int) = setMessage(messageId)

    fun setNegativeButton(textId: Int, listener: (OptionsDialog) -> Unit) {
        params.negativeTextRes = textId
        params.negativeListener = { listener(it as OptionsDialog) }
    }

    /** The dialog has two action slots; the neutral action takes the negative one. */
    fun setNeutralButton(textId: Int, listener: (OptionsDialog) -> Unit) = setNegativeButton(textId, listener)

    fun setPositiveButton(textId: Int, listener: (OptionsDialog) -> Unit) {
        params.positiveTextRes = textId
        params.positiveListener = { listener(it as OptionsDialog) }
    }

    fun show(fragmentManager: FragmentManager) = TaggedHolder.bindChoiceDialog(holder, fragmentManager)

    companion object {
        fun show(builder: DialogBuilder, fragmentManager: FragmentManager) = builder.show(fragmentManager)
    }
}
