/*
 * Room row caching one SKU's details, keyed by the sku string stored in the column named LocalId,
 * with the raw JSON kept alongside.
 */
package io.dralatia.prilera.billing

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Price is in micros, so 4990000 means 4.99 in priceCurrencyCode; type and currency may be null,
 * but originalJson must be present.
 */
@Keep
@Entity
data class XSkuDetails(@PrimaryKey
                       @ColumnInfo(name = "LocalId")
                       val sku: String,
                       @ColumnInfo(name = "Type")
                       val type: String?,
                       @ColumnInfo(name = "PriceAmountMicros")
                       val priceAmountMicros: Long = 0,
                       @ColumnInfo(name = "PriceCurrencyCode")
                       val priceCurrencyCode: String?,
                       @ColumnInfo(name = "OriginalJson")
                       val originalJson: String)
