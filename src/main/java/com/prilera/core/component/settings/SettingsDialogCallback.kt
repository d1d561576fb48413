package com.prilera.core.component.settings

import androidx.fragment.app.Fragment

class SettingsDialogCallback(private val fragment: Fragment, private val case: Int) {
    fun onDialogClick(context: C0.z_2?, which: C0.w_2) {
        // Case 0 expects a SettingsFragment with its view still bound; any other value expects a
        // SettingsMenuFragment.
        when (case) {
            0 -> {
                val settings = fragment as SettingsFragment
                settings.binding!!.header.appBar.e(true, true, true)
            }
            else -> {
                val menu = fragment as SettingsMenuFragment
                menu.adapter.d()
            }
        }
    }
}
