/*
 * Wraps one of three SearchFragment actions as a no-argument function chosen by caseIndex. Case 0
 * returns the injected factory, case 1 builds a fresh ContentAdapter, and any other value resets
 * navigation and shows the logbook.
 */
package app.provider

import com.prilera.core.component.content.ContentAdapter
import com.prilera.model.type.ViewType

class SearchFragmentLambda(
    private val owner: SearchFragment,
    private val caseIndex: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                // Access lateinit var factory directly
                owner.factory
            }
            1 -> {
                ContentAdapter(
                    context = owner.requireContext(),
                    view = owner,
                    callback = null,
                    listener = null
                )
            }
            else -> {
                // Reset, then return to the logbook view
                owner.postResetEvent()
                // Access lateinit var currentState
                owner.currentState.setCurrentView(ViewType.LOGBOOK, null)
                Unit
            }
        }
    }
}
