package com.prilera.core.component.content

import androidx.activity.OnBackPressedCallback

/**
 * While items are selected, a back press clears the selection. The fragment enables it only then.
 */
class ContentBackPressedCallback(val fragment: ContentListFragment) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        fragment.vm.clearSelection()
    }
}
