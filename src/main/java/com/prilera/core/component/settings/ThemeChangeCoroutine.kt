/*
 * Saves the chosen theme through the user repository on the IO dispatcher, then recreates the
 * activity so the theme takes effect; the recreate is skipped if the fragment was detached in the
 * meantime.
 */
package com.prilera.core.component.settings

import app.sync.UserActionCoroutine
import com.prilera.R
import com.prilera.model.type.ThemeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeChangeCoroutine(
    val fragment: SettingsThemeAndUiFragment,
    val themeResId: Int
) {

    suspend operator fun invoke() {
        val userVm = fragment.userVm
        // Any style other than the light theme maps to DARK.
        val theme = when (themeResId) {
            R.style.CustomLightTheme -> ThemeType.LIGHT
            else -> ThemeType.DARK
        }
        val repository = userVm.repository
        withContext(Dispatchers.IO) {
            UserActionCoroutine(5, repository, theme).execute()
        }
        if (fragment.isAdded) {
            fragment.requireActivity().recreate()
        }
    }
}
