/*
 * Resolves view-model parts from a lazily obtained ViewModelStoreOwner, returning the one value
 * that its fixed index selects. Even indices from 0 to 28 return the owner's ViewModelStore. Odd
 * indices, and every index outside 0 to 28, return creation extras. The extras are the owner's
 * defaultViewModelCreationExtras when it implements HasDefaultViewModelProviderFactory, and
 * CreationExtras.Empty otherwise. The owner is obtained only when a branch first reads
 * viewModelLazy.value.
 */
package app.listeditor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The index is fixed at construction, so each instance always answers the same way, while many
 * instances with different indices share this one body.
 */
class ViewModelStoreProvider(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
    private val index: Int
) : Function0<Any> {

    /**
     * The return type is Any because the branches yield either a ViewModelStore or a
     * CreationExtras.
     */
    override fun invoke(): Any {
        // For example, index 6 gives the store, 7 gives extras, 30 reaches else and gives extras
        // although it is even, and -2 also gives extras.
        when (index) {
            // Reading value here is the point where the lazy owner is first obtained if no earlier
            // call has done so.
            0 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            // Odd indices all share this extras logic, so a change to how extras are chosen has to
            // be made in every odd branch and in else alike.
            1 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                // Only an owner with a default factory supplies its own extras; any other owner
                // falls through to the empty extras.
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                // Returning CreationExtras.Empty rather than null means this function never
                // returns null.
                return CreationExtras.Empty
            }

            2 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            3 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            // Index 4 follows the even rule, and like every store branch it returns the store
            // without checking the owner's factory.
            4 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            5 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            6 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            7 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            // Index 8 is another store branch; whether the owner has a default factory does not
            // matter here.
            8 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            9 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            10 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            11 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            12 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            // Index 13 follows the odd rule: the owner's default extras when it has a factory,
            // otherwise empty extras.
            13 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            14 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            15 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            16 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            17 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            18 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            19 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            // Index 20 returns the store; adding a branch below 29 for a new index must keep the
            // even-store, odd-extras pattern, or the pairs go out of step.
            20 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            21 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            22 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            23 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            24 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            25 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            26 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            27 -> {
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }

            // 28 is the last store branch, so 30, 32 and every higher even index fall to else and
            // receive extras, not the store.
            28 -> return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            else -> {
                // The else branch serves 29, every index above it and all negative indices.
                val delegate = viewModelLazy.value as ViewModelStoreOwner
                if (delegate is HasDefaultViewModelProviderFactory) {
                    return delegate.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }
        }
    }
}
