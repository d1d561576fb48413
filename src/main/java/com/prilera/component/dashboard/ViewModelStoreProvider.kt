package com.prilera.component.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/*
 * Supplies the view model store of the activity hosting the fragment.
 */
class ViewModelStoreProvider(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    /**
     * Throws IllegalStateException if called while the fragment has no activity.
     */
    override fun invoke() = fragment.requireActivity().viewModelStore
}
