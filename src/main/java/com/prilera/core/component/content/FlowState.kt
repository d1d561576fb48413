package com.prilera.core.component.content

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] each time the screen is started, and cancels it when the screen stops, so loads
 * follow what is on screen.
 */
suspend fun Fragment.flowState(block: suspend CoroutineScope.() -> Unit) {
    repeatOnLifecycle(Lifecycle.State.STARTED, block)
}
