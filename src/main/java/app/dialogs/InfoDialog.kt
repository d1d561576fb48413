/*
 * Shows an icon, a title and a linkified description, all taken from fragment arguments, in a
 * dialog with a single close button.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialogFragment
import app.databinding.InformationDialogBinding
import app.datetime.linkify
import app.ui.listeners.DialogClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R

class InfoDialog : AppCompatDialogFragment() {
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = InformationDialogBinding.inflate(LayoutInflater.from(context))

        // The tint stays unless "tint-icon" is false, so a coloured drawable can keep its own
        // colours; a missing argument bundle makes requireArguments throw.
        if (!requireArguments().getBoolean("tint-icon", true)) {
            binding.num2.imageTintList = null
        }
        // A missing "res-id" gives 0, and a missing title or description gives null.
        binding.num2.setImageResource(requireArguments().getInt("res-id", 0))
        binding.expr.text = requireArguments().getString("title", null)
        binding.num.text =
            requireContext()
                .linkify(requireArguments().getString("description", null))

        val builder =
            MaterialAlertDialogBuilder(requireActivity())
                .setView(binding.getRoot())
                .setNegativeButton(R.string.lbl_close_uppercase, DialogClickHandler(this, 1))
        return builder.create()
    }
}
