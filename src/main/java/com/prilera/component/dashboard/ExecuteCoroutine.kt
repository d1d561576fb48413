package com.prilera.component.dashboard

import kotlinx.coroutines.CoroutineScope
import app.content.ClickDispatcher
import ui.SnackbarFactory

// Runs the block, then shows the optional message with its optional action.
internal class ExecuteCoroutine(
    private val showProgress: Boolean,
    private val fragment: DashboardFragment,
    private val block: suspend () -> Unit,
    private val message: String?,
    private val actionText: String?,
    private val action: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Progress is started here, but nothing here hides it again.
        if (showProgress) {
            fragment.vm.showProgress()
        }

        // If the block throws, the snackbar below is never shown.
        block()

        if (message != null) {
            SnackbarFactory.make(fragment.binding.root, message).run {
                // Without actionText the action is dropped, even when it is non-null.
                if (actionText != null) setAction(actionText, ClickDispatcher(this, action))
                show()
            }
        }
    }
}
