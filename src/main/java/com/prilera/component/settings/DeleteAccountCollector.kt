/*
 * Logs any error from a delete-account request flow and shows it to the user only while the
 * fragment is still added.
 */
package com.prilera.component.settings

import app.repository.Resource
import app.render.ErrorNotifier
import log.DebugLog
import kotlinx.coroutines.flow.FlowCollector

class DeleteAccountCollector(private val fragment: SettingsAccountFragment) : FlowCollector<Resource<Unit>> {
    override suspend fun emit(value: Resource<Unit>) {
        // Non-error results are ignored, so this collector produces no output for them.
        if (value is Resource.Error) {
            DebugLog.error("Error requesting delete account -> ${value.error}")
            if (fragment.isAdded) ErrorNotifier.showError(fragment.context, value.error)
        }
    }
}
