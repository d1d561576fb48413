package app.di3

import app.attachment.AttachmentContext
import app.attachment.ServicePair
import app.billing.BillingRepository
import app.billing.EntitlementsDao
import app.db.DependencyProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.b_2

class RepositoryProvider(
    appHolder: AppHolder,
    val scope: CoreServiceProvider,
    val firstProvider: DependencyProvider,
    val secondProvider: DependencyProvider,
    val switchId: Int,
) : DependencyProvider {
    /**
     * The two providers mean different things per case: 0 expects FirebaseAuth and b_2, any other
     * switchId ServicePair and EntitlementsDao. A mismatch throws ClassCastException inside get().
     */
    override fun get(): Any? =
        when (switchId) {
            0 -> {
                val context = scope.parent.app
                val auth = firstProvider.get() as FirebaseAuth
                val storage = secondProvider.get() as b_2
                val resources = context.resources
                val contentResolver = context.contentResolver
                AttachmentContext(resources, contentResolver, auth, storage)
            }
            else -> {
                val app = scope.parent.app
                val endpoint = firstProvider.get() as ServicePair
                val entitlementDao = secondProvider.get() as EntitlementsDao
                // The argument order differs from the provider order, with the DAO ahead of the
                // endpoint.
                BillingRepository(app, entitlementDao, endpoint)
            }
        }
}
