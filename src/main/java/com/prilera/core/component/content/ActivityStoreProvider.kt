/*
 * Returns an object from the owning fragment's host activity on each call: either its
 * ViewModelStore or its default ViewModel creation extras, chosen by the index fixed at
 * construction.
 */
package com.prilera.core.component.content

class ActivityStoreProvider(private val owner: ContentFragment, private val index: Int) : () -> Any {
    
    /**
     * Even indices 0 through 10 return the viewModelStore. Odd indices and every index outside
     * 0..10, negatives included, return creation extras, so index 11 gives extras. requireActivity
     * throws if the fragment has no activity.
     */
    override fun invoke(): Any = 
        when (index) {
            0 -> 
                owner.requireActivity().viewModelStore
            1 -> 
                owner.requireActivity().defaultViewModelCreationExtras
            2 -> 
                owner.requireActivity().viewModelStore
            3 -> 
                owner.requireActivity().defaultViewModelCreationExtras
            4 -> 
                owner.requireActivity().viewModelStore
            5 -> 
                owner.requireActivity().defaultViewModelCreationExtras
            6 -> 
                owner.requireActivity().viewModelStore
            7 -> 
                owner.requireActivity().defaultViewModelCreationExtras
            8 -> 
                owner.requireActivity().viewModelStore
            9 -> 
                owner.requireActivity().defaultViewModelCreationExtras
            10 -> 
                owner.requireActivity().viewModelStore
            else -> 
                owner.requireActivity().defaultViewModelCreationExtras
        }
}
