/*
 * Builds a dialog from the edit_text_dialog layout by finding the editor, the progress view and
 * two button views, then wrapping them in an EditorDialogBinding. That binding goes to a text
 * watcher and a click listener, both created with case 0. The progress bar starts invisible and
 * the close button starts disabled. If any view is absent, a NullPointerException names the
 * resource id that was tried last. The view model comes lazily from the injected factory, so
 * injection must finish before viewModel.value is first read.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.di.Injectable
import app.viewmodel.SimpleViewModel
import app.ui.binding.EditorDialogBinding
import app.ui.binding.ProgressBarBinding
import app.ui.keyboard.selectAllOnFocus
import app.binding.BindingAdapters
import app.di3.ViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R
import javax.inject.Inject

class EditTextDialog : AppCompatDialogFragment(), Injectable {
    /**
     * Factory that viewModels uses to create SimpleViewModel; it is read only when viewModel.value
     * is first evaluated, and at that point this lateinit must already be set.
     */
    @Inject
    lateinit var binding: ViewModelFactory

    val viewModel: Lazy<SimpleViewModel> = viewModels { binding }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Inflated with a null parent, so no container is involved; the dialog gets the view
        // afterwards through setView.
        val view: View = LayoutInflater.from(context).inflate(R.layout.edit_text_dialog, null, false)
        // Each required child view is looked up in turn; id names the one that may be missing.
        var id: Int = R.id.editorText
        val editorText = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.editorText)
        if (editorText != null) {
            id = R.id.listUpdateProgress
            val progressView = ViewBindings.findChildViewById<View>(view, R.id.listUpdateProgress)
            if (progressView != null) {
                val progressBinding: ProgressBarBinding = ProgressBarBinding.bind(progressView)
                // The root of edit_text_dialog must be a ScrollView, or this cast throws.
                val scrollView = view as ScrollView
                id = R.id.okButton
                val okButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.okButton)
                if (okButton != null) {
                    id = R.id.ok
                    // The dialog is built only when this view is also present; otherwise id stays
                    // R.id.ok and the error message names it.
                    if (ViewBindings.findChildViewById<View>(view, R.id.ok) != null) {
                        val binding = EditorDialogBinding(
                            editorText,
                            progressBinding,
                            scrollView,
                            okButton
                        )
                        val builder = MaterialAlertDialogBuilder(requireActivity())
                        builder.setView(scrollView)
                        // The dialog is created before the listeners are attached so it can be
                        // passed to ActionClickListener.
                        val dialog: AlertDialog = builder.create()
                        editorText.addTextChangedListener(ButtonStateWatcher(binding, 0))
                        progressBinding.progressBar.visibility = View.INVISIBLE
                        // Starts disabled and nothing in this method enables it, so only the
                        // watcher or listener registered here can change that.
                        binding.closeButton.isEnabled = false
                        binding.closeButton.setOnClickListener(ActionClickListener(binding, this, dialog, 0))
                        BindingAdapters.showKeyboard(editorText)
                        selectAllOnFocus(requireContext(), editorText)
                        return dialog
                    }
                }
            }
        }
        // Reached whenever a lookup fails, e.g. id is R.id.okButton when editorText and
        // listUpdateProgress were found but okButton was not.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
