package com.prilera.core.component.settings

import kotlin.jvm.internal.Lambda

// Supplies the hosting activity's view model store (mode 0) or its default creation extras
class ActivityStoreProvider(
    private val fragment: SettingsIntegrationsFragment,
    private val mode: Int
) : Lambda<Any>(0), () -> Any {

    /**
     * Mode 0 returns the store, and any other mode returns the extras. requireActivity throws if
     * the fragment is not attached.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
