/*
 * Shows the settings menu as a scrolling list of nine fixed entries, each with an icon, a title, a
 * description and a navigation target. The entry list is built lazily from the device type on
 * first use, then handed to an inner adapter when the view is created. Between onStart and onStop
 * the fragment keeps a DestinationChangedListener registered with its NavController. The adapter
 * marks a row selected when the controller's current destination id equals that row's stored
 * target, and it routes each row's clicks through a ClickDispatcher built from the fragment and
 * the row's Setting.
 */
package com.prilera.component.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.content.ClickDispatcher
import databinding.SettingsMenuFragmentItemBinding
import effects.SpringViewHolder
import io.dralatia.prilera.R
import app.settings.listeners.DestinationChangedListener
import app.settings.listeners.ItemSnapshot
import app.converters.Setting
import utils.DeviceUtils

/**
 * Hosts the menu list and owns the destination listener's registration for as long as the fragment
 * is started.
 */
class SettingsMenuFragment : Fragment() {
    // Tablets show the destination directly, phones navigate to it through an action.
    private val settingsList: List<Setting> by lazy {
        // The lazy block calls requireContext, so settingsList must first be read after the
        // fragment is attached, or it throws. The tablet check runs once, and its result is fixed
        // for all nine entries and for the life of the fragment.
        val isTablet = DeviceUtils.isTablet(requireContext())
        listOf(
            Setting(
                iconId = R.drawable.ic_settings_account_24px,
                titleId = R.string.settings_account,
                descriptionId = R.string.settings_account_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsAccountFragment
                    else R.id.settingsAccountFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_subscription_24px,
                titleId = R.string.settings_subscription,
                descriptionId = R.string.settings_subscription_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsSubscriptionFragment
                    else R.id.settingsSubscriptionFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_theme_and_ui_24px,
                titleId = R.string.settings_theme_and_ui,
                descriptionId = R.string.settings_theme_and_ui_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsThemeAndUiFragment
                    else R.id.settingsThemeAndUiFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_productivity_24px,
                titleId = R.string.settings_productivity,
                descriptionId = R.string.settings_productivity_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsProductivityFragment
                    else R.id.settingsProductivityFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_notifications_24px,
                titleId = R.string.settings_notifications,
                descriptionId = R.string.settings_notifications_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsNotificationsFragment
                    else R.id.settingsNotificationsFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_dates_and_times_24px,
                titleId = R.string.settings_date_and_time,
                descriptionId = R.string.settings_dates_and_times_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsDateAndTimeFragment
                    else R.id.settingsDateAndTimeFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_integrations_24px,
                titleId = R.string.settings_integrations,
                descriptionId = R.string.settings_integrations_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsIntegrationsFragment
                    else R.id.settingsIntegrationsFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_support_24px,
                titleId = R.string.settings_support,
                descriptionId = R.string.settings_support_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsSupportFragment
                    else R.id.settingsSupportFragment
            ),
            Setting(
                iconId = R.drawable.ic_settings_about_24px,
                titleId = R.string.settings_about_us,
                descriptionId = R.string.settings_about_description,
                destination =
                    if (!isTablet) R.id.action_settingsMenuFragment_to_settingsAboutFragment
                    else R.id.settingsAboutFragment
            )
        )
    }

    /**
     * Assigned in onCreateView; reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SettingsMenuAdapter

    /**
     * Holds the exact instance that was registered, so onStop can remove that same object from the
     * NavController.
     */
    private var destinationListener: DestinationChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings_menu_fragment, container, false)
        // The cast assumes the inflated layout's root is this custom RecyclerView; any other root
        // type makes it throw ClassCastException.
        val recyclerView = view as com.prilera.ui.widget.recyclerview.RecyclerView
        // Reading settingsList here is the first access that runs the lazy block, and the context
        // is available at this point.
        adapter = SettingsMenuAdapter(requireContext(), settingsList)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onStart() {
        super.onStart()
        // A new listener is created on each start, so a stop followed by a start never leaves two
        // instances registered.
        val listener = DestinationChangedListener(this)
        destinationListener = listener
        findNavController().addOnDestinationChangedListener(listener)
    }

    override fun onStop() {
        // The listener is removed before super.onStop runs, and the field is cleared so a second
        // onStop does nothing.
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onStop()
    }

    private inner class SettingsMenuAdapter(context: Context, private val settings: List<Setting>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        init {
            // Stable ids let the list keep a row's view identity across data-set change
            // notifications; the ids come from getItemId below.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int = settings.size

        /**
         * Using the position as the id works only because the list is fixed; for example, the
         * Support entry at index 7 always has id 7.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast always succeeds, because onCreateViewHolder only ever returns
            // SettingsItemViewHolder.
            val itemHolder = holder as SettingsItemViewHolder
            val setting = settings[position]
            // A fresh ItemSnapshot is set on every bind, so a recycled row shows the entry for its
            // new position.
            itemHolder.binding.model = ItemSnapshot(setting)

            val container = itemHolder.binding.item
            val navController = findNavController()
            // On phones the stored value is an action id, which is a different resource id from
            // any destination, so only tablets can show a row as selected. Selection also updates
            // only when the row is rebound.
            container.isSelected = navController.currentDestination?.id == setting.destination
            // Each bind replaces the row's previous click listener, so a recycled view never keeps
            // the click target of its old entry.
            container.setOnClickListener(ClickDispatcher(this@SettingsMenuFragment, setting))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = SettingsMenuFragmentItemBinding.inflate(inflater, parent, false)
            return SettingsItemViewHolder(binding)
        }

        /**
         * Keeps the binding so onBindViewHolder can reach its model and its item view; the spring
         * behaviour is applied to that same item view.
         */
        inner class SettingsItemViewHolder(val binding: SettingsMenuFragmentItemBinding) :
            SpringViewHolder(binding.item)
    }

    companion object {
        const val initialIndex = 0
    }
}
