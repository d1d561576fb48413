/*
 * Handles a navigation-dialog click for one of two fragment types chosen by case: case 0
 * re-expands the settings app bar, and any other case redraws every row of the menu adapter.
 * Neither parameter is read.
 */
package com.prilera.core.component.settings

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class SettingsDialogCallback(private val fragment: Fragment, private val case: Int) {
    fun onDialogClick(context: NavController?, which: NavDestination) {
        when (case) {
            0 -> {
                val settings = fragment as SettingsFragment
                settings.binding!!.appBarHolder.appBar.setExpanded(true, true)
            }
            else -> {
                // Any case other than 0 requires a SettingsMenuFragment, or this cast throws
                // ClassCastException.
                val menu = fragment as SettingsMenuFragment
                menu.adapter.notifyDataSetChanged()
            }
        }
    }
}
