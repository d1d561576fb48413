package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.datetime.htmlWithLinks
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatDialogFragment

class LegalInfoDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The root view is later cast to ScrollView, so this layout's root must be one or the cast
        // throws ClassCastException.
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_legal_info, null, false)

        // A required text view that is absent fails the same way a generated binding does
        fun requireText(id: Int): AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(v, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))

        // Positions come from lookup order: the ten ids below take 0 to 9, the next five take 10
        // to 14.
        val sections = ArrayList<AppCompatTextView>()
        for (id in intArrayOf(
            2131362121, 2131362199, 2131362347, 2131362404, 2131362406,
            2131362484, 2131362498, 2131362611, 2131362647, 2131362912
        )) {
            // Any id missing from the layout stops dialog creation with the exception above.
            sections.add(requireText(id))
        }
        val scrollView = v as ScrollView
        for (id in intArrayOf(2131362931, 2131363025, 2131363048, 2131363122, 2131363222)) {
            sections.add(requireText(id))
        }

        // Each pair is a position in sections and the string shown there as linked HTML
        for ((index, stringId) in listOf(
            2 to 2132029522, 9 to 2132029529, 6 to 2132029526, 1 to 2132029521,
            7 to 2132029527, 12 to 2132029532, 3 to 2132029523, 4 to 2132029524,
            10 to 2132029530, 11 to 2132029531, 14 to 2132029534, 5 to 2132029525,
            13 to 2132029533, 8 to 2132029528, 0 to 2132029520
        )) {
            // Each index must stay below 15, the size of sections, or this throws
            // IndexOutOfBoundsException; each of 0 to 14 appears once.
            val section = sections[index]
            section.text = htmlWithLinks(requireContext(), getString(stringId))
            // Without a LinkMovementMethod, the links in the HTML would show but not respond to
            // taps.
            section.movementMethod = LinkMovementMethod()
        }

        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setView(scrollView)
        return builder.create()
    }
}
