/*
 * Shows a small input dialog built on a lazily inflated binding, whose input field, option
 * buttons, cancel button and submit button each get their listener in onCreateDialog. The input's
 * key listener and the submit handler receive the same string holder, so the text gathered through
 * one is read by the other. factory must be assigned before viewModel is first read, because the
 * producer reads it then and an unset lateinit throws.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.di3.EventSubscriber
import org.greenrobot.eventbus.EventBus
import app.binding.BindingAdapters
import app.ui.card.CardExtensions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.DialogEditorBinding
import app.viewmodel.NoteViewModel
import kotlin.jvm.internal.Ref

/**
 * A small editor dialog.
 */
class EditorDialogFragment : AppCompatDialogFragment(), EventSubscriber {
    var isLoading = false

    /**
     * Lazy, so onCreateDialog, onResume and ClickHandler all work on one binding instance.
     */
    val binding by lazy { DialogEditorBinding.inflate(layoutInflater) }

    lateinit var factory: ViewModelProvider.Factory

    lateinit var eventBus: EventBus

    val viewModel by viewModels<NoteViewModel>(
        factoryProducer = { factory }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Starts as an empty string.
        val note = Ref.ObjectRef<String>().apply {
            element = ""
        }

        val builder = MaterialAlertDialogBuilder(requireActivity()).apply {
            setView(binding.root)
        }

        val dialog = builder.create()

        binding.input.isCursorVisible = false
        binding.input.setOnKeyListener(PinKeyListener(this, note))

        // one listener shared by all option buttons
        val optionListener = ClickActionListener(this, 0)
        binding.option1.setOnClickListener(optionListener)
        binding.option2.setOnClickListener(optionListener)
        binding.option3.setOnClickListener(optionListener)
        binding.option4.setOnClickListener(optionListener)
        binding.option5.setOnClickListener(optionListener)

        // INVISIBLE keeps the bar's space in the layout, so the dialog does not change size when
        // ClickHandler shows it.
        binding.loading.progress.visibility = View.INVISIBLE
        binding.cancel.setOnClickListener(ClickActionListener(this, 1))
        // Submit starts disabled.
        binding.submit.isEnabled = false
        binding.submit.setOnClickListener(ClickHandler(0, this, note))

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume, so the keyboard reappears after the dialog returns from the
        // background.
        BindingAdapters.showKeyboard(binding.input)
        CardExtensions.applyCardStyle(requireContext(), binding.root)
    }
}
