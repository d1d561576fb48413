package com.prilera.core.component.settings

/**
 * The fragment that hosts the nested settings navigation graph in R.id.main.
 */
typealias SettingsHostFragment = SettingsFragment
