package io.dralatia.prilera.ui

import androidx.lifecycle.Observer

import io.dralatia.prilera.data.Resource

/**
 * One stateless instance, reused by every observe call.
 */
object NoOpProfileObserver : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>?) {
        // The result of the profile update is not used
    }
}
