/*
 * Returns, for each case number, a piece of the hosting activity's view-model plumbing so that
 * view models can be scoped to the activity instead of the fragment: even cases 0 to 8 give its
 * viewModelStore, and odd cases or any value outside 0 to 8 give its
 * defaultViewModelCreationExtras.
 */
package com.prilera.core.component.settings

class AccountActivityViewModelProvider(
    private val account: SettingsAccountFragment,
    private val case: Int,
) : () -> Any {
    /**
     * requireActivity() throws IllegalStateException when the fragment is not attached, so invoke
     * only while it is.
     */
    override fun invoke(): Any =
        when (case) {
            0 -> account.requireActivity().viewModelStore
            1 -> account.requireActivity().defaultViewModelCreationExtras
            2 -> account.requireActivity().viewModelStore
            3 -> account.requireActivity().defaultViewModelCreationExtras
            4 -> account.requireActivity().viewModelStore
            5 -> account.requireActivity().defaultViewModelCreationExtras
            6 -> account.requireActivity().viewModelStore
            7 -> account.requireActivity().defaultViewModelCreationExtras
            8 -> account.requireActivity().viewModelStore
            else -> account.requireActivity().defaultViewModelCreationExtras
        }
}
