/*
 * Builds either the attachment context (switchId 0) or the billing repository (any other value).
 * It uses two injected providers and the application held by scope.parent, and creates a new
 * object on each get().
 */
package app.di3

import app.attachment.AttachmentContext
import app.attachment.ServicePair
import app.billing.BillingRepository
import com.prilera.billing.EntitlementDao
import dagger.internal.Provider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage

class RepositoryProvider(
    appHolder: AppHolder,
    val scope: CoreServiceProvider,
    val firstProvider: Provider<Any>,
    val secondProvider: Provider<Any>,
    val switchId: Int,
) : Provider<Any?> {
    /**
     * The two providers mean different things per case: 0 expects FirebaseAuth and FirebaseStorage, any other
     * switchId ServicePair and EntitlementDao. A mismatch throws ClassCastException inside get().
     */
    override fun get(): Any? =
        when (switchId) {
            0 -> {
                val context = scope.parent.app
                val auth = firstProvider.get() as FirebaseAuth
                val storage = secondProvider.get() as FirebaseStorage
                val resources = context.resources
                val contentResolver = context.contentResolver
                // The resources and the content resolver both come from the application, not from
                // the providers.
                AttachmentContext(resources, contentResolver, auth, storage)
            }
            else -> {
                val app = scope.parent.app
                val endpoint = firstProvider.get() as ServicePair
                val entitlementDao = secondProvider.get() as EntitlementDao
                // The argument order differs from the provider order: the DAO from secondProvider
                // goes second and the endpoint from firstProvider goes third.
                BillingRepository(app, entitlementDao, endpoint)
            }
        }
}
