/*
 * Function object that returns the host activity's ViewModelStore for caseIndex 0 or 2 and its
 * default creation extras for any other value. requireActivity throws if the fragment is not
 * attached.
 */
package app.today

import com.prilera.core.component.today.TodayFragment

class TodayViewModelStoreLambda(private val fragment: TodayFragment, private val caseIndex: Int) : () -> Any {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
