package com.prilera.core.component.settings

import app.dialogs.ClickHandler
import app.factory.LazyProviderFactory
import app.widget2.ViewPickerAdapter
import menu.PreferenceItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilera.R
import com.prilera.core.ui.component.recyclerview.RecyclerView

class SettingsMenuFragment : Fragment() {

    /**
     * Set in onCreateView. The destination listener in onStart relies on it already being set.
     */
    lateinit var adapter: ViewPickerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.f_settings_menu, container, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must itself be the RecyclerView or this cast throws.
        val menuRecyclerView = rootView as RecyclerView
        adapter = ViewPickerAdapter(this,
            requireContext(),
            menuItems)
        menuRecyclerView.adapter = adapter
        return menuRecyclerView
    }

    override fun onStart() {
        super.onStart()

        // Rebinds every row whenever the navigation destination changes. The listener is added
        // on each onStart and removed in onStop.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    override fun onStop() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onStop()
    }

    private val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        adapter.notifyDataSetChanged()
    }

    /**
     * Built once on first use in onCreateView and kept for this fragment instance. List order is
     * the display order.
     */
    @Suppress("UNCHECKED_CAST")
    private val menuItems by lazy {
        LazyProviderFactory(this, 25).invoke() as List<PreferenceItem>
    }

    /** Opens the destination of the tapped row. */
    fun onSelected(item: PreferenceItem) {
        ClickHandler(2, this, item).onClick(requireView())
    }
}
