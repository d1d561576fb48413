/*
 * Lets the user name a new list, choose its icon through a separate icon picker screen, and save
 * it through the view model's repository. The list arrives as the "list" argument. Each edit of
 * the name or icon replaces it with a copy, so it holds the latest choices until saving. The icon
 * choice comes back as a sticky EventBus event, which is received only between onStart and onStop.
 */
package io.dralatia.prilera.ui.picker.listpicker

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.NavHostFragment
import app.common.core.databinding.FragmentBinding
import app.common.core.events.EventsAware
import app.common.core.ui.picker.iconpicker.IconPickedEvent
import app.common.core.ui.picker.listpicker.ListObserver
import app.common.core.viewmodel.ListPickerViewModel
import app.common.core.widget.SimpleTextWatcher
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ListPickerCreateNewFragment : Fragment(), EventsAware {

    companion object {
        const val requestCode = 0
    }

    lateinit var events: EventBus

    lateinit var viewModel: ListPickerViewModel

    lateinit var binding: FragmentBinding

    lateinit var list: XList

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The list argument is required: if it is missing, the non-null assertion throws while the
        // view is being created.
        list = requireArguments().getParcelable("list")!!

        binding = DataBindingUtil.inflate(inflater, R.layout.list_picker_create_new_fragment, container, false)
        // Runs once, after the first layout pass. The listener removes itself, so the name field
        // takes focus and the keyboard is forced open only once for each created view.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View,
                                        left: Int,
                                        top: Int,
                                        right: Int,
                                        bottom: Int,
                                        oldLeft: Int,
                                        oldTop: Int,
                                        oldRight: Int,
                                        oldBottom: Int) {
                binding.root.removeOnLayoutChangeListener(this)

                binding.name.requestFocus()

                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        })

        binding.icon.setIvIcon(list.icon)
        binding.icon.setIvColor(list.color)
        binding.icon.setIvBackgroundColor(list.color)
        // Opens the icon picker; the shared handler checks kind 0 for this.
        binding.icon.setOnClickListener(ClickHandler(0))

        binding.name.setMaxLines(3)
        binding.name.setHorizontallyScrolling(false)
        binding.name.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A blank name, such as "   ", trims to empty. Returning false then leaves the
                // action to the default handling, so Done does not save.
                if (binding.name.text.toString().trim().isEmpty()) {
                    return false
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveList()
                    return true
                }

                return false
            }
        })
        // Runs after every edit. It enables Save only for non-blank text and stores the trimmed
        // text in the list, so "  Groceries " becomes "Groceries".
        binding.name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                binding.save.isEnabled = text.isNotEmpty()
                binding.name.setHint(R.string.enter_a_name);

                list = list.copy(name = text)
            }
        })

        // Stays disabled until the text watcher sees non-blank text.
        binding.save.isEnabled = false
        binding.save.setOnClickListener(ClickHandler(1))

        return binding.root
    }

    /**
     * Sticky delivery lets an icon posted while the picker was on screen reach this fragment once
     * it registers again in onStart.
     */
    @Subscribe(sticky = true)
    fun onIconPickerEvent(event: IconPickedEvent) {
        // 11000 is the event id this fragment hands to the icon picker
        if (event.eventId == 11000) {
            // Removing the sticky event stops the same icon being applied again on the next
            // onStart.
            events.removeStickyEvent(event)

            // The list stores only the icon's uid, while the view is given the full icon.
            list = list.copy(icon = event.icon.uid)
            binding.icon.setIvIcon(event.icon)
        }
    }

    override fun onStart() {
        super.onStart()

        // Paired with the unregister in onStop, so events are handled only while the fragment is
        // started.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()

        events.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // kind 0 opens the icon picker, kind 1 saves the list
    private inner class ClickHandler(private val kind: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (kind) {
                0 -> {
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden before leaving for the picker.
                    imm.hideSoftInputFromWindow(binding.root.windowToken, 0)

                    val args = Bundle()
                    // The icon picker receives the same id that onIconPickerEvent checks for.
                    args.putInt("event-id", 11000)
                    NavHostFragment.findNavController(this@ListPickerCreateNewFragment)
                        .navigate(R.id.action_listPickerCreateNewFragment_to_iconPickerFragment, args)
                }
                1 -> {
                    saveList()
                }
            }
        }
    }

    private fun saveList() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)

        // The saved name is the field text, trimmed, read again at save time.
        val name = binding.name.text!!.toString().trim()
        // The repository is given a copy that includes the current icon and the name just read.
        list = list.copy(name = name)
        // The create result is observed for the view's lifecycle, so observation ends when the
        // view is destroyed.
        viewModel.repository.create(list).asLiveData().observe(viewLifecycleOwner, ListObserver(this))
    }

}
