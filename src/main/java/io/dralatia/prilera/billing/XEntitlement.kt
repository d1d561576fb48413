/*
 * Subscription entitlement used both as the JSON list element returned by
 * BillingEndpoint.subscriptions and as a Room table row. Flags cover active, auto-renewing,
 * free-trial, grace-period and account-hold states, and activeUntilMillis is 0 when unset.
 */
package io.dralatia.prilera.billing

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
@Keep
data class XEntitlement(@PrimaryKey
                        @ColumnInfo(name = "LocalId")
                        val id: Int = 0,
                        @ColumnInfo(name = "Sku")
                        val sku: String = "",
                        @ColumnInfo(name = "SkuType")
                        val skuType: String = "",
                        @ColumnInfo(name = "Type")
                        val type: Int = 0,
                        @ColumnInfo(name = "OrderId")
                        val orderId: String? = null,
                        @ColumnInfo(name = "PurchaseToken")
                        val purchaseToken: String = "",
                        @ColumnInfo(name = "IsActive")
                        val isActive: Boolean = false,
                        @ColumnInfo(name = "IsAutoRenewing")
                        val isAutoRenewing: Boolean = false,
                        @ColumnInfo(name = "IsFreeTrial")
                        val isFreeTrial: Boolean = false,
                        @ColumnInfo(name = "IsGracePeriod")
                        val isGracePeriod: Boolean = false,
                        @ColumnInfo(name = "IsAccountHold")
                        val isAccountHold: Boolean = false,
                        @ColumnInfo(name = "ActiveUntilMillis")
                        val activeUntilMillis: Long = 0L)
