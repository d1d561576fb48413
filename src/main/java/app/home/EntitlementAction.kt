/*
 * A no-argument callback that passes the service and the SKU currently in holder to
 * EmailLinkHandler.handle, or null when the holder is empty.
 */
package app.home

import com.prilera.billing.XEntitlement
import com.prilera.core.service.PlayBillingJobService
import kotlin.jvm.internal.Ref
import app.signin.EmailLinkHandler

class EntitlementAction(
    val service: PlayBillingJobService,
    val holder: Ref.ObjectRef<XEntitlement?>,
    val type: Int
) : () -> Unit {
    override fun invoke() {
        EmailLinkHandler.handle(service, holder.element?.sku)
    }
}
