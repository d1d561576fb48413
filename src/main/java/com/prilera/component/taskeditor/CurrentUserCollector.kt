/*
 * Pushes each emitted CurrentUser into the fragment, then asks it to redraw.
 */
package com.prilera.component.taskeditor

import com.prilera.state.CurrentUser
import kotlinx.coroutines.flow.FlowCollector

class CurrentUserCollector(
    private val fragment: FloatingTaskEditorFragment
) : FlowCollector<CurrentUser> {
    override suspend fun emit(value: CurrentUser) {
        // Assigned before updateUI, so any read of currentUser there gets this value.
        fragment.currentUser = value
        fragment.updateUI()
    }
}
