package com.prilera.component.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class RequireActivityStoreProvider(
    private val fragment: androidx.fragment.app.Fragment,
) : Function0<ViewModelStore> {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke() = fragment.requireActivity().viewModelStore
}
