/*
 * Hosts a picker flow in a dialog whose body holds a navigation host; each subclass supplies the
 * graph through getNavGraphId, and the fragment arguments become its start arguments. Through the
 * injected EventBus, the fragment is registered between onStart and onStop, posts PickerStartEvent
 * and PickerStopEvent there, and posts PickerCancelEvent on cancel, so events must be injected
 * before onStart.
 */
package app.picker

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.di3.ContentFragment
import app.events.PickerStartEvent
import app.events.PickerStopEvent
import app.ui.dialog.PickerDialog
import ui.hideKeyboard
import app.viewbinding.PickerDialogFragmentBinding
import com.prilera.R
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BasePickerDialogFragment : AppCompatDialogFragment(), ContentFragment {
    @Inject
    lateinit var events: EventBus

    private var _binding: PickerDialogFragmentBinding? = null

    /**
     * Final, so every picker uses PickerDialog, which receives this fragment along with the
     * activity and theme.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return PickerDialog(this, requireActivity(), theme)
    }

    override fun onCancel(dialog: DialogInterface) {
        val context = requireContext()
        context.hideKeyboard(_binding!!.root)
        // requireArguments throws if no arguments were set, and a missing "event-id" key reads as
        // 0.
        events.post(PickerCancelEvent(requireArguments().getInt("event-id")))
    }

    final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        _binding = PickerDialogFragmentBinding.inflate(inflater, group, false)

        // The tag check stops a second nav host being added when the fragment manager has already
        // restored the earlier one, e.g. after a configuration change recreates the view.
        if (childFragmentManager.findFragmentByTag(PICKER_DIALOG_TAG) == null) {
            val navHostFragment = NavHostFragment.create(getNavGraphId(), arguments)
            childFragmentManager.beginTransaction().apply {
                add(R.id.container, navHostFragment, PICKER_DIALOG_TAG)
                // As primary navigation fragment, the nav host gets first chance at back
                // navigation inside the picker.
                setPrimaryNavigationFragment(navHostFragment)
                commit()
            }
        }

        return _binding!!.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // EventBus needs at least one subscriber method to register this fragment
    @Subscribe
    open fun onEvent(event: PickerEvent) {
    }

    final override fun onStart() {
        super.onStart()
        events.register(this)
        events.post(PickerStartEvent())
    }

    final override fun onStop() {
        super.onStop()
        events.unregister(this)
        events.post(PickerStopEvent())
    }

    @NavigationRes
    abstract fun getNavGraphId(): Int

    companion object {
        internal const val PICKER_DIALOG_TAG = "PickerDialogFragment"
    }
}
