/*
 * Observes all-day time results by casting each emitted value to Resource, through one shared
 * INSTANCE.
 */
package io.dralatia.prilera.ui

import androidx.lifecycle.Observer
import app.core.shared.data.Resource

class TimeChangeObserver<T> : Observer<T> {
    override fun onChanged(it: T) {
        it as Resource
    }

    companion object {
        val INSTANCE = TimeChangeObserver<Any>()
    }

}
