package com.prilera.core.component.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prilera.billing.XEntitlement

/**
 * Opens the store's subscription page for [entitlement], where the user manages or fixes it.
 */
fun openPlayStoreSubscriptions(context: Context, entitlement: XEntitlement) {
    context.startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=${entitlement.sku}&package=${context.packageName}")
        )
    )
}
