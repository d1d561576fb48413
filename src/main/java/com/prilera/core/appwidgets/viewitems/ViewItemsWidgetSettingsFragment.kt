package com.prilera.core.appwidgets.viewitems

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XWidget
import app.coroutine.SuspendTaskRunner
import app.ui.binding.ViewItemsWidgetSettingsBinding
import app.di3.ContentFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.json.JsonCodec
import app.session.SessionState
import subscription.GetSubscribedEvent
import app.viewmodel.WidgetViewModel
import app.widget2.ViewItemsWidgetClickListener
import app.widget2.ViewItemsWidgetLoadContinuation
import app.widget2.ViewItemsWidgetSeekBarListener
import app.widget2.ViewItemEntry

class ViewItemsWidgetSettingsFragment : Fragment(), ContentFragment {

    val viewModel: WidgetViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The view model factory, under the name the lazy view model producers read it by. */
    val factory: ViewModelProvider.Factory
        get() = viewModelFactory

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var analytics: SessionState

    @Inject
    lateinit var json: JsonCodec

    lateinit var binding: ViewItemsWidgetSettingsBinding
    var widget: XWidget? = null
    var currentUser: CurrentUser? = null
    var primaryColor = 0
    var accentColor = 0

    /**
     * lifecycleScope exists from construction. The user collector waits for CREATED; the widget
     * collector draws into the binding, so onCreateView starts it for each view.
     */
    init {
        lifecycleScope.launchWhenCreated { ViewItemsWidgetLoadContinuation(this@ViewItemsWidgetSettingsFragment, 0).doWork() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolve the two theme colors from their attributes
        val primaryAttrs = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        // Falls back to 0 when the theme does not define the attribute.
        primaryColor = primaryAttrs.getColor(0, 0)
        // A TypedArray must be recycled once read; it is released before the next one is obtained.
        primaryAttrs.recycle()
        val accentAttrs = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSelectedText))
        accentColor = accentAttrs.getColor(0, 0)
        accentAttrs.recycle()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.view_items_widget_settings, viewGroup, false)

        binding =
            ViewItemsWidgetSettingsBinding.bind(view).apply {
                priorityView.setOnClickListener(ViewItemsWidgetClickListener(this@ViewItemsWidgetSettingsFragment, 0))

                lightTheme.setOnClickListener(ViewItemsWidgetClickListener(this@ViewItemsWidgetSettingsFragment, 1))

                dueDate.setOnClickListener(ViewItemsWidgetClickListener(this@ViewItemsWidgetSettingsFragment, 2))

                remindDate.setOnSeekBarChangeListener(ViewItemsWidgetSeekBarListener(this@ViewItemsWidgetSettingsFragment, 0))

                header.setOnClickListener(ViewItemsWidgetClickListener(this@ViewItemsWidgetSettingsFragment, 3))
            }

        // Tied to this view, so a view made again (back from the picker) is drawn from the stored widget.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { ViewItemsWidgetLoadContinuation(this@ViewItemsWidgetSettingsFragment, 1).doWork() }
        return binding.root
    }

    /**
     * Because this subscription is sticky, an entry posted before registration in onStart is still
     * delivered. It is removed once consumed so the next onStart does not deliver it again.
     * Entries with other codes are left sticky.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: ViewItemEntry) {
        if (event.id == 5001) {
            val result = event.item
            // If no widget is loaded yet, the entry stays sticky, and the widget collector hands it
            // back here once the widget is loaded.
            if (widget != null) {
                events.removeStickyEvent(event)
                lifecycleScope.launch { SuspendTaskRunner(22, result, this@ViewItemsWidgetSettingsFragment)(null) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop, so the handlers below can rely on
        // requireContext.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    @Subscribe
    fun onEvent(event: GetSubscribedEvent) {
        requireContext().startActivity(Intent(requireContext(), GetSubscribedActivity::class.java))
    }
}
