/*
 * Supplies the host activity's ViewModelStore and default creation extras, so view models obtained
 * through these are scoped to the activity. Both need the fragment attached.
 */
package app.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.prilera.core.component.main.MainFragment

class AppStoreLambda(private val fragment: MainFragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

class AppDefaultCreationExtrasLambda(private val fragment: MainFragment): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
