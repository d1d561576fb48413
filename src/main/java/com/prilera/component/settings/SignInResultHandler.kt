/*
 * Reacts to each sign-in result collected from a flow for one provider: success shows a long toast
 * naming the provider, failure unchecks the button's toggle in the fragment and shows the error,
 * and empty results are skipped.
 */
package com.prilera.component.settings

import android.widget.CompoundButton
import android.widget.Toast
import auth.Result
import helpers.Messages
import io.dralatia.prilera.R
import kotlinx.coroutines.flow.FlowCollector

class SignInResultHandler(
    private val fragment: SettingsIntegrationsFragment,
    private val provider: String,
    private val button: CompoundButton,
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        when (value) {
            is Result.Empty -> {
                // Ignored
            }

            is Result.Success -> {
                // The toast is skipped when the fragment has no context, such as when it is
                // detached.
                fragment.context?.let {
                    Toast.makeText(
                        it,
                        fragment.getString(R.string.account_linked_you_can_now_sign_into_prilera_with_x, provider),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }

            is Result.Failure -> {
                fragment.setToggleChecked(button.id, false)
                Messages.showError(fragment.context, value.error.message)
            }
        }
    }
}
