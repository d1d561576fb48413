/*
 * Reacts to sign-in results collected from a flow, acting only on failures by updating the
 * fragment's toggle and showing the error message.
 */
package com.prilera.component.settings

import android.widget.CompoundButton
import auth.Result
import helpers.Messages
import kotlinx.coroutines.flow.FlowCollector

class SignInFailureHandler(
    private val fragment: SettingsIntegrationsFragment,
    private val button: CompoundButton,
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        if (value is Result.Failure) {
            // Forces this button's toggle to checked; empty and success results do nothing here.
            fragment.setToggleChecked(button.id, true)
            Messages.showError(fragment.context, value.error.message)
        }
    }
}
