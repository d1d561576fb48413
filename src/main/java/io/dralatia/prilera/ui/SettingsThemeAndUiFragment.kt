/*
 * Lets the user choose a light or dark theme and one of three task density styles, showing the
 * current choice by marking its button as activated. onCreateView reads the current values from
 * AppContextHolder and wires the click listeners, and onViewCreated then fetches the
 * ProfileViewModel that setTaskDensityStyle needs. A theme click stores the theme pair on
 * AppContextHolder and recreates the activity. A density click saves the style to the default
 * shared preferences, updates the buttons, hands an event to events, refreshes the task widgets
 * and sends the new style to the profile view model.
 */
package io.dralatia.prilera.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager

import h0.c.a.c

import io.dralatia.prilera.R
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.SettingsThemeAndUiFragmentBinding
import io.dralatia.prilera.event.SettingChangedEvent
import io.dralatia.prilera.model.TaskDensityStyleType
import io.dralatia.prilera.ui.appwidgets.TasksWidgetProvider
import io.dralatia.prilera.user.User
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.viewmodel.ProfileViewModel

import javax.inject.Inject

@Keep
class SettingsThemeAndUiFragment : Fragment(), EventsAware {

    /**
     * Used in onViewCreated with the activity as the owner, so this fragment gets the same
     * ProfileViewModel instance as anything else in that activity.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var user: User
    @Inject lateinit var events: c

    private lateinit var binding: SettingsThemeAndUiFragmentBinding
    /**
     * Set only in onViewCreated, so setTaskDensityStyle must not run before the view is created,
     * or this lateinit access throws.
     */
    private lateinit var profileVM: ProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_theme_and_ui_fragment, container, false)

        // Only the exact Light or Dark style activates a button, so a translucent theme stored in
        // AppContextHolder.theme leaves both buttons unmarked.
        binding.themeLight.isActivated = AppContextHolder.theme == R.style.Theme_Prilera_Light
        binding.themeLight.setOnClickListener { setTheme(R.style.Theme_Prilera_Light, R.style.Theme_Prilera_Light_Translucent) }

        binding.themeDark.isActivated = AppContextHolder.theme == R.style.Theme_Prilera_Dark
        binding.themeDark.setOnClickListener { setTheme(R.style.Theme_Prilera_Dark, R.style.Theme_Prilera_Dark_Translucent) }

        // Exactly one density button is activated if taskDensityStyle holds one of the three enum
        // values.
        binding.themeTaskDensityDefault.isActivated = (AppContextHolder.taskDensityStyle == TaskDensityStyleType.DEFAULT)
        binding.defaultIcon1.isActivated = false
        binding.themeTaskDensityDefault.setOnClickListener {
            setTaskDensityStyle(TaskDensityStyleType.DEFAULT)
        }

        binding.themeTaskDensityComfortable.isActivated = (AppContextHolder.taskDensityStyle == TaskDensityStyleType.COMFORTABLE)
        binding.themeTaskDensityComfortable.setOnClickListener {
            setTaskDensityStyle(TaskDensityStyleType.COMFORTABLE)
        }

        binding.themeTaskDensityCompact.isActivated = (AppContextHolder.taskDensityStyle == TaskDensityStyleType.COMPACT)
        binding.themeTaskDensityCompact.setOnClickListener {
            setTaskDensityStyle(TaskDensityStyleType.COMPACT)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profileVM = ViewModelProvider(requireActivity(), factory).get(ProfileViewModel::class.java)
    }

    /**
     * Does nothing if the chosen theme is already current, so clicking the active button shows no
     * toast and does not recreate the activity.
     */
    internal fun setTheme(theme: Int, translucentTheme: Int) {
        if (AppContextHolder.theme != theme) {
            AppContextHolder.theme = theme
            AppContextHolder.translucentTheme = translucentTheme
            Toast.makeText(requireContext(), when (theme) {
                R.style.Theme_Prilera_Dark  -> R.string.dark_theme
                R.style.Theme_Prilera_Light -> R.string.light_theme
                else -> throw IllegalArgumentException("Invalid theme -> $theme")
            }, Toast.LENGTH_SHORT).show()
            // Recreating the activity applies the new theme, and running onCreateView again
            // updates which theme button is activated.
            requireActivity().recreate()
        }
    }

    /**
     * Runs on every click, even when the style is already selected, so it repeats the save, the
     * toast, the event and the widget refresh.
     */
    internal fun setTaskDensityStyle(newStyle: TaskDensityStyleType) {
        val context = AppContextHolder.context
        // The enum name is stored, so choosing COMPACT writes the string "COMPACT" under
        // pref_task_density_style.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString("pref_task_density_style", newStyle.name)
            .apply()

        // Clearing all three buttons before activating the chosen one means only one stays marked,
        // whichever button was marked before.
        binding.themeTaskDensityDefault.isActivated = false
        binding.themeTaskDensityComfortable.isActivated = false
        binding.themeTaskDensityCompact.isActivated = false

        when (newStyle) {
            TaskDensityStyleType.DEFAULT -> {
                binding.themeTaskDensityDefault.isActivated = true
                binding.defaultIcon1.isActivated = false
                Toast.makeText(requireContext(), R.string.settings_task_density_default, Toast.LENGTH_SHORT).show()
            }
            TaskDensityStyleType.COMFORTABLE -> {
                binding.themeTaskDensityComfortable.isActivated = true
                Toast.makeText(requireContext(), R.string.settings_task_density_comfortable, Toast.LENGTH_SHORT).show()
            }
            TaskDensityStyleType.COMPACT -> {
                binding.themeTaskDensityCompact.isActivated = true
                Toast.makeText(requireContext(), R.string.settings_task_density_compact, Toast.LENGTH_SHORT).show()
            }
        }

        events.e(SettingChangedEvent(SettingChangedEvent.SettingKey.SETTING_TASK_DENSITY_STYLE))
        val context2 = requireContext()
        // Refresh the task list shown in the home screen widgets
        val appWidgetManager = AppWidgetManager.getInstance(context2)
        // Covers every placed instance of TasksWidgetProvider at once, and tells each one to
        // reload the data for its R.id.tasks view.
        appWidgetManager.notifyAppWidgetViewDataChanged(
            appWidgetManager.getAppWidgetIds(ComponentName(context2, TasksWidgetProvider::class.java)),
            R.id.tasks
        )

        // Observing with viewLifecycleOwner ties the update to this fragment's view lifecycle, and
        // NoOpProfileObserver discards each result.
        profileVM.updateTaskDensityStyle(newStyle).asLiveData().observe(viewLifecycleOwner, NoOpProfileObserver)
    }
}
