package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.DialogListInfoBinding
import app.ui.listeners.ClickDispatcher
import com.prilera.R

class ListInfoDialog() : AppCompatDialogFragment() {

    // Kept in the arguments, so the dialog that the fragment manager re-creates after a rotation shows them too.
    constructor(listName: String, newTaskEmail: String) : this() {
        arguments = bundleOf("list-name" to listName, "new-task-email" to newTaskEmail)
    }

    val listName: String get() = requireArguments().getString("list-name")!!
    val newTaskEmail: String get() = requireArguments().getString("new-task-email")!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogListInfoBinding.inflate(LayoutInflater.from(context))

        // listName fills the placeholder in the message string.
        binding.message.text = getString(R.string.add_task_by_email_message, listName)

        // No soft keyboard opens for the field while it still shows the address.
        binding.email.inputType = InputType.TYPE_NULL
        binding.email.setText(newTaskEmail)

        binding.copyButton.setOnClickListener(ClickDispatcher(this, 1))

        val builder = MaterialAlertDialogBuilder(requireActivity()).apply {
            setView(binding.root)
        }

        return builder.create()
    }

}
