/*
 * Supplies one of two lifecycle objects from a lazily resolved owner, reading its value only when
 * invoked. For even kinds from 0 to 28 it returns the owner's ViewModelStore. Every other kind,
 * including odd, negative and larger values such as 30, returns creation extras.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelStoreSupplier(val owner: Lazy<*>, val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0,
            2,
            4,
            6,
            8,
            10,
            12,
            14,
            16,
            18,
            20,
            22,
            24,
            26,
            28,
            -> (owner.value as ViewModelStoreOwner).viewModelStore
            else -> {
                val value = owner.value as ViewModelStoreOwner
                // Owners that do not implement HasDefaultViewModelProviderFactory get
                // CreationExtras.Empty; for example, kind 3 with a plain ViewModelStoreOwner
                // yields Empty.
                val hasDefaultViewModelProviderFactory = if (value is HasDefaultViewModelProviderFactory) value else null
                if (hasDefaultViewModelProviderFactory != null) {
                    hasDefaultViewModelProviderFactory.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        }
    }
}
