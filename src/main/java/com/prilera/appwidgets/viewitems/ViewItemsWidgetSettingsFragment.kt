/*
 * Lets the user edit one home-screen widget's theme, opacity and shown content. The widget id
 * comes from the fragment arguments. Once a view exists, a collector on the repository's widget
 * flow stores the latest XWidget and redraws the preview image, theme tints, opacity seek bar, and
 * title and icon from it. Theme taps, seek bar moves and picked items (sticky ItemHolder events)
 * copy the stored widget and save it through the view model. Colors read in onCreate are used by
 * that redraw, and event bus delivery runs only between onStart and onStop.
 */
package com.prilera.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.state.CurrentState
import databinding.ViewItemsWidgetSettingsBinding
import app.di.PremiumPage
import app.ui.click.ItemHolder
import picker.OpacityClickListener
import app.ui.click.ViewClickListener
import app.viewmodel.WidgetViewModel
import com.prilera.component.premium.GetPremiumActivity
import com.prilera.model.XList
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import com.prilera.state.CurrentUser
import com.prilera.ui.widget.iconview.IconView
import io.dralatia.prilera.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import notice.PremiumEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewItemsWidgetSettingsFragment : Fragment(), PremiumPage {

    companion object {
        /**
         * Default for a missing widget id argument, and treated as invalid: an id equal to it
         * makes the loader throw.
         */
        const val NO_ID = 0
    }

    @Inject
    internal lateinit var factory: ViewModelProvider.Factory
    /**
     * Built lazily with the injected factory, so injection must happen before the first save or
     * load touches viewModel.
     */
    private val viewModel: WidgetViewModel by viewModels { factory }

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var currentState: CurrentState

    @Inject
    lateinit var json: Json

    /**
     * Set only by the widget collector; every setter checks isInitialized, so taps or events that
     * arrive before the first load are ignored.
     */
    private lateinit var widget: XWidget

    private var currentUser: CurrentUser? = null

    lateinit var binding: ViewItemsWidgetSettingsBinding
    /**
     * Stay 0 until onCreate reads the theme attributes; the selected theme option is tinted with
     * the accent color and the other with the secondary text color.
     */
    private var accentColor = 0
    private var secondaryTextColor = 0

    init {
        // launchWhenCreated holds these blocks until their lifecycle reaches CREATED and suspends
        // them while it is below that state.
        lifecycleScope.launchWhenCreated {
            // Each emission replaces currentUser; collection lasts as long as the fragment's own
            // lifecycle scope.
            currentState.userState.collect {
                currentUser = it
            }
        }

        // A new owner is emitted for each created view and null when it is destroyed, which the ?.
        // skips. This ties the collector to that view's lifecycle, so binding from onCreateView
        // already exists when it runs.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
        owner?.lifecycleScope?.launchWhenCreated {
            // A missing argument falls back to NO_ID and throws, so the host must always pass
            // EXTRA_APPWIDGET_ID.
            val widgetId = requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, NO_ID)
            if (widgetId == NO_ID) {
                throw IllegalArgumentException("Invalid widget ID -> $widgetId")
            }

            // Every emission reassigns the stored widget and redraws all settings from it, so the
            // UI always mirrors the last widget the repository delivered.
            viewModel.repository.getWidget(widgetId).collect { widget ->
                this@ViewItemsWidgetSettingsFragment.widget = widget

                // Only DARK gets the dark preview; any other theme value takes the light branch.
                when (widget.theme) {
                    ThemeType.DARK -> {
                        binding.widget.setImageResource(R.drawable.view_items_appwidget_dark)
                        binding.themeDescription.text = getString(R.string.dark_theme)

                        binding.themeDarkDefaultValue.backgroundTintList = ColorStateList.valueOf(accentColor)
                        binding.themeLightDefaultValue.backgroundTintList =
                            ColorStateList.valueOf(secondaryTextColor)
                    }
                    else -> {
                        binding.widget.setImageResource(R.drawable.view_items_appwidget_light)
                        binding.themeDescription.text = getString(R.string.light_theme)

                        binding.themeLightDefaultValue.backgroundTintList = ColorStateList.valueOf(accentColor)
                        binding.themeDarkDefaultValue.backgroundTintList =
                            ColorStateList.valueOf(secondaryTextColor)
                    }
                }

                // Opacity is a 0..1 fraction shown as 0..100, truncated by toInt: 0.755 becomes
                // 75. A programmatic progress change also fires onProgressChanged, which saves 75
                // / 100 = 0.75 back.
                binding.opacitySeekBar.progress = (widget.opacity * 100).toInt()
                // Reads the progress after assignment, so the label shows the truncated integer,
                // not the raw fraction.
                binding.opacityDescription.text = "${binding.opacitySeekBar.progress}%"

                when (widget.type) {
                    WidgetType.VIEW -> {
                        // VIEW widgets must hold non-null JSON of a ViewType in data; a null data
                        // throws at !!.
                        val viewType = json.decodeFromString<ViewType>(widget.data!!)
                        when (viewType) {
                            ViewType.INBOX -> {
                                binding.viewTitle.text = getString(R.string.inbox)
                                binding.viewIcon.setImageResource(R.drawable.ic_inbox_24px)
                            }
                            ViewType.TODAY -> {
                                binding.viewTitle.text = getString(R.string.today)
                                binding.viewIcon.setImageResource(R.drawable.ic_today_24px)
                            }
                            ViewType.UPCOMING -> {
                                binding.viewTitle.text = getString(R.string.upcoming)
                                binding.viewIcon.setImageResource(R.drawable.ic_upcoming_24px)
                            }
                            else -> {
                                // Only INBOX, TODAY and UPCOMING can be displayed; any other
                                // ViewType ends the collector with an exception.
                                throw IllegalArgumentException("Invalid view type -> $viewType")
                            }
                        }

                        binding.viewIcon.visibility = View.VISIBLE
                        binding.listIcon.visibility = View.GONE
                    }
                    WidgetType.LIST -> {
                        // LIST widgets hold a serialized XList whose name becomes the title and
                        // whose icon and color go to the IconView.
                        val list = json.decodeFromString<XList>(widget.data!!)
                        binding.viewTitle.text = list.name

                        binding.listIcon.ivIcon = list.icon
                        binding.listIcon.ivColor = list.color

                        binding.listIcon.visibility = View.VISIBLE
                        binding.viewIcon.visibility = View.GONE
                    }
                    else -> {
                        // Types other than VIEW and LIST are rejected the same way.
                        throw IllegalArgumentException("Invalid view type -> ${widget.type}")
                    }
                }
                // A picked item that arrived before the widget was loaded is still sticky.
                events.getStickyEvent(ItemHolder::class.java)?.let { onEvent(it) }
            }
        }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getColor falls back to 0 when the attribute is missing from the theme, and each
        // TypedArray is recycled right after its single read.
        val accentAttributes = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
        accentColor = accentAttributes.getColor(0, 0)
        accentAttributes.recycle()
        val secondaryTextAttributes =
            requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText2))
        secondaryTextColor = secondaryTextAttributes.getColor(0, 0)
        secondaryTextAttributes.recycle()
    }

    /**
     * Updates the stored widget before saving, so a following opacity change copies the new theme
     * instead of the old one.
     */
    private fun setWidgetTheme(theme: ThemeType) {
        if (!::widget.isInitialized) {
            return
        }
        val updated = widget.copy(theme = theme)
        widget = updated
        lifecycleScope.launch {
            viewModel.saveWidget(
                updated
            )
        }
    }

    /**
     * Same pattern as the theme setter: nothing happens before the widget is loaded, and the local
     * copy is replaced before the save is launched.
     */
    private fun setWidgetOpacity(opacity: Float) {
        if (::widget.isInitialized) {
            val updated = widget.copy(opacity = opacity)
            widget = updated
            lifecycleScope.launch {
                viewModel.saveWidget(
                    updated
                )
            }
        }
    }

    /**
     * Unlike the other setters, this does not replace the stored widget; it reads widget when the
     * coroutine runs, and the field only changes when the collector delivers. Items that are
     * neither ViewType nor XList are ignored.
     */
    private fun setWidgetView(item: Any) {
        if (::widget.isInitialized) {
            lifecycleScope.launch {
                when (item) {
                    is ViewType -> {
                        val x = widget.copy(
                            type = WidgetType.VIEW,
                            data = json.encodeToString(item)
                        )

                        viewModel.saveWidget(x)
                    }
                    is XList -> {
                        val x = widget.copy(
                            type = WidgetType.LIST,
                            data = json.encodeToString(item)
                        )

                        viewModel.saveWidget(x)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        val view =
            inflater.inflate(R.layout.view_items_widget_settings_fragment, container, false)

        // Every child of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val barrierIcon = view.findViewById<Barrier>(R.id.barrier_icon) ?: missingView(R.id.barrier_icon)
        val listIcon = view.findViewById<IconView>(R.id.list_icon) ?: missingView(R.id.list_icon)
        val opacity = view.findViewById<ConstraintLayout>(R.id.opacity) ?: missingView(R.id.opacity)
        val opacityDescription = view.findViewById<AppCompatTextView>(R.id.opacity_description)
            ?: missingView(R.id.opacity_description)
        val opacitySeekBar = view.findViewById<AppCompatSeekBar>(R.id.opacity_seek_bar)
            ?: missingView(R.id.opacity_seek_bar)
        val opacityTitle = view.findViewById<AppCompatTextView>(R.id.opacity_title)
            ?: missingView(R.id.opacity_title)
        // The layout root must be a ConstraintLayout or this cast throws.
        val root = view as ConstraintLayout
        val separator = view.findViewById<View>(R.id.separator) ?: missingView(R.id.separator)
        val theme = view.findViewById<ConstraintLayout>(R.id.theme) ?: missingView(R.id.theme)
        val themeDarkDefaultValue = view.findViewById<AppCompatImageView>(R.id.theme_dark_default_value)
            ?: missingView(R.id.theme_dark_default_value)
        val themeDescription = view.findViewById<AppCompatTextView>(R.id.theme_description)
            ?: missingView(R.id.theme_description)
        val themeLightDefaultValue = view.findViewById<AppCompatImageView>(R.id.theme_light_default_value)
            ?: missingView(R.id.theme_light_default_value)
        val themeTitle = view.findViewById<AppCompatTextView>(R.id.theme_title)
            ?: missingView(R.id.theme_title)
        val viewRow = view.findViewById<ConstraintLayout>(R.id.view) ?: missingView(R.id.view)
        val viewIcon = view.findViewById<AppCompatImageView>(R.id.view_icon) ?: missingView(R.id.view_icon)
        val viewTitle = view.findViewById<AppCompatTextView>(R.id.view_title) ?: missingView(R.id.view_title)
        val widgetPreview = view.findViewById<AppCompatImageView>(R.id.widget) ?: missingView(R.id.widget)

        // Arguments are positional and the root appears twice, so this order must match the
        // binding constructor exactly.
        binding = ViewItemsWidgetSettingsBinding(
            root, barrierIcon, listIcon, opacity, opacityDescription, opacitySeekBar, opacityTitle,
            root, separator, theme, themeDarkDefaultValue, themeDescription, themeLightDefaultValue,
            themeTitle, viewRow, viewIcon, viewTitle, widgetPreview
        )

        // The tap only saves; this fragment changes the theme tints and preview only in the widget
        // collector.
        themeDarkDefaultValue.setOnClickListener { setWidgetTheme(ThemeType.DARK) }
        binding.themeLightDefaultValue.setOnClickListener { setWidgetTheme(ThemeType.LIGHT) }
        binding.opacity.setOnClickListener(OpacityClickListener(this))

        binding.opacitySeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Fires for user drags and for the programmatic set in the collector. Negative values
            // are clamped to 0, then progress 40 gives opacity 0.4, and every step of a drag
            // launches its own save.
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                if (i < 0) {
                    seekBar.progress = 0
                }

                val progressChanged = seekBar.progress / 100.0f
                setWidgetOpacity(progressChanged)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.view.setOnClickListener(ViewClickListener(this))

        return binding.root
    }

    @Subscribe(sticky = true)
    fun onEvent(event: ItemHolder) {
        // Only events with kind 5001 are handled here. Removing the sticky event stops it from
        // being delivered again on the next onStart. Until the widget is loaded it stays sticky,
        // and the widget collector hands it back here.
        if (event.kind == 5001 && ::widget.isInitialized) {
            events.removeStickyEvent(event)
            setWidgetView(event.item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here redelivers any pending sticky ItemHolder on each start, and pairing it
        // with unregister in onStop keeps events from reaching a stopped fragment.
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    @Subscribe
    fun onEvent(event: PremiumEvent) {
        // Each PremiumEvent received while registered starts a new GetPremiumActivity from the
        // fragment's context.
        val context = requireContext()
        context.startActivity(
            Intent(
                context,
                GetPremiumActivity::class.java
            )
        )
    }
}
