/*
 * Builds a dialog that shows fifteen sections of legal text inside a scrolling root view, each
 * filled from a string resource rendered as HTML with clickable links. The text views are looked
 * up by ID into a list whose positions match the section numbers. A table of position-to-string
 * pairs then fills them. The inflated root is passed to a Material alert dialog as its content.
 */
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
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_legal_info, null, false)

        // A required text view that is absent fails the same way a generated binding does
        fun requireText(id: Int): AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(v, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))

        // Lookups run from legal_section_0 to legal_section_14, so a view's position in this list
        // equals the number in its ID; for example, sections[12] is legal_section_12, and the
        // pairs below depend on that match.
        val sections = ArrayList<AppCompatTextView>()
        for (id in intArrayOf(
            R.id.legal_section_0, R.id.legal_section_1, R.id.legal_section_2, R.id.legal_section_3, R.id.legal_section_4,
            R.id.legal_section_5, R.id.legal_section_6, R.id.legal_section_7, R.id.legal_section_8, R.id.legal_section_9
        )) {
            sections.add(requireText(id))
        }
        // The root of the layout must be a ScrollView, or this cast throws ClassCastException
        // before any section text is set.
        val scrollView = v as ScrollView
        for (id in intArrayOf(R.id.legal_section_10, R.id.legal_section_11, R.id.legal_section_12, R.id.legal_section_13, R.id.legal_section_14)) {
            sections.add(requireText(id))
        }

        // Each pair is a position in sections and the string shown there as linked HTML
        for ((index, stringId) in listOf(
            2 to R.string.legal_section_2, 9 to R.string.legal_section_9, 6 to R.string.legal_section_6, 1 to R.string.legal_section_1,
            7 to R.string.legal_section_7, 12 to R.string.legal_section_12, 3 to R.string.legal_section_3, 4 to R.string.legal_section_4,
            10 to R.string.legal_section_10, 11 to R.string.legal_section_11, 14 to R.string.legal_section_14, 5 to R.string.legal_section_5,
            13 to R.string.legal_section_13, 8 to R.string.legal_section_8, 0 to R.string.legal_section_0
        )) {
            // An index outside 0..14 throws IndexOutOfBoundsException; the pairs may come in any
            // order because each index occurs once.
            val section = sections[index]
            section.text = htmlWithLinks(requireContext(), getString(stringId))
            // Without a link movement method the links still render, but tapping them does
            // nothing.
            section.movementMethod = LinkMovementMethod()
        }

        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setView(scrollView)
        return builder.create()
    }
}
