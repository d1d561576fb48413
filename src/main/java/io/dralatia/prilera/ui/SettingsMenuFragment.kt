/*
 * Shows the settings sections as a fixed vertical RecyclerView list and hands each row's click to
 * MenuItemClickListener together with that row's SettingsItem. The item list is built once per
 * fragment and the adapter reads it by position, so list order is screen order. Back presses go to
 * the navigation controller's up action.
 */
package io.dralatia.prilera.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.databinding.SettingsMenuFragmentBinding
import app.core.shared.databinding.SettingsMenuFragmentItemBinding
import app.core.shared.model.SettingsItem
import app.core.shared.ui.MenuItemClickListener
import app.core.shared.ui.MenuItemViewModel
import app.core.shared.ui.list.BaseViewHolder
import app.core.shared.ui.list.SubtaskEdgeEffectFactory
import app.core.shared.util.BackPressHandler
import io.dralatia.prilera.R

/**
 * Top-level settings page listing each settings section.
 */
class SettingsMenuFragment : Fragment(), BackPressHandler {
  /**
   * Returns whether navigateUp moved back; this is false when there is no destination above the
   * current one.
   */
  override fun onBackPressed(): Boolean {
    val navController = NavHostFragment.findNavController(this)
    return navController.navigateUp()
  }

  /**
   * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
   */
  private lateinit var binding: SettingsMenuFragmentBinding
  /**
   * Each entry holds an icon drawable, title and description strings, and the navigation action id
   * of its section; the list is never modified, which the adapter's position ids rely on.
   */
  private val menuItems = listOf(
    SettingsItem(
      R.drawable.ic_settings_account_24px,
      R.string.settings_account,
      R.string.settings_account_description,
      R.id.action_settingsMenuFragment_to_settingsAccountFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_subscription_24px,
      R.string.settings_subscription,
      R.string.settings_subscription_description,
      R.id.action_settingsMenuFragment_to_settingsSubscriptionFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_theme_and_ui_24px,
      R.string.settings_theme_and_ui,
      R.string.settings_theme_and_ui_description,
      R.id.action_settingsMenuFragment_to_settingsThemeAndUiFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_productivity_24px,
      R.string.settings_productivity,
      R.string.settings_productivity_description,
      R.id.action_settingsMenuFragment_to_settingsProductivityFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_notifications_24px,
      R.string.settings_notifications,
      R.string.settings_notifications_description,
      R.id.action_settingsMenuFragment_to_settingsNotificationsFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_dates_and_times_24px,
      R.string.settings_dates_and_times,
      R.string.settings_dates_and_times_description,
      R.id.action_settingsMenuFragment_to_settingsDatesAndTimesFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_integrations_24px,
      R.string.settings_integrations,
      R.string.settings_integrations_description,
      R.id.action_settingsMenuFragment_to_settingsIntegrationsFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_support_24px,
      R.string.settings_support,
      R.string.settings_support_description,
      R.id.action_settingsMenuFragment_to_settingsSupportFragment
    ),
    SettingsItem(
      R.drawable.ic_settings_about_24px,
      R.string.settings_about_us,
      R.string.settings_about_description,
      R.id.action_settingsMenuFragment_to_settingsAboutFragment
    ),
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager, not the inflater, adds the returned root
    // to container.
    binding = DataBindingUtil.inflate(inflater, R.layout.settings_menu_fragment, container, false)
    // The item list never changes, so content updates cannot change the RecyclerView's size.
    binding.settings.setHasFixedSize(true)
    binding.settings.layoutManager = LinearLayoutManager(context)
    binding.settings.adapter = MenuAdapter(requireContext(), menuItems)
    binding.settings.edgeEffectFactory = SubtaskEdgeEffectFactory()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Binds a fixed list of SettingsItem rows; the inflater is created once from the given context
   * and reused for every row.
   */
  inner class MenuAdapter(
    context: Context,
    settings: List<SettingsItem>
  ) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {
    private val inflater: LayoutInflater
    private val items: List<SettingsItem> = settings

    init {
      // With stable ids RecyclerView keeps row identity across rebinds; the position serves as the
      // id only because items never changes order or size.
      setHasStableIds(true)
      inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
      return items.size
    }

    override fun getItemId(position: Int): Long {
      return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
      val binding =
        DataBindingUtil.inflate<SettingsMenuFragmentItemBinding>(
          inflater, R.layout.settings_menu_fragment_item, parent, false
        )
      return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
      val item = items[position]
      // Each bind replaces both the model and the click listener, since a recycled holder still
      // carries those from the row it showed before.
      holder.binding.setModel(MenuItemViewModel(item))
      holder.binding.item.setOnClickListener(MenuItemClickListener(this, item))
    }

    inner class MenuViewHolder(
      val binding: SettingsMenuFragmentItemBinding
    ) : BaseViewHolder(binding.item)
  }
}
