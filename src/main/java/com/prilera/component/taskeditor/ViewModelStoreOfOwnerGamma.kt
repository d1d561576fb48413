/*
 * Each call asks the producer for an owner and returns that owner's ViewModelStore.
 */
package com.prilera.component.taskeditor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreOfOwnerGamma(private val ownerProducer: () -> Any?) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws if the producer returns null or a non-ViewModelStoreOwner, such as a
        // non-Fragment.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
