/*
 * Holds two untyped slots whose meaning depends on the kind they are built with. For kind 18 they
 * hold a Resources and the package name of a marker resource, so getString can look up string
 * resources by name. For every other kind they hold a Context and an AlertParams; the setters fill
 * the AlertParams, then bindChoiceDialog builds and shows an OptionsDialog from it. Each method
 * casts the slots, so calling one that does not match the holder's kind throws ClassCastException.
 */
package app.dispatch2

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.gms.common.internal.Preconditions
import com.prilera.R
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dialogs.ViewClickListener

// Holder whose two slots are interpreted according to kind.
class TaggedHolder {
    var attrValues: Any? = null
    var attributeNames: Any? = null
    val kind: Int

    /**
     * Stores the given values as they are, without checking them against kind, so later casts only
     * work if the caller passed values of the matching types.
     */
    constructor(kind: Int, attributeName: Any?, stateSpecs: Any?) {
        this.kind = kind
        this.attributeNames = attributeName
        this.attrValues = stateSpecs
    }

    /**
     * Leaves both slots null and does not store the Boolean, so any method that casts a slot to a
     * non-null type throws.
     */
    constructor(kind: Int, attributeName: Boolean) {
        this.kind = kind
    }

    /** The dialog builder (kind 5). */
    constructor(context: Context) : this(context, 5)

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Only kind 18 takes the resource-lookup path; every other kind, including the default 5,
        // gets a dialog Context and a fresh AlertParams.
        when (kind) {
            18 -> {
                Preconditions.checkNotNull(context)
                val resources = context.resources
                this.attributeNames = resources
                // Keeps the package that owns the marker string, so getString resolves names
                // within that package.
                this.attrValues = resources.getResourcePackageName(R.string.package_marker)
            }
            else -> {
                this.attributeNames = context
                this.attrValues = AlertParams()
            }
        }
    }

    fun setMessageResource(messageId: Int) {
        (this.attrValues as AlertParams).message = (this.attributeNames as Context).getString(messageId)
    }

    fun setTitle(title: String?) {
        val alertParams = this.attrValues as AlertParams
        alertParams.title = title
        // Clearing fallbackTitle means the dialog shows exactly this title; if title is null, the
        // title view ends up empty.
        alertParams.fallbackTitle = null
    }

    fun setTitleResource(title: Int) {
        val alertParams = this.attrValues as AlertParams
        alertParams.title = (this.attributeNames as Context).getString(title)
        alertParams.fallbackTitle = null
    }

    fun setPositiveAction(positiveButtonTextId: Int, listener: ((Any?) -> Any?)?) {
        val alertParams = this.attrValues as AlertParams
        alertParams.positiveTextRes = positiveButtonTextId
        alertParams.positiveListener = listener
    }

    fun setNegativeAction(negativeButtonTextId: Int, listener: ((Any?) -> Any?)?) {
        val alertParams = this.attrValues as AlertParams
        alertParams.negativeTextRes = negativeButtonTextId
        alertParams.negativeListener = listener
    }

    /** The dialog's settings, for kind 5. */
    val params: AlertParams
        get() = this.attrValues as AlertParams

    fun bindTitle(title: Int) = setTitleResource(title)

    /**
     * Wraps the listener so the untyped argument is cast to OptionsDialog; any other argument type
     * throws when the button is clicked.
     */
    fun bindPositive(textId: Int, listener: (OptionsDialog) -> Unit) = setPositiveAction(textId) { listener(it as OptionsDialog) }

    fun bindNegative(textId: Int, listener: (OptionsDialog) -> Unit) = setNegativeAction(textId) { listener(it as OptionsDialog) }

    fun bindChoiceDialog(fragmentManager: FragmentManager) = bindChoiceDialog(this, fragmentManager)

    fun getString(name: String): String? {
        val packageName = this.attrValues as String?
        val resources = this.attributeNames as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 when no string resource has this name, so an unknown name yields
        // null instead of Resources.NotFoundException.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    companion object {
        @JvmStatic
        fun bindChoiceDialog(holder: TaggedHolder, fragmentManager: FragmentManager) {
            val alertParams = holder.attrValues as AlertParams
            // The dialog's style comes from the params, so set the style before calling this
            // method.
            val dialog = OptionsDialog(holder.attributeNames as Context, alertParams.style)
            val contentView = alertParams.contentView
            val binding = dialog.views
            if (contentView != null) {
                binding.frame.addView(contentView)
            }
            val container = binding.middleLayout
            val tvNegativeAction = binding.secondText
            val tvPositiveAction = binding.thirdText
            val tvMessage = binding.firstText
            // GONE, unlike INVISIBLE, hides each section without leaving blank space in the
            // layout.
            container.setVisibility(if (alertParams.showHeader) View.VISIBLE else View.GONE)
            binding.secondaryLayout.setVisibility(if (alertParams.showTitle) View.VISIBLE else View.GONE)
            binding.primaryLayout.setVisibility(if (alertParams.showActions) View.VISIBLE else View.GONE)
            binding.image.setImageResource(alertParams.iconRes)
            tvMessage.setText(alertParams.message)
            // A null message hides the message view entirely rather than showing an empty line.
            tvMessage.setVisibility(if (alertParams.message != null) View.VISIBLE else View.GONE)
            val textView = binding.fourthText
            val charSequence = alertParams.title
            // fallbackTitle is used only when title is null; both title setters clear it.
            textView.setText(charSequence ?: alertParams.fallbackTitle)
            tvPositiveAction.setText(alertParams.positiveTextRes)
            // ViewClickListener runs the negative listener for kind 0 and the positive one otherwise.
            tvPositiveAction.setOnClickListener(ViewClickListener(holder, dialog, 1))
            tvNegativeAction.setText(alertParams.negativeTextRes)
            tvNegativeAction.setOnClickListener(ViewClickListener(holder, dialog, 0))
            // The dialog is shown without a fragment tag, so it cannot later be looked up by tag.
            dialog.show(fragmentManager, null)
        }
    }
}
