/*
 * Supplies the host activity's ViewModelStore for index 0, or its default creation extras for any
 * other index.
 */
package com.prilera.core.component.settings

class ActivityViewModelProvider(
    val fragment: SettingsSubscriptionFragment,
    val index: Int
) : () -> Any {

    override fun invoke(): Any =
        when (index) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
}
