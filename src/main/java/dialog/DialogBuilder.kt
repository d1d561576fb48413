package dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dispatch2.TaggedHolder

/**
 * Builds the app's alert (icon, message, optional content view, a negative and a positive action)
 * in a [TaggedHolder] of kind 5 and shows it as an [OptionsDialog].
 */
class DialogBuilder(context: Context, kind: Int = 5) {
    val holder = TaggedHolder(context, kind)

    val params: AlertParams
        get() = holder.attrValues as AlertParams

    fun setMessage(message: String?) {
        params.message = message
    }

    fun setMessage(messageId: Int) = holder.setMessageResource(messageId)

    fun setNegativeButton(textId: Int, listener: (OptionsDialog) -> Unit) {
        params.negativeTextRes = textId
        params.negativeListener = { listener(it as OptionsDialog) }
    }

    fun setPositiveButton(textId: Int, listener: (OptionsDialog) -> Unit) {
        params.positiveTextRes = textId
        params.positiveListener = { listener(it as OptionsDialog) }
    }

    fun show(fragmentManager: FragmentManager) = TaggedHolder.bindChoiceDialog(holder, fragmentManager)

    /** The same settings as [params], under the name the list screen reads. */
    val config: AlertParams
        get() = params

    fun setMessageRes(messageId: Int) = setMessage(messageId)

    companion object {
        @JvmStatic
        fun show(builder: DialogBuilder, fragmentManager: FragmentManager) = builder.show(fragmentManager)
    }
}
