/*
 * Stores Play Billing SkuDetails as XSkuDetails rows and exposes them as a Flow. save empties
 * sku_details and converts each item inside one transaction, so the table holds only the latest
 * list.
 */
package com.prilera.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.billingclient.api.SkuDetails
import java.time.Duration
import kotlinx.coroutines.flow.Flow

@Dao
interface SkuDetailsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(details: XSkuDetails)

    @Query("DELETE FROM sku_details")
    suspend fun deleteAll()

    @Transaction
    suspend fun save(skuDetails: List<SkuDetails>) {
        deleteAll()
        skuDetails.forEach {
            insert(
                XSkuDetails(
                    sku = it.sku,
                    type = it.type,
                    // drop the 12-character prefix that toString() puts before the JSON
                    originalJson = it.toString().substring(12),
                    freeTrialPeriod = if (it.freeTrialPeriod.isNotBlank())
                        try {
                            // Duration.parse accepts ISO-8601 day and time forms such as P3D or
                            // PT72H. Week, month or year periods such as P1W throw and fall into
                            // the catch.
                            Duration.parse(it.freeTrialPeriod)
                        } catch (e: Exception) {
                            // Periods that fail to parse fall back to three days, and blank
                            // periods get the same three-day value below.
                            Duration.ofDays(3)
                        }
                    else
                        Duration.ofDays(3),
                    priceAmountMicros = it.priceAmountMicros,
                    priceCurrencyCode = it.priceCurrencyCode,
                )
            )
        }
    }

    @Query("SELECT * FROM sku_details")
    fun observeAll(): Flow<List<XSkuDetails>>
}
