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

/**
 * Kind 0 inflates R.layout.dialog_editor and returns its binding; any other kind returns
 * fragment.factory.
 */
class ViewBindingProvider(val fragment: EditorDialogFragment, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val id = R.layout.dialog_editor
                // Inflated without a parent; fragment.context is null until the fragment is
                // attached.
                val view = LayoutInflater.from(fragment.context).inflate(id, null, false)
                face(view)
            }
            else -> {
                fragment.factory
            }
        }
    }

    /**
     * Each required child is looked up by id and cast; a missing view throws NullPointerException
     * naming the resource, a wrong type throws ClassCastException.
     */
    private fun face(rootView: View): PinDialogBinding {
        val id = R.id.editorForm
        val view1 = ViewBindings.findChildViewById<View>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        val cardPasscode1 = view1 as AppCompatEditText

        val id2 = R.id.textInputLayout
        val view2 = ViewBindings.findChildViewById<View>(rootView, id2)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id2)}")
        val cardPasscode2 = view2 as AppCompatTextView

        val id3 = R.id.textView
        val view3 = ViewBindings.findChildViewById<View>(rootView, id3)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id3)}")
        val cardPasscode3 = view3 as AppCompatTextView

        val id4 = R.id.trashTextView
        val view4 = ViewBindings.findChildViewById<View>(rootView, id4)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id4)}")
        val cardPasscode4 = view4 as AppCompatTextView

        val id5 = R.id.focusTextView
        val view5 = ViewBindings.findChildViewById<View>(rootView, id5)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id5)}")
        val cardPasscode5 = view5 as AppCompatTextView

        val id6 = R.id.customerTextView
        val view6 = ViewBindings.findChildViewById<View>(rootView, id6)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id6)}")
        val cardPasscode6 = view6 as AppCompatTextView

        val id7 = R.id.statut
        val view7 = ViewBindings.findChildViewById<View>(rootView, id7)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id7)}")
        val cardPasscode7 = view7 as AppCompatTextView

        val id8 = 2131362287
        val view8 = ViewBindings.findChildViewById<View>(rootView, id8)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id8)}")
        val cardPasscode8 = view8 as AppCompatTextView

        val id9 = R.id.menu_item_sync_id
        val view9 = ViewBindings.findChildViewById<View>(rootView, id9)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id9)}")
        // This child is wrapped in its own binding rather than kept as a plain view.
        val cardPasscode9 = ProgressBarBinding.bind(view9)

        val root = rootView as ScrollView

        val id10 = R.id.roundedBottomSheetDialog
        // Checked only for presence; it is not passed to the binding.
        ViewBindings.findChildViewById<View>(rootView, id10)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id10)}")

        // Argument order must follow PinDialogBinding's constructor, with the ScrollView root
        // last.
        return PinDialogBinding(cardPasscode1, cardPasscode2, cardPasscode3, cardPasscode4, cardPasscode5, cardPasscode6, cardPasscode7, cardPasscode8, cardPasscode9, root)
    }
}
