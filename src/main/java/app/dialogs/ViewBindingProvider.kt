/*
 * Supplies one of two values for an EditorDialogFragment, chosen by kind. Kind 0 inflates the
 * editor layout and binds it into a PinDialogBinding, and any other kind returns the fragment's
 * factory. The binding checks every required view up front, so a layout without one fails at once
 * with the resource name.
 */
package app.dialogs

import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.PinDialogBinding
import app.ui.binding.ProgressBarBinding
import com.prilera.R

class ViewBindingProvider(val fragment: EditorDialogFragment, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val id = R.layout.dialog_editor
                // The view is inflated with no parent, so the root's layout_ attributes are not
                // applied.
                val view = LayoutInflater.from(fragment.context).inflate(id, null, false)
                face(view)
            }
            else -> {
                // Any kind other than 0 returns the fragment's factory as is, without inflating
                // anything.
                fragment.factory
            }
        }
    }

    private fun face(rootView: View): PinDialogBinding {
        val editorFormId = R.id.editorForm
        // Each lookup finds a view by id under the root and throws NullPointerException with the
        // resource name when it is absent.
        val editorForm = ViewBindings.findChildViewById<AppCompatEditText>(rootView, editorFormId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(editorFormId)}")

        val textInputLayoutId = R.id.textInputLayout
        val textInputLayout = ViewBindings.findChildViewById<AppCompatTextView>(rootView, textInputLayoutId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(textInputLayoutId)}")

        val textViewId = R.id.textView
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, textViewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(textViewId)}")

        val trashTextViewId = R.id.trashTextView
        val trashTextView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, trashTextViewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(trashTextViewId)}")

        val focusTextViewId = R.id.focusTextView
        val focusTextView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, focusTextViewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(focusTextViewId)}")

        val customerTextViewId = R.id.customerTextView
        val customerTextView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, customerTextViewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(customerTextViewId)}")

        val statutId = R.id.statut
        val statut = ViewBindings.findChildViewById<AppCompatTextView>(rootView, statutId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(statutId)}")

        val labelId = R.id.id8
        val label = ViewBindings.findChildViewById<AppCompatTextView>(rootView, labelId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(labelId)}")

        val progressId = R.id.menu_item_sync_id
        // This view is bound as a nested ProgressBarBinding rather than kept as a bare view.
        val progressView = ViewBindings.findChildViewById<View>(rootView, progressId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(progressId)}")
        val progress = ProgressBarBinding.bind(progressView)

        // The inflated root must be a ScrollView, or the cast throws ClassCastException.
        val root = rootView as ScrollView

        val roundedBottomSheetDialogId = R.id.roundedBottomSheetDialog
        // This view must exist in the layout, but it is not passed to the binding.
        ViewBindings.findChildViewById<View>(rootView, roundedBottomSheetDialogId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(roundedBottomSheetDialogId)}")

        // Arguments are positional, so their order must match the PinDialogBinding constructor.
        // Swapping two views of the same type would still compile.
        return PinDialogBinding(editorForm, textInputLayout, textView, trashTextView, focusTextView, customerTextView, statut, label, progress, root)
    }
}
