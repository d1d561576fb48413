package com.prilera.core.appwidgets.viewitems

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.agenda.items.ListItem
import app.widget2.ViewItemEntry
import callbacks.FragmentBackCallback
import com.prilera.R
import app.coroutine.AppCoroutine
import app.ui.binding.HeadingBinding
import app.di3.ContentFragment
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import app.viewmodel.RendererViewModel
import app.widget2.ViewPickerAdapter

class ViewPickerFragment : Fragment(), ContentFragment {

    val viewModel: RendererViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The view model factory, under the name the lazy view model producers read it by. */
    val factory: ViewModelProvider.Factory
        get() = viewModelFactory

    @Inject
    lateinit var events: EventBus

    lateinit var binding: HeadingBinding
    /**
     * Created once per fragment and registered again on each attach.
     */
    private val backCallback = FragmentBackCallback(this, 2, false)

    lateinit var adapter: ViewPickerAdapter

    init {
        // Launched from init, since lifecycleScope is available before any lifecycle callback; the
        // job waits until STARTED, after onCreateView has made the adapter it fills.
        lifecycleScope.launchWhenStarted { AppCoroutine(8, this@ViewPickerFragment).run() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, the callback is active only while the fragment is at
        // least STARTED and is removed on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.heading, container, false)
        binding = HeadingBinding.bind(view)
        // A new adapter is built for each view, so the lateinit is reassigned whenever the view is
        // recreated.
        adapter = ViewPickerAdapter(this)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    /**
     * Hands the picked view back under the "event-id" argument the opener passed, then closes the
     * picker (the steps of the row click in app.dialogs.ClickHandler). Posted sticky: the opener is
     * stopped while the picker shows and takes the entry when it starts again.
     */
    fun onSelected(item: ListItem) {
        events.postSticky(ViewItemEntry(requireArguments().getInt("event-id"), item))
        NavHostFragment.findNavController(this).navigateUp()
    }

    companion object
}
